package com.veldavia.keyboard.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;

/**
 * class help to manage database and help to perform some operations on database,
 * get words or delete words.
 */
public class DatabaseManager {

    private SQLiteDatabase db;
    private final Context mContext;
    private DatabaseHelper dbHelper;
    private Cursor cursor;

    public DatabaseManager(Context context) {

        //close if already open
        if (db != null)
            db.close();
        this.mContext = context;
        // The helper is kept as a field so that the insert and update calls can reach its writable
        // database.
        dbHelper = new DatabaseHelper(mContext, getDatabaseName());
        this.db = dbHelper.openDataBase();

        Log.d("Create Database","Database");
    }

    /**
     * get language specific words starting with the given prefix from database
     * @param filter - prefix used to filter words
     * @param lang - language specific english for English and urdu for Urdu
     * @return ArrayList<String> result
     */
    public ArrayList<String> getAllRow(String filter, String lang) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // The cursor of the previous lookup is closed before it is replaced. Any lang other
            // than "english" or "urdu" leaves the cursor unset or closed, and that case is caught
            // below, giving an empty list.
            if (cursor != null)
                cursor.close();
            switch (lang) {
                case "english":
                    // English words need a frequency above 10, while Urdu words only need one
                    // above 0; both are capped at 10 rows, most frequent first.
                    cursor = db.rawQuery("SELECT " + getWordColumnName() + " FROM " + getEnglishTableName() + " WHERE " + getWordColumnName() + " LIKE ? AND " + getFreqColumnName() + " > 10 ORDER BY " + getFreqColumnName() + " DESC LIMIT 10", new String[]{filter + "%"});
                    break;
                case "urdu":
                    cursor = db.rawQuery("SELECT " + getWordColumnName() + " FROM " + getUrduTableName() + " WHERE " + getWordColumnName() + " LIKE ? AND " + getFreqColumnName() + " > 0 ORDER BY " + getFreqColumnName() + " DESC LIMIT 10", new String[]{filter + "%"});
                    break;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                do {
                    String item = cursor.getString(0);
                    // Stored words may hold HTML entities, so each is decoded to plain text before
                    // it is returned.
                    list.add(String.valueOf(Html.fromHtml(String.valueOf(item))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DB ERROR", e.toString());
        }
        return list;
    }

    /**
     * delete specific word from database
     * @param word - word that need to delete
     * @param lang - language specific english for English and urdu for Urdu
     */

    public void delete(String word, String lang) {
        String query = "";
        // Unlike insert and update, this method takes "english" rather than "en_US" for English.
        switch (lang) {
            case "english":
                query = "DELETE FROM " + getEnglishTableName() + " WHERE " + getWordColumnName() + " = ?";
                break;
            case "urdu":
                query = "DELETE FROM " + getUrduTableName() + " WHERE " + getWordColumnName() + " = ?";
                break;
        }
        // An empty query comes from an unknown lang, and it is passed to execSQL without
        // arguments.
        if (query.equals("")) {
            db.execSQL(query);
        } else {
            db.execSQL(query, new Object[]{word});
        }
    }


    /**
     * insert new word into database
     * @param word - word that need to insert
     * @param lang - language specific en_US for English and urdu for Urdu
     */
    public void insertNewRecord(String word, String lang) {
        String table = "";
        // New words always start with a frequency of 1.
        int frequency = 1;
        switch (lang) {
            case "en_US":
                table = getEnglishTableName();
                break;
            case "urdu":
                table = getUrduTableName();
                break;
        }
        // Single quotes are doubled because the word is put straight into the SQL text rather than
        // bound, so "don't" becomes "don''t".
        word = word.replaceAll("'","''");
        if (!table.equals("")) {
            String query = "INSERT INTO " + table + "(" + getFreqColumnName() + ", " + getWordColumnName() + ") VALUES ('" + frequency + "', '" + word + "' )";
            dbHelper.getWritableDatabase().execSQL(query);
        }
    }

    /**
     * update word Frequency
     * @param word - word that need to update
     */

    public void updateRecord(String word, Integer frequency,String lang) {
        String table = "";

        switch (lang) {
            case "en_US":
                table = getEnglishTableName();
                break;
            case "urdu":
                table = getUrduTableName();
                break;
        }
        if (!table.equals("")) {
            // The stored frequency becomes frequency + 1, so callers pass the current count; for
            // example 4 is written as 5.
            String query = "UPDATE " + table + " SET " + getFreqColumnName() + "= " + (frequency + 1) + " WHERE word = ?";
            dbHelper.getWritableDatabase().execSQL(query, new Object[]{word});
        }
    }

    /**
     * getting word frequency
     * @param word - word that need to check in database
     * @param lang - language specific en_US for English and urdu for Urdu
     */
    public Integer getWordFrequency(String word,String lang) {
        // Returns 0 when the word is missing, the lang is unknown, or the query fails.
        Integer freq = 0;
        String table = "";

        switch (lang) {
            case "en_US":
                table = getEnglishTableName();
                break;
            case "urdu":
                table = getUrduTableName();
                break;
        }

        if (!table.equals("")) {
            try {
                if (cursor != null)
                    cursor.close();
                cursor = db.rawQuery("SELECT " + getFreqColumnName() + " FROM " + table + " WHERE " + getWordColumnName() + " = ?", new String[]{word});
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    // If several rows match, the last row's frequency wins.
                    do {
                        freq = cursor.getInt(0);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DB ERROR", e.toString());
            }
        }
        return freq;
    }

    /**
     * Closes the most recent cursor; each query closes the one it replaces.
     */
    public void close() {
        if (cursor != null)
            cursor.close();
        if (db != null)
            db.close();
    }

    private String getDatabaseName() {
        return "database.sqlite";
    }

    private String getEnglishTableName() {
        return "en_table";
    }

    private String getUrduTableName() {
        return "urdu_table";
    }
    private String getFreqColumnName() { return "freq"; }
    private String getWordColumnName() { return "word"; }


}
