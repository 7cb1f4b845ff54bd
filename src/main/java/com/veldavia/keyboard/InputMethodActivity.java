/*
 * Base of the screen that has the user pick this app's keyboard. pickInput opens the system's input
 * method picker; once the picker has closed and the screen has its focus back, the pick is made,
 * and onInputMethodPicked is called.
 */
package com.veldavia.keyboard;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

public abstract class InputMethodActivity extends AppCompatActivity {

    /**
     * True from pickInput until the screen next gets its focus back.
     */
    private boolean mPickerShown = false;

    public void pickInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
        mPickerShown = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mPickerShown) {
            mPickerShown = false;
            onInputMethodPicked();
        }
    }

    protected void onInputMethodPicked() {
    }
}
