/*
 * Guides the user through turning on this app's keyboard: one button opens the system input method
 * settings, another opens the input method picker through pickInput, and a third opens
 * SettingsActivity. Each step has a pair of buttons, an action button and a non-clickable done
 * marker, and each pair's visibility is recomputed from system state at three points: on create,
 * when the settings screen returns with request code 0, and 200 ms after a keyboard is picked.
 * Both checks compare package names with getPackageName, so any input method from this package
 * counts.
 */
package com.veldavia.keyboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.List;

public class MainActivity extends InputMethodActivity {

    /**
     * Assigned on every isKeyboardEnabled call and null until the first call.
     */
    InputMethodManager mInputMethodManager;
    Button btn_enableKeyboard, btn_selectkeyboard, btn_settings, btn_selectkeyboard_done, btn_enableKeyboard_done;
    String mPackageLocal;
    Button btn_disabble_keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        // The done marker replaces the action button; INVISIBLE keeps the action button's layout
        // space, while an unused done marker is GONE.
        if (isKeyboardEnabled()) {
            btn_enableKeyboard.setVisibility(View.INVISIBLE);
            btn_enableKeyboard_done.setVisibility(View.VISIBLE);
        } else {
            btn_enableKeyboard.setVisibility(View.VISIBLE);
            btn_enableKeyboard_done.setVisibility(View.GONE);
        }
        if (isKeyboardSelected(getBaseContext())) {
            btn_selectkeyboard.setVisibility(View.INVISIBLE);
            btn_selectkeyboard_done.setVisibility(View.VISIBLE);
        } else {
            btn_selectkeyboard.setVisibility(View.VISIBLE);
            btn_selectkeyboard_done.setVisibility(View.GONE);
        }
    }

    private void init() {
        btn_selectkeyboard = findViewById(R.id.btn_selectkeyboard);
        btn_enableKeyboard = findViewById(R.id.btn_enableKeyboard);
        btn_settings = findViewById(R.id.btn_settings);
        btn_selectkeyboard_done = findViewById(R.id.btn_selectkeyboard_done);
        btn_enableKeyboard_done = findViewById(R.id.btn_enableKeyboard_done);

        // Done markers only show state, so clicks on them are switched off.
        btn_selectkeyboard_done.setClickable(false);
        btn_enableKeyboard_done.setClickable(false);

        btn_enableKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is what onActivityResult checks before refreshing the enable pair
                // on return.
                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
            }
        });
        btn_selectkeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickInput();
            }
        });
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns true when any enabled input method belongs to this package. The loop keeps scanning
     * after a match, and any exception leaves the result false.
     */
    private boolean isKeyboardEnabled() {
        boolean iskeyboardEnabled = false;
        try {
            mPackageLocal = getPackageName();
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            final List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getEnabledInputMethodList();
            final int N = mInputMethodProperties.size();
            for (int i = 0; i < N; i++) {
                InputMethodInfo imi = mInputMethodProperties.get(i);
                if (imi.getPackageName().equals(mPackageLocal)) {
                    iskeyboardEnabled = true;
                }
            }
        } catch (Exception e) {

        }

        return (iskeyboardEnabled);

    }


    /**
     * Reads the secure setting that holds the current default input method as a flattened
     * component name, and returns true only when its package equals the caller's package. Empty
     * values, values that unflattenFromString cannot parse (it returns null) and exceptions all
     * give false. The method is static, so it can be called with any Context.
     */
    public static boolean isKeyboardSelected(Context ctx) {
        boolean iskeyboardSelected = false;
        try {
            String defaultInputMethod = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (TextUtils.isEmpty(defaultInputMethod)) {
                return iskeyboardSelected;
            }
            ComponentName cn = ComponentName.unflattenFromString(defaultInputMethod);
            if (cn != null) {
                if (cn.getPackageName().equals(ctx.getPackageName()))
                    iskeyboardSelected = true;
            }
        } catch (Exception e) {

        }
        return (iskeyboardSelected);
    }


    @Override
    protected void onInputMethodPicked() {
        // Waits 200 ms before re-reading the default input method instead of reading it at once;
        // the Handler posts to the looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isKeyboardSelected(getBaseContext())) {
                    btn_selectkeyboard.setVisibility(View.INVISIBLE);
                    btn_selectkeyboard_done.setVisibility(View.VISIBLE);
                } else {
                    btn_selectkeyboard.setVisibility(View.VISIBLE);
                    btn_selectkeyboard_done.setVisibility(View.GONE);
                }
            }
        }, 200);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code used when the enable button launches the system settings.
        if (requestCode == 0) {
            if (isKeyboardEnabled()) {
                btn_enableKeyboard.setVisibility(View.INVISIBLE);
                btn_enableKeyboard_done.setVisibility(View.VISIBLE);
            } else {
                btn_enableKeyboard.setVisibility(View.VISIBLE);
                btn_enableKeyboard_done.setVisibility(View.GONE);
            }
        }
    }


}
