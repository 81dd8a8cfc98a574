/*
 * Hooks the mod into Forge's game event bus. It registers five commands, attaches and registers
 * the flag and fakename capabilities, and pushes their values to clients through ModPackets on
 * dimension change, login, respawn and tracking; cloning copies them onto the new player. On login
 * and respawn, setupPlayer runs behind nested execute calls and inserts a Netty handler that takes
 * chat packets away from normal handling and rebroadcasts them with PlayerHelper names. Join and
 * quit lines depend on vanish state, and commands starting with tell, msg, w or me are cancelled
 * and rebuilt here.
 */
package net.dallaro.asmputils.event;

import com.mojang.brigadier.ParseResults;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import net.dallaro.asmputils.command.BroadcastCommand;
import net.dallaro.asmputils.command.FakenameCommand;
import net.dallaro.asmputils.command.FlagCommand;
import net.dallaro.asmputils.command.TimerCommands;
import net.dallaro.asmputils.command.VanishCommand;
import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.dallaro.asmputils.data.PlayerFlagData;
import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.dallaro.asmputils.packet.FakenameSyncPacket;
import net.dallaro.asmputils.packet.FlagSyncPacket;
import net.dallaro.asmputils.packet.ModPackets;
import net.dallaro.asmputils.util.PlayerHelper;
import net.dallaro.asmputils.util.VanishHandler;
import net.dallaro.asmputils.util.VanishUtil;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every handler is static and subscribed on the FORGE bus, so no instance is ever created; the
 * listeners share no state except the chat handler left in each player's pipeline.
 */
@Mod.EventBusSubscriber(modid = "asmputils", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModEvents {

    /**
     * Each of the five command classes adds its own nodes to the same dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        FlagCommand.register(event.getDispatcher());
        BroadcastCommand.register(event.getDispatcher());
        TimerCommands.register(event.getDispatcher());
        FakenameCommand.register(event.getDispatcher());
        VanishCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        // Both capabilities are attached only to Player entities; other entities pass through
        // untouched.
        if (event.getObject() instanceof Player) {
            // The flag provider is added only when no PLAYER_FLAG capability is already present,
            // while the fakename provider is added unconditionally.
            if (!event.getObject().getCapability(PlayerFlagProvider.PLAYER_FLAG).isPresent()) {
                event.addCapability(new ResourceLocation("asmputils", "player_flag"), new PlayerFlagProvider());
            }

            event.addCapability(new ResourceLocation("asmputils", "fakename"), new PlayerFakenameCapability.Provider());
        }
    }

    /**
     * Resends the player's own flag after a dimension change, only to that player and only when
     * the flag is non-empty. The send is wrapped in execute rather than made directly inside the
     * event.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The cast to ServerPlayer below happens only when the m_5776_() check on the entity's
        // m_9236_() is false.
        if (!event.getEntity().m_9236_().m_5776_()) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            player.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(flagData -> {
                if (!flagData.getSelectedFlag().isEmpty()) {
                    player.m_20194_().execute(() -> {
                        ModPackets.sendToPlayer(player, new FlagSyncPacket(player.m_20148_(), flagData.getSelectedFlag()));
                    });
                }
            });
        }
    }

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerFlagData.class);
        event.register(PlayerFakenameCapability.class);
    }

    /**
     * Carries the selected flag and the fakename from the old player object to the new one when
     * Forge clones a player.
     */
    @SubscribeEvent
    public static void onPlayerCloned(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player newPlayer = event.getEntity();

        // The old player's capabilities must be revived before they can be read here;
        // invalidateCaps at the end undoes this once copying is done.
        original.reviveCaps();

        // A missing flag capability on the original yields "", so the new player's flag is always
        // overwritten, possibly with an empty string.
        String flag = original.getCapability(PlayerFlagProvider.PLAYER_FLAG)
                .map(PlayerFlagData::getSelectedFlag)
                .orElse("");

        newPlayer.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(newFlag -> {
            newFlag.setSelectedFlag(flag);
        });

        original.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(oldFakename -> {
            newPlayer.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(newFakename -> {
                // The fakename is copied only when the old player had one; otherwise the new
                // capability keeps whatever it started with.
                if (oldFakename.hasFakename()) {
                    newFakename.setFakename(oldFakename.getFakename());
                }
            });
        });

        original.invalidateCaps();
    }

    /**
     * Five nested execute calls wrap setupPlayer, so it runs only after each enclosing task has
     * run in turn, never inside the event itself.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            System.out.println("[Server] PlayerRespawnEvent para " + player.m_7755_().getString());

            player.m_20194_().execute(() -> {
                player.m_20194_().execute(() -> {
                    player.m_20194_().execute(() -> {
                        player.m_20194_().execute(() -> {
                            player.m_20194_().execute(() -> {
                                setupPlayer(player);
                            });
                        });
                    });
                });
            });
        }
    }

    /**
     * Login defers setupPlayer behind three nested execute calls. The vanish state and the join
     * message are handled immediately.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Configurar chat e dados
            player.m_20194_().execute(() -> {
                player.m_20194_().execute(() -> {
                    player.m_20194_().execute(() -> {
                        setupPlayer(player);
                    });
                });
            });

            // Carregar estado vanish
            VanishHandler.loadVanishState(player);

            // Mensagem de entrada apenas para jogadores não-vanished
            if (!VanishUtil.isVanished(player)) {
                // Non-vanished players get the "[+] name" line sent through m_240416_; vanished
                // players get only the operator notice from sendVanishedLogMessage.
                MutableComponent logInMessage = getLogMessage(player, true);
                player.m_20194_().m_6846_().m_240416_(logInMessage, false);
            } else {
                // Mensagem especial para admins
                sendVanishedLogMessage(player, true);
            }
        }
    }

    /**
     * Shared by login and respawn. The chat handler is attached first, then the flag and fakename
     * are each sent to the player and to all players. An empty flag or a missing fakename sends
     * nothing for that value.
     */
    private static void setupPlayer(ServerPlayer player) {
        System.out.println("[Server] Configurando player após respawn: " + player.m_7755_().getString());

        // 1. Anexar interceptor de chat
        attachChatInterceptor(player);

        // 2. Sincronizar flag
        player.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(flagData -> {
            String flag = flagData.getSelectedFlag();
            System.out.println("[Server] Flag encontrada: " + flag);

            if (!flag.isEmpty()) {
                // Enviar para o próprio player
                ModPackets.sendToPlayer(player, new FlagSyncPacket(player.m_20148_(), flag));
                // Enviar para todos os players
                ModPackets.sendToAllPlayers(new FlagSyncPacket(player.m_20148_(), flag));
                System.out.println("[Server] FlagSyncPacket enviado para todos");
            }
        });

        // 3. Sincronizar fakename
        player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(fakenameData -> {
            if (fakenameData.hasFakename()) {
                String fakename = fakenameData.getFakename();
                System.out.println("[Server] Fakename encontrado: " + fakename);

                // Enviar para o próprio player
                ModPackets.sendToPlayer(player, new FakenameSyncPacket(player.m_20148_(), fakename, true));
                // Enviar para todos os players
                ModPackets.sendToAllPlayers(new FakenameSyncPacket(player.m_20148_(), fakename, true));
                System.out.println("[Server] FakenameSyncPacket enviado para todos");
            }
        });
    }

    // Método para anexar o interceptor de chat
    private static void attachChatInterceptor(ServerPlayer player) {
        // Any exception while reaching or changing the pipeline is only printed, so setup
        // continues with the flag and fakename sync even without the chat handler.
        try {
            ServerGamePacketListenerImpl connection = player.f_8906_;
            Connection networkManager = connection.f_9742_;
            Channel channel = networkManager.channel();
            ChannelPipeline pipeline = channel.pipeline();

            // Remove interceptor antigo se existir
            if (pipeline.get("asmp_chat_interceptor") != null) {
                // Netty rejects a second handler with the same name, and respawn calls this again
                // on the same connection, so the old handler is removed first.
                pipeline.remove("asmp_chat_interceptor");
                System.out.println("[Server] Removido interceptor antigo de " + player.m_7755_().getString());
            }

            // Adiciona novo interceptor
            pipeline.addBefore("packet_handler", "asmp_chat_interceptor", new ChannelDuplexHandler() {
                // Runs on the Netty channel thread, so the chat work is handed to execute instead
                // of being done here.
                @Override
                public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
                    if (msg instanceof ServerboundChatPacket chatPacket) {
                        player.m_20194_().execute(() -> handleChatPacket(player, chatPacket));
                        // Returning without calling super drops the chat packet from the pipeline,
                        // so the normal chat handler never sees it; handleChatPacket becomes the
                        // only path for chat.
                        return; // Não propaga para o handler original
                    }
                    super.channelRead(ctx, msg);
                }
            });

            System.out.println("[Server] Chat interceptor anexado com sucesso a " + player.m_7755_().getString());
        } catch (Exception e) {
            System.err.println("[Server] Erro ao anexar chat interceptor:");
            e.printStackTrace();
        }
    }

    // Método para processar mensagens de chat
    private static void handleChatPacket(ServerPlayer sender, ServerboundChatPacket packet) {
        // Rejected messages are dropped silently: the sender gets no feedback and nothing is
        // broadcast.
        String message = packet.f_133827_();
        if (!isAllowedChatMessage(message)) {
            return;
        }
        Component name = PlayerHelper.getPlayerChatName(sender);
        // The outgoing line is the sender's chat name from PlayerHelper followed by the raw
        // message text, sent unchanged to every player in the m_11314_() list, the sender
        // included.
        Component customMessage = name.m_6881_().m_7220_(Component.m_237113_(message));

        // Envia para todos os jogadores on-line
        for (ServerPlayer p : sender.f_8924_.m_6846_().m_11314_()) {
            p.m_213846_(customMessage);
        }
    }

    /**
     * Scans every character and fails on the first section sign, any character below a space, or
     * DEL (127). For example "hi" passes, while "a§cb" or a string containing a tab is rejected;
     * an empty string passes.
     */
    private static boolean isAllowedChatMessage(String message) {
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if (c == '\u00a7' || c < ' ' || c == 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * When one player starts tracking another, the viewer is told the target's flag and fakename
     * so its client can show them.
     */
    @SubscribeEvent
    public static void onTrackingStart(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof ServerPlayer target && event.getEntity() instanceof ServerPlayer viewer) {
            // Without a flag capability the fallback is the target's own name string, not an empty
            // flag.
            String flag = target.getCapability(PlayerFlagProvider.PLAYER_FLAG)
                    .map(PlayerFlagData::getSelectedFlag)
                    .orElse(target.m_7755_().getString());

            String fakename = target.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME)
                    .map(PlayerFakenameCapability::getFakename)
                    .orElse(target.m_7755_().getString());

            ModPackets.sendToPlayer(viewer, new FlagSyncPacket(target.m_20148_(), flag));
            // The flag is true only when the fakename differs from the real name. For example, a
            // target named Alex with no fakename capability sends "Alex" with false.
            ModPackets.sendToPlayer(viewer, new FakenameSyncPacket(target.m_20148_(), fakename,
                    !fakename.equals(target.m_7755_().getString())));
        }
    }

    /**
     * Mirrors the login logic: the quit line is public unless vanished, in which case only the
     * operator notice is sent.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Verificar se jogador está vanished
            boolean vanished = VanishUtil.isVanished(player);

            // Mensagem de quit apenas se não vanished
            if (!vanished) {
                MutableComponent logOutMessage = getLogMessage(player, false);
                player.m_20194_().m_6846_().m_240416_(logOutMessage, false);
            } else {
                sendVanishedLogMessage(player, false);
            }

            // Limpar estado vanish
            VanishUtil.VANISHED_PLAYERS.remove(player.m_20148_());
        }
    }

    /**
     * Appends " entrou no vanish!" in green or " saiu no vanish!" in red to the cast display name.
     * It sends the result only to online players for whom m_20310_(2) is true.
     */
    private static void sendVanishedLogMessage(ServerPlayer player, boolean logIn) {
        MutableComponent message = (MutableComponent) player.m_5446_();

        if (logIn) {
            message.m_7220_(Component.m_237113_(" entrou no vanish!")).m_130940_(ChatFormatting.GREEN);
        } else {
            message.m_7220_(Component.m_237113_(" saiu no vanish!")).m_130940_(ChatFormatting.RED);
        }

        // Enviar apenas para OPs
        for (ServerPlayer onlinePlayer : player.f_8924_.m_6846_().m_11314_()) {
            if (onlinePlayer.m_20310_(2)) {
                onlinePlayer.m_213846_(message);
            }
        }
    }

    /**
     * Builds "[+] " in dark gray with a green plus for login, or "[-] " with a red minus for
     * logout, then appends the display name. A login for Steve becomes "[+] Steve".
     */
    private static MutableComponent getLogMessage(Player player, boolean logIn) {
        MutableComponent finalMessage = Component.m_237113_("[").m_130940_(ChatFormatting.DARK_GRAY);
        MutableComponent sign = logIn ? Component.m_237113_("+").m_130940_(ChatFormatting.GREEN) : Component.m_237113_("-").m_130940_(ChatFormatting.RED);
        MutableComponent closingBracket = Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY);
        finalMessage.m_7220_(sign).m_7220_(closingBracket).m_7220_(player.m_5446_());
        return finalMessage;
    }

    /**
     * Replaces the tab list entry with PlayerHelper's name without the extra flag used by chat
     * calls.
     */
    @SubscribeEvent
    public static void tabListNameFormat(PlayerEvent.TabListNameFormat event) {
        Player player = event.getEntity();
        Component displayName = PlayerHelper.getPlayerName(player, false);
        event.setDisplayName(displayName);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases, so this check keeps
        // TimerCommands.tick at once per server tick.
        if (event.phase == TickEvent.Phase.END) {
            TimerCommands.tick();
        }
    }

    /**
     * HIGHEST priority lets this listener cancel private message and emote commands before other
     * listeners or the vanilla handlers act on them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCommand(CommandEvent event) {
        ParseResults<CommandSourceStack> parse = event.getParseResults();
        String command = parse.getReader().getString();

        CommandSourceStack source = event.getParseResults().getContext().getSource();
        // Commands from non-player sources such as the console return here without cancelling, so
        // vanilla handling still applies.
        if (!(source.m_81373_() instanceof ServerPlayer player)) return;

        // The match needs the trailing space, so a bare "tell" or "me" with no arguments is not
        // intercepted and reaches the normal command.
        if (command.startsWith("tell ") || command.startsWith("msg ") || command.startsWith("w ")) {
            event.setCanceled(true);
            handleTellCommand(player, command);
        } else if (command.startsWith("me ")) {
            event.setCanceled(true);
            handleMeCommand(player, command);
        }
    }

    private static void handleTellCommand(ServerPlayer sender, String command) {
        // A limit of 3 keeps spaces inside the message: "tell Bob hi there" gives ["tell", "Bob",
        // "hi there"], while "tell Bob" gives two parts and shows the usage line.
        String[] parts = command.split(" ", 3);
        if (parts.length < 3) {
            sender.m_213846_(Component.m_237113_("§cUso: /tell <jogador> <mensagem>"));
            return;
        }

        String targetName = parts[1];
        String message = parts[2];

        // A null from the lookup by targetName ends with an error to the sender and nothing is
        // sent to anyone else.
        ServerPlayer target = sender.f_8924_.m_6846_().m_11255_(targetName);
        if (target == null) {
            sender.m_213846_(Component.m_237113_("§cJogador não encontrado: " + targetName));
            return;
        }

        // The sender sees "[ Você -> target ] message" and the target sees "[sender -> Você]
        // message", both built from PlayerHelper names.
        MutableComponent senderMessage = Component.m_237113_("§7[§r Você §7->§r ")
                .m_7220_(PlayerHelper.getPlayerName(target, true))
                .m_7220_(Component.m_237113_("§7]§r " + message))
                .m_130940_(ChatFormatting.GRAY);

        MutableComponent targetMessage = Component.m_237113_("[")
                .m_7220_(PlayerHelper.getPlayerName(sender, true))
                .m_7220_(Component.m_237113_(" §7->§r Você§7]§r " + message))
                .m_130940_(ChatFormatting.GRAY);

        sender.m_213846_(senderMessage);
        target.m_213846_(targetMessage);
    }

    private static void handleMeCommand(ServerPlayer player, String command) {
        // The index 3 skips the "me " prefix matched in onCommand, so "me waves" yields "waves".
        String action = command.substring(3); // Remove "me "
        // Only an exact "me " gives an empty action here; whitespace-only actions still go
        // through.
        if (action.isEmpty()) {
            player.m_213846_(Component.m_237113_("§cUso: /me <ação>"));
            return;
        }

        // The emote reads "*", then the player's name, then a space and the action, and it goes to
        // every player in the m_11314_() list.
        Component emoteMessage = Component.m_237113_("*").m_130940_(ChatFormatting.WHITE)
                .m_7220_(PlayerHelper.getPlayerName(player, false))
                .m_7220_(Component.m_237113_(" " + action));

        for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_()) {
            p.m_213846_(emoteMessage);
        }
    }
}
