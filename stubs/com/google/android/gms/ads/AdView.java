/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: a plain replacement that
 * lets the app run. No ad service is reached and no ad is ever given.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty banner: a load gives no ad, so it shows nothing.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
