/*
 * Stores favourites in a SQLite table of (type, id) pairs, keyed by an auto-increment row ID.
 * addData inserts or deletes a pair depending on the action string, and loadJalFavList reads back
 * the ids for one type. The table is created on first open, and it is dropped and recreated when
 * the schema version changes.
 */
package com.zalbetro.fast.models.fav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavDatabase extends SQLiteOpenHelper {
   private static final String TAG = "FavN";
   private static final String TABLE_NAME = "jalo_fav";
   private static final String COL1 = "ID";
   private static final String COL2 = "TYPE";
   private static final String COL3 = "IDS";

   public FavDatabase(Context context) {
      super(context, "jalo_fav", null, 1);
   }

   /**
    * "add" inserts a new row on each call, so adding the same pair twice stores two rows. "del"
    * removes every row with that type and id, and returns true if at least one row was removed.
    * Any other action changes nothing and returns false.
    */
   public boolean addData(String action, int type, int ids) {
      if ("add".equals(action)) {
         SQLiteDatabase db = this.getWritableDatabase();
         ContentValues contentValues = new ContentValues();
         contentValues.put("TYPE", type);
         contentValues.put("IDS", ids);
         Log.d(TAG, "addData: Adding " + type + ids + " to jalo_fav");
         long result = db.insert("jalo_fav", null, contentValues);
         return result != -1L;
      } else if ("del".equals(action)) {
         long result = this.getWritableDatabase().delete("jalo_fav", "TYPE=" + type + " and IDS=" + ids, null);
         Log.d(TAG, "removeData: removing " + type + ids + " from jalo_fav");
         return result > 0L;
      } else {
         return false;
      }
   }

   /**
    * The caller owns the returned cursor and must close it.
    */
   public Cursor getData() {
      SQLiteDatabase db = this.getWritableDatabase();
      return db.rawQuery("SELECT * FROM jalo_fav", null);
   }

   /**
    * Ids come back as strings because IDS is a TEXT column; when no rows match, the result is an
    * empty list.
    */
   public List<String> loadJalFavList(int type) {
      SQLiteDatabase db = this.getWritableDatabase();
      List<String> jalofavlists = new ArrayList();
      String selectQuery = "SELECT IDS FROM jalo_fav where TYPE=" + type;
      Cursor cursor = db.rawQuery(selectQuery, null);

      while(cursor.moveToNext()) {
         jalofavlists.add(cursor.getString(cursor.getColumnIndexOrThrow("IDS")));
      }

      cursor.close();
      return jalofavlists;
   }

   public List<String> loadJalFavList_old(int type) {
      SQLiteDatabase db = this.getWritableDatabase();
      List<String> jalofavlists = new ArrayList();
      String selectQuery = "SELECT IDS FROM jalo_fav where TYPE=" + type;
      Cursor cursor = db.rawQuery(selectQuery, null);

      while(cursor.moveToNext()) {
         // Each id is formatted like FavItem.toString with no extras: id 15 gives
         // "FavItem{id='15', additionalProperties={}}".
         jalofavlists.add("FavItem{id='" + cursor.getString(cursor.getColumnIndexOrThrow("IDS")) + "', additionalProperties={}}");
      }

      cursor.close();
      return jalofavlists;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      String createTable = "CREATE TABLE jalo_fav (ID INTEGER PRIMARY KEY AUTOINCREMENT, TYPE TEXT,IDS TEXT);";
      db.execSQL(createTable);
   }

   /**
    * Dropping the table loses every stored favourite whenever the version passed to the
    * constructor is raised.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      String dropTable = "DROP TABLE IF EXISTS jalo_fav";
      db.execSQL(dropTable);
      this.onCreate(db);
   }
}
