// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

/** The client's actions: each runs on the client level, then is sent to the server, which then sends back the inventory slots it changed. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private ServerPlayer serverPlayer() {
        minecraft.player.sendPosition();
        return minecraft.getSingleplayerServer().getPlayer(minecraft.player.getUUID());
    }

    /** A right-click on a block: first on the client level, then on the server level. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ServerPlayer sp = serverPlayer();
        ServerPlayerGameMode.use(player, minecraft.level, player.getItemInHand(hand), hand, hit);
        InteractionResult result = sp.gameMode.useItemOn(sp, sp.level(), sp.getItemInHand(hand), hand, hit);
        sp.broadcastChanges();
        return result;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerPlayer sp = serverPlayer();
        // Breaks it on the server at once; Minecraft's destroyBlock only predicts it client-side.
        boolean destroyed = sp.gameMode.destroyBlock(pos);
        sp.broadcastChanges();
        return destroyed;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer sp = serverPlayer();
        if (sp.containerMenu != null && sp.containerMenu.containerId == containerId && sp.containerMenu.stillValid(sp)) {
            sp.containerMenu.clickMenuButton(sp, buttonId);
        }
        sp.broadcastChanges();
    }
}
