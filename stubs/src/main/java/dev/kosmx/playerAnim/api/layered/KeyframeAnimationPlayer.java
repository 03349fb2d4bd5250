// Stand-in for PlayerAnimator: plays a keyframe animation one tick at a time, active until its end tick (a looped one
// starts over).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.util.Locale;
import java.util.stream.Collectors;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick = 0;

    public KeyframeAnimationPlayer(KeyframeAnimation data) { this.data = data; }

    @Override
    public boolean isActive() { return data.isLooped || tick < data.endTick; }

    @Override
    public void tick() {
        tick++;
        if (data.isLooped && tick >= data.endTick) tick = 0;
    }

    /** The tick and each enabled part's animated axes at that tick; disabled parts are left out. */
    @Override
    public String toString() {
        return "tick " + tick + "/" + data.endTick + data.parts().entrySet().stream()
                .filter(p -> p.getValue().isEnabled() && !p.getValue().axes().isEmpty())
                .map(p -> " " + p.getKey() + p.getValue().axes().keySet().stream()
                        .map(axis -> String.format(Locale.ROOT, " %s=%.2f", axis, p.getValue().value(axis, tick)))
                        .collect(Collectors.joining()))
                .collect(Collectors.joining());
    }
}
