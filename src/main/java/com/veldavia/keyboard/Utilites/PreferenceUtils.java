/*
 * Process-wide store for the keyboard's settings, kept in one private SharedPreferences file named
 * "Keyboard". Callers get the single instance through getInstance, write with the typed setValue
 * overloads, each of which commits at once, and read with typed getters that fall back to the
 * caller's default.
 */
package com.veldavia.keyboard.Utilites;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PreferenceUtils mSharedPreferenceUtils = null;
    protected Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedPreferencesEditor;

    private PreferenceUtils(Context context) {
        this.mContext = context;
        this.mSharedPreferences = this.mContext.getSharedPreferences("Keyboard", Context.MODE_PRIVATE);
        // One editor, made once, is reused by every write; commit() writes synchronously, so a
        // value is stored by the time the setter returns.
        this.mSharedPreferencesEditor = this.mSharedPreferences.edit();
    }

    /**
     * Synchronized so two threads can't both see null and build two instances; the application
     * context is kept, so the caller's Activity or Service is not held by the singleton.
     */
    public static synchronized PreferenceUtils getInstance(Context c) {
        if (mSharedPreferenceUtils == null) {
            mSharedPreferenceUtils = new PreferenceUtils(c.getApplicationContext());
        }
        return mSharedPreferenceUtils;
    }

    public void setValue(String key, String value) {
        this.mSharedPreferencesEditor.putString(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, int value) {
        this.mSharedPreferencesEditor.putInt(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    /**
     * SharedPreferences has no double type, so the value goes in as its decimal string, e.g. 1.5
     * is stored as "1.5"; read it back with getStringValue and parse it, since getIntValue on that
     * key would throw ClassCastException.
     */
    public void setValue(String key, double value) {
        setValue(key, Double.toString(value));
    }

    public void setValue(String key, long value) {
        this.mSharedPreferencesEditor.putLong(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, boolean value) {
        this.mSharedPreferencesEditor.putBoolean(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public String getStringValue(String key, String defaultValue) {
        return this.mSharedPreferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return this.mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return this.mSharedPreferences.getLong(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return this.mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Removing an absent key does nothing; afterwards the getters return their default for it.
     */
    public void removeKey(String key) {
        if (this.mSharedPreferencesEditor != null) {
            this.mSharedPreferencesEditor.remove(key);
            this.mSharedPreferencesEditor.commit();
        }
    }

    /**
     * Wipes every key in the "Keyboard" file, not only keys this class wrote.
     */
    public void clear() {
        this.mSharedPreferencesEditor.clear().commit();
    }
}
