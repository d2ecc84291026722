/*
 * Saves playback resume positions in SQLite, one row for each saved (type, id, position).
 * addPosData and addLongPosData insert or delete a row, clearPosData deletes all rows for a type
 * and id, and loadJalResPos returns the newest saved position. Adding inserts a row rather than
 * updating one, so a title can gather many rows. The newest row key decides which position is
 * read.
 */
package com.zalbetro.fast.models.fav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ResumeDatabase extends SQLiteOpenHelper {
   private static final String TAG = "ResN";
   private static final String TABLE_NAME = "jalo_Res";
   private static final String COL1 = "ID";
   private static final String COL2 = "TYPE";
   private static final String COL3 = "IDS";
   private static final String COL4 = "POS";

   public ResumeDatabase(Context context) {
      super(context, "jalo_Res", null, 1);
   }

   /**
    * Only "del" is handled. It removes every row for the type and ids, whatever its POS; any
    * other action returns false.
    */
   public boolean clearPosData(String action, int type, int ids) {
      if ("del".equals(action)) {
         long result = this.getWritableDatabase().delete("jalo_Res", "TYPE=" + type + " and IDS=" + ids, null);
         Log.d(TAG, "removeData: removing " + type + ids + " from jalo_Res");
         return result > 0L;
      } else {
         return false;
      }
   }

   /**
    * "add" inserts a new row each time. "del" deletes only rows whose type, id and position all
    * match, so the caller must pass the stored position. Any other action returns false.
    */
   public boolean addPosData(String action, int type, int ids, int pos) {
      if ("add".equals(action)) {
         SQLiteDatabase db = this.getWritableDatabase();
         ContentValues contentValues = new ContentValues();
         contentValues.put("TYPE", type);
         contentValues.put("IDS", ids);
         contentValues.put("POS", pos);
         // Values are logged with no separators: type 2, ids 15 and pos 300 log as "Adding
         // 215300".
         Log.d(TAG, "addData: Adding " + type + ids + pos + " to jalo_Res");
         long result = db.insert("jalo_Res", null, contentValues);
         return result != -1L;
      } else if ("del".equals(action)) {
         long result = this.getWritableDatabase().delete("jalo_Res", "TYPE=" + type + " and IDS=" + ids + " and POS=" + pos, null);
         Log.d(TAG, "removeData: removing " + type + ids + pos + " from jalo_Res");
         return result > 0L;
      } else {
         return false;
      }
   }

   /**
    * Same as addPosData but takes a long position; the logging and delete rules are identical.
    */
   public boolean addLongPosData(String action, int type, int ids, long pos) {
      if ("add".equals(action)) {
         SQLiteDatabase db = this.getWritableDatabase();
         ContentValues contentValues = new ContentValues();
         contentValues.put("TYPE", type);
         contentValues.put("IDS", ids);
         contentValues.put("POS", pos);
         Log.d(TAG, "addData: Adding " + type + ids + pos + " to jalo_Res");
         long result = db.insert("jalo_Res", null, contentValues);
         return result != -1L;
      } else if ("del".equals(action)) {
         long result = this.getWritableDatabase().delete("jalo_Res", "TYPE=" + type + " and IDS=" + ids + " and POS=" + pos, null);
         Log.d(TAG, "removeData: removing " + type + ids + pos + " from jalo_Res");
         return result > 0L;
      } else {
         return false;
      }
   }

   /**
    * The caller must close the returned cursor.
    */
   public Cursor getData() {
      SQLiteDatabase db = this.getWritableDatabase();
      return db.rawQuery("SELECT * FROM jalo_Res", null);
   }

   public int loadJalResPos(int type, int ids) {
      SQLiteDatabase db = this.getWritableDatabase();
      // ORDER BY ID DESC puts the latest insert first. With saves of 120 and then 300 for the same
      // title, 300 is returned. When there is no row, the method returns 0.
      String selectQuery = "SELECT POS FROM jalo_Res where IDS=" + ids + " and TYPE=" + type + " ORDER BY ID DESC ";
      Cursor cursor = db.rawQuery(selectQuery, null);
      if (cursor.moveToNext()) {
         // POS is a TEXT column, so it is parsed back to int here. Text that is not a valid int,
         // such as a long stored through addLongPosData, throws NumberFormatException.
         int position = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("POS")));
         cursor.close();
         return position;
      } else {
         cursor.close();
         return 0;
      }
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // All three data columns are TEXT, so the int values passed in are stored as text and read
      // back as strings.
      String createTable = "CREATE TABLE jalo_Res (ID INTEGER PRIMARY KEY AUTOINCREMENT, TYPE TEXT,IDS TEXT,POS TEXT);";
      db.execSQL(createTable);
   }

   /**
    * Dropping the table erases every saved position when the database version is raised.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      String dropTable = "DROP TABLE IF EXISTS jalo_Res";
      db.execSQL(dropTable);
      this.onCreate(db);
   }
}
