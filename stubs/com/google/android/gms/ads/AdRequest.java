/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: a plain replacement that
 * lets the app run. No ad service is reached and no ad is ever given.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
