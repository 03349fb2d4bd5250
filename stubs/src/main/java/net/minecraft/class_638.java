// Stand-in for Minecraft 1.19.4: ClientWorld. Prints each sound and particle it is asked for, as the player would hear or see it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_638 {
    /** random */
    public final class_5819 field_9229 = new class_5819();
    private final List<class_742> players = new ArrayList<>();

    /** getPlayers */
    public List<class_742> method_18456() { return players; }

    /** playSound(x, y, z, sound, category, volume, pitch, useDistance) */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category,
                            float volume, float pitch, boolean useDistance) {
        System.out.println(String.format(Locale.ROOT, "sound %s %.2f %.2f", sound.id(), volume, pitch));
    }

    /** addParticle(type, x, y, z, velocityX, velocityY, velocityZ) */
    public void method_8406(class_2400 type, double x, double y, double z, double vx, double vy, double vz) {
        System.out.println(String.format(Locale.ROOT, "particle %s %.2f %.2f %.2f", type.id(), x, y, z));
    }
}
