// Stand-in for the AdMob SDK (ad service, not served here): a plain stand-in that lets the app's
// code run. No ad ever loads.
package com.google.android.gms.ads;

/**
 * Hears an ad's life; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
