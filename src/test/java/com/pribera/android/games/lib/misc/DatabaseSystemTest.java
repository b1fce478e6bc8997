/*
 * Checks DatabaseSystem's key-value settings store on the Robolectric application context. Values
 * persist across a close and reopen. Typed lookups give zero or false for a missing key or for a
 * value stored under another type. The string-and-type update changes only existing keys, and a
 * lookup closes its cursor.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSystemTest {

    private DatabaseSystem open() {
        return new DatabaseSystem(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsAreStoredAndFoundByKeyAcrossOpens() {
        DatabaseSystem db = open();
        db.settingNew("level", 3);
        // Writing the same key twice keeps the later value, 7.
        db.settingNew("level", 7);
        db.settingNew("volume", 0.5f);
        db.settingNew("sound", true);
        db.close();

        db = open();
        assertEquals(7, db.settingFindInt("level"));
        assertEquals(0.5f, db.settingFindFloat("volume"), 0f);
        assertTrue(db.settingFindBoolean("sound"));
        DatabaseSystem.SettingStruct st = db.settingFind("level");
        assertTrue(st.found);
        // The raw record holds the value as text, "7", beside its type tag.
        assertEquals("7", st.value);
        assertEquals(DatabaseSystem.SettingStruct.VALUE_TYPE_INT, st.valueType);
        db.close();
    }

    @Test
    public void missingKeyOrOtherTypeGivesZeroAndUpdateOnlyChangesExistingRows() {
        DatabaseSystem db = open();
        DatabaseSystem.SettingStruct st = db.settingFind("nothing");
        assertFalse(st.found);
        assertEquals(0, db.settingFindInt("nothing"));
        assertFalse(db.settingFindBoolean("nothing"));

        db.settingNew("coins", 5L);
        // A long stored under coins reads as 0 through the int and double getters; only
        // settingFindLong gives 5.
        assertEquals(0, db.settingFindInt("coins"));
        assertEquals(5L, db.settingFindLong("coins"));
        assertEquals(0.0, db.settingFindDouble("coins"), 0.0);

        // For an unknown key, the update with a string and type tag returns false and adds
        // nothing.
        assertFalse(db.settingUpdate("name", "Ann", DatabaseSystem.SettingStruct.VALUE_TYPE_STR));
        assertFalse(db.settingFind("name").found);
        assertTrue(db.settingUpdate("coins", "9", DatabaseSystem.SettingStruct.VALUE_TYPE_LONG));
        assertEquals(9L, db.settingFindLong("coins"));
        // Unlike the typed-string update above, the boolean overload leaves the key present
        // afterwards.
        db.settingUpdate("music", false);
        assertTrue(db.settingFind("music").found);

        assertTrue(db.settingDelete("coins"));
        assertFalse(db.settingFind("coins").found);
        // Deleting a key that is already gone returns false.
        assertFalse(db.settingDelete("coins"));
        db.close();
    }

    @Test
    public void aLookupClosesItsCursor() {
        DatabaseSystem db = open();
        db.settingNew("level", 3);
        // Clearing earlier close-guard errors first means any error left afterwards comes from
        // this lookup. "[]" shows none was found.
        ShadowCloseGuard.reset();
        assertEquals(3, db.settingFindInt("level"));
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
        db.close();
    }
}
