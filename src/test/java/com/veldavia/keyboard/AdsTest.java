/*
 * Checks the app's interstitial and banner ads under Robolectric, where the ad request fails once
 * the main looper idles. The first test follows MyApplication's isAdFailled flag and swaps in a
 * counting interstitial to see when showInterstitial loads a new ad and when it shows one. The
 * second checks that the keyboard's banner is visible with a network and gone once the active
 * network is cleared.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ads, through the stand-in in stubs/, which never has an ad to give. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Counts what MyApplication asks of its interstitial. */
    private static class CountingInterstitial extends InterstitialAd {
        /**
         * Each loadAd or show call appends its name here, so a test can compare the exact sequence
         * of calls.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Fixed at construction and returned by isLoaded, so the test steers showInterstitial's
         * choice between loading and showing.
         */
        final boolean loaded;

        CountingInterstitial(Context context, boolean loaded) {
            super(context);
            this.loaded = loaded;
        }

        @Override
        public void loadAd(AdRequest adRequest) {
            calls.add("load");
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            calls.add("show");
        }
    }

    @Test
    public void interstitialIsRequestedAtStartAndAskedForAgainOnlyAfterAFailure() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.isAdFailled);
        // Idling the main looper lets the first ad request finish, and its failure sets
        // isAdFailled.
        KeyboardFixture.idle();
        assertTrue(app.isAdFailled);

        CountingInterstitial failed = new CountingInterstitial(app, false);
        app.interstitialAd = failed;
        // With the flag set and no loaded ad, showInterstitial asks for a new ad once, so the
        // calls are [load].
        app.showInterstitial();
        assertEquals(List.of("load"), failed.calls);

        // With the flag cleared, a second call adds nothing and the list stays [load].
        app.isAdFailled = false;
        app.showInterstitial();
        assertEquals(List.of("load"), failed.calls);

        CountingInterstitial loaded = new CountingInterstitial(app, true);
        app.interstitialAd = loaded;
        // A loaded ad is shown, not reloaded, so the calls are [show] only.
        app.showInterstitial();
        assertEquals(List.of("show"), loaded.calls);
    }

    @Test
    public void bannersShowWithANetworkAndHideWithout() {
        View settingsBanner = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.banner_container);
        assertNotNull(settingsBanner);
        assertEquals(View.VISIBLE, new KeyboardFixture().ime.getAdView().getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before a fresh fixture is built, so the new keyboard's banner is
        // set up without a network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, new KeyboardFixture().ime.getAdView().getVisibility());
    }
}
