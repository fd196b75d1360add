// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

/** The client's player: it moves, and sends where it is to its server player. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getUUID(), server);
        this.server = server;
        setPos(server.getX(), server.getY(), server.getZ());
    }

    /** Sends position, look, sneaking and the selected hotbar slot to the server, as the client does each tick and before each action. */
    public void sendPosition() {
        // Copies state straight into the server player; the game's client sends packets for this.
        server.setPos(getX(), getY(), getZ());
        server.setXRot(getXRot());
        server.setYRot(getYRot());
        server.setShiftKeyDown(isShiftKeyDown());
        server.getInventory().selected = getInventory().selected;
    }

    /** The player closes the screen: the server closes the menu. */
    @Override
    public void closeContainer() {
        server.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu = null;
        Minecraft.getInstance().setScreen(null);
    }
}
