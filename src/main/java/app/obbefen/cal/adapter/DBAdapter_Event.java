/*
 * Looks up rows of the fixed table "event" in event.db by type, month and day, and turns each row
 * into an Sh_Flower that carries its month and day. open() has to run before getEventsByDate so
 * that database is set. readEvents does the row-to-object mapping for the query. The nested
 * helper's onCreate builds the event table, and open() calls it again so the table exists even
 * when the other helper created the file.
 */
package app.obbefen.cal.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter_Event {

    /**
     * Unlike DBAdapter's columns, this list adds month and day.
     */
    public String[] columns = new String[]{"id", "fav", "month", "day", "type", "title", "content", "more"};
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;


    public DBAdapter_Event(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * The cursor starts before its first row, so moveToNext visits each row once and returns false
     * after the last one. An empty cursor gives an empty list.
     */
    public final List<Sh_Flower> readEvents(Cursor cursor) {

        final List<Sh_Flower> eventList = new ArrayList<>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Sh_Flower event = new Sh_Flower();

                event.id = cursor.getInt(cursor.getColumnIndex("id"));
                event.fav = cursor.getInt(cursor.getColumnIndex("fav"));
                // The schema declares month and day as TEXT. getInt reads them as numbers, so a
                // stored "12" becomes 12.
                event.month = cursor.getInt(cursor.getColumnIndex("month"));
                event.day = cursor.getInt(cursor.getColumnIndex("day"));
                event.type = cursor.getString(cursor.getColumnIndex("type"));
                event.title = cursor.getString(cursor.getColumnIndex("title"));
                event.content = cursor.getString(cursor.getColumnIndex("content"));
                event.more = cursor.getString(cursor.getColumnIndex("more"));

                eventList.add(event);

            }
        }
        return eventList;
    }

    public List<Sh_Flower> getEventsByDate(String type, int month, int day) {

        // The ? placeholders are bound from whereArgs in order: type, then month, then day.
        String where = "type == ? AND "
                + "month" + " == ? AND "
                + "day" + " == ?";
        // Numbers are bound as text, so month 3 and day 21 become "3" and "21". A null type
        // becomes the string "null" through String.valueOf.
        String[] whereArgs = new String[]{String.valueOf(type), String.valueOf(month), String.valueOf(day)};

        Cursor cursor = database.query(true

                , "event"

                , columns
                , where, whereArgs, null, null, null, null);


        // Distinct rows from the event table are mapped by readEvents.
        return readEvents(cursor);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "event.db";
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "\"event\"" + " " +
                        "( \"id\" INTEGER PRIMARY KEY  NOT NULL , " +
                        "\"fav\" INTEGER NOT NULL  DEFAULT 0 , " +
                        "\"month\" TEXT, " +
                        "\"day\" TEXT , " +
                        "\"type\" TEXT , " +
                        "\"title\" TEXT, " +
                        "\"content\" TEXT, " +
                        "\"more\" TEXT)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("obbefen.app", "Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Only the event table is dropped and rebuilt. Other tables in event.db are left
            // alone.
            db.execSQL("DROP TABLE IF EXISTS event");
            onCreate(db);
        }
    }


    public DBAdapter_Event open() throws SQLException {

        database = dbHelper.getWritableDatabase();
        // event.db may have been made by DBAdapter's helper, whose onCreate builds another table.
        dbHelper.onCreate(database);

        // Returns this so the query can be chained right after open().
        return this;
    }


}
