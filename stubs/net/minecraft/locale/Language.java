// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModLoader;

/** en_us texts of the game and of each loaded mod, read from assets/<namespace>/lang/en_us.json. */
public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        Iterable<String> namespaces = ModLoader.namespaces();
        for (String ns : namespaces) {
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        texts.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Failed reading lang files of " + ns, e);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** Drops the loaded texts, so the next use reads them again (after mods are loaded). */
    public static synchronized void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
