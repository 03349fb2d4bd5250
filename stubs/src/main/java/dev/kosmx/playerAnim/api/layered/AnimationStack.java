// Stand-in for PlayerAnimator: a player's animation layers, by priority (higher plays over lower).
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AnimationStack implements IAnimation {
    private final List<Map.Entry<Integer, IAnimation>> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(Map.entry(priority, layer));
        layers.sort(Map.Entry.comparingByKey(Comparator.reverseOrder()));
    }

    @Override
    public boolean isActive() { return layers.stream().anyMatch(l -> l.getValue().isActive()); }

    @Override
    public void tick() { layers.forEach(l -> l.getValue().tick()); }

    /** The active layers, highest priority first. */
    @Override
    public String toString() {
        // The library's stack has no such text form; this stub adds one joining its active layers.
        return layers.stream().filter(l -> l.getValue().isActive())
                .map(l -> String.valueOf(l.getValue())).collect(Collectors.joining(" | "));
    }
}
