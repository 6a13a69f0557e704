package com.belrera.timepasskatta.SQLDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores favourite keys in one table; the primary key allows each key at most once.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "fav_db";

    public DatabaseHelper(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade, which drops and recreates the table, so every
        // saved favourite is lost.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // create favourites table
        db.execSQL("CREATE TABLE favourites(key TEXT PRIMARY KEY)");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS favourites");

        // Create tables again
        onCreate(db);
    }

    /*
     * Adding a favourite
     */
    public long insertFavourite(String key) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A key that is already stored breaks the primary key, and insert then returns -1 instead
        // of throwing.
        values.put("key", key);

        // insert row
        long id = db.insert("favourites", null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }

    /*
     * getting all favourites
     * */
    public List<String> getAllFavourites() {
        List<String> keys = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM favourites";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                 // There is no ORDER BY, so callers must not rely on the order of the list.
                 keys.add(cursor.getString(cursor.getColumnIndex("key")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // close db connection
        db.close();

        // return favourite keys
        return keys;
    }

    /*
     * Deleting a favourite
     */
    public void deleteFavourite(String key) {
            SQLiteDatabase db = this.getWritableDatabase();

        // A key that is not stored deletes nothing and raises no error. A null key becomes the
        // text "null".
        db.delete("favourites", "key = ?",
                new String[]{String.valueOf(key)});
        db.close();
    }

    /*
     * get row count
     */
    public int getFavouritesCount() {
        String countQuery = "SELECT  * FROM favourites";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // The row count equals the number of favourites, since each row holds one key.
        int count = cursor.getCount();
        cursor.close();


        // return count
        return count;
    }


}
