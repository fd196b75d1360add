// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }
}
