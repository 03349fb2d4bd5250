// Stand-in for PlayerAnimator: an animation that a player's animation stack ticks.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    void tick();
}
