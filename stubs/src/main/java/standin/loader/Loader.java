// Stand-in for Fabric Loader's start: reads every fabric.mod.json on the class path for its mixin configs and
// client entrypoints, and boots the client entrypoints.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

public final class Loader {
    private static boolean booted;

    /** The values of one list in every mod's fabric.mod.json; an entry may be a string or an object naming it. */
    static List<String> modEntries(String list, String objectKey) throws IOException {
        List<String> values = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonElement element = JsonParser.parseReader(reader);
                for (String key : list.split("\\.")) {
                    element = element != null && element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
                }
                if (element == null) continue;
                for (JsonElement entry : element.getAsJsonArray()) {
                    values.add(entry.isJsonObject() ? entry.getAsJsonObject().get(objectKey).getAsString() : entry.getAsString());
                }
            }
        }
        return values;
    }

    /** Creates each client entrypoint and calls onInitializeClient, once per JVM. */
    public static synchronized void bootClient() throws Exception {
        if (booted) return;
        booted = true;
        for (String name : modEntries("entrypoints.client", "value")) {
            ClientModInitializer entrypoint = (ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance();
            entrypoint.onInitializeClient();
        }
    }
}
