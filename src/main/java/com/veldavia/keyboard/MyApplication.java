/*
 * Holds app-wide state: one interstitial ad, created and first loaded at startup, and single
 * listener slots. The slots let settings screens notify the running keyboard and let the keyboard
 * report open or close to the theme screen. Each slot keeps one listener, so a new registration
 * replaces the old one, and notifications are dropped while a slot is null.
 */
package com.veldavia.keyboard;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.veldavia.keyboard.listener.OnKeyboardStateListener;
import com.veldavia.keyboard.listener.OnUpdateKeyboardInfoListener;

public class MyApplication extends Application {
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener;
    private OnKeyboardStateListener onKeyboardStateListener;
    public InterstitialAd interstitialAd;
    /**
     * Set to true after the first failed load or closed ad and never reset, so from then on
     * showInterstitial requests a fresh ad whenever none is loaded.
     */
    Boolean isAdFailled = false;

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, getString(R.string.app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intersetional_AdUnit_Id));
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitialAd.loadAd(builder.build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                isAdFailled = true;
                // After an ad is shown and closed, a new one is requested so that the next
                // showInterstitial call can find it loaded.
                newAdRequest();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                isAdFailled = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

    }

    /**
     * Shows the ad if it is loaded. Otherwise it retries the load only once a failure or close has
     * been seen, so no second request is sent while the first startup load is still pending.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (isAdFailled)
            newAdRequest();
    }

    public void newAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitialAd.loadAd(builder.build());
    }

    public void setOnThemeUpdateListener(OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener) {
        this.onUpdateKeyboardInfoListener = onUpdateKeyboardInfoListener;
    }

    public void onUpdateTheme() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateCandidateBackground();
        }
    }

    public void onUpdateKeyboardSettings() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateSoundVibrationDictionarySettings();
        }
    }

    public void addOnKeyboardStateListener(OnKeyboardStateListener onKeyboardStateListener) {
        this.onKeyboardStateListener = onKeyboardStateListener;
    }

    public void removeOnKeyboardStateListener() {
        this.onKeyboardStateListener = null;
    }

    public OnKeyboardStateListener getOnKeyboardStateListener() {
        return onKeyboardStateListener;
    }
}
