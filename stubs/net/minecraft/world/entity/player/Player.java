// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player; the client's and the server's player of one person share abilities and messages, each keeps its own inventory. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities;
    /** Chat and action-bar lines shown to this player, kept to be read. */
    public final List<Component> chatLines;
    public final List<Component> actionBarLines;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid, Player sameBody) {
        super(level, uuid);
        this.inventory = new Inventory(this);
        this.abilities = sameBody != null ? sameBody.abilities : new Abilities();
        this.chatLines = sameBody != null ? sameBody.chatLines : new ArrayList<>();
        this.actionBarLines = sameBody != null ? sameBody.actionBarLines : new ArrayList<>();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Read from instabuild here; the game's players decide this from their game mode.
     */
    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /**
     * Fixed in this stub; the game reads the player's block interaction range attribute, whose
     * default is 4.5.
     */
    public double blockInteractionRange() {
        return 4.5;
    }

    /**
     * Only stored in the lists here; the game's base player does nothing with the message.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? actionBarLines : chatLines).add(message);
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public abstract void closeContainer();
}
