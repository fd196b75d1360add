// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod bus at load: mods register their payloads. */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /**
     * Version ignored; NeoForge checks it.
     */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
