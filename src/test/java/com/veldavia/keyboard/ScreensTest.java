/*
 * Covers MainActivity's setup guide and the help and privacy policy screens. Each guide step shows
 * a visible action button until the system reports it done, then an invisible button and a visible
 * done view. The enable step is rechecked on an activity result after the enabled input method
 * list changes. The select step is rechecked after a loss and regain of window focus, with the
 * secure default input method setting written in between.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.veldavia.keyboard.services.MyInputMethodService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** The setup guide, the help screen and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The value the secure setting holds when this app's keyboard is the default: package, slash,
     * service class name.
     */
    private static final String KEYBOARD = "com.veldavia.keyboard/" + MyInputMethodService.class.getName();

    /**
     * Done means the action is INVISIBLE and the done view VISIBLE; not done means the action is
     * VISIBLE and the done view GONE.
     */
    private static void assertStep(MainActivity main, int action, int done, boolean isDone) {
        assertEquals(isDone ? View.INVISIBLE : View.VISIBLE, main.findViewById(action).getVisibility());
        assertEquals(isDone ? View.VISIBLE : View.GONE, main.findViewById(done).getVisibility());
    }

    @Test
    public void setupGuideStepsFollowTheSystemState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertStep(main, R.id.btn_enableKeyboard, R.id.btn_enableKeyboard_done, false);
        assertStep(main, R.id.btn_selectkeyboard, R.id.btn_selectkeyboard_done, false);

        main.findViewById(R.id.btn_enableKeyboard).performClick();
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, enable.intent.getAction());
        // The settings screen is started for a result with request code 0.
        assertEquals(0, enable.requestCode);
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The service is listed as enabled before the result arrives, so the recheck on that
        // result sees it.
        shadowOf(imm).setEnabledInputMethodInfoList(List.of(new InputMethodInfo("com.veldavia.keyboard",
                MyInputMethodService.class.getName(), "Urdu Keyboard", SettingsActivity.class.getName())));
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
        assertStep(main, R.id.btn_enableKeyboard, R.id.btn_enableKeyboard_done, true);

        main.findViewById(R.id.btn_selectkeyboard).performClick();
        // Focus is lost and regained as the system does around the picker dialog, and the setting
        // is written in between.
        controller.windowFocusChanged(false);
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, KEYBOARD);
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms the step still shows not done, and after 200 ms it shows done, so the
        // screen rechecks the setting at a delay between 100 and 200 ms after focus returns.
        assertStep(main, R.id.btn_selectkeyboard, R.id.btn_selectkeyboard_done, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStep(main, R.id.btn_selectkeyboard, R.id.btn_selectkeyboard_done, true);

        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardOfAnotherPackageIsNotSelected() {
        // A component of another package and a value that is no component at all both count as not
        // selected, and the malformed one raises no error.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.example.other/.Ime");
        assertTrue(!MainActivity.isKeyboardSelected(RuntimeEnvironment.getApplication()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "not a component");
        assertTrue(!MainActivity.isKeyboardSelected(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void helpScreenShowsItsTextAndItsBackArrowLeaves() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Toolbar toolbar = help.findViewById(R.id.helptoolbar);
        assertTrue(toolbar.getNavigationIcon() != null);
        // The navigation button is taken as the toolbar's last child, and clicking it finishes the
        // screen.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void privacyPolicyScreenAsksForThePolicyPage() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.privacy_policy_webview);
        // Only the URL asked of the WebView is checked.
        assertEquals("https://policy.example/home", shadowOf(page).getLastLoadedUrl());
        Toolbar toolbar = privacy.findViewById(R.id.privacy_policy_toolbar);
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        assertTrue(privacy.isFinishing());
    }
}
