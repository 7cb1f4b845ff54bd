/*
 * A KeyboardView that, after the framework draws the keyboard, paints every key again with the
 * theme's key background and its own label, hint and icon drawing. The theme name is read from
 * preferences when the view is built, and the base label size is read from KeyboardView's private
 * mLabelTextSize by reflection. Views flagged isPopupKeyboard in XML get the theme's popup
 * background, transparent key backgrounds and popup text colors. updateKeyFont sets the typeface
 * and the centre alignment that label drawing relies on.
 */
package com.veldavia.keyboard.customkeyboardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

import com.veldavia.keyboard.R;
import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;

import java.lang.reflect.Field;

public class MyKeyboardView extends KeyboardView {

    /**
     * Custom key codes; MyKeyboard looks for KEYCODE_LANGUAGE_SWITCH in the layout to find the
     * language key.
     */
    static final int KEYCODE_OPTIONS = -100;
    public static final int KEYCODE_LANGUAGE_SWITCH = -101;
    private boolean isCapsLockOn = false;
    private boolean showHintText = true;
    private boolean isPopupKeyboard = false;
    /**
     * paint draws the key labels, paintPopup the small hint characters.
     */
    Paint paint = new Paint();
    Paint paintPopup = new Paint();
    private String currentTheme = "bg_keyboard_default";
    /**
     * Stays 0 if the reflection in init fails, so single-character labels then draw at size 20 and
     * longer single-code labels at 0.
     */
    int keyTextSize = 0;
    /**
     * A color value, not a resource id; recomputed for every key on each draw.
     */
    int textColor;
    Field field;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        // Here init runs before initAttr; both read the same stored theme, so the resulting state
        // matches the other constructors.
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {

        // Only XML-inflated views carry attrs; with null attrs the view stays a normal, non-popup
        // keyboard.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MyKeyboardView, 0, 0);
            int drawable;
            try {
                // Popup keyboards get the theme's popup background.
                isPopupKeyboard = a.getBoolean(R.styleable.MyKeyboardView_isPopupKeyboard, false);
                if (isPopupKeyboard) {
                    currentTheme = PreferenceUtils.getInstance(getContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");
                    drawable = Constants.GetThemeData(currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.POPUP_BACKGROUND, 0, -1);
                    setBackground(getResources().getDrawable(drawable));
                }

            } finally {
                // Recycled in finally so the TypedArray is returned even if the theme lookup
                // throws.
                a.recycle();
            }
        }
    }

    public void init() {
        currentTheme = PreferenceUtils.getInstance(getContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");
        try {
            // Read the framework's label text size so custom drawing matches it
            field = KeyboardView.class.getDeclaredField("mLabelTextSize");
            field.setAccessible(true);
            keyTextSize = (int) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void updateKeyFont(String path) {
        Typeface font = Typeface.DEFAULT;
        // A null path keeps Typeface.DEFAULT; otherwise the path is resolved inside the app's
        // assets.
        if (path != null) {
            font = Typeface.createFromAsset(getContext().getAssets(), path);
        }
        paint.setTypeface(font);
        // Labels are drawn at each key's centre x, so they are centred only once this CENTER
        // alignment is set; call this before the first draw.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    public void setCapsLockOn(boolean capsLockOn) {
    }

    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        return super.onLongPress(popupKey);
    }

    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shift state is sampled on each draw, so labels follow shift without a separate call.
        isCapsLockOn = getKeyboard().isShifted();
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // The background resource is looked up per key code, so individual keys can get their
            // own background; it is painted over what super.onDraw drew.
            int drawable = Constants.GetThemeData(currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, key.codes[0], -1);
            drawKeyBackground(drawable, canvas, key);
            drawText(canvas, key);
        }
    }

    private void drawKeyBackground(int id, Canvas canvas, Keyboard.Key key) {
        Drawable dr;
        if (isPopupKeyboard) {
            // Popup keys get a transparent drawable, letting the popup background set in initAttr
            // show through.
            dr = getContext().getResources().getDrawable(R.drawable.transparent_color);
        } else {
            dr = getContext().getResources().getDrawable(id);
        }
        // Copying the key's drawable state makes a state-list background show pressed or normal to
        // match the key.
        dr.setState(key.getCurrentDrawableState());
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    private void drawText(Canvas canvas, Keyboard.Key key) {
        Rect bounds = new Rect();
        // Popup views use POPUP_TEXT_COLOR and others KEY_TEXT_COLOR, both looked up per key code.
        if (isPopupKeyboard)
            textColor = getResources().getColor(Constants.GetThemeData(currentTheme, Constants.THEME_DATA.POPUP_TEXT_COLOR, null, null, key.codes[0], -1));
        else
            textColor = getResources().getColor(Constants.GetThemeData(currentTheme, Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, key.codes[0], -1));
        paint.setColor(textColor);
        paintPopup.setColor(textColor);
        if (key.label != null) {
            // Labels longer than one character on a single-code key use the base size; all others
            // are 20 larger. E.g. with keyTextSize 40, "abc" with one code draws at 40 and "a" at
            // 60.
            if (key.label.toString().length() > 1 && key.codes.length < 2) {
                paint.setTextSize(keyTextSize);
            } else {
                paint.setTextSize(keyTextSize + 20);
            }
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            // The baseline is the key centre plus half the text height, which centres the glyphs
            // vertically; e.g. y 0, height 100 and text 30 high give baseline 65.
            canvas.drawText(isCapsLockOn ? key.label.toString().toUpperCase() :
                            key.label.toString(),
                    key.x + (key.width / 2),
                    key.y + (key.height / 2) + (bounds.height() / 2), paint);
            // Only the first popup character is shown as a hint.
            if (showHintText && key.popupCharacters != null) {
                // Hint for the first popup character in the key's upper right area
                Rect pBounds = new Rect();
                String popKey = "" + key.popupCharacters.charAt(0);
                paintPopup.setTextSize(keyTextSize / 2);
                paintPopup.getTextBounds(popKey, 0, 1, pBounds);
                // The hint baseline sits 75% across and 30% down; e.g. a key at x 0, 80 wide and
                // 100 high puts it at (60, 30), drawn at half the base size.
                double x = key.x;
                x = x + key.width * .75;
                double y = key.y;
                y = y + key.height * .3;
                paintPopup.setColor(textColor);
                paintPopup.getTextBounds(popKey, 0, popKey.length(), pBounds);
                canvas.drawText(popKey, (int) x, (int) y, paintPopup);
            }
        } else if (key.icon != null) {
            // Icons are drawn only for keys without a label, centred at their intrinsic size; e.g.
            // a 40-wide icon on a 100-wide key starts 30 in from key.x.
            int left = key.x + (key.width - key.icon.getIntrinsicWidth()) / 2;
            int top = key.y + (key.height - key.icon.getIntrinsicHeight()) / 2;
            key.icon.setBounds(left,
                    top,
                    key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
            key.icon.draw(canvas);
        }
    }
}
