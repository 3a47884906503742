package floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import utils.DeviceUtils;

/**
 * Shows floating views in overlay windows of their own at the bottom of the screen, removes them
 * again, and in display mode 3 hides them while an app is full screen.
 */
public class TouchController implements View.OnSystemUiVisibilityChangeListener {

    /**
     * How addView shows a view: the window's alpha, and its shape: 1 (a circle) clips the view to
     * its background's outline, 1.4142 (a rectangle, the default) does not.
     */
    public static class TouchParams {
        public float alpha = 1F;
        public float shape = 1.4142F;
    }

    private final WindowManager windowManager;
    private final ArrayList<View> views = new ArrayList<>();
    private int displayMode = 1;

    public TouchController(Context context, FloatingCallback callback) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Throws IllegalStateException if the view is already in a window.
     */
    public void addView(View view, TouchParams params) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                DeviceUtils.isAtLeastOreo() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.alpha = params.alpha;
        view.setClipToOutline(params.shape == 1F);
        view.setOnSystemUiVisibilityChangeListener(this);
        windowManager.addView(view, layoutParams);
        views.add(view);
    }

    /**
     * Removes every view this controller added.
     */
    public void removeViews() {
        for (View view : views) {
            windowManager.removeViewImmediate(view);
        }
        views.clear();
    }

    /**
     * 1 always shows the views; 3 hides them while the status bar is hidden for full screen.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (!views.isEmpty()) {
            onSystemUiVisibilityChange(views.get(0).getWindowSystemUiVisibility());
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean hidden = displayMode == 3 && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        for (View view : views) {
            view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
