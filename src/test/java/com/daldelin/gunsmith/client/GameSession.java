package com.daldelin.gunsmith.client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;

import standin.game.Game;

/**
 * The mod booted once per JVM by the stand-in game, as the game boots it; each test starts from a disconnect, a
 * fresh world and released keys. Commands are the game's, and what they print is what a test reads.
 */
abstract class GameSession {
    static final int CX = 213, CY = 120, BACKGROUND = 0xFF6E8B5A;
    private static Game game;

    @BeforeEach
    void freshSession() throws Exception {
        if (game == null) game = new Game();
        run("release use", "release attack", "release R", "disconnect");
    }

    static List<String> run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) game.execute(command);
        } finally {
            System.setOut(out);
        }
        return captured.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** The numbers on the first line that starts with the prefix. */
    static double[] numbers(List<String> out, String prefix) {
        String line = out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(prefix + " in " + out));
        return Arrays.stream(line.split(" ")).filter(w -> w.matches("-?[0-9.]+")).mapToDouble(Double::parseDouble).toArray();
    }

    static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    static long countStarting(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).count();
    }

    /** A pixel of the HUD the last frame drew. */
    static int pixel(int x, int y) {
        return class_310.method_1551().method_22683().screen.getRGB(x, y);
    }

    static int red(int argb) { return (argb >> 16) & 0xFF; }

    static int green(int argb) { return (argb >> 8) & 0xFF; }
}
