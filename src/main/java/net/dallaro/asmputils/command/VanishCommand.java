/*
 * Registers v and vanish as two commands behind the same requires predicate. Both run
 * toggleVanish, which passes the calling player to VanishHandler.toggleVanish.
 */
package net.dallaro.asmputils.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.dallaro.asmputils.util.VanishHandler;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class VanishCommand {
        public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
            dispatcher.register(Commands.m_82127_("v")
                    .requires(source -> source.m_6761_(2))
                    .executes(VanishCommand::toggleVanish));

            // This is registered separately, not as a redirect, so each name carries its own copy
            // of the requires check.
            dispatcher.register(Commands.m_82127_("vanish")
                    .requires(source -> source.m_6761_(2))
                    .executes(VanishCommand::toggleVanish));
    }


    private static int toggleVanish(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        VanishHandler.toggleVanish(player);
        // Returns 1 whatever the toggle did, since the resulting state is decided inside
        // VanishHandler.
        return 1;
    }

}
