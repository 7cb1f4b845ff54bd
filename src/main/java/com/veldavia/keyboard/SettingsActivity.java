/*
 * Settings screen for the keyboard. Three switches store sound, vibration and suggestion flags
 * through PreferenceUtils, then call MyApplication.onUpdateKeyboardSettings so that a registered
 * keyboard listener can reload them. Rows with the touch handler fade while pressed and, on
 * release, expand or collapse the sound and dictionary sections or open ThemeSelectionActivity.
 * The privacy, help, share and rate methods are public and take a View, so layout onClick
 * attributes can reach them. A banner ad is loaded at the end of onCreate.
 */
package com.veldavia.keyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;

public class SettingsActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * The application object, used to forward settings changes to the keyboard listener.
     */
    private MyApplication myApplication;
    TextView themesBtn, fontsBtn, soundsBtn, dictionaryBtn, helpBtn, privacyPolicyBtn;
    LinearLayout soundLayout, dictionaryLayout;
    Switch soundSwitch, vibrationSwitch, suggestionsSwitch;
    Toolbar toolbar;
    AdView mAdView;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The cast throws ClassCastException unless the application object is a MyApplication.
        myApplication = (MyApplication) getApplicationContext();
        init();
        // Runs after init has attached the switch listeners, so each setChecked here that actually
        // changes a switch fires its listener, which writes the same value back and calls
        // onUpdateKeyboardSettings.
        setData();
        MobileAds.initialize(this, getString(R.string.app_id));

        mAdView = findViewById(R.id.banner_container);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        themesBtn = findViewById(R.id.themesBtn);
        soundsBtn = findViewById(R.id.soundsBtn);
        dictionaryBtn = findViewById(R.id.dictionaryBtn);
        helpBtn = findViewById(R.id.helpBtn);
        soundLayout = findViewById(R.id.soundLayout);
        dictionaryLayout = findViewById(R.id.dictionaryLayout);
        soundSwitch = findViewById(R.id.soundSwitch);
        vibrationSwitch = findViewById(R.id.vibrationSwitch);
        suggestionsSwitch = findViewById(R.id.suggestionsSwitch);

        themesBtn.setOnTouchListener(this);
        soundsBtn.setOnTouchListener(this);
        dictionaryBtn.setOnTouchListener(this);
        // Stores the new state and notifies the keyboard; the vibration and suggestions switches
        // repeat the same pattern.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.SOUND_KEY, true);
                } else {
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.SOUND_KEY, false);
                }
                // Called after the write, so a listener that reads the preferences sees the new
                // value.
                myApplication.onUpdateKeyboardSettings();
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.VIBRATION_KEY, true);
                } else {
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.VIBRATION_KEY, false);
                }
                myApplication.onUpdateKeyboardSettings();
            }
        });

        suggestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.SUGGESTIONS_KEY, true);
                } else {
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.SUGGESTIONS_KEY, false);
                }
                myApplication.onUpdateKeyboardSettings();
            }
        });

    }

    private void setData() {
        // Each flag defaults to true when it was never stored, so a fresh install shows all three
        // switches on.
        if (PreferenceUtils.getInstance(this).getBoolanValue(Constants.SOUND_KEY, true)) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }

        if (PreferenceUtils.getInstance(this).getBoolanValue(Constants.VIBRATION_KEY, true)) {
            vibrationSwitch.setChecked(true);
        } else {
            vibrationSwitch.setChecked(false);
        }

        if (PreferenceUtils.getInstance(this).getBoolanValue(Constants.SUGGESTIONS_KEY, true)) {
            suggestionsSwitch.setChecked(true);
        } else {
            suggestionsSwitch.setChecked(false);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for every action keeps the rest of the gesture coming to this listener; a
        // press dims the view to 0.2 alpha.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.2f);
            return true;
        }
        // Only the release triggers the action, and the release position is not checked, so a
        // press that slides off the row and lifts elsewhere still runs it.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setAlpha(1.0f);
            onTouchMethod(view);
            return true;
        }
        // Any other action, such as MOVE or CANCEL, restores full alpha, so any movement during a
        // press undims the row before release.
        view.setAlpha(1.0f);
        return true;
    }

    /**
     * Dispatches by view id. Only the three views given this touch listener in init reach here,
     * and any other id falls through and does nothing.
     */
    private void onTouchMethod(View view) {
        switch (view.getId()) {
            case R.id.soundsBtn:
                // Toggles between GONE and VISIBLE; a section that is INVISIBLE would be switched
                // to GONE.
                if (soundLayout.getVisibility() == View.GONE) {
                    soundLayout.setVisibility(View.VISIBLE);
                } else {
                    soundLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.dictionaryBtn:
                if (dictionaryLayout.getVisibility() == View.GONE) {
                    dictionaryLayout.setVisibility(View.VISIBLE);
                } else {
                    dictionaryLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.themesBtn:
                Intent themesIntent = new Intent(SettingsActivity.this, ThemeSelectionActivity.class);
                startActivity(themesIntent);
                break;
        }
    }

    public void privacyClick(View view) {
        Intent privacyPolicyIntent = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
        startActivity(privacyPolicyIntent);
    }

    public void helpClick(View view) {
        Intent helpIntent = new Intent(SettingsActivity.this, HelpActivity.class);
        startActivity(helpIntent);
    }

    public void shareClick(View view) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The store link is built from the running package name, so it follows the application id.
        String shareBody = "Download Urdu Keyboard : \n http://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Nimbus Typing");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Sharing Option"));
    }

    public void rateClick(View view) {

        // The market scheme needs a store app to handle it; without one, startActivity throws
        // ActivityNotFoundException, which is caught below and shown as a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
