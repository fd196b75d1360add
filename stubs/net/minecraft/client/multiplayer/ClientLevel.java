// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The client's view of a level: the same blocks and block entities as the server's level. */
public class ClientLevel extends Level {
    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown.dimension(), true, shown);
        this.shown = shown;
    }

    @Override
    public long getGameTime() {
        return shown.getGameTime();
    }
}
