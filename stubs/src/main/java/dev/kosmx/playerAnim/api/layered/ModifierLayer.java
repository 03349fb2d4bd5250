// Stand-in for PlayerAnimator: a layer holding one swappable animation (null for none).
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public void setAnimation(T animation) { this.animation = animation; }

    @Override
    public boolean isActive() { return animation != null && animation.isActive(); }

    @Override
    public void tick() { if (animation != null) animation.tick(); }

    @Override
    public String toString() { return String.valueOf(animation); }
}
