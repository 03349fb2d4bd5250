// Stand-in for PlayerAnimator: keyframe animation data: end tick, loop flag and, per body part, keyframes per axis.
package dev.kosmx.playerAnim.core.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class KeyframeAnimation {
    public final int endTick;
    public final boolean isLooped;
    private final Map<String, StateCollection> parts;

    private KeyframeAnimation(int endTick, boolean isLooped, Map<String, StateCollection> parts) {
        this.endTick = endTick;
        this.isLooped = isLooped;
        this.parts = parts;
    }

    /** The body parts by name: head, torso, rightArm, leftArm, rightLeg, leftLeg. */
    public Map<String, StateCollection> parts() { return parts; }

    /** A builder holding a deep copy, so changes to it leave this animation as it is. */
    public AnimationBuilder mutableCopy() { return new AnimationBuilder(endTick, isLooped, parts); }

    public static final class AnimationBuilder {
        public int endTick;
        public boolean isLooped;
        private final Map<String, StateCollection> parts = new LinkedHashMap<>();
        public final StateCollection head;

        public AnimationBuilder() {
            for (String name : new String[]{"head", "torso", "rightArm", "leftArm", "rightLeg", "leftLeg"}) {
                parts.put(name, new StateCollection());
            }
            head = parts.get("head");
        }

        private AnimationBuilder(int endTick, boolean isLooped, Map<String, StateCollection> from) {
            this();
            this.endTick = endTick;
            this.isLooped = isLooped;
            from.forEach((name, part) -> parts.get(name).copyFrom(part));
        }

        /** The named body part, or null for an unknown name. */
        public StateCollection getPart(String name) { return parts.get(name); }

        public KeyframeAnimation build() {
            return new KeyframeAnimation(endTick, isLooped, new AnimationBuilder(endTick, isLooped, parts).parts);
        }
    }

    /** One body part: whether it is animated, and its keyframes (tick to value) per axis. */
    public static final class StateCollection {
        private boolean enabled = true;
        private final Map<String, TreeMap<Integer, Float>> axes = new LinkedHashMap<>();

        public boolean isEnabled() { return enabled; }

        public void setEnabled(boolean enabled) { this.enabled = enabled; }

        public Map<String, TreeMap<Integer, Float>> axes() { return axes; }

        public void addKeyFrame(String axis, int tick, float value) {
            axes.computeIfAbsent(axis, a -> new TreeMap<>()).put(tick, value);
        }

        /** The axis value at the tick, linear between keyframes and held past the first and last. */
        public float value(String axis, int tick) {
            TreeMap<Integer, Float> frames = axes.get(axis);
            Map.Entry<Integer, Float> before = frames.floorEntry(tick);
            Map.Entry<Integer, Float> after = frames.ceilingEntry(tick);
            if (before == null) return after.getValue();
            if (after == null || after.getKey().equals(before.getKey())) return before.getValue();
            float t = (tick - before.getKey()) / (float) (after.getKey() - before.getKey());
            return before.getValue() + (after.getValue() - before.getValue()) * t;
        }

        private void copyFrom(StateCollection other) {
            enabled = other.enabled;
            other.axes.forEach((axis, frames) -> axes.put(axis, new TreeMap<>(frames)));
        }
    }
}
