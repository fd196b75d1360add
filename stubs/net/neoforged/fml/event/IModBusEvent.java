// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.fml.event;

/** Marks the events posted on a mod's own bus. */
public interface IModBusEvent {
}
