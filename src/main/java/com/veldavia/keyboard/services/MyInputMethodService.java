/*
 * An Android soft keyboard offering an English letter layout and an Urdu letter layout, each with
 * symbol and shifted variants, plus a suggestion bar and an emoji popup. The system calls
 * onCreate, then onInitializeInterface to build the layouts, then onCreateInputView and
 * onCreateCandidatesView; for each field, onStartInput picks the layout into the static
 * mCurKeyboard, and onStartInputView then shows it. Key presses arrive at onKey, which routes them
 * to handlers: letters grow the mComposing buffer, which the editor shows as composing text. Each
 * change to the buffer starts a SelectDataTask that queries DatabaseManager off the main thread
 * and fills the suggestion adapter. Committing a word with space or comma raises its stored
 * frequency. Theme and sound changes reach the service through a listener registered on
 * MyApplication.
 */
package com.veldavia.keyboard.services;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldavia.keyboard.MyApplication;
import com.veldavia.keyboard.R;
import com.veldavia.keyboard.SettingsActivity;
import com.veldavia.keyboard.ThemeSelectionActivity;
import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.LOG;
import com.veldavia.keyboard.Utilites.PreferenceUtils;
import com.veldavia.keyboard.adapter.CustomSuggestionAdapter;
import com.veldavia.keyboard.customkeyboardview.MyKeyboard;
import com.veldavia.keyboard.customkeyboardview.MyKeyboardView;
import com.veldavia.keyboard.database.DatabaseManager;
import com.veldavia.keyboard.listener.OnCustomSuggestionListener;
import com.veldavia.keyboard.listener.OnUpdateKeyboardInfoListener;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class MyInputMethodService extends MyAdMobService implements KeyboardView.OnKeyboardActionListener {
    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * Language argument passed to DatabaseManager for frequency updates, either "en_US" or "urdu".
     * It is set together with mCurKeyboard whenever the language is chosen or switched. Being
     * static, it is shared by every instance of this class in the process.
     */
    public static String mActiveKeyboard = "en_US";
    /**
     * The layout currently in use. onStartInput, the shift, symbol and language handlers set it.
     * checkIcons, updateShiftIcon and SelectDataTask read it, so it must be non-null before any of
     * them run.
     */
    public static MyKeyboard mCurKeyboard;
    /**
     * The seven layouts are built in onInitializeInterface. Handlers compare the view's current
     * keyboard against them by reference (==) to decide what shift, symbol and language keys do.
     */
    public static MyKeyboard mQwertyKeyboard;
    public static MyKeyboard mSymbolsKeyboard;
    public static MyKeyboard mSymbolsShiftedKeyboard;
    public static MyKeyboard mUrduKeyboard;
    public static MyKeyboard mUrduShiftKeyboard;
    public static MyKeyboard mUrduSymbolKeyboard;
    public static MyKeyboard mUrduSymbolShiftKeyboard;
    private AudioManager am;
    private DatabaseManager db;
    ImageView imgSettings;
    ImageView imgThemes;
    /**
     * True while caps lock is on. It is toggled by two shift taps less than 600 ms apart, as
     * handled in checkToggleCapsLock.
     */
    private boolean mCapsLock;
    private boolean mCompletionOn;
    private CompletionInfo[] mCompletions;
    boolean mDictionary;
    private InputMethodManager mInputMethodManager;
    private MyKeyboardView mInputView;
    /**
     * Display width at which the layouts were last built. onInitializeInterface uses it to skip
     * rebuilding when the width has not changed.
     */
    private int mLastDisplayWidth;
    /**
     * Time in milliseconds of the last single shift tap. It is reset to 0 after a caps-lock
     * toggle, so a third quick tap does not count as a new double tap.
     */
    private long mLastShiftTime;
    /**
     * Cleared only when a field starts fresh. A restart of the same field keeps it.
     */
    private long mMetaState;
    private boolean mPredictionOn;
    boolean mSound;
    private CustomSuggestionAdapter mSuggestionsAdapter;
    boolean mVibration;
    /**
     * Characters that end a word, loaded from a string resource in onCreate. isWordSeparator
     * searches this string.
     */
    private String mWordSeparators;
    SharedPreferences sharedPreferences;
    LinearLayout suggestionBarLayout;
    private Vibrator v;
    /**
     * When false, shift on the Urdu letter layout swaps to the separate Urdu shift layout instead
     * of toggling shift state on the same layout.
     */
    Boolean isKeyboardSupportCapsLock = false;
    /**
     * Characters typed but not yet committed. Each change is mirrored to the editor with
     * setComposingText, and commitTyped turns it into real text.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Results of the latest dictionary lookup. Space clears it before the next word starts.
     */
    ArrayList<String> suggestionList = new ArrayList<>();
    /**
     * Stays null until the emoji key is first pressed. onKey and showBanner check it to decide
     * whether the ad banner should come back.
     */
    private EmojiconsPopup popupWindow = null;
    private boolean isShiftPressed = false;
    /**
     * Kept in step with the framework state by the setCandidatesViewShown override, so that
     * onStartInputView can skip a redundant call.
     */
    private boolean isCandidateViewShown = false;
    /**
     * True between onWindowShown and onWindowHidden. onConfigurationChanged reads it.
     */
    private boolean isKeyboardOpen = false;
    private int imeOptions = -1;
    /**
     * MyApplication calls this listener when the user changes the theme or the feedback settings.
     * onCreate registers it and onDestroy clears it.
     */
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener = new OnUpdateKeyboardInfoListener() {
        // Re-applies the theme: it resolves the background drawable by its saved name,
        // re-initialises and redraws the keys, refreshes the bar icons and recolours the
        // suggestions. It is skipped until the input view exists, because every step needs it.
        public void onUpdateCandidateBackground() {
            if (MyInputMethodService.this.mInputView != null) {
                MyInputMethodService.this.setKeyboardBackground(MyInputMethodService.this.getResources().getIdentifier(PreferenceUtils.getInstance(MyInputMethodService.this.getApplicationContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default"), "drawable", MyInputMethodService.this.getPackageName()));
                MyInputMethodService.this.mInputView.init();
                MyInputMethodService.this.mInputView.invalidateAllKeys();
                MyInputMethodService.this.checkIcons();
                MyInputMethodService.this.mSuggestionsAdapter.updateSuggestionColor();
                LOG.CustomLog("MyinputMethodService", "onUpdateCandidateBackground");
            }
        }

        // Re-reads the sound, vibration and suggestion switches. A setting that was never saved
        // counts as on.
        public void onUpdateSoundVibrationDictionarySettings() {
            MyInputMethodService.this.mSound = PreferenceUtils.getInstance(MyInputMethodService.this.getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, true);
            MyInputMethodService.this.mVibration = PreferenceUtils.getInstance(MyInputMethodService.this.getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, true);
            MyInputMethodService.this.mDictionary = PreferenceUtils.getInstance(MyInputMethodService.this.getApplicationContext()).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
            LOG.CustomLog("MyinputMethodService", "onUpdateSoundVibrationDictionarySettings");
        }
    };
    /**
     * Tapping a suggestion commits the chosen word in place of the composing text.
     */
    private OnCustomSuggestionListener customSuggestionListener = new OnCustomSuggestionListener() {
        public void onSelectSuggestion(String text) {
            MyInputMethodService.this.pickSuggestionManually(text);
        }
    };

    /**
     * Caches the input method manager, the word separators and the default preferences, registers
     * the theme listener, loads the feedback switches and opens the word database. onKey depends
     * on this: isWordSeparator needs mWordSeparators and addUpdateWord needs db.
     */
    public void onCreate() {
        super.onCreate();
        LOG.CustomLog("MyinputMethodService", "onCreate");
        this.mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mWordSeparators = getResources().getString(R.string.word_separators);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ((MyApplication) getApplicationContext()).setOnThemeUpdateListener(this.onUpdateKeyboardInfoListener);
        this.mSound = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, true);
        this.mVibration = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, true);
        this.mDictionary = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        this.db = new DatabaseManager(getApplicationContext());
    }

    public void onDestroy() {
        // The application's listener slot lets go of this service once it is destroyed.
        ((MyApplication) getApplicationContext()).setOnThemeUpdateListener(null);
        super.onDestroy();
    }

    /**
     * The first call builds every layout. Later calls rebuild them only when getMaxWidth has
     * changed, because the framework Keyboard sizes its keys from the display width when it is
     * built. For example, a width change from 1080 to 2160 px rebuilds the layouts, while the same
     * width returns early.
     */
    public void onInitializeInterface() {
        // A null English layout means this is the first call, so the width check is skipped and
        // the layouts are built.
        if (mQwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth != this.mLastDisplayWidth) {
                this.mLastDisplayWidth = displayWidth;
            } else {
                return;
            }
        }
        // Rebuilding replaces the static references. Comparisons made later are therefore against
        // the new instances.
        mQwertyKeyboard = new MyKeyboard(this, R.xml.qwerty_keys_layout);
        mSymbolsKeyboard = new MyKeyboard(this, R.xml.symbols);
        mSymbolsShiftedKeyboard = new MyKeyboard(this, R.xml.symbols_shift);
        mUrduKeyboard = new MyKeyboard(this, R.xml.language_layout);
        mUrduShiftKeyboard = new MyKeyboard(this, R.xml.language_shift_keyboard_layout);
        mUrduSymbolKeyboard = new MyKeyboard(this, R.xml.language_symbols);
        mUrduSymbolShiftKeyboard = new MyKeyboard(this, R.xml.language_symbols_shifted);
    }

    /**
     * Gets the keyboard view from the base class, makes this service its action listener and
     * applies the theme background by drawable name. It returns getParentView(), the container
     * that holds the keyboard view, rather than the keyboard view itself.
     */
    public View onCreateInputView() {
        super.onCreateInputView();
        LOG.CustomLog("MyinputMethodService", "onCreateInputView");
        this.mInputView = getKeyboardView();
        this.mInputView.setOnKeyboardActionListener(this);
        setKeyboardBackground(getResources().getIdentifier(PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default"), "drawable", getPackageName()));
        String languageName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "english");
        // Opens in the saved language. Any value other than "english" or "urdu" leaves the layout
        // unset here. The layout that onStartInput picked for the field is kept for
        // onStartInputView.
        if (languageName.equalsIgnoreCase("english")) {
            setLatinKeyboard(mQwertyKeyboard);
            this.mInputView.updateKeyFont(null);
        } else if (languageName.equalsIgnoreCase("urdu")) {
            setLatinKeyboard(mUrduKeyboard);
            this.mInputView.updateKeyFont(null);
        }
        return getParentView();
    }

    /**
     * Needs mCurKeyboard to be non-null, which onStartInput guarantees for every input class. The
     * IME options are applied before checkIcons so that the Enter icon matches the field. A popup
     * left open from the previous field is dismissed, and the suggestion bar is shown if it is
     * hidden.
     */
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        LOG.CustomLog("MyinputMethodService", "onStartInputView");
        // Shows the layout that onStartInput picked for this field, with its Enter key labelled
        // for the field's action.
        setLatinKeyboard(mCurKeyboard);
        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
        closeEmoticons();
        if (!this.isCandidateViewShown) {
            setCandidatesViewShown(true);
        }
        checkIcons();
    }

    /**
     * Maps the saved language to both the layout and the database language. For example, "urdu"
     * gives mUrduKeyboard and "urdu", while any unknown value falls back to English and "en_US".
     */
    private MyKeyboard getSelectedSubtype() {
        this.mInputMethodManager.getCurrentInputMethodSubtype();
        String languageName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "english");
        switch (languageName) {
            case "english":
                mActiveKeyboard = "en_US";
                mCurKeyboard = mQwertyKeyboard;
                break;
            case "urdu":
                mActiveKeyboard = "urdu";
                mCurKeyboard = mUrduKeyboard;
                break;
            default:
                mActiveKeyboard = "en_US";
                mCurKeyboard = mQwertyKeyboard;
                break;
        }
        return mCurKeyboard;
    }

    /**
     * Every layout change in this class passes through here. It needs mInputView, so it must not
     * run before onCreateInputView. getToken returns null when the window does not exist yet.
     */
    private void setLatinKeyboard(MyKeyboard nextKeyboard) {
        this.mInputMethodManager.shouldOfferSwitchingToNextInputMethod(getToken());
        this.mInputView.setKeyboard(nextKeyboard);
    }

    /**
     * Builds the suggestion bar: a theme background, settings and themes buttons, and a horizontal
     * list of suggestions. A NullPointerException, for example from a missing view id, is logged,
     * and the candidate view is still returned.
     */
    public View onCreateCandidatesView() {
        super.onCreateCandidatesView();
        try {
            LOG.CustomLog("MyinputMethodService", "onCreateCandidatesView()");
            this.suggestionBarLayout = getCandidateView().findViewById(R.id.mainLayout);
            RecyclerView suggestionsView = getCandidateView().findViewById(R.id.list_suggestions);
            this.imgThemes = getCandidateView().findViewById(R.id.themesBtn);
            this.imgSettings = getCandidateView().findViewById(R.id.settingsBtn);
            String themeName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");
            this.suggestionBarLayout.setBackgroundResource(getResources().getIdentifier(themeName, "drawable", getPackageName()));
            checkIcons();
            this.imgSettings.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent in = new Intent(MyInputMethodService.this, SettingsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the service is not an Activity
                    // context.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyInputMethodService.this.startActivity(in);
                }
            });
            this.imgThemes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent in = new Intent(MyInputMethodService.this, ThemeSelectionActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyInputMethodService.this.startActivity(in);
                }
            });
            // The suggestions scroll horizontally in a single row.
            suggestionsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is created only once, so a re-created bar keeps the same adapter and the
            // list it already holds.
            if (this.mSuggestionsAdapter == null) {
                this.mSuggestionsAdapter = new CustomSuggestionAdapter(getApplicationContext(), new ArrayList<>(), this.customSuggestionListener);
            }
            suggestionsView.setAdapter(this.mSuggestionsAdapter);
        } catch (NullPointerException e) {
            Log.d("ContentValues", e.toString());
        }
        return getCandidateView();
    }

    /**
     * Calls the framework first, then records the value, so isCandidateViewShown always reflects
     * the last request.
     */
    public void setCandidatesViewShown(boolean shown) {
        super.setCandidatesViewShown(shown);
        this.isCandidateViewShown = shown;
    }

    /**
     * Resets the composing buffer and the suggestions, clears the prediction and completion flags,
     * and chooses the layout from the field's input class. The meta state survives only when the
     * same field restarts.
     */
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        this.mComposing.setLength(0);
        updateCandidates();
        if (!restarting) {
            this.mMetaState = 0;
        }
        this.mPredictionOn = false;
        this.mCompletionOn = false;
        this.mCompletions = null;
        // The non-text input classes (number, phone and date/time) all open the symbols layout.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                mCurKeyboard = getSelectedSubtype();
                this.mPredictionOn = true;
                // Password fields turn prediction off, and so do email, URI and filter fields.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    this.mPredictionOn = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_URI || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    this.mPredictionOn = false;
                }
                // Auto-complete fields take their suggestions from the editor through
                // onDisplayCompletions. This only happens in fullscreen mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    this.mPredictionOn = false;
                    this.mCompletionOn = isFullscreenMode();
                }
                // Sets the starting shift from the field's capitalization mode, for example a
                // capital at the start of a sentence.
                updateShiftKeyState(attribute);
                return;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                mCurKeyboard = mSymbolsKeyboard;
                return;
            case InputType.TYPE_CLASS_PHONE:
                mCurKeyboard = mSymbolsKeyboard;
                return;
            // TYPE_NULL, whose class bits are 0, also lands here and gets the saved language
            // layout.
            default:
                mCurKeyboard = getSelectedSubtype();
                updateShiftKeyState(attribute);
                return;
        }
    }

    /**
     * Drops pending text, clears and hides the suggestion bar, and resets mCurKeyboard to English
     * until onStartInput picks the next layout. closing() is skipped when the input view was never
     * created.
     */
    public void onFinishInput() {
        super.onFinishInput();
        this.mComposing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        mCurKeyboard = mQwertyKeyboard;
        if (this.mInputView != null) {
            this.mInputView.closing();
        }
    }

    /**
     * Does nothing until the suggestion bar has been created. Otherwise it re-applies the theme
     * background and re-resolves the theme icons for the emoji, Enter and backspace keys of the
     * current layout.
     */
    private void checkIcons() {
        LOG.CustomLog("MyinputMethodService", "checkIcons: suggestionBarLayout = " + (this.suggestionBarLayout != null));
        if (this.suggestionBarLayout != null) {
            String themeName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");
            this.suggestionBarLayout.setBackgroundResource(getResources().getIdentifier(themeName, "drawable", getPackageName()));
            // The key list of mCurKeyboard is read, so that field must be set before the bar can
            // be themed.
            List<Keyboard.Key> keys = mCurKeyboard.getKeys();
            // The shift icon is refreshed first, using the same theme.
            updateShiftIcon();
            // Lollipop added Context.getDrawable. Older releases use Resources.getDrawable with
            // the same resource ids.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.imgThemes.setImageDrawable(getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_THEME, null, null, -1, -1)));
                this.imgSettings.setImageDrawable(getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1)));
                // Keys are matched by their first code only. Only the emoji, Enter and backspace
                // keys get theme icons here.
                for (Keyboard.Key key : keys) {
                    if (key.codes[0] == Constants.keyCodes.EMOJIS) {
                        key.icon = null;
                        key.icon = getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_EMOJIES, null, null, -1, -1));
                    } else if (key.codes[0] == Constants.keyCodes.ENTER_KEY) {
                        key.icon = null;
                        // The Enter icon is chosen with the masked action from getImeOptions, the
                        // same value that onKey uses to decide what Enter does.
                        key.icon = getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_ENTER, null, null, -1, getImeOptions()));
                    } else if (key.codes[0] == Constants.keyCodes.BACK_SPACE) {
                        key.icon = null;
                        key.icon = getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_BKSPACE, null, null, -1, -1));
                    }
                }
            } else {
                this.imgThemes.setImageDrawable(getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_THEME, null, null, -1, -1)));
                this.imgSettings.setImageDrawable(getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1)));
                for (Keyboard.Key key2 : keys) {
                    if (key2.codes[0] == Constants.keyCodes.EMOJIS) {
                        key2.icon = null;
                        key2.icon = getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_EMOJIES, null, null, -1, -1));
                    } else if (key2.codes[0] == Constants.keyCodes.ENTER_KEY) {
                        key2.icon = null;
                        key2.icon = getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_ENTER, null, null, -1, getImeOptions()));
                    } else if (key2.codes[0] == Constants.keyCodes.BACK_SPACE) {
                        key2.icon = null;
                        key2.icon = getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_BKSPACE, null, null, -1, -1));
                    }
                }
            }
        }
    }

    /**
     * The layout still comes from the saved language preference, not from the subtype's locale.
     * The subtype only labels the space key. Nothing happens before the input view exists, and
     * runtime errors are logged instead of thrown.
     */
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        try {
            if (this.mInputView == null) {
                return;
            }
            this.mInputView.setSubtypeOnSpaceKey(subtype);
            String languageName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "english");
            // An empty saved language leaves the layout unchanged.
            if (!languageName.isEmpty()) {
                switch (languageName) {
                    case "english":
                        mActiveKeyboard = "en_US";
                        mCurKeyboard = mQwertyKeyboard;
                        break;
                    case "urdu":
                        mActiveKeyboard = "urdu";
                        mCurKeyboard = mUrduKeyboard;
                        break;
                    default:
                        mActiveKeyboard = "en_US";
                        mCurKeyboard = mQwertyKeyboard;
                        break;
                }
                setLatinKeyboard(mCurKeyboard);
            }
        } catch (RuntimeException e) {
            Log.d("InputMethodException", "" + e);
        }
    }

    /**
     * If the cursor moves away from the end of the composing region, the pending word is
     * abandoned: the buffer and the suggestions are cleared, and finishComposingText leaves the
     * text in the editor as it is. For example, with "hel" composing over 10..13, tapping at 5
     * gives newSelStart 5, which is not 13, so the word is reset. Normal typing keeps the cursor
     * at candidatesEnd.
     */
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (this.mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            this.mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Only active for auto-complete fields in fullscreen, as set in onStartInput. Null entries are
     * skipped, and a null array clears the bar.
     */
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (this.mCompletionOn) {
            this.mCompletions = completions;
            if (completions == null) {
                setSuggestions(null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<>();
            for (CompletionInfo ci : completions) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }
            setSuggestions(stringList, true, true);
        }
    }

    /**
     * Outside fullscreen, the app's content area ends where the visible keyboard starts, so the
     * app is laid out above the suggestion bar and the keys.
     */
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Does nothing when the buffer is empty. Otherwise it commits the buffer with the cursor after
     * it, empties the buffer and refreshes the suggestions, which then clear the bar. The
     * connection is used without a null check.
     */
    private void commitTyped(InputConnection inputConnection) {
        if (this.mComposing.length() > 0) {
            inputConnection.commitText(this.mComposing, 1);
            this.mComposing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Auto-capitalization applies only on the English letter layout, or on the Urdu letter layout
     * when it supports caps lock. Caps lock forces shift on whatever the field's caps mode is.
     * Runtime errors, such as a missing connection, are logged.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        try {
            if (attr != null && ((this.mInputView != null && mQwertyKeyboard == this.mInputView.getKeyboard()) || (this.mInputView != null && mUrduKeyboard == this.mInputView.getKeyboard() && this.isKeyboardSupportCapsLock))) {
                int caps = 0;
                EditorInfo ei = getCurrentInputEditorInfo();
                if (!(ei == null || ei.inputType == InputType.TYPE_NULL)) {
                    // A non-zero caps mode means the field wants a capital letter at the cursor,
                    // for example at the start of a sentence. Fields with TYPE_NULL input never
                    // auto-capitalize.
                    caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
                }
                this.mInputView.setShifted(this.mCapsLock || caps != 0);
            }
        } catch (RuntimeException e) {
            Log.d("ContentValues", e.toString());
        }
    }

    /**
     * Character.isLetter(int) treats the code as a Unicode code point, so Urdu letters count as
     * letters and become composing text as well.
     */
    private boolean isAlphabet(int code) {
        return Character.isLetter(code);
    }

    private void keyDownUp(int keyEventCode) {
        // A key-down and a key-up, so the editor sees one complete keystroke.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Space and punctuation reach the commit branch as single characters.
     */
    private void sendKey(int keyCode) {
        if (keyCode == '\n') {
            keyDownUp(KeyEvent.KEYCODE_ENTER);
        } else if (keyCode < '0' || keyCode > '9') {
            getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
        } else {
            // Digits '0' to '9' are sent as KEYCODE_0 to KEYCODE_9. Enter becomes KEYCODE_ENTER.
            // Every other code is committed as a single character.
            keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
        }
    }

    /**
     * Central key dispatcher. Letters and codes that are not word separators go through the
     * special-key chain below. Separators commit the pending word and are then sent as plain
     * characters. For example, if "." is a separator, pressing it after "hello" commits "hello"
     * and then sends ".".
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        // Brings the ad banner back on the first key press after the emoji popup has closed.
        if (this.popupWindow != null && !this.popupWindow.isShowing() && getAdView() != null && getAdView().getVisibility() == View.GONE) {
            getAdView().setVisibility(View.VISIBLE);
        }
        playSound(primaryCode);
        if (isAlphabet(primaryCode) || !isWordSeparator(primaryCode)) {
            // Space reaches this branch only when the separator string does not contain it. The
            // pending word is committed, its frequency is raised and then the space is sent.
            if (primaryCode == Constants.keyCodes.SPACE_BAR) {
                if (this.mComposing.length() > 0) {
                    commitTyped(getCurrentInputConnection());
                }
                if (this.suggestionList != null) {
                    this.suggestionList.clear();
                }
                addUpdateWord();
                sendKey(Constants.keyCodes.SPACE_BAR);
                updateShiftKeyState(getCurrentInputEditorInfo());
            } else if (primaryCode == Constants.keyCodes.COMMA_KEY) {
                this.mComposing.append(",");
                getCurrentInputConnection().setComposingText(this.mComposing, 1);
                if (this.mComposing.length() > 0) {
                    commitTyped(getCurrentInputConnection());
                }
                addUpdateWord();
                updateShiftKeyState(getCurrentInputEditorInfo());
            } else if (primaryCode == Constants.keyCodes.BACK_SPACE) {
                handleBackspace();
            } else if (primaryCode == Constants.keyCodes.SHIFT_KEY) {
                handleShift();
            } else if (primaryCode == Constants.keyCodes.ENTER_KEY) {
                // The mask keeps the editor action bits plus the no-enter-action flag. When that
                // flag is set, the value never equals an action, so Enter falls to the default
                // branch and sends a newline key instead of an action.
                switch (getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    // If the editor refuses the action, an Enter key press (down and up) is sent
                    // instead.
                    case EditorInfo.IME_ACTION_GO:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_GO)) {
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                            return;
                        }
                        return;
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_SEARCH)) {
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                            return;
                        }
                        return;
                    case EditorInfo.IME_ACTION_SEND:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_SEND)) {
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                            return;
                        }
                        return;
                    case EditorInfo.IME_ACTION_NEXT:
                        if (!getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_NEXT)) {
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                            return;
                        }
                        return;
                    default:
                        keyDownUp(KeyEvent.KEYCODE_ENTER);
                        return;
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                handleClose();
            } else if (primaryCode == Constants.keyCodes.LANG_KEY) {
                handleLanguageSwitch();
            } else if (primaryCode == Constants.keyCodes.NUM_KEYS && this.mInputView != null) {
                Keyboard currentKeyboard = this.mInputView.getKeyboard();
                if (currentKeyboard == mSymbolsKeyboard || currentKeyboard == mSymbolsShiftedKeyboard) {
                    setLatinKeyboard(mCurKeyboard = mQwertyKeyboard);
                } else if (currentKeyboard == mQwertyKeyboard) {
                    mCurKeyboard = mSymbolsKeyboard;
                    setLatinKeyboard(mSymbolsKeyboard);
                    mSymbolsKeyboard.setShifted(false);
                } else if (currentKeyboard == mUrduKeyboard || currentKeyboard == mUrduShiftKeyboard) {
                    mCurKeyboard = mUrduSymbolKeyboard;
                    setLatinKeyboard(mCurKeyboard);
                    mUrduSymbolKeyboard.setShifted(false);
                } else if (currentKeyboard == mUrduSymbolKeyboard || currentKeyboard == mUrduSymbolShiftKeyboard) {
                    mCurKeyboard = mUrduKeyboard;
                    setLatinKeyboard(mCurKeyboard);
                    mUrduKeyboard.setShifted(false);
                }
                // Different layouts hold different key objects, so the icons are applied again
                // after each change.
                checkIcons();
            } else if (primaryCode != -20000) {
                // The banner is hidden before the emoji popup opens. onKey and showBanner bring it
                // back after the popup is dismissed.
                if (primaryCode == Constants.keyCodes.EMOJIS) {
                    if (getAdView() != null) {
                        getAdView().setVisibility(View.GONE);
                    }
                    showEmoticons();
                } else {
                    // Any other code becomes a typed character.
                    handleCharacter(primaryCode, keyCodes);
                }
            }
        } else {
            // Separator branch. The pending word is committed first, so the separator follows the
            // word in the editor.
            InputConnection ic = getCurrentInputConnection();
            if (this.mComposing.length() > 0) {
                commitTyped(ic);
            }
            if (primaryCode == Constants.keyCodes.SPACE_BAR) {
                if (this.suggestionList != null) {
                    this.suggestionList.clear();
                }
                addUpdateWord();
            }
            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Handles keys that output several characters. The batch edit makes the editor treat the word
     * commit and the new text as a single update.
     */
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            if (this.mComposing.length() > 0) {
                commitTyped(ic);
            }
            ic.commitText(text, 1);
            ic.endBatchEdit();
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    /**
     * A non-empty buffer starts a new background lookup with the current text and layout. An empty
     * buffer clears the bar at once.
     */
    private void updateCandidates() {
        if (this.mComposing.length() > 0) {
            SelectDataTask selectDataTask = new SelectDataTask();
            selectDataTask.loadLanguage();
            selectDataTask.setSubtype(mCurKeyboard);
            selectDataTask.execute(this.mComposing.toString());
            return;
        }
        setSuggestions(null, false, false);
    }

    /**
     * Does nothing while suggestions are switched off. The list always starts with the typed text.
     * For example, composing "ca" with a lookup result of ["cat", "car"] shows ["ca", "cat",
     * "car"], and a clear shows just the empty buffer.
     */
    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        if (this.mDictionary) {
            List<String> stringList = new ArrayList<>();
            stringList.add(this.mComposing.toString());
            if (suggestions != null && suggestions.size() > 0) {
                stringList.addAll(suggestions);
                setCandidatesViewShown(true);
                this.mSuggestionsAdapter.setSuggestionsList(stringList);
            } else if (isExtractViewShown()) {
                setCandidatesViewShown(true);
            }
            if (this.mSuggestionsAdapter != null) {
                this.mSuggestionsAdapter.setSuggestionsList(stringList);
                this.mSuggestionsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void handleBackspace() {
        int length = this.mComposing.length();
        // With more than one pending character, only the last one is trimmed. With exactly one,
        // the composing region is replaced by an empty commit. With none, a real delete key is
        // sent to the editor.
        if (length > 1) {
            this.mComposing.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(this.mComposing, 1);
            updateCandidates();
        } else if (length > 0) {
            this.mComposing.setLength(0);
            // Committing "" with cursor position 0 replaces the one-character composing region,
            // which removes that character from the editor.
            getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Nothing happens without an input view. After any change of layout or state, checkIcons
     * redraws the shift and theme icons.
     */
    private void handleShift() {
        if (this.mInputView == null) {
            return;
        }
        Keyboard currentKeyboard = this.mInputView.getKeyboard();
        // Letter layouts toggle shift / caps lock; every other layout swaps to its shifted counterpart.
        if (mQwertyKeyboard == currentKeyboard || (mUrduKeyboard == currentKeyboard && this.isKeyboardSupportCapsLock)) {
            // Worked example on a letter layout with shift off. The first tap leaves caps lock
            // off, records the time and turns shift on. A second tap within 600 ms turns caps lock
            // on, so shift stays on. A third tap turns caps lock off, and shift becomes the
            // opposite of on, which is off.
            checkToggleCapsLock();
            this.mInputView.setShifted(this.mCapsLock || !this.mInputView.isShifted());
        } else if (currentKeyboard == mSymbolsKeyboard) {
            mSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mCurKeyboard = mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            mSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mCurKeyboard = mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mUrduShiftKeyboard) {
            setLatinKeyboard(mCurKeyboard = mUrduKeyboard);
            mUrduKeyboard.setShifted(false);
            this.isShiftPressed = false;
        } else if (currentKeyboard == mUrduKeyboard && !this.isKeyboardSupportCapsLock) {
            setLatinKeyboard(mCurKeyboard = mUrduShiftKeyboard);
            mUrduShiftKeyboard.setShifted(true);
            this.isShiftPressed = true;
        } else if (currentKeyboard == mUrduSymbolKeyboard) {
            mUrduSymbolKeyboard.setShifted(true);
            setLatinKeyboard(mCurKeyboard = mUrduSymbolShiftKeyboard);
            mUrduSymbolShiftKeyboard.setShifted(true);
        } else if (currentKeyboard == mUrduSymbolShiftKeyboard) {
            mUrduSymbolShiftKeyboard.setShifted(false);
            setLatinKeyboard(mCurKeyboard = mUrduSymbolKeyboard);
            mUrduSymbolKeyboard.setShifted(false);
        }
        checkIcons();
    }

    /**
     * Picks the shift icon for the layout in use: full caps for caps lock, single capital while
     * shifted, lower case otherwise. Only the English layout, or the Urdu layout when it supports
     * caps lock, is updated. The label is cleared so that the icon is drawn. Runtime errors are
     * logged.
     */
    private void updateShiftIcon() {
        List<Keyboard.Key> keyList;
        try {
            if (mCurKeyboard == mQwertyKeyboard) {
                keyList = mQwertyKeyboard.getKeys();
            } else if (mCurKeyboard != mUrduKeyboard || !this.isKeyboardSupportCapsLock) {
                keyList = null;
            } else {
                keyList = mUrduKeyboard.getKeys();
            }
            for (int i = 0; i < keyList.size() - 1; i++) {
                Keyboard.Key key = keyList.get(i);
                this.mInputView.invalidateAllKeys();
                if (key.codes[0] == Constants.keyCodes.SHIFT_KEY) {
                    key.label = null;
                    String themeName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");
                    if (this.mCapsLock) {
                        key.icon = getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_FULL, null, -1, -1));
                    } else if (this.mInputView.isShifted()) {
                        key.icon = getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_SINGLE, null, -1, -1));
                    } else {
                        key.icon = getResources().getDrawable(Constants.GetThemeData(themeName, Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.SMALL, null, -1, -1));
                    }
                }
            }
        } catch (RuntimeException e) {
            LOG.CustomLog("MyinputMethodService", "updateShiftIcon(): " + e.getMessage());
            Log.d("ContentValues", e.toString());
        }
    }

    /**
     * Shift turns the code to upper case, for example 'a' (97) into 'A' (65). Only letters refresh
     * the shift state, which usually drops auto-capitalization after the first letter, and only
     * letters trigger a lookup. Other characters join the buffer silently.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        int code = primaryCode;
        if (isInputViewShown() && this.mInputView.isShifted()) {
            code = Character.toUpperCase(code);
        }
        if (isAlphabet(code)) {
            this.mComposing.append((char) code);
            getCurrentInputConnection().setComposingText(this.mComposing, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());
            updateCandidates();
            return;
        }
        this.mComposing.append((char) code);
        getCurrentInputConnection().setComposingText(this.mComposing, 1);
    }

    /**
     * The pending word is committed before the window hides, so typed text is never lost.
     */
    private void handleClose() {
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        this.mInputView.closing();
    }

    /**
     * Returns the window token of the input method's dialog, or null before that window exists.
     */
    private IBinder getToken() {
        Window dialogWindow;
        Dialog dialog = getWindow();
        if (dialog == null || (dialogWindow = dialog.getWindow()) == null) {
            return null;
        }
        return dialogWindow.getAttributes().token;
    }

    /**
     * Toggles between the English and Urdu letter layouts and saves the choice, so that later
     * fields and lookups use it. current is read before any switch, so only one of the two blocks
     * can apply. From a symbol layout nothing switches; only the icons are refreshed.
     */
    private void handleLanguageSwitch() {
        Keyboard current = this.mInputView.getKeyboard();
        if (current == mQwertyKeyboard) {
            this.mInputView.updateKeyFont(null);
            setLatinKeyboard(mCurKeyboard = mUrduKeyboard);
            mActiveKeyboard = "urdu";
            PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.LANGUAGE_PREF, "urdu");
        }
        if (current == mUrduKeyboard || current == mUrduShiftKeyboard) {
            this.mInputView.updateKeyFont(null);
            setLatinKeyboard(mCurKeyboard = mQwertyKeyboard);
            mActiveKeyboard = "en_US";
            PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.LANGUAGE_PREF, "english");
        }
        checkIcons();
    }

    /**
     * Worked example: a tap at t=1000 is recorded. A tap at t=1400 gives 1000+600 > 1400, so caps
     * lock turns on and the time resets to 0. A later tap gives 0+600, which is not greater than
     * now, and since caps lock is on it turns off. A slow single tap only records its time.
     */
    private void checkToggleCapsLock() {
        long now = System.currentTimeMillis();
        if (this.mLastShiftTime + 600 > now) {
            this.mCapsLock = !this.mCapsLock;
            this.mLastShiftTime = 0;
        } else if (this.mCapsLock) {
            this.mCapsLock = !this.mCapsLock;
            this.mLastShiftTime = 0;
        } else {
            this.mInputView.setCapsLockOn(this.mCapsLock);
            this.mLastShiftTime = now;
        }
    }

    private void playSound(int keyCode) {
        // Backspace gives no feedback. Other keys vibrate for 25 ms and play the standard click
        // effect, depending on the user's settings.
        if (keyCode != Constants.keyCodes.BACK_SPACE) {
            if (this.mVibration) {
                // Vibration errors, for example a SecurityException when the vibrate permission is
                // missing, are logged and the key still works.
                try {
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(25);
                } catch (Exception e) {
                    Log.d("SimpleIME", e.toString());
                }
            }
            if (this.mSound) {
                this.am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (this.am != null) {
                    this.am.playSoundEffect(AudioManager.FX_KEY_CLICK, 2.0f);
                }
            }
        }
    }

    private String getWordSeparators() {
        return this.mWordSeparators;
    }

    /**
     * The code is cast to char and searched in the separator string. For example, if the string
     * contains a space, code 32 counts as a separator.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        if (separators.contains(String.valueOf((char) code))) {
            return true;
        }
        return false;
    }

    /**
     * Empties the buffer. Because the buffer is then empty, commitTyped commits nothing.
     */
    public void pickDefaultCandidate() {
        pickSuggestionManually("");
    }

    /**
     * Replaces the buffer with the chosen word and commits it. commitText replaces the editor's
     * composing region, so a typed "ca" becomes "cat".
     */
    public void pickSuggestionManually(String word) {
        this.mComposing.setLength(0);
        this.mComposing.append(word);
        commitTyped(getCurrentInputConnection());
    }

    /**
     * Swipe gestures on the keyboard view: right picks a completion only in completion mode, left
     * deletes and down closes the keyboard.
     */
    public void swipeRight() {
        if (this.mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    public void swipeLeft() {
        handleBackspace();
    }

    public void swipeDown() {
        handleClose();
    }

    public void swipeUp() {
    }

    /**
     * Key previews are turned off on every press, whichever key it is.
     */
    public void onPress(int primaryCode) {
        this.mInputView.setPreviewEnabled(false);
        if (primaryCode == Constants.keyCodes.SHIFT_KEY || primaryCode == Constants.keyCodes.BACK_SPACE || primaryCode == Constants.keyCodes.NUM_KEYS || primaryCode == Constants.keyCodes.EMOJIS || primaryCode == Constants.keyCodes.LANG_KEY || primaryCode == Constants.keyCodes.SPACE_BAR || primaryCode == Constants.keyCodes.ENTER_KEY || primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Constants.keyCodes.DOT_KEY || primaryCode == Constants.keyCodes.COMMA_KEY) {
            this.mInputView.setPreviewEnabled(false);
        }
    }

    public void onRelease(int primaryCode) {
    }

    public void addUpdateWord() {
        // Only words already in the database (frequency above 0) are updated. New words are never
        // added here. The table is the one of the field's language, "en_US" or "urdu".
        if (!getLastWord().isEmpty()) {
            // getLastWord is called once per use, and each call reads the editor again.
            Integer frequency = this.db.getWordFrequency(getLastWord(), mActiveKeyboard);
            if (frequency > 0) {
                this.db.updateRecord(getLastWord(), frequency, mActiveKeyboard);
            }
        }
    }

    public String getLastWord() {
        String beforeCursorText = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(50, 0));
        return beforeCursorText.substring(beforeCursorText.lastIndexOf(" ") + 1);
    }

    /**
     * Looks up suggestions for the typed prefix on a worker thread and delivers them on the main
     * thread. The subtype is "english" or "urdu" only for the two letter layouts; for any other
     * layout it stays null and is passed on as it is.
     */
    private class SelectDataTask extends AsyncTask<String, Void, ArrayList<String>> {
        private String language;
        private String subType;

        private SelectDataTask() {
        }

        void loadLanguage() {
            this.language = PreferenceUtils.getInstance(MyInputMethodService.this.getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "english");
        }

        void setSubtype(MyKeyboard keyboard) {
            if (keyboard == MyInputMethodService.mQwertyKeyboard) {
                this.subType = "english";
            } else if (keyboard == MyInputMethodService.mUrduKeyboard) {
                this.subType = "urdu";
            }
        }

        /**
         * Queries the database with the prefix and the layout's language.
         */
        protected ArrayList<String> doInBackground(String... params) {
            MyInputMethodService.this.suggestionList = MyInputMethodService.this.db.getAllRow(params[0], this.subType);
            return MyInputMethodService.this.suggestionList;
        }

        /**
         * Runs on the main thread, where it is safe to update the adapter.
         */
        protected void onPostExecute(ArrayList<String> suggestionList) {
            MyInputMethodService.this.suggestionList = suggestionList;
            // A word committed or deleted while the lookup ran keeps the bar it cleared.
            if (MyInputMethodService.this.mComposing.length() > 0) {
                MyInputMethodService.this.setSuggestions(suggestionList, true, true);
            }
        }
    }

    /**
     * Creates a new popup on each emoji press and sizes it over the keyboard area. A picked emoji
     * is appended to the buffer and committed, so any pending word is committed along with it. The
     * popup's backspace uses the normal backspace handling, dismissing it restores the banner, and
     * the popup closes when the soft keyboard closes.
     */
    public void showEmoticons() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.emoji_listview_layout, null);
            this.popupWindow = new EmojiconsPopup(view, this);
            this.popupWindow.setSizeForSoftKeyboard();
            // The popup covers the keyboard, the suggestion bar and the banner, plus 7 dp. It is
            // anchored to the bottom with a y offset of -150.
            int bannerPadding = (int) (getBannerHeight() + Constants.convertDpToPixel(7.0f));
            this.popupWindow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, this.mInputView.getHeight() + getCandidateView().getHeight() + bannerPadding);
            this.popupWindow.showAtLocation(this.mInputView.getRootView(), Gravity.BOTTOM, 0, -150);
            this.popupWindow.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                public void onKeyboardOpen(int keyBoardHeight) {
                }

                public void onKeyboardClose() {
                    if (MyInputMethodService.this.popupWindow.isShowing()) {
                        MyInputMethodService.this.popupWindow.dismiss();
                    }
                }
            });
            this.popupWindow.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                public void onEmojiconClicked(Emojicon emoji) {
                    MyInputMethodService.this.mComposing.append(emoji.getEmoji());
                    MyInputMethodService.this.commitTyped(MyInputMethodService.this.getCurrentInputConnection());
                }
            });
            this.popupWindow.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                public void onEmojiconBackspaceClicked(View view) {
                    MyInputMethodService.this.handleBackspace();
                }
            });
            this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    MyInputMethodService.this.showBanner();
                }
            });
        }
    }

    /**
     * Safe to call before any popup exists, because a null popup is skipped.
     */
    public void closeEmoticons() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * The banner comes back only once a popup has existed and is now dismissed, and only if the
     * banner is hidden.
     */
    public void showBanner() {
        if (this.popupWindow != null && !this.popupWindow.isShowing() && getAdView() != null && getAdView().getVisibility() == View.GONE) {
            getAdView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the application that the keyboard opened, if it registered a listener, marks the
     * window open and shows the suggestion bar.
     */
    public void onWindowShown() {
        super.onWindowShown();
        MyApplication application = (MyApplication) getApplicationContext();
        if (application.getOnKeyboardStateListener() != null) {
            application.getOnKeyboardStateListener().keyboardOpen();
        }
        this.isKeyboardOpen = true;
        setCandidatesViewShown(true);
    }

    /**
     * Uses the same mask as the Enter handling in onKey, so the Enter icon and the Enter action
     * always agree. It needs current editor info.
     */
    public int getImeOptions() {
        return getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }

    /**
     * Tells the application that the keyboard closed, if it registered a listener, and marks the
     * window closed.
     */
    public void onWindowHidden() {
        super.onWindowHidden();
        MyApplication application = (MyApplication) getApplicationContext();
        if (application.getOnKeyboardStateListener() != null) {
            application.getOnKeyboardStateListener().keyboardClose();
        }
        this.isKeyboardOpen = false;
    }

    /**
     * After a configuration change such as rotation, the suggestion bar is shown again if the
     * keyboard was open.
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (this.isKeyboardOpen) {
            setCandidatesViewShown(true);
        }
    }
}
