package com.veldavia.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavia.keyboard.Utilites.PreferenceUtils;
import com.veldavia.keyboard.services.MyInputMethodService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Binds MyInputMethodService as the system does, starts it on a text field of an activity and
 * shows its window (the same path as AppStart), then presses keys through its key handling.
 */
class KeyboardFixture {
    private final ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup();
    final Activity host = hostController.get();
    final EditText field = new EditText(host);
    final MyInputMethodService ime;
    private final InputMethod inputMethod;

    KeyboardFixture(int inputType, int imeOptions) {
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        host.setContentView(field);
        field.requestFocus();
        ime = Robolectric.setupService(MyInputMethodService.class);
        inputMethod = ime.onCreateInputMethodInterface();
        startInput();
        showWindow(ime, inputMethod);
        // An input window takes no focus from the app's window on a phone.
        hostController.windowFocusChanged(true);
        idle();
    }

    /**
     * The system's part in showing the input window: it gives the window its token and shows it.
     * Robolectric has no display area to attach the window to, so attachToken stops before handing
     * the token on, and the token is handed to the window directly, as attachToken does next.
     */
    static void showWindow(MyInputMethodService ime, InputMethod inputMethod) {
        Binder token = new Binder();
        try {
            inputMethod.attachToken(token);
        } catch (IllegalStateException noDisplayArea) {
            try {
                Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
                setToken.setAccessible(true);
                setToken.invoke(ime.getWindow(), token);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        ime.showWindow(true);
    }

    KeyboardFixture() {
        this(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_NULL);
    }

    /** Starts the input again on the field, as the system does when it gets the focus. */
    void startInput() {
        EditorInfo editorInfo = new EditorInfo();
        inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        idle();
    }

    void press(int... codes) {
        for (int code : codes) {
            ime.onKey(code, new int[]{code});
        }
        idle();
    }

    void type(String text) {
        text.codePoints().forEach(this::press);
    }

    /** The texts of the suggestion bar's rows, each bound by the bar's adapter. */
    List<String> suggestionBar() {
        RecyclerView bar = ime.getWindow().findViewById(R.id.list_suggestions);
        RecyclerView.Adapter adapter = bar.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(bar, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.text_suggestion)).getText().toString());
        }
        return rows;
    }

    void tapSuggestion(int position) {
        RecyclerView bar = ime.getWindow().findViewById(R.id.list_suggestions);
        bar.getChildAt(position).performClick();
        idle();
    }

    String text() {
        return field.getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The preferences singleton outlives Robolectric's application between tests: drop it. */
    static void resetPreferences() {
        try {
            Field instance = PreferenceUtils.class.getDeclaredField("mSharedPreferenceUtils");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
