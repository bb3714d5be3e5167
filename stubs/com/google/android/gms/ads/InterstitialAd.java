// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: there is no ad network here, so loadAd fills nothing,
 * isLoaded stays false and the app goes on as it does when no ad has arrived.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Unlike the SDK, the listener is dropped, so onAdClosed never fires.
     */
    public void setAdListener(AdListener adListener) {
    }
}
