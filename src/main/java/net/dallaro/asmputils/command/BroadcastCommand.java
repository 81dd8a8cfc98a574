/*
 * Registers the broadcast command tree: a root guarded by a requires predicate, with chat and
 * system branches that each take a greedy string message. Both handlers wrap the message in a
 * Component and hand it to the same m_240416_ call on the server object. Each then echoes a
 * confirmation back through m_288197_ and returns an int from m_11309_ as the command result.
 */
package net.dallaro.asmputils.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class BroadcastCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so a source that fails it can neither see
        // nor run either branch. A greedy string takes all remaining input, spaces included, as
        // the message.
        dispatcher.register(Commands.m_82127_("broadcast")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("chat")
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(context -> broadcastChatMessage(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "message")
                                ))
                        )
                )
                .then(Commands.m_82127_("system")
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(context -> broadcastSystemMessage(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "message")
                                ))
                        )
                )
        );
    }

    /**
     * The system form sends the bare message with the flag set to true. broadcastChatMessage adds
     * a prefix and passes false instead.
     */
    private static int broadcastSystemMessage(CommandSourceStack source, String message) {
        Component messageComponent = Component.m_237113_(message);
        source.m_81377_().m_6846_().m_240416_(messageComponent, true);

        // The supplier builds the confirmation lazily, and the confirmation includes the raw
        // message text.
        source.m_288197_(() -> Component.m_237113_("§aMensagem de sistema enviada: §f" + message), true);

        // The command result is this value, not a fixed 1.
        return source.m_81377_().m_6846_().m_11309_();
    }

    private static int broadcastChatMessage(CommandSourceStack source, String message) {
        Component messageComponent = Component.m_237113_(message);
        // The prefix comes first and the message is appended after it through m_7220_, so the
        // prefix always leads the line.
        source.m_81377_().m_6846_().m_240416_(Component.m_237113_("§e§lATENA §8»§7 ").m_7220_(messageComponent), false);

        source.m_288197_(() -> Component.m_237113_("§aMensagem de chat enviada: §f" + message), true);

        return source.m_81377_().m_6846_().m_11309_();
    }
}
