package com.ralmevex.ladder.Utils;

/**
 * Told when an interstitial is over, or at once when there was none to show.
 */
public interface AdsListener {
    void adFinished();
}
