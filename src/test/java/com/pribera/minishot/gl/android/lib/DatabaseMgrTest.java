/*
 * Checks DatabaseMgr's single settings row, its per-table high-score lists and its handling of a
 * version 3 database. Each test opens the manager on the Robolectric application context and reads
 * values through its static cursor helpers. The upgrade tests first write an older schema with
 * plain SQLite under the same database name, so open() has to carry it forward.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMgrTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreSavedUpdatedAndReadBack() {
        DatabaseMgr db = new DatabaseMgr(context).open();
        // Before any save there is no settings row, and getSettings returns null.
        assertNull(db.getSettings());
        db.saveSettings(1, 0, 1, 0);
        // A second save replaces the first rather than adding a row: the count stays 1 and music
        // reads 0.
        db.saveSettings(0, 1, 0, 1);
        // Writes one column chosen by its key; here assist becomes 1.
        db.updateSetting(1, DatabaseMgr.KEY_ASSIST);
        Cursor c = db.getSettings();
        assertEquals(1, c.getCount());
        assertEquals(0, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_MUSIC));
        assertEquals(1, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_FXSOUND));
        assertEquals(1, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_ASSIST));
        assertEquals(1, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_VIBRATE));
        db.close();
    }

    @Test
    public void highScoresComeBackBestFirstPerTable() {
        DatabaseMgr db = new DatabaseMgr(context).open();
        db.createEntry("Ann", 12, DatabaseMgr.DATABASE_TABLE_CLASSIC);
        db.createEntry("Bob", 40, DatabaseMgr.DATABASE_TABLE_CLASSIC);
        db.createEntry("Cid", 25, DatabaseMgr.DATABASE_TABLE_CLASSIC);
        db.createEntry("Dan", 99, DatabaseMgr.DATABASE_TABLE_RANDOM);
        // Scores come back highest first, 40, 25 then 12, and the entry written to the random
        // table is left out.
        Cursor c = db.fetchAllHighScores(DatabaseMgr.DATABASE_TABLE_CLASSIC);
        assertEquals(3, c.getCount());
        c.moveToFirst();
        assertEquals("Bob", DatabaseMgr.getCursorStringValue(c, DatabaseMgr.KEY_NAME));
        c.moveToNext();
        assertEquals(25, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_SCORE));
        c.moveToNext();
        assertEquals("Ann", DatabaseMgr.getCursorStringValue(c, DatabaseMgr.KEY_NAME));
        // An unknown table name gives null.
        assertNull(db.fetchAllHighScores("no_such_table"));
        db.close();
    }

    @Test
    public void upgradeOfAnOlderSettingsTableKeepsItsValues() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(DatabaseMgr.DATABASE_NAME), null);
        // This older settings table has no vibrate column.
        old.execSQL("create table settings ( _id integer primary key autoincrement, music int,fxsound int,assist int);");
        old.execSQL("create table classic ( _id integer primary key autoincrement, name text not null,score int);");
        old.execSQL("insert into settings (music, fxsound, assist) values (0, 1, 0)");
        old.execSQL("insert into classic (name, score) values ('Old', 33)");
        // The stored version is 3, so the manager meets an older database when it opens this file.
        old.setVersion(3);
        old.close();

        DatabaseMgr db = new DatabaseMgr(context).open();
        Cursor c = db.getSettings();
        assertEquals(0, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_MUSIC));
        assertEquals(1, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_FXSOUND));
        assertEquals(0, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_ASSIST));
        // The old values survive, and the added vibrate column reads 1.
        assertEquals(1, DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_VIBRATE));
        Cursor scores = db.fetchAllHighScores(DatabaseMgr.DATABASE_TABLE_CLASSIC);
        scores.moveToFirst();
        // The score row written before the upgrade is still there with 33.
        assertEquals(33, DatabaseMgr.getCursorIntValue(scores, DatabaseMgr.KEY_SCORE));
        db.close();
    }

    @Test
    public void upgradeOfAnEmptyOlderSettingsTableAddsTheVibrateColumn() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(DatabaseMgr.DATABASE_NAME), null);
        old.execSQL("create table settings ( _id integer primary key autoincrement, music int,fxsound int,assist int);");
        old.setVersion(3);
        old.close();

        DatabaseMgr db = new DatabaseMgr(context).open();
        // With no old row to carry over, saveSettings still writes into the upgraded table. It
        // returns a positive result, and vibrate then reads the saved 0.
        assertTrue(db.saveSettings(1, 1, 6, 0) > 0);
        assertEquals(0, DatabaseMgr.getCursorIntValue(db.getSettings(), DatabaseMgr.KEY_VIBRATE));
        db.close();
    }
}
