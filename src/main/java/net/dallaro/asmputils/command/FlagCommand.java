/*
 * Registers the flag command. The bare form sends an OpenFlagScreenPacket to the calling player
 * alone. Flag get replies with that player's selected flag, read from the PLAYER_FLAG capability.
 */
package net.dallaro.asmputils.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.dallaro.asmputils.data.PlayerFlagData;
import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.dallaro.asmputils.packet.ModPackets;
import net.dallaro.asmputils.packet.OpenFlagScreenPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FlagCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("flag")
                .executes(context -> openFlagMenu(context.getSource()))
                .then(Commands.m_82127_("get")
                        .executes(context -> get(context.getSource()))
                )
        );
    }

    /**
     * Only the caller gets the packet, and the result is 0 rather than a success count.
     */
    private static int openFlagMenu(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ModPackets.sendToPlayer(player, new OpenFlagScreenPacket());
        return 0;
    }

    private static int get(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();

        // When the capability is not attached, this falls back to a fixed text instead of failing.
        player.m_213846_(Component.m_237113_(player.getCapability(PlayerFlagProvider.PLAYER_FLAG)
                .map(PlayerFlagData::getSelectedFlag)
                .orElse("Sem bandeira")));
        return 0;
    }
}
