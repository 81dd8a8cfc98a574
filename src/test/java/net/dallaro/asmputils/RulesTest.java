/*
 * Unit tests of the rules under the game-level tests. They cover timer pause, resume, reset and
 * formatting, and the client timer following sync messages. They also cover flag-name lookup, a
 * byte round trip of all five registered messages, and capability save and load. The message tests
 * go through roundTrip, which checks that decoding consumes exactly the bytes written and
 * re-encoding gives the same bytes.
 */
package net.dallaro.asmputils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.dallaro.asmputils.data.ClientTimerData;
import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.dallaro.asmputils.data.PlayerFlagData;
import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.dallaro.asmputils.data.TimerData;
import net.dallaro.asmputils.packet.FakenameSyncPacket;
import net.dallaro.asmputils.packet.FlagSelectPacket;
import net.dallaro.asmputils.packet.FlagSyncPacket;
import net.dallaro.asmputils.packet.OpenFlagScreenPacket;
import net.dallaro.asmputils.packet.TimerSyncPacket;
import net.dallaro.asmputils.util.FlagCharacters;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** The rules that the jobs rest on. */
class RulesTest {

    @Test
    void pausedCountdownKeepsItsElapsedTimeCappedAndResumesFromIt() {
        TimerData timer = new TimerData();
        timer.startCountdown(60);
        // Elapsed is set 10 s past the end of a 60 s countdown, so the pause must clamp it to
        // 60000 ms. This shows that startCountdown takes seconds.
        timer.setElapsedTime(70000);
        timer.pause();
        assertEquals(60000, timer.getElapsedTime());

        timer.startCountdown(60);
        timer.setElapsedTime(5000);
        timer.pause();
        // A countdown formats the time left: 60 s minus 5 s elapsed shows 00:55.
        assertEquals("00:55", timer.getFormattedTime());
        timer.resume();
        assertTrue(timer.isRunning());
        // Resume must keep the paused 5000 ms. The 500 ms slack covers clock time passing during
        // the test.
        assertTrue(timer.getElapsedTime() >= 5000 && timer.getElapsedTime() < 5500, () -> "" + timer.getElapsedTime());
    }

    @Test
    void resetRestartsARunningTimerAndLeavesAStoppedOneAlone() {
        TimerData timer = new TimerData();
        // Reset on a stopped timer must not start it.
        timer.reset();
        assertTrue(timer.isStopped());
        timer.start();
        timer.setElapsedTime(30000);
        // Reset on a running timer drops the 30 s elapsed back to near zero and leaves it running.
        timer.reset();
        assertTrue(timer.isRunning());
        assertTrue(timer.getElapsedTime() < 500);
    }

    @Test
    void formatsMinutesAndSecondsOrHours() {
        TimerData timer = new TimerData();
        timer.start();
        timer.setElapsedTime(59500);
        // 59500 ms shows 00:59, so part seconds are cut off, not rounded.
        assertEquals("00:59", timer.getFormattedTime());
        timer.setElapsedTime(3725000);
        // 3725000 ms is 1 h 2 min 5 s; from one hour on, the format gains an hours field.
        assertEquals("01:02:05", timer.getFormattedTime());
    }

    @Test
    void clientTimerFollowsTheServersSync() {
        TimerData client = ClientTimerData.getInstance();
        // The client timer is one shared instance. It is stopped here and again at the end, so its
        // state does not leak into other tests.
        client.stop();
        // The asserts show the argument order: state, mode, elapsed ms, countdown ms. The sync
        // takes effect inside handle, even with a Context built from null.
        new TimerSyncPacket(TimerData.State.RUNNING, TimerData.Mode.COUNTDOWN, 0, 90000).handle(() -> new NetworkEvent.Context(null));
        assertTrue(client.isRunning());
        assertEquals(TimerData.Mode.COUNTDOWN, client.getMode());
        assertEquals(90000, client.getCountdownDuration());

        new TimerSyncPacket(TimerData.State.PAUSED, TimerData.Mode.COUNTDOWN, 0, 90000).handle(() -> new NetworkEvent.Context(null));
        assertTrue(client.isPaused());

        client.stop();
        client.start();
        // A running stopwatch sync with 10000 ms must set the client's elapsed time to that,
        // within 500 ms of slack.
        new TimerSyncPacket(TimerData.State.RUNNING, TimerData.Mode.STOPWATCH, 10000, 0).handle(() -> new NetworkEvent.Context(null));
        assertTrue(client.getElapsedTime() >= 10000 && client.getElapsedTime() < 10500, () -> "" + client.getElapsedTime());
        client.stop();
    }

    @Test
    void flagLookupIgnoresCaseAndUnknownNamesGiveNothing() {
        // Mixed case still finds a character. An unknown name gives an empty string, not null.
        assertEquals("\ue001", FlagCharacters.getFlagString("BraZIL"));
        assertEquals("\ue004", FlagCharacters.getFlagString("unitedstatesofamerica"));
        assertEquals("", FlagCharacters.getFlagString("atlantis"));
    }

    /** Encodes, decodes and encodes again: the second bytes must be the first. */
    static <M> byte[] roundTrip(M message, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder) {
        ByteBuf first = Unpooled.buffer();
        encoder.accept(message, new FriendlyByteBuf(first));
        // getBytes copies the readable bytes without moving the reader index, so the same buffer
        // can still be decoded below.
        byte[] bytes = ByteBufUtil.getBytes(first);
        ByteBuf second = Unpooled.buffer();
        // The decoder reads the first buffer, and its result is encoded again into a second one.
        encoder.accept(decoder.apply(new FriendlyByteBuf(first)), new FriendlyByteBuf(second));
        // Nothing may be left unread, so the decoder must read exactly as many bytes as the
        // encoder wrote.
        assertEquals(0, first.readableBytes());
        assertArrayEquals(bytes, ByteBufUtil.getBytes(second));
        return bytes;
    }

    @Test
    void eachMessageDecodesWhatItEncodes() {
        UUID uuid = UUID.randomUUID();
        // OpenFlagScreenPacket carries no data: it encodes to zero bytes.
        assertEquals(0, roundTrip(new OpenFlagScreenPacket(), OpenFlagScreenPacket::encode, OpenFlagScreenPacket::decode).length);
        roundTrip(new FlagSyncPacket(uuid, "brazil"), FlagSyncPacket::toBytes, FlagSyncPacket::new);
        roundTrip(new FlagSelectPacket("japan"), FlagSelectPacket::toBytes, FlagSelectPacket::new);
        roundTrip(new TimerSyncPacket(TimerData.State.PAUSED, TimerData.Mode.COUNTDOWN, 1234, 60000), TimerSyncPacket::toBytes, TimerSyncPacket::new);
        // With the flag true the message takes 16 + 1 + 4 + 3 = 24 bytes; with it false, 17. So
        // the name's bytes are written only when the flag is true.
        assertEquals(16 + 1 + 4 + 3, roundTrip(new FakenameSyncPacket(uuid, "Zed", true), FakenameSyncPacket::toBytes, FakenameSyncPacket::new).length);
        assertEquals(16 + 1, roundTrip(new FakenameSyncPacket(uuid, "Zed", false), FakenameSyncPacket::toBytes, FakenameSyncPacket::new).length);
    }

    @Test
    void capabilityProvidersSaveAndLoadTheirData() {
        PlayerFlagProvider flags = new PlayerFlagProvider();
        // The one-argument getCapability passes no side, which the provider ignores anyway.
        flags.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(flag -> flag.setSelectedFlag("brazil"));
        PlayerFlagProvider loadedFlags = new PlayerFlagProvider();
        // A fresh provider gets the flag only through serializeNBT and deserializeNBT.
        loadedFlags.deserializeNBT(flags.serializeNBT());
        assertEquals("brazil", loadedFlags.getCapability(PlayerFlagProvider.PLAYER_FLAG).map(PlayerFlagData::getSelectedFlag).orElse(null));
        // Each provider answers only its own capability; asking it for the other gives empty.
        assertFalse(loadedFlags.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).isPresent());

        PlayerFakenameCapability.Provider names = new PlayerFakenameCapability.Provider();
        names.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(name -> name.setFakename("Zed"));
        CompoundTag saved = names.serializeNBT();
        PlayerFakenameCapability.Provider loadedNames = new PlayerFakenameCapability.Provider();
        loadedNames.deserializeNBT(saved);
        assertEquals("Zed", loadedNames.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).map(PlayerFakenameCapability::getFakename).orElse(null));
        assertFalse(loadedNames.getCapability(PlayerFlagProvider.PLAYER_FLAG).isPresent());
    }
}
