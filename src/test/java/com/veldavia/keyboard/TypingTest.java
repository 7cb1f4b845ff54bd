/*
 * Robolectric tests that type through MyInputMethodService, using KeyboardFixture's press and type
 * calls and checking the resulting field text. They cover composing and committing, shift and caps
 * lock timing, backspace, digits sent as key events, enter actions, and which layout each field
 * class and key switch opens. Layouts are compared with assertSame against the service's static
 * keyboards, so the exact instance matters. The chosen language is saved under LANGUAGE_PREF and
 * read by the next keyboard fixture, which is why every test first resets preferences.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;

import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;
import com.veldavia.keyboard.services.MyInputMethodService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Typing on the English and Urdu layouts, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    @Before
    public void setUp() {
        // Without this reset, a test that switched to Urdu would make later fixtures open in Urdu.
        KeyboardFixture.resetPreferences();
    }

    /**
     * Matches on each key's primary code only and returns the first hit. A missing key raises
     * AssertionError so the test fails with the code named.
     */
    private static Keyboard.Key key(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** Draws the keyboard view as the screen does, so that a key that can't be drawn fails; returns its layout. */
    private static Keyboard drawn(KeyboardFixture kb) {
        KeyboardView view = kb.ime.getKeyboardView();
        Keyboard keyboard = view.getKeyboard();
        // EXACTLY specs force the measured size to equal the keyboard's own size. The bitmap below
        // gets the same size, and Bitmap.createBitmap throws on a zero width or height.
        view.measure(MeasureSpec.makeMeasureSpec(keyboard.getMinWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(keyboard.getHeight(), MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        return keyboard;
    }

    /** From a symbols layout: shift shows the shifted symbols, whose backslash key commits one. */
    private static void shiftedSymbolsCommitABackslash(KeyboardFixture kb, Keyboard symbols, Keyboard shifted) {
        // The caller must already have switched to the symbols layout. Its shift key is labelled
        // with the shifted symbols it leads to.
        assertSame(symbols, drawn(kb));
        assertEquals("=\\<", key(symbols, Keyboard.KEYCODE_SHIFT).label);
        kb.press(Keyboard.KEYCODE_SHIFT);
        Keyboard.Key backslash = key(drawn(kb), '\\');
        assertSame(shifted, kb.ime.getKeyboardView().getKeyboard());
        assertEquals("\\", backslash.label);
        kb.press(backslash.codes[0]);
        assertTrue(kb.text().endsWith("\\"));
    }

    @Test
    public void shiftedLettersComposeAndCommitOnSpace() {
        KeyboardFixture kb = new KeyboardFixture();
        // One shift press capitalises only the next letter, so "hi" becomes "Hi". The space then
        // commits the composed word.
        kb.press(Keyboard.KEYCODE_SHIFT);
        kb.type("hi");
        assertEquals("Hi", kb.text());
        kb.type(" there ");
        assertEquals("Hi there ", kb.text());
        kb.press(30);
        assertEquals("Hi there ,", kb.text());
    }

    @Test
    public void twoShiftPressesWithin600msLockCapitals() throws InterruptedException {
        KeyboardFixture kb = new KeyboardFixture();
        // Two quick presses lock capitals for "AB". The next single press turns the lock off. The
        // last two presses are 650 ms apart, beyond the 600 ms window, so they do not lock and
        // "ef" stays lowercase.
        kb.press(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
        kb.type("ab ");
        kb.press(Keyboard.KEYCODE_SHIFT);
        kb.type("cd ");
        kb.press(Keyboard.KEYCODE_SHIFT);
        Thread.sleep(650);
        kb.press(Keyboard.KEYCODE_SHIFT);
        kb.type("ef");
        assertEquals("AB cd ef", kb.text());
    }

    @Test
    public void fieldAsksForCapitalsAfterASentence() {
        // With TYPE_TEXT_FLAG_CAP_SENTENCES the word after ". " is capitalised, while the text at
        // the start of the field is left as typed.
        KeyboardFixture kb = new KeyboardFixture(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, EditorInfo.IME_NULL);
        kb.type("hi. yo");
        assertEquals("hi. Yo", kb.text());
    }

    @Test
    public void backspaceTrimsThePendingWordThenDeletes() {
        KeyboardFixture kb = new KeyboardFixture();
        kb.type("ab cd");
        // The first delete trims the composing "cd" to "c". The next three remove "c", the space
        // and "b" in turn, leaving "a".
        kb.press(Keyboard.KEYCODE_DELETE);
        assertEquals("ab c", kb.text());
        kb.press(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE);
        assertEquals("a", kb.text());
    }

    @Test
    public void digitsGoAsKeyEvents() {
        KeyboardFixture kb = new KeyboardFixture();
        List<Integer> keyCodes = new ArrayList<>();
        // Returning false leaves each event unconsumed, so the field still inserts the digit. The
        // letter adds no entry, and each digit adds two.
        kb.field.setOnKeyListener((v, keyCode, event) -> keyCodes.add(keyCode) && false);
        kb.type("a05");
        assertEquals("a05", kb.text());
        assertEquals(List.of(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_5), keyCodes);
    }

    @Test
    public void enterPerformsTheFieldsActionUnlessTheFlagTurnsItOff() {
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT};
        for (int action : actions) {
            KeyboardFixture kb = new KeyboardFixture(InputType.TYPE_CLASS_TEXT, action);
            List<Integer> performed = new ArrayList<>();
            // The listener returns true, consuming the action. Each field must report its own
            // action exactly once per enter press.
            kb.field.setOnEditorActionListener((v, actionId, event) -> performed.add(actionId));
            kb.press('\n');
            assertEquals(List.of(action), performed);
        }
        // IME_FLAG_NO_ENTER_ACTION on a multi-line field makes enter insert a newline instead of
        // sending.
        KeyboardFixture kb = new KeyboardFixture(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        kb.type("a");
        kb.press('\n');
        assertEquals("a\n", kb.text());

        KeyboardFixture done = new KeyboardFixture(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        List<Integer> enterActions = new ArrayList<>();
        // For IME_ACTION_DONE, enter arrives as a down event followed by an up event for
        // KEYCODE_ENTER rather than as an editor action.
        done.field.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER && enterActions.add(event.getAction()) && false);
        done.press('\n');
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), enterActions);
    }

    @Test
    public void keyTextCommitsThePendingWordAndTypingGoesOnAfterIt() {
        KeyboardFixture kb = new KeyboardFixture();
        kb.type("ok");
        // onText first commits the composing "ok", then inserts ".com", and typing resumes after
        // it.
        kb.ime.onText(".com");
        kb.type("x");
        assertEquals("ok.comx", kb.text());
    }

    @Test
    public void closeKeyCommitsThePendingWord() {
        KeyboardFixture kb = new KeyboardFixture();
        kb.type("ok");
        // Both the cancel key and swipeDown commit the composing word, so neither "ok" nor "x" is
        // lost.
        kb.press(Keyboard.KEYCODE_CANCEL);
        kb.type("x");
        kb.ime.swipeDown();
        kb.type("y");
        assertEquals("okxy", kb.text());
    }

    @Test
    public void eachFieldClassOpensItsLayout() {
        Keyboard text = drawn(new KeyboardFixture());
        assertSame(MyInputMethodService.mQwertyKeyboard, text);
        // Number, phone and date-time fields all open the symbols layout.
        int[] symbolClasses = {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME};
        for (int inputClass : symbolClasses) {
            KeyboardFixture kb = new KeyboardFixture(inputClass, EditorInfo.IME_NULL);
            assertSame(MyInputMethodService.mSymbolsKeyboard, drawn(kb));
        }
        KeyboardFixture kb = new KeyboardFixture();
        // Changing the input type on the same field and restarting input must switch the layout
        // too, not only a fresh fixture.
        kb.field.setInputType(InputType.TYPE_CLASS_NUMBER);
        kb.startInput();
        assertSame(MyInputMethodService.mSymbolsKeyboard, drawn(kb));
    }

    @Test
    public void modeKeySwapsLettersAndSymbols() {
        KeyboardFixture kb = new KeyboardFixture();
        assertSame(MyInputMethodService.mQwertyKeyboard, drawn(kb));
        kb.press(Keyboard.KEYCODE_MODE_CHANGE);
        shiftedSymbolsCommitABackslash(kb, MyInputMethodService.mSymbolsKeyboard, MyInputMethodService.mSymbolsShiftedKeyboard);
        kb.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(MyInputMethodService.mQwertyKeyboard, drawn(kb));
    }

    @Test
    public void languageKeySwapsToUrduAndANewInputViewOpensInIt() {
        KeyboardFixture kb = new KeyboardFixture();
        // Pressing -101 switches to Urdu and saves "urdu" under LANGUAGE_PREF.
        kb.press(-101);
        assertSame(MyInputMethodService.mUrduKeyboard, drawn(kb));
        assertEquals("urdu", PreferenceUtils.getInstance(kb.host).getStringValue(Constants.LANGUAGE_PREF, null));
        kb.press(Keyboard.KEYCODE_MODE_CHANGE);
        shiftedSymbolsCommitABackslash(kb, MyInputMethodService.mUrduSymbolKeyboard, MyInputMethodService.mUrduSymbolShiftKeyboard);
        kb.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(MyInputMethodService.mUrduKeyboard, drawn(kb));

        // A new fixture reads the saved language, so it opens in Urdu. Pressing -101 again returns
        // it to English and saves "english".
        KeyboardFixture next = new KeyboardFixture();
        assertSame(MyInputMethodService.mUrduKeyboard, next.ime.getKeyboardView().getKeyboard());
        next.press(-101);
        assertSame(MyInputMethodService.mQwertyKeyboard, next.ime.getKeyboardView().getKeyboard());
        assertEquals("english", PreferenceUtils.getInstance(kb.host).getStringValue(Constants.LANGUAGE_PREF, null));
    }

    @Test
    public void urduLettersAndShiftedLettersCommit() {
        KeyboardFixture kb = new KeyboardFixture();
        kb.press(-101);
        kb.type("\u06a9\u062a\u0627\u0628 ");
        // Shift on the Urdu layout opens its own shifted instance, not the English one.
        kb.press(Keyboard.KEYCODE_SHIFT);
        assertSame(MyInputMethodService.mUrduShiftKeyboard, drawn(kb));
        kb.type("\u062b");
        assertEquals("\u06a9\u062a\u0627\u0628 \u062b", kb.text());
    }

    @Test
    public void enterKeyIsLabelledForTheFieldsAction() {
        // The enter key is found by code 10, the newline character. Send and Next actions get text
        // labels.
        assertEquals("Send", key(new KeyboardFixture(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND).ime.getKeyboardView().getKeyboard(), 10).label);
        assertEquals("Next", key(new KeyboardFixture(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT).ime.getKeyboardView().getKeyboard(), 10).label);
        // A search field and a field with no action both show an icon on the enter key with no
        // label.
        Keyboard.Key search = key(new KeyboardFixture(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH).ime.getKeyboardView().getKeyboard(), 10);
        assertNull(search.label);
        assertNotNull(search.icon);
        Keyboard.Key enter = key(new KeyboardFixture().ime.getKeyboardView().getKeyboard(), 10);
        assertNull(enter.label);
        assertTrue(enter.icon != null);
    }
}
