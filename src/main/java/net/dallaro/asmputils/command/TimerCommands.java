/*
 * Drives one server-wide TimerData from an admin-gated timer command and mirrors its state to
 * every player. Each subcommand changes the shared timer, then calls syncToAllPlayers. That sends
 * a TimerSyncPacket of state, mode, elapsed time and countdown duration. tick must be called
 * repeatedly from outside: it stops finished countdowns and resends about once per elapsed second.
 */
package net.dallaro.asmputils.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.dallaro.asmputils.data.TimerData;
import net.dallaro.asmputils.packet.ModPackets;
import net.dallaro.asmputils.packet.TimerSyncPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TimerCommands {

    /**
     * Being static, this one timer is shared by every command call and by tick, and it lives only
     * in this field.
     */
    private static final TimerData serverTimer = new TimerData();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The countdown argument type accepts only 1 to 86400. Zero, negative or larger values are
        // rejected before startCountdown runs.
        dispatcher.register(Commands.m_82127_("timer")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("start")
                        .executes(TimerCommands::startTimer))
                .then(Commands.m_82127_("countdown")
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 86400))
                                .executes(TimerCommands::startCountdown)))
                .then(Commands.m_82127_("stop")
                        .executes(TimerCommands::stopTimer))
                .then(Commands.m_82127_("pause")
                        .executes(TimerCommands::pauseTimer))
                .then(Commands.m_82127_("resume")
                        .executes(TimerCommands::resumeTimer))
                .then(Commands.m_82127_("reset")
                        .executes(TimerCommands::resetTimer))
        );
    }

    private static int startTimer(CommandContext<CommandSourceStack> ctx) {
        // Every handler syncs right after the change, so clients do not wait for the next periodic
        // send from tick.
        serverTimer.start();
        syncToAllPlayers();

        ctx.getSource().m_288197_(() -> Component.m_237113_("Timer crescente iniciado!"), true);
        return 1;
    }

    private static int startCountdown(CommandContext<CommandSourceStack> ctx) {
        int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
        serverTimer.startCountdown(seconds);
        syncToAllPlayers();

        // For 125 seconds, minutes is 2 and secs is 5, shown as 02:05. Minutes never wrap into
        // hours, so 86400 shows as 1440:00.
        int minutes = seconds / 60;
        int secs = seconds % 60;
        String timeStr = String.format("%02d:%02d", minutes, secs);

        ctx.getSource().m_288197_(() -> Component.m_237113_("Timer decrescente iniciado: " + timeStr), true);
        return 1;
    }

    private static int stopTimer(CommandContext<CommandSourceStack> ctx) {
        serverTimer.stop();
        syncToAllPlayers();

        ctx.getSource().m_288197_(() -> Component.m_237113_("Timer parado!"), true);
        return 1;
    }

    private static int pauseTimer(CommandContext<CommandSourceStack> ctx) {
        serverTimer.pause();
        syncToAllPlayers();

        ctx.getSource().m_288197_(() -> Component.m_237113_("Timer pausado!"), true);
        return 1;
    }

    private static int resumeTimer(CommandContext<CommandSourceStack> ctx) {
        serverTimer.resume();
        syncToAllPlayers();

        ctx.getSource().m_288197_(() -> Component.m_237113_("Timer retomado!"), true);
        return 1;
    }

    private static int resetTimer(CommandContext<CommandSourceStack> ctx) {
        serverTimer.reset();
        syncToAllPlayers();

        ctx.getSource().m_288197_(() -> Component.m_237113_("Timer resetado!"), true);
        return 1;
    }

    private static void syncToAllPlayers() {
        // The four values are read at send time, so each packet reflects the timer right after the
        // preceding change.
        TimerSyncPacket packet = new TimerSyncPacket(
                serverTimer.getState(),
                serverTimer.getMode(),
                serverTimer.getElapsedTime(),
                serverTimer.getCountdownDuration()
        );

        ModPackets.sendToAllPlayers(packet);
    }

    public static void tick() {
        // Nothing is sent unless isRunning is true.
        if (serverTimer.isRunning()) {
            // Verifica se um timer decrescente terminou
            if (serverTimer.getMode() == TimerData.Mode.COUNTDOWN && serverTimer.isFinished()) {
                // A finished countdown is stopped and synced at once. The elapsed-time check below
                // still runs in this same call, so a second packet may follow.
                serverTimer.stop();
                syncToAllPlayers();
            }

            // Sincroniza a cada segundo
            if (serverTimer.getElapsedTime() % 1000 < 50) {
                // This treats elapsed time as milliseconds: for example, 3020 sends and 3400 does
                // not. A send happens only when a call lands inside a 50 ms window, so how often
                // it fires depends on how often tick is called.
                syncToAllPlayers();
            }
        }
    }
}
