package settings;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The system theme: mode 0 is light, 1 is dark (night mode).
 */
public class ThemeController {
    private final Context context;

    ThemeController(Context context) {
        this.context = context;
    }

    public int getMode() {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }
}
