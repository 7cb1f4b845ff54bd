/*
 * An ImageButton whose image is the popup icon of the theme stored under SELECTED_THEME, falling
 * back to bg_keyboard_default when none is stored. Every constructor runs init, which reads the
 * theme once; a theme chosen later does not change an existing button, only buttons created
 * afterwards.
 */
package com.veldavia.keyboard.customkeyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;

public class MyImageButton extends ImageButton {

    int drawable;
    String currentTheme;

    public MyImageButton(Context context) {
        super(context);
        init();
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {

        currentTheme = PreferenceUtils.getInstance(getContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");

        // The GetThemeData result is used directly as a drawable resource id for setImageResource.
        drawable = Constants.GetThemeData(
                currentTheme,
                Constants.THEME_DATA.ICON_POPUP, null,
                null, 0, -1);
        setImageResource(drawable);
    }
}
