// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: on the server, the player who sent it. */
public interface IPayloadContext {
    Player player();
}
