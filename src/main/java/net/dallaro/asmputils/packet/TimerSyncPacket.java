/*
 * Copies the server timer's state, mode, elapsed time and countdown length into the client's
 * single TimerData instance. State and mode travel as enum ordinals, so both sides must share the
 * same enum order. On receipt, mode and duration are set first. The client timer is then driven
 * through the transition the state asks for, and elapsed time is corrected only when it has
 * drifted.
 */
package net.dallaro.asmputils.packet;

import java.util.function.Supplier;

import net.dallaro.asmputils.data.ClientTimerData;
import net.dallaro.asmputils.data.TimerData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class TimerSyncPacket {
    /**
     * These hold ordinals of TimerData.State and TimerData.Mode. The wire layout is these two ints
     * followed by two longs, 24 bytes in all.
     */
    private final int stateOrdinal;
    private final int modeOrdinal;
    private final long elapsedTime;
    private final long countdownDuration;

    public TimerSyncPacket(TimerData.State state, TimerData.Mode mode, long elapsedTime, long countdownDuration) {
        this.stateOrdinal = state.ordinal();
        this.modeOrdinal = mode.ordinal();
        this.elapsedTime = elapsedTime;
        this.countdownDuration = countdownDuration;
    }

    public TimerSyncPacket(FriendlyByteBuf buf) {
        this.stateOrdinal = buf.readInt();
        this.modeOrdinal = buf.readInt();
        this.elapsedTime = buf.readLong();
        this.countdownDuration = buf.readLong();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(stateOrdinal);
        buf.writeInt(modeOrdinal);
        buf.writeLong(elapsedTime);
        buf.writeLong(countdownDuration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            TimerData timer = ClientTimerData.getInstance();

            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException inside the
            // queued work.
            TimerData.State state = TimerData.State.values()[stateOrdinal];
            TimerData.Mode mode = TimerData.Mode.values()[modeOrdinal];

            // Set before the switch, so a start below sees the new mode and duration.
            timer.setMode(mode);
            timer.setCountdownDuration(countdownDuration);

            switch (state) {
                case STOPPED:
                    timer.stop();
                    break;
                case RUNNING:
                    // A stopped timer is started fresh in the packet's mode. For example, a
                    // countdownDuration of 90000 becomes startCountdown(90).
                    if (timer.isStopped()) {
                        if (mode == TimerData.Mode.COUNTDOWN) {
                            timer.startCountdown(countdownDuration / 1000);
                        } else {
                            timer.start();
                        }
                    } else if (timer.isPaused()) {
                        timer.resume();
                    }

                    long currentElapsed = timer.getElapsedTime();
                    // Elapsed time is resynced only on drift over 1000. Local 5000 against a
                    // packet value of 6200 differs by 1200 and is overwritten; 5000 against 5800
                    // is kept.
                    if (Math.abs(currentElapsed - elapsedTime) > 1000) {
                        timer.setElapsedTime(elapsedTime);
                    }
                    break;
                case PAUSED:
                    // A stopped timer stays stopped when told PAUSED; only a running timer is
                    // paused.
                    if (timer.isRunning()) {
                        timer.pause();
                    }
                    break;
            }
        });
        return true;
    }
}
