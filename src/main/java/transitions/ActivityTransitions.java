package transitions;

import android.app.Activity;

/**
 * The cross-fade shown when an activity starts another or finishes.
 */
public class ActivityTransitions {

    public static void apply(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
