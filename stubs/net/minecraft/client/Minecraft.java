// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The game client, with its integrated server. */
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private final Window window = new Window(480, 270);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private MinecraftServer server;

    public static Minecraft getInstance() {
        return instance;
    }

    /** Loads the mods (once a process), then opens a new world in <game dir>/saves/world with one player at (0.5, 64, 0.5). */
    public static Minecraft start() {
        ModLoader.load();
        Minecraft mc = new Minecraft();
        mc.server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("saves").resolve("world"));
        ServerPlayer sp = mc.server.addPlayer(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), 0.5, 64, 0.5);
        mc.level = new ClientLevel(sp.serverLevel());
        mc.player = new LocalPlayer(mc.level, sp);
        mc.gameMode = new MultiPlayerGameMode(mc);
        instance = mc;
        return mc;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public Window getWindow() {
        return window;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One game tick: the integrated server, then the client's player and screen. */
    public void tick() {
        player.sendPosition();
        // The integrated server ticks here on the caller's thread, in step with the client; in the
        // game it runs on its own thread.
        server.tickServer();
        player.tickCount++;
        if (screen != null) screen.tick();
    }

    /** One frame: the world's stages, the HUD, then the open screen; answers what was drawn on the GUI. */
    public GuiGraphics render(int mouseX, int mouseY, float partialTick) {
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.clear();
        // runsNormally is ignored and every query gets the frame's partial tick; the game's
        // tracker keeps a separate value for when the game is paused.
        DeltaTracker delta = runsNormally -> partialTick;
        Camera camera = new Camera(player.getEyePosition());
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, new PoseStack(), delta));
        }
        GuiGraphics graphics = new GuiGraphics(this, buffers);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, delta));
        if (screen != null) screen.render(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }
}
