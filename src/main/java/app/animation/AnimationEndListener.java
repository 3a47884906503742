/*
 * Forwards an animator's end event to its AnimationHost, then unregisters itself.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final AnimationHost owner;

    AnimationEndListener(AnimationHost host) {
        this.owner = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.onAnimationEnded();
        // Detaching means later runs of this animator no longer notify the host.
        animation.removeListener(this);
    }
}
