/*
 * Reads rows of one table in the SQLite file event.db and maps each row to an Sh_Flower by id. The
 * table name sits in a static field that the constructor sets, and the nested helper's onCreate
 * and onUpgrade read it, so the most recently built DBAdapter decides the table for all of them.
 * open() must run before queryFlowersById, because the database field stays null until open()
 * assigns it.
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

public class DBAdapter {

    /**
     * Static, so each new DBAdapter overwrites it for every instance and for the helper.
     */
    public static String tableName;
    public String[] columns = new String[]{"id", "fav", "type", "title", "content", "more"};
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;


    public DBAdapter(Context _context, String _table) { 
        
        tableName = _table;
        dbHelper = new DatabaseHelper(_context);
    }


    public List<Sh_Flower> queryFlowersById(int _id) throws SQLException {

        // Built by concatenating an int, so the text holds only digits and perhaps a minus sign.
        // Because id is the primary key, it matches at most one row.
        String where = "id == " + _id;

        // Distinct query on the current tableName. This fails if open() has not yet set database.
        Cursor cursor = database.query(true, tableName, columns, where,
                null, null, null, null, null);


        final List<Sh_Flower> flowerList = new ArrayList<>();

        // An empty result skips the loop and returns an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Sh_Flower flower = new Sh_Flower();

                // Each column is looked up by name, so the order of the columns array does not
                // matter here.
                flower.id = cursor.getInt(cursor.getColumnIndex("id"));
                flower.fav = cursor.getInt(cursor.getColumnIndex("fav"));
                flower.type = cursor.getString(cursor.getColumnIndex("type"));
                flower.title = cursor.getString(cursor.getColumnIndex("title"));
                flower.content = cursor.getString(cursor.getColumnIndex("content"));
                flower.more = cursor.getString(cursor.getColumnIndex("more"));

                flowerList.add(flower);

            }
        }

        return flowerList;
    }


    /**
     * Shares the file name and version with DBAdapter_Event's helper. Whichever helper opens
     * event.db first runs onCreate; open() runs it again, so each adapter's table exists.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "event.db";
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Creates the table that tableName holds, the one queries and onUpgrade use.
                db.execSQL("CREATE TABLE IF NOT EXISTS " +
                        tableName + " " +
                        "( \"id\" INTEGER PRIMARY KEY  NOT NULL , " +
                        "\"fav\" INTEGER NOT NULL  DEFAULT 0 , " +
                        "\"type\" TEXT , " +
                        "\"title\" TEXT, " +
                        "\"content\" TEXT, " +
                        "\"more\" TEXT)");
            } catch (SQLException e) {
                // SQL errors are printed and swallowed, so open() still returns normally.
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("obbefen.app", "Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Drops the table named by the static tableName, the one onCreate builds.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            onCreate(db);
        }
    }


    public DBAdapter open() throws SQLException {

        database = dbHelper.getWritableDatabase();
        // CREATE TABLE IF NOT EXISTS makes this call do nothing when the table already exists.
        dbHelper.onCreate(database);

        // Returning this allows chaining, for example new DBAdapter(ctx,
        // "t").open().queryFlowersById(3).
        return this;
    }


}
