package app.animation;

/**
 * Owner of an animation that AnimationEndListener tells when the animation ends.
 */
interface AnimationHost {
    void onAnimationEnded();
}
