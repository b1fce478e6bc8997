/*
 * Robolectric test of the back key on an ActivityAbstractSolo: one KEYCODE_BACK press must show an
 * exit dialog without finishing, and pressing its positive button must then finish the activity.
 */
package com.pribera.android.games.lib.abstracts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAbstractSoloTest {

    /**
     * Stubs the abstract ad and message hooks so the activity can be built and set up.
     */
    public static class Game extends ActivityAbstractSolo {
        @Override public void setActiveAdView(int AdService) {}
        @Override public void removeActiveAdView(int AdService) {}
        @Override public void onShowInterstitialAd() {}
        @Override public void onSetAdsEnabled() {}
        @Override public void onMessageHandler(Message msg) {}
    }

    @Test
    public void backOpensTheExitDialogAndYesFinishes() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(game.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper by the click, so isFinishing is checked after it
        // has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
