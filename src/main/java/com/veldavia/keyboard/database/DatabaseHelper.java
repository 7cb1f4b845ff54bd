package com.veldavia.keyboard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldavia.keyboard.R;

import java.util.Scanner;

/**
 * Opens the dictionary that ships with the app: tables en_table and urdu_table with columns word
 * and freq, filled on first open from res/raw/en_table.txt and res/raw/urdu_table.txt, which hold
 * one word and its frequency a line.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context mContext;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        mContext = context;
    }

    /**
     * The database is opened writable, since DatabaseManager deletes through it too.
     */
    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, "en_table", R.raw.en_table);
        createTable(db, "urdu_table", R.raw.urdu_table);
    }

    private void createTable(SQLiteDatabase db, String table, int wordsResId) {
        db.execSQL("CREATE TABLE " + table + " (word TEXT, freq INTEGER)");
        Scanner words = new Scanner(mContext.getResources().openRawResource(wordsResId), "UTF-8");
        while (words.hasNext()) {
            db.execSQL("INSERT INTO " + table + " (word, freq) VALUES (?, ?)", new Object[]{words.next(), words.nextInt()});
        }
        words.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
