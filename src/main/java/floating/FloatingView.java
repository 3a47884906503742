package floating;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The floating bar: a frame in its own overlay window that turns the touches on it into a click, a
 * long press or an accepted move (the finger drawn upwards).
 */
public class FloatingView extends FrameLayout {

    /**
     * Told when a press lasts the long-press time without moving.
     */
    public interface LongPressCallback {
        void onLongPress(FloatingView floatingView);
    }

    /**
     * Told once per touch, when the finger has gone upwards farther than the touch slop.
     */
    public interface MoveAcceptedCallback {
        void onMoveAccepted(MotionEvent motionEvent);
    }

    private final int touchSlop;
    private LongPressCallback longPressCallback;
    private MoveAcceptedCallback moveAcceptedCallback;
    private float downX, downY;
    private boolean moved, moveAccepted, isLongPressed;
    private final Runnable longPressTask = () -> {
        if (longPressCallback != null) {
            longPressCallback.onLongPress(this);
        }
    };

    public FloatingView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLongPressListener(LongPressCallback callback) {
        this.longPressCallback = callback;
    }

    public void setOnMoveAcceptedListener(MoveAcceptedCallback callback) {
        this.moveAcceptedCallback = callback;
    }

    /**
     * Set by the long-press listener when it ran an action, so that lifting the finger is no click.
     */
    public void setIsLongPressed(boolean isLongPressed) {
        this.isLongPressed = isLongPressed;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Sizes and places the view's window once it is added: width in percent of the screen width,
     * height and margin (the gap above the bottom edge) in dp, opacity in percent; position 1 puts
     * it at the left edge, 2 at the right one, any other value in the middle.
     */
    public void configure(int width, int height, int margin, int opacity, int position) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        params.width = metrics.widthPixels * width / 100;
        params.height = (int) (height * metrics.density);
        params.y = (int) (margin * metrics.density);
        params.gravity = Gravity.BOTTOM | (position == 1 ? Gravity.LEFT : position == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        setAlpha(opacity / 100f);
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
    }

    /**
     * A touch that stays within the touch slop is a click when lifted, unless a long press ran an
     * action meanwhile; moving farther cancels both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                moveAccepted = false;
                isLongPressed = false;
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPressTask);
                }
                if (!moveAccepted && downY - event.getRawY() > touchSlop && moveAcceptedCallback != null) {
                    moveAccepted = true;
                    moveAcceptedCallback.onMoveAccepted(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                if (!moved && !isLongPressed) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                break;
        }
        return true;
    }
}
