/*
 * Checks that ToastMessage.Show posts a toast with the given text and duration. ShowDebug with its
 * last flag false posts nothing.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastMessageTest {

    @Test
    public void showsItsTextAndDebugToastsOnlyWhenAsked() {
        ToastMessage toast = new ToastMessage(RuntimeEnvironment.getApplication());
        toast.Show(0, "Level saved", 1.5f, Toast.LENGTH_LONG);
        assertEquals("Level saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        toast.ShowDebug(0, "debug", 1f, Toast.LENGTH_SHORT, false);
        // Only the first toast was posted, so the count stays 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
