package net.dallaro.asmputils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import standin.Game;

/** One test for each job of JOBS.md, through the stand-in game playing the built classes. */
class JobsTest {
    static final String BRAZIL = "\ue001";

    static Game game(String... lines) throws Exception {
        Game game = new Game(Path.of("target/classes"));
        game.feed(lines);
        return game;
    }

    static void assertHas(List<String> out, String... expected) {
        for (String line : expected) assertTrue(out.contains(line), () -> "no \"" + line + "\" in " + out);
    }

    static long count(List<String> out, String prefix) {
        return out.stream().filter(line -> line.startsWith(prefix)).count();
    }

    /** Saved data as the game keeps it at quit: a flag and a fake name in the mod's capabilities. */
    static CompoundTag saved(String flag, String fakename) {
        CompoundTag flagTag = new CompoundTag();
        flagTag.m_128359_("SelectedFlag", flag);
        CompoundTag fakenameTag = new CompoundTag();
        fakenameTag.m_128359_("fakename", fakename);
        CompoundTag caps = new CompoundTag();
        caps.m_128365_("asmputils:player_flag", flagTag);
        caps.m_128365_("asmputils:fakename", fakenameTag);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("ForgeCaps", caps);
        return saved;
    }

    @Test
    void loadsCommandsChannelMixinAndKey() throws Exception {
        String loaded = game().lines.get(0);
        assertTrue(loaded.contains("commands [flag, broadcast, timer, fakename, v, vanish]"), loaded);
        assertTrue(loaded.contains("key mappings [key.asmputils.openFlagScreen]"), loaded);
        assertTrue(loaded.contains("channels [asmputils:main (5 messages)]"), loaded);
        assertTrue(loaded.contains("mixins [EntityRendererMixin.onRenderNameTag at net/minecraft/client/renderer/entity/EntityRenderer.m_7649_]"), loaded);
    }

    @Test
    void joinAndLeaveLines() throws Exception {
        Game game = game("join Alice op");
        assertHas(game.feed("join Bob"), "Alice: [+] Bob", "Bob: [+] Bob");
        List<String> out = game.feed("quit Bob");
        assertHas(out, "Alice: [-] Bob");
        assertFalse(out.contains("Bob: [-] Bob"));
    }

    @Test
    void tabListShowsFlagAndFakeName() throws Exception {
        Game game = game("join Alice op");
        assertHas(game.feed("join Bob"), "Alice [tab list]: Bob =  · Bob", "Bob [tab list]: Alice =  · Alice");
        assertHas(game.feed("chat Bob /fakename Bobby"), "Alice [tab list]: Bob =  · Bobby", "Bob [tab list]: Bob =  · Bobby");
    }

    @Test
    void chatLinesOncePerPlayerAndFiltered() throws Exception {
        Game game = game("join Alice op", "join Bob", "join Carol op", "chat Carol /v");
        List<String> out = game.feed("chat Bob hello there");
        assertEquals(List.of("Alice:  · Bob » hello there", "Bob:  · Bob » hello there", "Carol:  · Bob » hello there"), out);
        assertEquals(List.of(), game.feed("chat Bob a§cb", "chat Bob a\u0001b", "chat Bob a\u007fb"));
    }

    @Test
    void privateMessages() throws Exception {
        Game game = game("join Alice op", "join Bob");
        assertHas(game.feed("chat Alice /tell Bob hi"), "Alice: §7[§r Você §7->§r  · Bob§7]§r hi", "Bob: [ · Alice §7->§r Você§7]§r hi");
        assertHas(game.feed("chat Bob /w Alice yo"), "Alice: [ · Bob §7->§r Você§7]§r yo");
        assertEquals(List.of("Alice: §cUso: /tell <jogador> <mensagem>"), game.feed("chat Alice /msg Bob"));
        assertEquals(List.of("Alice: §cJogador não encontrado: Nobody"), game.feed("chat Alice /tell Nobody hi"));
    }

    @Test
    void emote() throws Exception {
        Game game = game("join Alice op", "join Bob");
        assertHas(game.feed("chat Bob /me waves"), "Alice: * · Bob waves", "Bob: * · Bob waves");
        assertEquals(List.of("Bob: §cUso: /me <ação>"), game.feed("chat Bob /me "));
    }

    @Test
    void flagPickerOpensByCommandAndKey() throws Exception {
        Game game = game("join Alice op");
        assertEquals(List.of("client [screen]: FlagScreen"), game.feed("chat Alice /flag"));
        assertEquals(List.of("client [screen]: FlagScreen"), game.feed("key i"));
        List<String> out = game.feed("render 0 0");
        assertHas(out, "client [texture]: asmputils:textures/gui/flags_gui.png 88,47 304x175",
                "client [texture]: asmputils:textures/gui/asmp_flags.png 165,-113 150x150",
                "client [texture]: asmputils:textures/font/brazil.png 159,92 48x32",
                "client [text]: \"Alice\" 225,56 #00FFFFFF");
        assertEquals(15, count(out, "client [texture]: asmputils:textures/font/"));
        assertFalse(out.stream().anyMatch(line -> line.endsWith("missing")), out::toString);
    }

    @Test
    void pickingAFlag() throws Exception {
        Game game = game("join Alice op", "join Bob", "chat Alice /flag");
        assertHas(game.feed("render 170 100"), "client [text]: \"This is how your nickname will look!\" 195,125 #00FFFFFF",
                "client [text]: \"" + BRAZIL + " · Alice\" 195,145 #00FFFFFF asmputils:flags minecraft:default",
                "client [text]: \"Flag: Brazil\" 195,170 #00AAAAAA");
        assertHas(game.feed("click 170 100"), "Bob [mod packet]: FlagSyncPacket", "Bob [tab list]: Alice = " + BRAZIL + " · Alice");
        assertHas(game.feed("render"), "client [text]: \"" + BRAZIL + " · Alice\" 213,56 #00FFFFFF asmputils:flags minecraft:default");
        assertEquals(List.of("Alice: brazil", "Bob: "), game.feed("chat Alice /flag get", "chat Bob /flag get"));
    }

    @Test
    void fakeNames() throws Exception {
        Game game = game("join Alice op", "join Bob");
        String twenty = "ABCDEFGHIJKLMNOPQRST";
        assertHas(game.feed("chat Alice /fakename " + twenty), "Alice: §aSeu nome foi alterado para: §f" + twenty,
                "Bob [mod packet]: FakenameSyncPacket", "Bob [tab list]: Alice =  · " + twenty);
        assertEquals(List.of("Alice: O fakename não pode ter mais de 20 caracteres.", "Alice: " + twenty),
                game.feed("chat Alice /fakename " + twenty + "U", "chat Alice /fakename get"));
        assertHas(game.feed("chat Alice /fakename clear"), "Alice: §aSeu nome foi restaurado para: §fAlice", "Bob [tab list]: Alice =  · Alice");
        assertHas(game.feed("chat Alice /fakename Zed", "chat Alice /fakename"), "Alice: §aSeu nome foi restaurado para: §fAlice");
        assertEquals(List.of("Alice: "), game.feed("chat Alice /fakename get"));
    }

    @Test
    void broadcastForOps() throws Exception {
        Game game = game("join Alice op", "join Bob");
        assertEquals(List.of("Alice: §e§lATENA §8»§7 Hello all", "Bob: §e§lATENA §8»§7 Hello all", "Alice: §aMensagem de chat enviada: §fHello all"),
                game.feed("chat Alice /broadcast chat Hello all"));
        assertHas(game.feed("chat Alice /broadcast system Maintenance"), "Alice [action bar]: Maintenance", "Bob [action bar]: Maintenance");
        assertEquals(List.of("Bob: Unknown or incomplete command"), game.feed("chat Bob /broadcast chat hi"));
    }

    /** The timer that the HUD draws: its text, place and colour, or "" when none is drawn. */
    static String hud(List<String> out) {
        return out.stream().filter(line -> line.startsWith("client [text]: \"00:")).map(line -> line.substring(15)).findFirst().orElse("");
    }

    @Test
    void timerForOps() throws Exception {
        Game game = game("join Alice op", "join Bob");
        List<String> out = game.feed("chat Alice /timer start", "render");
        assertHas(out, "Alice: Timer crescente iniciado!", "Bob [mod packet]: TimerSyncPacket");
        assertEquals("\"00:00\" 145,6 #FFFF5555", hud(out));
        assertTrue(hud(game.feed("tick 25", "chat Alice /timer pause", "render")).matches("\"00:0[1-3]\" 145,6 #FF55FF55"));
        assertEquals("\"00:00\" 145,6 #FFFF5555", hud(game.feed("chat Alice /timer resume", "chat Alice /timer reset", "render")));
        assertEquals("", hud(game.feed("chat Alice /timer stop", "render")));
        assertEquals(List.of("Alice: Integer must not be less than 1, found 0"), game.feed("chat Alice /timer countdown 0"));
        assertEquals("\"00:01\" 145,6 #FFFF5555", hud(game.feed("chat Alice /timer countdown 2", "tick", "render")));
        assertEquals("", hud(game.feed("tick 50", "render")));
        assertEquals(List.of("Bob: Unknown or incomplete command"), game.feed("chat Bob /timer start"));
    }

    @Test
    void lateClientShowsTheServersTime() throws Exception {
        Game game = game("join Alice op", "quit Alice", "join Carol op", "chat Carol /timer start", "tick 60", "join Alice op", "tick 45");
        String hud = hud(game.feed("render"));
        assertTrue(hud.matches("\"00:0[4-9]\" .*"), hud);
    }

    @Test
    void vanishForOps() throws Exception {
        Game game = game("join Alice op", "join Bob", "join Carol op");
        List<String> out = game.feed("chat Carol /v");
        assertHas(out, "Carol: [Vanish] Modo vanish ativado!", "Carol [action bar]: ⚠ MODO VANISH ATIVADO ⚠",
                "Bob [packet]: ClientboundPlayerInfoRemovePacket Carol", "Bob [packet]: ClientboundRemoveEntitiesPacket Carol",
                "Alice [tab list]: Carol =  · Carol");
        assertFalse(out.contains("Bob [tab list]: Carol =  · Carol"));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("Alice [packet]")), out::toString);
        assertHas(game.feed("chat Carol /vanish"), "Carol: [Vanish] Modo vanish desativado!", "Bob [tab list]: Carol =  · Carol");
        assertEquals(List.of("Bob: Unknown or incomplete command"), game.feed("chat Bob /v"));
    }

    @Test
    void vanishedJoinAndLeave() throws Exception {
        Game game = game("join Alice op", "join Bob", "join Carol op", "chat Carol /v");
        assertEquals(List.of("Alice: Carol saiu no vanish!"), game.feed("quit Carol"));
        List<String> out = game.feed("join Carol op");
        assertHas(out, "Alice: Carol entrou no vanish!", "Carol: Carol entrou no vanish!", "Bob [packet]: ClientboundPlayerInfoRemovePacket Carol");
        assertFalse(out.stream().anyMatch(line -> line.startsWith("Bob: ")), out::toString);
    }

    @Test
    void nameTagsThroughTheMixin() throws Exception {
        Game game = new Game(Path.of("target/classes"));
        game.saved.put("Bob", saved("brazil", "Bobby"));
        game.saved.put("Carol", saved("", "Carolz"));
        List<String> out = game.feed("join Alice op", "join Bob", "join Carol", "join Dave", "render");
        assertHas(out, "client [text]: \"" + BRAZIL + "\" -19,0 #FFFFFFFF asmputils:flags",
                "client [text]: \"Bobby\" -11,0 #00FFFF55 minecraft:default",
                "client [text]: \"Carolz\" -18,0 #00FFFF55", "client [text]: \"Dave\" -12,0 #FFFFFFFF");
    }

    @Test
    void keptAcrossDeathDimensionTrackingAndRelog() throws Exception {
        Game game = game("join Alice op", "chat Alice /flag", "click 170 100", "chat Alice /fakename Zed");
        assertHas(game.feed("join Bob"), "Bob [mod packet]: FlagSyncPacket", "Bob [mod packet]: FakenameSyncPacket");
        assertHas(game.feed("respawn Alice", "chat Alice /flag get", "chat Alice /fakename get", "render"), "Alice: brazil", "Alice: Zed",
                "client [text]: \"" + BRAZIL + " · Zed\" 219,56 #00FFFFFF asmputils:flags minecraft:default");
        game.saved.put("Carol", saved("spain", ""));
        assertHas(game.feed("join Carol", "travel Carol"), "Carol [mod packet]: FlagSyncPacket");
        assertEquals(List.of("Alice: brazil", "Alice: Zed"), game.feed("quit Alice", "join Alice op", "chat Alice /flag get", "chat Alice /fakename get")
                .stream().filter(line -> line.startsWith("Alice: ") && !line.contains("[+]")).toList());
    }
}
