package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the parser tests: a Context whose raw resource ids open the test's own
 * files under src/test/resources/elements. The id is the position in the given names; a null
 * name is no resource, as id 0 is on the device.
 */
class RawFiles extends ContextWrapper {

    private final Resources resources;

    RawFiles(final String... names) {
        super(RuntimeEnvironment.getApplication());
        Resources base = super.getResources();
        resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return RawFiles.class.getResourceAsStream("/elements/" + names[id]);
            }

            @Override
            public String getResourceEntryName(int id) {
                return names[id] == null ? super.getResourceEntryName(id) : names[id].substring(0, names[id].lastIndexOf('.'));
            }
        };
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
