package com.veldavia.keyboard;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.Button;
import android.widget.EditText;

import com.veldavia.keyboard.services.MyInputMethodService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric, which stands in for the phone: it launches the
 * manifest's launcher activity as the launcher does, then binds the keyboard as the system does,
 * starts it on a text field, shows its window and prints what the screen and the keyboard show.
 * Run with: mvn -B -q test -Dtest=AppStart (it stays out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen " + launcher.getSimpleName() + ":");
        printButtons(screen.getWindow().getDecorView());

        MyInputMethodService ime = Robolectric.setupService(MyInputMethodService.class);
        EditText field = new EditText(screen);
        EditorInfo editorInfo = new EditorInfo();
        InputMethod im = ime.onCreateInputMethodInterface();
        im.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        KeyboardFixture.showWindow(ime, im);
        System.out.println("Keyboard shown: " + ime.isInputViewShown());
        for (Keyboard.Key key : ime.getKeyboardView().getKeyboard().getKeys()) {
            System.out.print((key.x == 0 ? "\n  " : " ") + "[" + (key.label != null ? key.label : "icon " + key.codes[0]) + "]");
        }
        System.out.println();
    }

    private static void printButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
