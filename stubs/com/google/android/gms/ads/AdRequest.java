// Stand-in for the AdMob SDK (ad service, not served here): a plain stand-in that lets the app's
// code run. No ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Ad loaded nowhere: no ad is available.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
