/*
 * Lets a player set, clear or view a fakename kept in the PLAYER_FAKENAME capability. Setting or
 * clearing updates the capability and then sends a FakenameSyncPacket to every player through
 * ModPackets. That packet holds the player's m_20148_ id and the new name, which is empty on
 * clear. The player then gets a confirmation, and refreshTabListName is called. The bare command
 * and the clear literal both clear the name, and any other text is taken whole as the new name.
 */
package net.dallaro.asmputils.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.dallaro.asmputils.packet.FakenameSyncPacket;
import net.dallaro.asmputils.packet.ModPackets;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FakenameCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier prefers a matching literal, so typing exactly get or clear runs those branches
        // and never sets that word as a name.
        dispatcher.register(Commands.m_82127_("fakename")
                .executes(context -> clearFakename(context.getSource()))
                .then(Commands.m_82127_("clear")
                .executes(context -> clearFakename(context.getSource()))
                )
                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                        .executes(context -> setFakename(
                                context.getSource(),
                                StringArgumentType.getString(context, "name")
                        ))
                )
                .then(Commands.m_82127_("get")
                .executes(FakenameCommand::get))
        );
    }

    /**
     * Replies with the stored fakename, or with a fixed fallback text when the capability is
     * absent. It returns 0 either way.
     */
    private static int get(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();

        player.m_213846_(Component.m_237113_(player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME)
                .map(PlayerFakenameCapability::getFakename)
                .orElse("Sem fakename!")));
        return 0;
    }

    private static int setFakename(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();

        // Over 20 characters fails with a command error before anything changes, and exactly 20 is
        // accepted. length counts UTF-16 units, so some symbols use two of the 20.
        if (name.length() > 20) {
            throw new SimpleCommandExceptionType(Component.m_237113_("O fakename não pode ter mais de 20 caracteres.")).create();
        }

        // The capability update and the sync packet happen only when the capability is present.
        // The confirmation and the tab refresh below run regardless.
        player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(cap -> {
            cap.setFakename(name);
            ModPackets.sendToAllPlayers(new FakenameSyncPacket(player.m_20148_(), name, true));
        });

        player.m_213846_(Component.m_237113_("§aSeu nome foi alterado para: §f" + name));
        // This comes after the capability update, so anything it recomputes sees the new value.
        player.refreshTabListName();
        return 1;
    }

    private static int clearFakename(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Returns 0 without touching anything when no player comes back.
        if (player == null) return 0;

        player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(cap -> {
            cap.clearFakename();
            // Clearing sends an empty string as the name, in the same packet shape that setting
            // uses.
            ModPackets.sendToAllPlayers(new FakenameSyncPacket(player.m_20148_(), "", true));
        });

        // The name is read through m_7755_ after clearFakename has run.
        player.m_213846_(Component.m_237113_("§aSeu nome foi restaurado para: §f" + player.m_7755_().getString()));
        player.refreshTabListName();

        return 1;
    }
}
