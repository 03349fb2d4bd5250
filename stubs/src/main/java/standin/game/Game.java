// Stand-in for the game (Minecraft's part, and the server's where the client hears from it): boots the mod
// through the stand-in loader, then reads one command a line and prints what a player would see, hear or send.
package standin.game;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_3675;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_759;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import standin.loader.Loader;

public final class Game {
    private final class_310 client = class_310.method_1551();
    private final class_757 gameRenderer = new class_757();
    private final class_759 heldItemRenderer = new class_759();
    private final class_329 hud = new class_329();
    /** The players in the world by name; the local player is "me". */
    private final Map<String, class_742> players = new LinkedHashMap<>();

    public Game() throws Exception {
        Loader.bootClient();
        join();
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.execute(line);
        }
    }

    /** A fresh world with a fresh local player in it. */
    private void join() {
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(UUID.randomUUID());
        players.clear();
        players.put("me", client.field_1724);
        client.field_1687.method_18456().add(client.field_1724);
    }

    /** Runs one command; a malformed or unknown one prints an error line and changes nothing. */
    public void execute(String line) {
        String[] a = line.trim().split("\\s+");
        class_746 me = client.field_1724;
        try {
            switch (a[0]) {
                case "" -> { }
                case "hold" -> me.method_31548().method_5447(0, a.length == 1 ? class_1799.field_8037 : stack(a, 1));
                case "give" -> me.method_31548().method_7394(stack(a, 1));
                case "press" -> key(a[1], true);
                case "release" -> key(a[1], false);
                case "click" -> {
                    key(a[1], true);
                    key(a[1], false);
                }
                case "move" -> {
                    float forward = Float.parseFloat(a[1]);
                    me.field_3913.field_3907 = Float.parseFloat(a[2]);
                    me.field_3913.field_3905 = forward;
                }
                case "ground" -> me.method_24830(yesNo(a[1]));
                case "die" -> me.method_6033(0);
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "frame" -> frame(a.length > 1 ? Float.parseFloat(a[1]) : 1.0f, a.length > 2 ? a[2] : null);
                case "receive" -> receive(a);
                case "player" -> {
                    class_742 player = players.computeIfAbsent(a[1], name -> {
                        class_742 p = new class_742(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
                        client.field_1687.method_18456().add(p);
                        return p;
                    });
                    String[] gun = a.clone();
                    gun[1] = "SHTYCHER";
                    player.method_31548().method_5447(0, stack(gun, 1));
                }
                case "leave" -> {
                    if (a[1].equals("me") || !players.containsKey(a[1])) throw new IllegalArgumentException("no player " + a[1]);
                    client.field_1687.method_18456().remove(players.remove(a[1]));
                }
                case "disconnect" -> {
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
                    join();
                    System.out.println("disconnected; joined a new world");
                }
                default -> throw new IllegalArgumentException("unknown command");
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("error: " + line.trim() + ": " + e.getMessage());
        }
    }

    /** A stack whose NBT has MMOITEMS_ITEM_ID = a[from] and each later word as a tag key. */
    private static class_1799 stack(String[] a, int from) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("MMOITEMS_ITEM_ID", a[from]);
        for (int i = from + 1; i < a.length; i++) {
            nbt.method_10582(a[i], "true");
        }
        return new class_1799(nbt);
    }

    /** use and attack are the mouse buttons; a letter is its GLFW key, which is its upper-case code. */
    private static void key(String name, boolean down) {
        switch (name) {
            case "use" -> class_304.method_1416(class_3675.class_307.field_1672, 1, down);
            case "attack" -> class_304.method_1416(class_3675.class_307.field_1672, 0, down);
            default -> {
                if (name.length() != 1 || !Character.isLetter(name.charAt(0))) throw new IllegalArgumentException("unknown key");
                class_304.method_1416(class_3675.class_307.field_1668, Character.toUpperCase(name.charAt(0)), down);
            }
        }
    }

    private static boolean yesNo(String word) {
        if (!word.equals("yes") && !word.equals("no")) throw new IllegalArgumentException("yes or no");
        return word.equals("yes");
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Ticks run back to back as fast as the loop goes, with no pacing, unlike Minecraft,
            // which spaces client ticks at twenty a second.
            client.method_1574();
            for (class_742 player : client.field_1687.method_18456()) {
                PlayerAnimationAccess.getPlayerAnimLayer(player).tick();
            }
        }
    }

    private void frame(float tickDelta, String file) {
        client.tickDelta = tickDelta;
        class_746 me = client.field_1724;
        gameRenderer.method_3188(tickDelta, 0, new class_4587());
        print("fov %.2f", gameRenderer.renderedFov);
        print("camera pitch %.2f yaw %.2f", gameRenderer.renderedPitch, gameRenderer.renderedYaw);
        print("look pitch %.2f yaw %.2f", me.method_36455(), me.method_36454());
        heldItemRenderer.method_22976(tickDelta, new class_4587(), null, me, 0xF000F0);
        Matrix4f item = heldItemRenderer.renderedItem;
        if (item != null) {
            Vector3f at = item.getTranslation(new Vector3f());
            Vector3f angles = item.getEulerAnglesXYZ(new Vector3f()).mul((float) (180 / Math.PI));
            print("item at %.3f %.3f %.3f rotated %.1f %.1f %.1f", at.x, at.y, at.z, angles.x, angles.y, angles.z);
        }
        players.forEach((name, player) -> {
            AnimationStack animation = PlayerAnimationAccess.getPlayerAnimLayer(player);
            if (animation.isActive()) System.out.println("animation " + name + " " + animation);
        });
        BufferedImage screen = client.method_22683().screen;
        Graphics2D world = screen.createGraphics();
        // The world itself is never drawn here: the screen is flooded with one flat colour before
        // the HUD goes on top, where Minecraft would render terrain and entities first.
        world.setColor(new Color(0x6E8B5A));
        world.fillRect(0, 0, screen.getWidth(), screen.getHeight());
        world.dispose();
        hud.method_1753(new class_4587(), tickDelta);
        if (file != null) {
            try {
                ImageIO.write(screen, "png", new File(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The server's part: writes the packet in the order the client reads it and hands it to its receiver. */
    private void receive(String[] a) {
        if (!a[1].equals("shoot_effect")) throw new IllegalArgumentException("unknown packet");
        class_742 shooter = players.get(a[2]);
        UUID uuid = shooter != null ? shooter.method_5667() : UUID.nameUUIDFromBytes(a[2].getBytes(StandardCharsets.UTF_8));
        class_2540 buf = new class_2540();
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
        for (int i = 3; i < 6; i++) buf.writeDouble(Double.parseDouble(a[i]));
        buf.writeFloat(Float.parseFloat(a[6]));
        buf.writeFloat(Float.parseFloat(a[7]));
        int i = 8;
        boolean hit = a.length > i && a[i].equals("hit");
        buf.writeBoolean(hit);
        if (hit) {
            boolean entity = a[i + 1].equals("entity");
            if (!entity && !a[i + 1].equals("block")) throw new IllegalArgumentException("hit block or entity");
            for (int j = i + 2; j < i + 5; j++) buf.writeDouble(Double.parseDouble(a[j]));
            buf.writeBoolean(entity);
            i += 5;
        }
        class_2540 pellets = new class_2540();
        int count = 0;
        for (; i < a.length; i += 5, count++) {
            if (!a[i].equals("pellet")) throw new IllegalArgumentException("expected pellet at " + a[i]);
            for (int j = i + 1; j < i + 5; j++) pellets.writeFloat(Float.parseFloat(a[j]));
        }
        buf.writeByte(count);
        buf.writeBytes(pellets);
        class_2960 channel = new class_2960("votivegunsmith", "shoot_effect");
        if (!ClientPlayNetworking.receive(channel, buf)) System.out.println("error: nothing receives " + channel);
    }

    private static void print(String format, Object... values) {
        System.out.println(String.format(Locale.ROOT, format, values));
    }
}
