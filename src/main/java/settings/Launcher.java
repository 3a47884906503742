package settings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts a tile's app: the named activity of the package, or the package's launch activity when
 * no activity is named.
 */
public class Launcher {
    private final Context context;

    Launcher(Context context) {
        this.context = context;
    }

    public void launch(String packageName, String activityName) {
        Intent intent;
        if (TextUtils.isEmpty(activityName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).setClassName(packageName, activityName);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
