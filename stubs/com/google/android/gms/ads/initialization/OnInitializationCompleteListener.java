// Stand-in for the AdMob SDK (ad service, not served here): a plain stand-in that lets the app's
// code run. No ad ever loads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
