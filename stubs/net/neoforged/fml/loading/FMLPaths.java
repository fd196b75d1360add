// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game dir is the system property gameDir (default run); config is inside it. */
public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        Path gameDir = Path.of(System.getProperty("gameDir", "run")).toAbsolutePath();
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
