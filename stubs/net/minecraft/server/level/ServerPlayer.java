// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.server.level;

import java.util.Arrays;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private int containerCounter;
    /** Each inventory slot as the client was last sent it. */
    private final ItemStack[] sent = new ItemStack[Inventory.SLOT_OFFHAND + 1];

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid, null);
        this.server = server;
        Arrays.fill(sent, ItemStack.EMPTY);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }

    /**
     * This only sets the level and the position and rotation; the game's method also moves the
     * player between levels and tells the client.
     */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        this.level = newLevel;
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    /** Makes the server menu, writes the buffer, and the client opens its menu and screen from it. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraDataWriter.accept(buf);
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        if (isPlayedOn(mc)) MenuScreens.create(menu.getType(), mc, containerCounter, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }

    /** The server closes the menu, and the client its screen. */
    @Override
    public void closeContainer() {
        doCloseContainer();
        Minecraft mc = Minecraft.getInstance();
        if (isPlayedOn(mc)) mc.player.clientSideCloseContainer();
    }

    public void doCloseContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    public void tick() {
        tickCount++;
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        broadcastChanges();
    }

    /** Sends the client a copy of each inventory slot that changed here since it was last sent; what the client changed alone is not sent back. */
    public void broadcastChanges() {
        Minecraft mc = Minecraft.getInstance();
        for (int i = 0; i < sent.length; i++) {
            ItemStack now = getInventory().getItem(i);
            if (ItemStack.matches(now, sent[i])) continue;
            sent[i] = now.copy();
            if (isPlayedOn(mc)) mc.player.getInventory().setItem(i, now.copy());
        }
    }

    private boolean isPlayedOn(Minecraft mc) {
        return mc != null && mc.player != null && mc.player.getUUID().equals(getUUID());
    }
}
