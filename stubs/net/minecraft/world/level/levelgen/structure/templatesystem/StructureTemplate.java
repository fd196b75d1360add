// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.nbt.CompoundTag;

/** A structure template; it keeps the NBT it was read from and writes it back. */
public class StructureTemplate {
    private CompoundTag data = new CompoundTag();

    public void load(CompoundTag tag) {
        this.data = tag.copy();
    }

    public CompoundTag save(CompoundTag tag) {
        for (String key : data.getAllKeys()) tag.put(key, data.get(key).copy());
        return tag;
    }
}
