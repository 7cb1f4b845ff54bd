/*
 * Input method service that inflates the keyboard layout with an ad banner slot and a candidate
 * strip, and keeps the views it finds so callers and subclasses can reach them. onCreateInputView
 * must run before the getters and setKeyboardBackground, which read fields it fills. Each time
 * input starts, a banner ad is requested and shown when the network check passes; otherwise the
 * banner is hidden.
 */
package com.veldavia.keyboard.services;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veldavia.keyboard.R;
import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.customkeyboardview.MyKeyboardView;

public class MyAdMobService extends InputMethodService {
    private View views;
    private MyKeyboardView keyboardView;
    private AdView banner_container;
    private AdView mAdView;
    private View mCandidateView;
    private ImageView keyboardBG;
    private View bannerFrame;


    @Override
    public View onCreateInputView() {
        this.views = getLayoutInflater().inflate(R.layout.keyboard_view_default, null);
        keyboardBG = views.findViewById(R.id.keyboard_bg);
        keyboardView = views.findViewById(R.id.keyboard);
        bannerFrame = views.findViewById(R.id.banner_frame);
        mAdView = views.findViewById(R.id.banner_container);

        return views;
    }

    @Override
    public View onCreateCandidatesView() {
        mCandidateView = getLayoutInflater().inflate(R.layout.candidates_view, null);
        // The mobile ads SDK is initialized with the app id string resource whenever the candidate
        // view is created.
        MobileAds.initialize(this, getString(R.string.app_id));

        return mCandidateView;
    }

    public View getParentView() {
        return views;
    }

    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public AdView getBanner_container() {
        return banner_container;
    }

    /**
     * Returns the laid-out height, which is zero before the banner frame has been laid out.
     */
    public int getBannerHeight() {
        return bannerFrame.getHeight();
    }

    protected View getCandidateView() {
        return mCandidateView;
    }

    public AdView getAdView() {
        return mAdView;
    }

    public void setKeyboardBackground(int resId) {
        keyboardBG.setImageResource(resId);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);

        if(Constants.IsNetworkAvailable(getApplicationContext())) {
            // Skips the ad request when input starts before onCreateInputView has run.
            if (getParentView() != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
            }
        }else{
            // Guards against hiding a banner that was never found.
            if(mAdView!=null)
                mAdView.setVisibility(View.GONE);
        }

    }


}
