// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
