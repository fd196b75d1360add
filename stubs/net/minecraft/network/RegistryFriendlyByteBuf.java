// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.network;

/** The buffer of menus and payloads in play. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
