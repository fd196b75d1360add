// Stand-in of NeoForge 21.1 (not the real loader; see README).
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mods on the class path as the game does on a client: finds each folder or jar holding a
 * META-INF/neoforge.mods.toml, constructs its @Mod classes with their mod bus, registers its
 * @EventBusSubscriber classes, fills the registries in the game's order, then posts the payload and the client's registration events.
 */
public final class ModLoader {
    private static final List<String> MOD_IDS = new ArrayList<>();
    /**
     * Every mod gets this one shared bus; NeoForge gives each mod its own bus, so here a mod's
     * listeners also see events meant for other mods.
     */
    private static IEventBus modBus;

    private ModLoader() {
    }

    public static synchronized void load() {
        if (modBus != null) return;
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = scanModClasses();
        try {
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                MOD_IDS.add(mod.value());
                // A @Mod class needs a public constructor whose only parameter is the bus;
                // NeoForge also injects ModContainer and Dist in other combinations.
                c.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && MOD_IDS.contains(sub.modid()) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    registerSubscriber(Class.forName(c.getName(), true, c.getClassLoader()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed loading mods", e);
        }
        Language.inject(null);
        for (var entry : BuiltInRegistries.REGISTRIES.entrySet()) {
            modBus.post(new RegisterEvent((ResourceKey<? extends Registry<?>>) entry.getKey(), entry.getValue()));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** "minecraft" and the ids of the loaded mods. */
    public static List<String> namespaces() {
        List<String> out = new ArrayList<>(List.of("minecraft"));
        out.addAll(MOD_IDS);
        return out;
    }

    /** Each static @SubscribeEvent method goes on the bus its event belongs to: the mod bus or NeoForge's. */
    private static void registerSubscriber(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            bus.addListener(EventPriority.NORMAL, false, (Class<Event>) type, event -> {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed calling " + m, e);
                }
            });
        }
    }

    private static List<Class<?>> scanModClasses() {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                        out.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed scanning mod classes", e);
        }
        return out;
    }
}
