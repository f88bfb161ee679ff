/*
 * Turns finished flings into swipe hooks. Every touch on the view goes to a GestureDetector, whose
 * listener sorts each fling by the larger of its horizontal and vertical travel and calls the
 * matching hook. The hooks do nothing unless a subclass overrides them.
 */
package com.ralmevex.ladder.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on the view into onSwipeLeft, onSwipeRight, onSwipeTop or onSwipeBottom, by its
 * main direction. Subclasses override the ones they need.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Minimum travel in pixels and minimum speed in pixels per second along the main axis. A
     * shorter or slower fling fires no hook.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // The rest of the gesture only arrives when the down event is taken.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null) {
                return false;
            }
            // Example: a fling from (10, 50) to (160, 90) at 300 px/s gives diffX 150 and diffY
            // 40. It counts as horizontal and calls onSwipeRight. Equal travel on both axes is
            // treated as vertical.
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                return true;
            }
            // Returning false leaves the fling unconsumed, so the detector reports it as not
            // handled.
            return false;
        }
    }
}
