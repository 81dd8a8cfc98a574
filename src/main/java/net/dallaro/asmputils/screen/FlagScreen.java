/*
 * Shows a grid of country flag buttons over a centred background and logo, and lets the player
 * pick one. The player's current flag is shown beside their name above the grid. FlagScreen builds
 * one FlagWidget per code in flagCodes. Each widget draws itself, tells the screen when the cursor
 * is over it, and forwards clicks to onFlagClicked, which stores the choice in the player's flag
 * capability and sends a FlagSelectPacket. The hovered code lives in hoveredFlag only for one
 * render pass: it is cleared at the start, set by widgets during the super render, and read
 * afterwards to draw the preview panel.
 */
package net.dallaro.asmputils.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dallaro.asmputils.client.FlagFont;
import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.dallaro.asmputils.data.PlayerFlagData;
import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.dallaro.asmputils.packet.FlagSelectPacket;
import net.dallaro.asmputils.packet.ModPackets;
import net.dallaro.asmputils.util.FlagCharacters;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class FlagScreen extends Screen {

    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("asmputils", "textures/gui/flags_gui.png");
    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation("asmputils", "textures/gui/asmp_flags.png");
    private static final ResourceLocation SELECTED_FLAG_TEXTURE = new ResourceLocation("asmputils", "textures/gui/selected_flag.png");

    private static final int FLAGS_PER_ROW = 5;
    private static final int ROWS = 4;

    private static final int FLAG_WIDTH = 48;
    private static final int FLAG_HEIGHT = 32;

    private static final int SPACING_X = 8;
    private static final int SPACING_Y = 8;

    private static final int BACKGROUND_WIDTH = 304;
    private static final int BACKGROUND_HEIGHT = 175;

    private static final int LOGO_WIDTH = 150;
    private static final int LOGO_HEIGHT = 150;

    /**
     * Order matters: a code's index decides its grid cell, row index/5 and column index%5.
     */
    private final List<String> flagCodes;
    private int backgroundX, backgroundY;
    /**
     * Overwritten by the constructor, and again on every frame while the player has a flag
     * capability, so the capability's value wins.
     */
    private String selectedFlag = "";

    /**
     * Null means no widget reported a hover this frame, so no preview panel is drawn.
     */
    private String hoveredFlag = null;

    public FlagScreen(Component title, String currentFlag) {
        super(title);
        this.flagCodes = initializeFlagCodes();
        this.selectedFlag = currentFlag;
    }

    private List<String> initializeFlagCodes() {
        List<String> flags = new ArrayList<>();
        flags.add("argentina");
        flags.add("brazil");
        flags.add("france");
        flags.add("spain");
        flags.add("portugal");
        flags.add("unitedstatesofamerica");
        flags.add("canada");
        flags.add("mexico");
        flags.add("colombia");
        flags.add("malaysia");
        flags.add("estonia");
        flags.add("sweden");
        flags.add("india");
        flags.add("china");
        flags.add("japan");
        return flags;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        backgroundX = (this.f_96543_ - BACKGROUND_WIDTH) / 2;
        backgroundY = (this.f_96544_ - BACKGROUND_HEIGHT) / 2;

        // The grid is inset 15 pixels from the left and 45 from the top of the background, leaving
        // room for the name line drawn at backgroundY + 9.
        int gridStartX = backgroundX + 15;
        int gridStartY = backgroundY + 45;

        // Cells are filled row by row until the codes run out. With 15 codes and 5 per row, the
        // fourth row stays empty. Index 7 ("mexico") lands at row 1, column 2: x = gridStartX +
        // 2*56, y = gridStartY + 40.
        int index = 0;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < FLAGS_PER_ROW; col++) {
                if (index < flagCodes.size()) {
                    String flagCode = flagCodes.get(index);
                    int x = gridStartX + col * (FLAG_WIDTH + SPACING_X);
                    int y = gridStartY + row * (FLAG_HEIGHT + SPACING_Y);
                    this.m_142416_(new FlagWidget(x, y, FLAG_WIDTH, FLAG_HEIGHT, flagCode, this));
                    index++;
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Cleared before the widgets render so a hover from the previous frame does not linger
        // once the cursor leaves every flag.
        hoveredFlag = null;

        this.m_280273_(guiGraphics);

        RenderSystem.setShaderTexture(0, BACKGROUND_TEXTURE);
        guiGraphics.m_280163_(
                BACKGROUND_TEXTURE,
                backgroundX, backgroundY,
                0.0F, 0.0F,
                BACKGROUND_WIDTH, BACKGROUND_HEIGHT,
                BACKGROUND_WIDTH, BACKGROUND_HEIGHT
        );

        int logoX = (this.f_96543_ - LOGO_WIDTH) / 2;
        // The logo sits 10 pixels above the background's top edge, centred on the same horizontal
        // axis.
        int logoY = backgroundY - LOGO_HEIGHT - 10;

        RenderSystem.setShaderTexture(0, LOGO_TEXTURE);
        guiGraphics.m_280163_(
                LOGO_TEXTURE,
                logoX, logoY,
                0.0F, 0.0F,
                LOGO_WIDTH, LOGO_HEIGHT,
                LOGO_WIDTH, LOGO_HEIGHT
        );

        //Renderizar box con el nombre del player
        Player player = Minecraft.m_91087_().f_91074_;

        // Nothing is drawn for the name if either capability is absent. A fake name, when set,
        // replaces the real name.
        player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(fakenameCap -> {
            final Component name;
            if (fakenameCap.hasFakename()) {
                name = Component.m_237113_(fakenameCap.getFakename());
            } else {
                name = player.m_7755_();
            }

            player.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(flagCap -> {
                String flag = flagCap.getSelectedFlag();
                final Component displayName;

                // An empty flag code means no flag has been chosen, so the name is shown alone
                // without a glyph or separator.
                if (Objects.equals(flag, "")) {
                    displayName = name;
                } else {
                    // The flag glyph text uses FlagFont.FLAGS_FONT, while the separator and name
                    // are forced back to the default font so they are not drawn as flag glyphs.
                    Component flagComponent = Component.m_237113_(FlagCharacters.getFlagString(flag))
                            .m_130948_(Style.f_131099_.m_131150_(FlagFont.FLAGS_FONT));

                    Component separatorComponent = Component.m_237113_(" \u00b7 ")
                            .m_130948_(Style.f_131099_.m_131150_(new ResourceLocation("minecraft", "default")));

                    Component nameComponent = Component.m_237113_(name.getString())
                            .m_130948_(Style.f_131099_.m_131150_(new ResourceLocation("minecraft", "default")));

                    displayName = flagComponent.m_6881_()
                            .m_7220_(separatorComponent)
                            .m_7220_(nameComponent);
                }
                // The measured width centres the combined text. With a width of 100 and f_96543_
                // of 400, nameX = 150.
                int w = this.f_96547_.m_92852_(displayName);
                int nameX = (this.f_96543_ - w) / 2;
                int nameY = backgroundY + 9;

                this.selectedFlag = flag;

                guiGraphics.m_280614_(this.f_96547_, displayName, nameX, nameY, 0xFFFFFF, true);
            });
        });
        // The widgets render here, which may set hoveredFlag. The preview is drawn only after this
        // call so it sits on top of the grid.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        if (hoveredFlag != null) {
            renderPreview(guiGraphics, mouseX, mouseY, hoveredFlag);
        }
    }

    private void renderPreview(GuiGraphics guiGraphics, int mouseX, int mouseY, String flagCode) {
        int panelWidth = 220;
        int panelHeight = 80;
        int offsetX = 15;
        int offsetY = 15;

        // The panel opens 15 pixels below and right of the cursor. If that would cross the far
        // edge, it flips to the other side with a 5-pixel gap. For example, mouseX 300 with
        // f_96543_ 480 gives 315 + 220 = 535 > 480, so panelX becomes 300 - 225 = 75.
        int panelX = mouseX + offsetX;
        int panelY = mouseY + offsetY;

        if (panelX + panelWidth > this.f_96543_) {
            panelX = mouseX - panelWidth - 5;
        }
        if (panelY + panelHeight > this.f_96544_) {
            panelY = mouseY - panelHeight - 5;
        }

        // A translucent dark fill comes first, then four 1-pixel white strips along the top,
        // bottom, left and right edges form the outline.
        guiGraphics.m_280509_(
                panelX, panelY,
                panelX + panelWidth, panelY + panelHeight,
                0xDD000000
        );

        guiGraphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + 1, 0xFFFFFFFF);
        guiGraphics.m_280509_(panelX, panelY + panelHeight - 1, panelX + panelWidth, panelY + panelHeight, 0xFFFFFFFF);
        guiGraphics.m_280509_(panelX, panelY, panelX + 1, panelY + panelHeight, 0xFFFFFFFF);
        guiGraphics.m_280509_(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelHeight, 0xFFFFFFFF);

        String previewTitle = "This is how your nickname will look!";

        int textX = panelX + 10;
        int textY = panelY + 10;

        guiGraphics.m_280056_(this.f_96547_, previewTitle, textX, textY, 0xFFFFFF, false);

        int previewX = panelX + 10;
        int previewY = panelY + 30;

        Player player = Minecraft.m_91087_().f_91074_;

        // This builds the same flag · name layout as the header, but with the hovered code instead
        // of the stored one. The whole line is skipped if the fake-name capability is absent.
        player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(fakenameCap -> {
            Component name = Component.m_237113_(player.m_7755_().getString());
            if (fakenameCap.hasFakename()) {
                name = Component.m_237113_(fakenameCap.getFakename());
            }

            Component flagComponent = Component.m_237113_(FlagCharacters.getFlagString(flagCode))
                    .m_130948_(Style.f_131099_.m_131150_(FlagFont.FLAGS_FONT));

            Component separatorComponent = Component.m_237113_(" \u00b7 ")
                    .m_130948_(Style.f_131099_.m_131150_(new ResourceLocation("minecraft", "default")));

            Component nameComponent = Component.m_237113_(name.getString())
                    .m_130948_(Style.f_131099_.m_131150_(new ResourceLocation("minecraft", "default")));

            Component displayName = flagComponent.m_6881_()
                    .m_7220_(separatorComponent)
                    .m_7220_(nameComponent);

            guiGraphics.m_280614_(this.f_96547_, displayName, previewX, previewY, 0xFFFFFF, false);
        });

        // The text rows sit at offsets 10, 30 and 55 inside the panel: title, name preview, then
        // the flag's readable name.
        String flagName = getFlagName(flagCode);
        int flagNameY = panelY + 55;

        guiGraphics.m_280056_(this.f_96547_,
                "Flag: " + flagName,
                textX, flagNameY,
                0xAAAAAA, false);
    }

    /**
     * The lookup table is rebuilt on every call. A code missing from the table falls back to the
     * code in upper case, so "narnia" would show as "NARNIA".
     */
    private String getFlagName(String flagCode) {
        Map<String, String> names = new HashMap<>();
        names.put("brazil", "Brazil");
        names.put("spain", "Spain");
        names.put("portugal", "Portugal");
        names.put("unitedstatesofamerica", "United States of America");
        names.put("canada", "Canada");
        names.put("france", "France");
        names.put("japan", "Japan");
        names.put("argentina", "Argentina");
        names.put("mexico", "Mexico");
        names.put("malaysia", "Malaysia");
        names.put("colombia", "Colombia");
        names.put("estonia", "Estonia");
        names.put("india", "India");
        names.put("china", "China");
        names.put("sweden", "Sweden");

        return names.getOrDefault(flagCode, flagCode.toUpperCase());
    }

    /**
     * The field, the client capability and the server are all updated. The next render then reads
     * the same code back from the capability.
     */
    public void onFlagClicked(String flagCode) {
        selectedFlag = flagCode;
        Minecraft.m_91087_().f_91074_.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(cap -> cap.setSelectedFlag(flagCode));

        ModPackets.sendToServer(new FlagSelectPacket(flagCode));
    }

    public void setHoveredFlag(String flagCode) {
        this.hoveredFlag = flagCode;
    }

    public String getSelectedFlag() {
        return selectedFlag;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * One clickable cell per flag code. It keeps a reference to its screen to read the selected
     * code, report hover and forward clicks.
     */
    private static class FlagWidget extends AbstractWidget {
        private final String flagCode;
        private final FlagScreen screen;

        public FlagWidget(int x, int y, int width, int height, String flagCode, FlagScreen screen) {
            super(x, y, width, height, Component.m_237113_(flagCode));
            this.flagCode = flagCode;
            this.screen = screen;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean isHovered = this.m_274382_();
            // Selection is read from the screen on every draw, so clicking another flag moves the
            // highlight on the next frame without rebuilding widgets.
            boolean isSelected = flagCode.equals(screen.getSelectedFlag());

            // Only a hover is reported, never an un-hover. The screen clears hoveredFlag itself
            // before widgets render.
            if (isHovered) {
                screen.setHoveredFlag(flagCode);
            }

            PoseStack poseStack = guiGraphics.m_280168_();
            poseStack.m_85836_();

            // The highlight texture extends 2 pixels past each edge, so a 48x32 cell gets a 52x36
            // image starting at (x-2, y-2).
            if (isSelected) {
                guiGraphics.m_280163_(
                        SELECTED_FLAG_TEXTURE,
                        this.m_252754_() - 2, this.m_252907_() - 2,
                        0.0F, 0.0F,
                        this.f_93618_ + 4, this.f_93619_ + 4,
                        this.f_93618_ + 4, this.f_93619_ + 4
                );
            }

            // Selected beats hovered: a selected cell keeps its white outline even while hovered,
            // and idle cells get dark grey.
            int borderColor = isSelected ? 0xFFFFFFFF : (isHovered ? 0xFFAAAAAA : 0xFF555555);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + 1, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1,
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + 1, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);

            // The flag image is loaded from textures/font/<code>.png, so each entry in flagCodes
            // needs a matching file there. It is stretched to the cell's full size.
            ResourceLocation flagTexture = new ResourceLocation("asmputils", "textures/font/" + flagCode + ".png");
            RenderSystem.setShaderTexture(0, flagTexture);

            guiGraphics.m_280163_(
                    flagTexture,
                    this.m_252754_(), this.m_252907_(),
                    0.0F, 0.0F,
                    this.f_93618_, this.f_93619_,
                    this.f_93618_, this.f_93619_
            );

            poseStack.m_85849_();
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            screen.onFlagClicked(flagCode);
        }

        @Override
        protected void m_168797_(NarrationElementOutput narration) {
            // Narration is delegated to m_168802_, using the message built from the flag code in
            // the constructor.
            this.m_168802_(narration);
        }
    }
}
