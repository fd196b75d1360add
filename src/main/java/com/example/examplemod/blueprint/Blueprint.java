/*
 * Immutable blueprint data: an id, a display title, and block states placed at integer offsets.
 */
package com.example.examplemod.blueprint;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public record Blueprint(String id, Component title, List<BlueprintEntry> entries) {

    public record BlueprintEntry(int dx, int dy, int dz, BlockState state) {}
}
