package com.ralmevex.ladder.Utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that runs onSingleClick once for a quick series of taps: a click within a
 * second of the last accepted one is ignored.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private boolean clicked;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onSingleClick(v);
    }
}
