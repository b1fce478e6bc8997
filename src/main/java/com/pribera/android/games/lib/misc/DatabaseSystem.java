/*
 * Stores typed settings as text key/value rows in one SQLite table, with a type code beside each
 * value so reads can check it. The constructor opens a writable database through the nested
 * SQLiteOpenHelper, which creates the table when the database is first created. The settingNew
 * overloads turn a value into text, then update an existing row or else insert one. The
 * settingFind readers parse the text back only when the stored type code matches, otherwise
 * returning zero or false, and SettingStruct carries a looked-up row and the type codes.
 */
package com.pribera.android.games.lib.misc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
    This system will be a class to hold data stored in our SQL Lite database. It will automatically create
    our table(s).
*/
public class DatabaseSystem {

    //Will be used for our database
    public static final String DATABASE_NAME = "ct_gameslib.db";
    public static final String DATABASE_TABLE_SETTINGS = "settings";
    /**
     * The key column has no unique constraint; keys stay single only because settingNew tries an
     * update before inserting.
     */
    public static final String KEY_SETTINGS_KEY = "_key";           //TEXT
    public static final String KEY_SETTINGS_VALUE = "_value";       //TEXT
    public static final String KEY_SETTINGS_VALUE_TYPE = "_value_type"; //INT

    //Tables that we will we be using
    private static final String DATABASE_CREATE_SETTINGS =
            "create table " + DATABASE_TABLE_SETTINGS + " ("
                    + KEY_SETTINGS_KEY + " text not null, "
                    + KEY_SETTINGS_VALUE + " text not null,"
                    + KEY_SETTINGS_VALUE_TYPE + " int);";

    /**
     * Passed to the helper; raising it runs onUpgrade, which does nothing, so the table is left as
     * it is.
     */
    private static final int DATABASE_VERSION = 01;
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    private Context _contex;

    public DatabaseSystem(Context c) {
        _contex = c;
        this.open();
    }

    /**
     * Makes a new helper on each call; getWritableDatabase creates the file and runs onCreate the
     * first time.
     */
    public DatabaseSystem open() throws SQLException {
        dbHelper = new DatabaseHelper(_contex);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Gives 0 when the cursor has no such column.
     */
    private int getCursorIntValue(Cursor c, String fieldName) {
        if ((c.getColumnIndex(fieldName)) >= 0)
            return c.getInt((c.getColumnIndex(fieldName)));
        else
            return 0;
    }

    private String getCursorStringValue(Cursor c, String fieldName) {
        if ((c.getColumnIndex(fieldName)) >= 0)
            return c.getString((c.getColumnIndex(fieldName)));
        else
            return "";
    }

    /**
     * A value of -1 means leave the field out of cv.
     */
    private void putNumberValues(ContentValues cv, String fieldName, int iValue) {
        if (iValue == -1)
            return;

        cv.put(fieldName, iValue);
    }

    //**********************
    //Settings based commands
    //----------------------
    public boolean settingDelete(String key) {

        if(db == null)
            return false;

        // True if at least one row was removed; every row with this key goes.
        if(db.delete(DATABASE_TABLE_SETTINGS, KEY_SETTINGS_KEY + "=?", new String[] { key }) > 0)
            return true;
        else
            return false;
    }

    /**
     * Updates every row with this key. It returns false when no row matched, and settingNew relies
     * on that to decide to insert.
     */
    public boolean settingUpdate(String key, String value, int valueType) {
        if(db == null)
            return false;

        ContentValues cv = new ContentValues();
        cv.put(KEY_SETTINGS_VALUE, value);
        cv.put(KEY_SETTINGS_VALUE_TYPE, valueType);

        if(db.update(DATABASE_TABLE_SETTINGS, cv, KEY_SETTINGS_KEY + "=?", new String[] { key }) > 0)
            return true;
        else
            return false;
    }

    /**
     * Behaves exactly like settingNew(String, boolean), saving "true" or "false" with the boolean
     * type code.
     */
    public long settingUpdate(String key_bool, boolean value) {
        return settingNew(key_bool, String.valueOf(value), SettingStruct.VALUE_TYPE_BOOLEAN);
    }

    /**
     * Returns 0 when there is no database, 1 when an existing row was updated, otherwise the
     * result of insert. Example: the first save of "sound" inserts and returns the new row id, and
     * a second save returns 1.
     */
    private long settingNew(String key, String value, int value_type) {
        if(db == null)
            return 0;

        if(settingUpdate(key, value, value_type))
            return 1;

        ContentValues cv = new ContentValues();
        cv.put(KEY_SETTINGS_KEY, key);
        cv.put(KEY_SETTINGS_VALUE ,value);
        cv.put(KEY_SETTINGS_VALUE_TYPE ,value_type);
        return db.insert(DATABASE_TABLE_SETTINGS, null, cv);

    }

    public long settingNew(String key_int, int value) {
        return settingNew(key_int, String.valueOf(value), SettingStruct.VALUE_TYPE_INT);
    }

    public long settingNew(String key_long, long value) {
        return settingNew(key_long, String.valueOf(value), SettingStruct.VALUE_TYPE_LONG);
    }

    public long settingNew(String key_float, float value) {
        return settingNew(key_float, String.valueOf(value), SettingStruct.VALUE_TYPE_FLOAT);
    }

    public long settingNew(String key_double, double value) {
        return settingNew(key_double, String.valueOf(value), SettingStruct.VALUE_TYPE_DOUBLE);
    }

    public long settingNew(String key_bool, boolean value) {
        return settingNew(key_bool, String.valueOf(value), SettingStruct.VALUE_TYPE_BOOLEAN);
    }

    /**
     * Always returns a struct with the key set; found stays false when there is no database, no
     * row or an exception. With duplicate keys, the first row the cursor returns is used.
     */
    public SettingStruct settingFind(String key) {
        SettingStruct sReturn = new SettingStruct(key);
        Cursor c;

        if(db == null)
            return sReturn;

        try {
            c = db.query(DATABASE_TABLE_SETTINGS, null,
                         KEY_SETTINGS_KEY + "=?", new String[] { key }, null, null, null);

            if(c != null && c.moveToFirst()) {
                sReturn.value = getCursorStringValue(c, KEY_SETTINGS_VALUE); //represents the value (value in string)
                sReturn.valueType = getCursorIntValue(c, KEY_SETTINGS_VALUE_TYPE);
                sReturn.found = true;
            }
            if(c != null)
                c.close();
        } catch (Exception ex) {
            Log.d("Db Exception error", ex.getMessage());
        }

        return sReturn;
    } //end of settingFind

    /**
     * The type must match exactly: a value saved with settingNew(key, long) reads back here as 0.
     */
    public int settingFindInt(String key) {
        SettingStruct st = settingFind(key);

        if(st.found && st.valueType == SettingStruct.VALUE_TYPE_INT)
            return Integer.valueOf(st.value);

        return 0;
    }

    public long settingFindLong(String key) {
        SettingStruct st = settingFind(key);

        if(st.found && st.valueType == SettingStruct.VALUE_TYPE_LONG)
            return Long.valueOf(st.value);

        return 0;
    }

    public float settingFindFloat(String key) {
        SettingStruct st = settingFind(key);

        if(st.found && st.valueType == SettingStruct.VALUE_TYPE_FLOAT)
            return Float.valueOf(st.value);

        return 0;
    }


    public double settingFindDouble(String key) {
        SettingStruct st = settingFind(key);

        if(st.found && st.valueType == SettingStruct.VALUE_TYPE_DOUBLE)
            return Double.valueOf(st.value);

        return 0;
    }


    public boolean settingFindBoolean(String key) {
        SettingStruct st = settingFind(key);

        // Boolean.valueOf gives true only for the text "true", ignoring case.
        if(st.found && st.valueType == SettingStruct.VALUE_TYPE_BOOLEAN)
            return Boolean.valueOf(st.value);

        return false;
    }


    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Runs only when the database is first created; a failure is only logged.
                db.execSQL(DATABASE_CREATE_SETTINGS);
            } catch (SQLException ex) {
                Log.d("DataSystem", "Failed to create table: " + ex.getMessage());
            }
        }//end of onCreate

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    } //end of DatabaseHelper class

    public static class SettingStruct {
        /**
         * Codes stored in the _value_type column; each settingFind reader accepts only its own
         * code.
         */
        public final static int VALUE_TYPE_STR = 0;
        public final static int VALUE_TYPE_INT = 1;
        public final static int VALUE_TYPE_LONG = 2;
        public final static int VALUE_TYPE_FLOAT = 3;
        public final static int VALUE_TYPE_DOUBLE = 4;
        public final static int VALUE_TYPE_BOOLEAN = 5;

        public String key;
        public String value;
        public int valueType;

        public boolean found;

        public SettingStruct() {
            found=false;
        }

        /**
         * found starts false, and settingFind sets it only after reading a row.
         */
        public SettingStruct(String _key) {
            key = _key;
            found = false;
        }
    } //end of SettingStruct class
} //end of DatabaseSystem class
