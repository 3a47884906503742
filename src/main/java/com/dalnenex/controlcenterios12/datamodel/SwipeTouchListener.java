/*
 * Touch listener that feeds each event to a GestureDetector and turns its down, scroll and fling
 * reports into empty hook methods that subclasses override. The inner gesture listener picks a
 * swipe direction from the distance between a fling's start and end points and its speed, checking
 * vertical swipes before horizontal ones.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    public void onSwipeRight() {
    }

    public void onScrollEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    public void onTouchDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is what this listener reports as consumed; for a down event that
        // is false, because onDown returns false.
        return this.gestureDetector.onTouchEvent(event);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private SwipeGestureListener() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onDown(MotionEvent e) {
            // Fires on each touch down, before it is known whether a scroll or swipe follows.
            SwipeTouchListener.this.onTouchDown();
            return false;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            SwipeTouchListener.this.onScrollEvent(e1, e2, distanceX, distanceY);
            // Forwards the raw scroll distances to the hook, then returns the default result,
            // which is false.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result;
            try {
                // Distances are end minus start, so a positive diffY means the finger moved down
                // and a positive diffX means it moved right, as screen y grows downward.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Vertical is tested first: more than 60 px of vertical travel at more than 60
                // px/s counts as up or down even when the sideways travel is larger; diffY 80,
                // diffX 200, velocityY 500 gives a swipe down.
                if (Math.abs(diffY) > 60.0f && Math.abs(velocityY) > 60.0f) {
                    if (diffY > 0.0f) {
                        SwipeTouchListener.this.onSwipeDown();
                    } else {
                        SwipeTouchListener.this.onSwipeUp();
                    }
                    result = true;
                } else if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 60.0f && Math.abs(velocityX) > 60.0f) {
                    if (diffX > 0.0f) {
                        SwipeTouchListener.this.onSwipeRight();
                    } else {
                        SwipeTouchListener.this.onSwipeLeft();
                    }
                    result = true;
                } else {
                    return false;
                }
                return result;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
    }
}
