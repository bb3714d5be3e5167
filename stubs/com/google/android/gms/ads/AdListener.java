// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

/**
 * Told of an interstitial's events; the app overrides onAdClosed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
