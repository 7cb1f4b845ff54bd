/*
 * A Keyboard whose keys are all parsed as LatinKey and which remembers its enter, space, mode
 * change and language switch keys while the layout XML is read. The enter key's look is then set
 * from the editor's IME options or a given drawable, and the language switch key can be hidden by
 * giving its width to the mode change key. Hiding and restoring use copies of both keys taken at
 * parse time, so the original sizes survive any number of toggles.
 */
package com.veldavia.keyboard.customkeyboardview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.veldavia.keyboard.R;

public class MyKeyboard extends Keyboard {


    /**
     * Stays null when the layout has no key whose first code is '\n'; the enter-key methods then
     * return without doing anything.
     */
    private Key mEnterKey;
    private Key mSpaceKey;
    private Key mModeChangeKey;
    private Key mLanguageSwitchKey;

    /**
     * Copies parsed from the same XML as the live keys and only ever read, so they keep the
     * original width, position and icons.
     */
    private Key mSavedModeChangeKey;
    private Key mSavedLanguageSwitchKey;


    public MyKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public MyKeyboard(Context context, int xmlLayoutResId, CharSequence modeId, int width, int height) {
        super(context, xmlLayoutResId, modeId,width,height);
    }


    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new LatinKey(res, parent, x, y, parser);
        // Only the first code decides the role, so a key listing several codes is matched by its
        // first one.
        int keyType = key.codes[0];
       if (keyType == '\n') {
            mEnterKey = key;
        } else if (keyType == ' ') {
            mSpaceKey = key;

        } else if (keyType == Keyboard.KEYCODE_MODE_CHANGE) {
            mModeChangeKey = key;
            // A second LatinKey is built from the same parser position, giving a separate object
            // with identical attributes to restore from later.
            mSavedModeChangeKey = new LatinKey(res, parent, x, y, parser);
        } else if (keyType == MyKeyboardView.KEYCODE_LANGUAGE_SWITCH) {
            mLanguageSwitchKey = key;
            mSavedLanguageSwitchKey = new LatinKey(res, parent, x, y, parser);
        }
        return key;
    }

    /**
     * Needs both the mode change and language switch keys in the layout, since all four stored
     * keys are dereferenced. E.g. saved widths 100 and 80: hiding makes the mode change key 180
     * wide and the language key 0; showing sets them back to 100 and 80 and restores the mode
     * change key's x, which hiding leaves unchanged.
     */
    void setLanguageSwitchKeyVisibility(boolean visible) {
        if (visible) {
            // Restores the size and the position of the mode change key.
            mModeChangeKey.width = mSavedModeChangeKey.width;
            mModeChangeKey.x = mSavedModeChangeKey.x;
            // Restores the width and the icons for the language switch key.
            mLanguageSwitchKey.width = mSavedLanguageSwitchKey.width;
            mLanguageSwitchKey.icon = mSavedLanguageSwitchKey.icon;
            mLanguageSwitchKey.iconPreview = mSavedLanguageSwitchKey.iconPreview;
        } else {
            // The mode change key takes over the space of the language key.
            mModeChangeKey.width = mSavedModeChangeKey.width + mSavedLanguageSwitchKey.width;
            mLanguageSwitchKey.width = 0;
            // Sets empty icons so that nothing shall be shown for this key.
            mLanguageSwitchKey.icon = null;
            mLanguageSwitchKey.iconPreview = null;
        }
    }

    public void updateEnterImeIcon(Drawable drawable) {
        if (mEnterKey == null) {
            return;
        }
        // Only the icon changes; MyKeyboardView's own drawing shows it only while the key's label
        // is null.
        mEnterKey.icon = drawable;
    }

    public void setImeOptions(Resources res,  int options) {
        if (mEnterKey == null) {
            return;
        }
        // IME_FLAG_NO_ENTER_ACTION is kept in the masked value, so when it is set the value
        // matches no action case and the plain enter icon is used; e.g. SEARCH with that flag
        // falls to default.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.iconPreview = null;
                // Text actions clear both icons so only the label shows.
                this.mEnterKey.icon = null;
                this.mEnterKey.label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.iconPreview = null;
                this.mEnterKey.icon = null;
                this.mEnterKey.label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                // Icon cases set the label to null so the icon is what gets drawn; iconPreview is
                // left as it was.
                mEnterKey.icon = res.getDrawable(R.drawable.white_search);
                mEnterKey.label = null;
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.iconPreview = null;
                this.mEnterKey.icon = null;
                this.mEnterKey.label = "Send";
                break;
            default:
                mEnterKey.icon = res.getDrawable(R.drawable.white_enter);
                mEnterKey.label = null;
                break;
        }
    }

    /**
     * Used for every key of this keyboard; it changes only hit-testing, and only for the
     * KEYCODE_CANCEL key.
     */
    static class LatinKey extends Keyboard.Key {
        public LatinKey(Resources res, Keyboard.Row parent, int x, int y,
                        XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }
        @Override
        public boolean isInside(int x, int y) {
            int code = codes[0];
            if (code == Keyboard.KEYCODE_CANCEL) {
                // The touch is tested 10 pixels higher than where it landed, which moves this
                // key's hit area 10 pixels down; e.g. a touch 5 px below the key's bottom edge
                // tests as 5 px inside.
                y -= 10;
            }
            return super.isInside(x, y);
        }
    }
}
