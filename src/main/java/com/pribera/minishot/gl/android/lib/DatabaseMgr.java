/*
 * Stores the game's settings and score lists in one SQLite database through Android's
 * SQLiteOpenHelper. A nested helper creates five tables on first use and, on a version change,
 * rebuilds only the settings table while carrying over its first row. Callers construct the
 * manager with a Context and call open() first; until then every instance method finds the db
 * handle unset and returns 0, false or null. Score methods take a table name as entryType and
 * return cursors the caller must close, and the static readers turn missing columns or NULLs into
 * 0 or an empty string.
 */
package com.pribera.minishot.gl.android.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseMgr {

    /**
     * The settings table is meant to hold a single row of four integer flags; saveSettings keeps
     * it at one row.
     */
    private static final String DATABASE_CREATE_SETTINGS =
            "create table settings ( _id integer primary key autoincrement, "
                  + "music int,fxsound int,assist int,vibrate int);";
    
    /**
     * The four score tables share one layout, and their names are what callers pass as entryType.
     */
    private static final String DATABASE_CREATE_CLASSIC =
            "create table classic ( _id integer primary key autoincrement, "
                  + "name text not null,score int);";
    
    private static final String DATABASE_CREATE_RANDOM =
            "create table random ( _id integer primary key autoincrement, "
                  + "name text not null,score int);";
    
    private static final String DATABASE_CREATE_MOVING =
            "create table moving ( _id integer primary key autoincrement, "
                  + "name text not null,score int);";
    
    private static final String DATABASE_CREATE_3PT_CLASSIC =
            "create table threept ( _id integer primary key autoincrement, "
                  + "name text not null,score int);";
    
    public static final String KEYWORD_ROWID = "_id";
    public static final String KEYWORD_VAL = "value";
    public static final String KEY_MUSIC = "music";
    public static final String KEY_NAME = "name";
    public static final String KEY_ASSIST = "assist";
    public static final String KEY_FXSOUND = "fxsound";
    public static final String KEY_VIBRATE = "vibrate";
    public static final String KEY_SCORE = "score";
    
    public static final String DATABASE_TABLE_SETTINGS = "settings";
    public static final String DATABASE_TABLE_CLASSIC = "classic";
    public static final String DATABASE_TABLE_RANDOM = "random";
    public static final String DATABASE_TABLE_MOVING = "moving";
    public static final String DATABASE_TABLE_3PT_CLASSIC = "threept";
    
    public static final String DATABASE_NAME = "ct_minishot.db";
    /**
     * Raising this number makes getWritableDatabase run onUpgrade on devices that already have an
     * older database file.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String FIELD_CREATE_SETTINGS_ASSIST = "alter table settings add assist int";
    
    SQLiteDatabase myDB = null;

    
    private DatabaseHelper dbHelper;
    private Context mCtx ;
    /**
     * Clamps negative values to 0, so -3 becomes 0 and 5 stays 5.
     */
    private static int getSavedIntValue( int inVal ) {
    	return ((inVal<0) ? 0 : inVal );
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper {
        
        DatabaseHelper( Context cont ) {
            super( cont, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate( SQLiteDatabase db ) {
        	// Each create runs in its own try, so a failing statement, for example for a table
        	// that already exists, does not stop the tables after it from being created.
        	try  {
        		db.execSQL(DATABASE_CREATE_SETTINGS);
        	} 
        	catch( SQLException se ) { }
        	try  {
        		db.execSQL(DATABASE_CREATE_CLASSIC);
        	} 
        	catch( SQLException se ) { }
        	
        	try  {
        		db.execSQL(DATABASE_CREATE_RANDOM);
        	} 
        	catch( SQLException se ) { }
        	
        	try  {
        		db.execSQL(DATABASE_CREATE_MOVING);
        	} 
        	catch( SQLException se ) { }
        	
        	try  {
        		db.execSQL(DATABASE_CREATE_3PT_CLASSIC);
        	} 
        	catch( SQLException se ) { }
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        	
        	if ( db == null )
        		return;
        	
        	Cursor c = null;
        	// A query on a missing settings table throws, which leaves c null and selects the
        	// rebuild below.
        	try {
         	   c = db.query(DATABASE_TABLE_SETTINGS, null, 
        	        		null, null, null, null, null);
        	}
        	catch ( Exception e ) { }
        	
        	//if we dont have a settings table, recreate it.
        	if( c == null ) {
               	// Only settings is rebuilt here; the score tables are kept as they are through any
               	// upgrade.
               	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_SETTINGS);
				db.execSQL(DATABASE_CREATE_SETTINGS );//this must always be the latest create settings in newest version.
        		return;
        	}
        	
        	// An empty settings table is kept as it is if it has the newest columns; an older one
        	// is recreated empty.
        	if ( !( c.moveToFirst() ) ) {
        		if (c.getColumnIndex(KEY_VIBRATE) == -1) {
        			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_SETTINGS);
        			db.execSQL(DATABASE_CREATE_SETTINGS );
        		}
        		c.close();
        		return;
        	}
        	
        	//if we dont have the newest settings table, upgrade to it and keep the old values.
        	if (c.getColumnIndex(KEY_VIBRATE) == -1)
        	{
        		// missing settings default to on.
        		int musicVal = 1;
        		int assistVal = 1;
        		int fxsoundsVal = 1;	            		
        		// Only the cursor's first row is carried over; a column the old table lacks keeps
        		// its default of 1, so an old row with music 0, fxsound 1 and no assist becomes
        		// music 0, fxsound 1, assist 1, vibrate 1.
        		if ( c.getColumnIndex(KEY_MUSIC) != -1 ) {
	        		musicVal = getCursorIntValue( c, KEY_MUSIC );
        		}
        		if ( c.getColumnIndex(KEY_FXSOUND) != -1 ) {
	        		fxsoundsVal = getCursorIntValue( c, KEY_FXSOUND );
        		}
        		if ( c.getColumnIndex(KEY_ASSIST) != -1 ) {
	        		assistVal = getCursorIntValue( c, KEY_ASSIST );
        		}
				// The old values are read into locals before this drop, since the cursor's table
				// is gone afterwards.
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_SETTINGS);
        		db.execSQL(DATABASE_CREATE_SETTINGS );
        			
	            ContentValues initialValues = new ContentValues();
	            initialValues.put(KEY_MUSIC, musicVal);
	            initialValues.put(KEY_FXSOUND, fxsoundsVal );
	            initialValues.put(KEY_ASSIST, assistVal );
	            initialValues.put(KEY_VIBRATE, 1 );
	            db.insert(DATABASE_TABLE_SETTINGS, null, initialValues);
        	}
        	// A settings table that already has the vibrate column and a row reaches this point
        	// unchanged.
        	c.close();
        }
                
    }

    public DatabaseMgr ( Context ctx ) {
        this.mCtx = ctx;
    }

    /**
     * Creating the helper and asking for a writable database is what runs onCreate or onUpgrade;
     * opening can throw SQLiteException, and on success db is set for all other methods.
     */
    public DatabaseMgr open() throws SQLiteException {
        dbHelper = new DatabaseHelper (mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Requires open() to have run first, since dbHelper is only assigned there.
     */
    public void close() {
        dbHelper.close();
    }
    
    /**
     * Reads the cursor's current row, so the caller must have moved it onto a row; a missing
     * column or an SQL NULL both give 0.
     */
    public static int getCursorIntValue( Cursor c, String name )
    {
    	int __ri = c.getColumnIndex( name );
    	if ( __ri < 0 )
    		return (0);
    	if ( c.isNull( __ri ) )
    		return 0;
    	return c.getInt(__ri);
    }

    public static long getCursorLongValue( Cursor c, String name )
    {
    	int __ri = c.getColumnIndex( name );
    	if ( __ri < 0 )
    		return (0);
    	if ( c.isNull( __ri ) )
    		return 0;
    	return c.getLong(__ri);
    }
    
    /**
     * Both a missing column and an SQL NULL give an empty string, so callers cannot tell them
     * apart from a stored empty name.
     */
    public static String getCursorStringValue( Cursor c, String name )
    {
    	String val = "";
    	int __ri = c.getColumnIndex( name );
    	if ( __ri < 0 )
    		return (val);
    	if ( c.isNull( __ri ) )
    		return "";
    	return c.getString(__ri);
    	
    }
    
    public boolean deleteSettings() {
    	if ( db == null )
    		return false;
    	
        // Deletes every row and returns true only if at least one was removed.
        return db.delete(DATABASE_TABLE_SETTINGS, null, null) > 0;
    }
    
    public long saveSettings(int musicVal,int fxSoundVal,int assistVal, int vibrate ) {
    	
    	if ( db == null )
    		return 0;
    	
    	// Clearing first keeps the table at one row; the result is the new row id, or -1 if the
    	// insert fails.
    	deleteSettings();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MUSIC, musicVal );
        initialValues.put(KEY_FXSOUND,fxSoundVal);
        initialValues.put(KEY_ASSIST,assistVal);	
        initialValues.put(KEY_VIBRATE,vibrate);

        return db.insert(DATABASE_TABLE_SETTINGS, null, initialValues);
    }

    public long updateSetting(int enabled, String key ) {
    	
    	if ( db == null )
    		return 0;
    	
        ContentValues initialValues = new ContentValues();
        initialValues.put(key, enabled );
        // With no where clause the column named by key is set in every row, and the count of
        // changed rows is returned; key must be a settings column such as KEY_MUSIC.
        return db.update( DATABASE_TABLE_SETTINGS, initialValues, null, null );
    }
    
    public Cursor getSettings( ) throws SQLException {
    	if ( db == null )
    		return null;
    	
    	Cursor c = null;
    	
    	c = db.query(DATABASE_TABLE_SETTINGS, null, 
    		null, null, null, null, null );
    	// An empty table gives null rather than an empty cursor, and a non-null result is already
    	// on its first row.
    	if ( c!= null && (!(c.moveToFirst()) ) ) {
    		c.close();
    		return null;
    	}
    	return c;
    }
    
    public long createEntry( String name, int val, String entryType ) {
    	
    	if ( db == null )
    		return 0;
    	
        ContentValues initialValues = new ContentValues();
        // The name column is not null, so a null name makes the insert fail and return -1.
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_SCORE, val);
        return db.insert( entryType, null, initialValues );
    }
    
    public boolean deleteEntry( long rowId, String entryType ) {
    	if ( db == null )
    		return false;
    	
        // rowId is a long, so the built where clause only ever holds digits; true means a row with
        // that id was removed.
        return db.delete( entryType, "_id="+rowId, null) > 0;
    }
    
    public Cursor fetchAllNames( String entryType ) {
    	if ( db == null )
    		return null;
    	
    	Cursor c = null;
    	// Query errors such as an unknown table name are logged and turned into a null result; the
    	// returned cursor is not yet moved to any row.
    	try {
    	   c = db.query(entryType, new String[] {KEY_NAME, KEYWORD_ROWID},
        		null, null, null, null, null);
    	}
    	catch ( Exception e ) {
    		Log.e("db error", e.getMessage());
    		return null;  
    	}
    	
    	return c;
    }
    
    public Cursor fetchAllFields( String entryType ) {
    	if ( db == null )
    		return null;
    	
    	Cursor c = null;
    	try {
    	   c = db.query(entryType, null, 
        		null, null, null, null, null);
    	}
    	catch ( Exception e ) {
    		Log.e("db error", e.getMessage());
    		return null;  
    	}
    	
    	return c;
    }

    public Cursor fetchAllHighScores( String entryType ) {
    	if ( db == null )
    		return null;
    	Cursor c = null;
    	try {
    	   // Sorting by score descending puts the best score on the first row.
    	   c = db.query(entryType, null, 
        		null, null, null, null, KEY_SCORE + " DESC" );
    	}
    	catch ( Exception e ) {
    		Log.e("db error", e.getMessage());
    		return null;  
    	}
    	
    	return c;
    }
    
    public Cursor fetchHighScore( String entryType ) {
    	if ( db == null )
    		return null;
    	Cursor c = null;
    	try {
    	   // Returns every row in the same descending order, so the highest score is on the first
    	   // row once the caller moves there.
    	   c =  db.query(entryType , null, 
        		null, null, null, null, KEY_SCORE + " DESC" );
    	}
    	catch( Exception e ) {
    		Log.e("db error", e.getMessage());
    		return null;  
    	}
    	
    	return c;
    }
    
    public Cursor fetchEntry( long rowId, String entryType ) throws SQLException {
    	if ( db == null )
    		return null;
    	
    	Cursor c = null;
    	
    	c = db.query(entryType, null, "_id=" + rowId, null, 
    		null, null, null );
    	
    	if ( c!= null ) {
    		// The moveToFirst result is ignored, so an unknown id gives an empty cursor, not null,
    		// unlike getSettings.
    		c.moveToFirst();
    	}
    	return c;
    }
    /**
     * Assigned only by open(); while it is null the guards in the methods above return early.
     */
    private SQLiteDatabase db = null;
}
