// Stand-in for Emotecraft's emote serializer: reads the JSON emote format (name, author, description and an
// "emote" object with endTick, isLoop, degrees and moves, each move a tick and per-part axis values) into a
// KeyframeAnimation. Easing is read as linear.
package io.github.kosmx.emotes.server.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UniversalEmoteSerializer {
    private static final Set<String> ROTATIONS = Set.of("pitch", "yaw", "roll", "bend");

    public static List<KeyframeAnimation> readData(InputStream stream, String filename, String format) throws IOException {
        // Only the JSON format is read in this stub. Emotecraft's serializer also reads its other
        // emote formats, such as its binary one.
        if (!"json".equals(format)) throw new IOException("Unsupported emote format " + format);
        try {
            JsonObject emote = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("emote");
            boolean degrees = !emote.has("degrees") || emote.get("degrees").getAsBoolean();
            KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder();
            builder.endTick = emote.get("endTick").getAsInt();
            builder.isLooped = emote.has("isLoop") && emote.get("isLoop").getAsBoolean();
            for (JsonElement element : emote.getAsJsonArray("moves")) {
                JsonObject move = element.getAsJsonObject();
                int tick = move.get("tick").getAsInt();
                for (Map.Entry<String, JsonElement> entry : move.entrySet()) {
                    KeyframeAnimation.StateCollection part = builder.getPart(entry.getKey());
                    if (part == null) continue;
                    for (Map.Entry<String, JsonElement> axis : entry.getValue().getAsJsonObject().entrySet()) {
                        float value = axis.getValue().getAsFloat();
                        if (degrees && ROTATIONS.contains(axis.getKey())) value = (float) Math.toRadians(value);
                        part.addKeyFrame(axis.getKey(), tick, value);
                    }
                }
            }
            return List.of(builder.build());
        } catch (RuntimeException e) {
            throw new IOException("Malformed emote " + filename, e);
        }
    }
}
