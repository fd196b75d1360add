// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** The client's payload, written and read back through their codec, handled on the server for its player. */
    public static void sendToServer(CustomPacketPayload payload) {
        // Unlike NeoForge, which sends the payload over the connection, this stub handles it at
        // once, in this thread, on the integrated server's player.
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer sp = mc.getSingleplayerServer().getPlayer(mc.player.getUUID());
        mc.player.sendPosition();
        handle(payload, sp);
        sp.broadcastChanges();
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(T payload, ServerPlayer sp) {
        PayloadRegistrar.ToServer<T> registered = (PayloadRegistrar.ToServer<T>) PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (registered == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registered.codec().encode(buf, payload);
        registered.handler().accept(registered.codec().decode(buf), () -> sp);
    }
}
