package com.ralmevex.ladder.Utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial ad and shows it when asked. The listener's adFinished runs when the ad
 * closes, or at once when no ad has loaded.
 */
public class AdsManager {

    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private AdsListener listener;
    private InterstitialAd interstitialAd;

    public AdsManager(AdsListener listener) {
        this.listener = listener;
    }

    public void loadAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.adFinished();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            listener.adFinished();
        }
    }
}
