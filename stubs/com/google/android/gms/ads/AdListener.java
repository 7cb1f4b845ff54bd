/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: a plain replacement that
 * lets the app run. No ad service is reached and no ad is ever given.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
