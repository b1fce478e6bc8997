/*
 * Robolectric test that GplayAbstract reports leader network status through
 * onUpdateLeaderNetworkStatus: false once after setup, true after sign-in once the main looper has
 * run, then false again right after sign-out.
 */
package com.pribera.android.games.lib.abstracts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GplayAbstractTest {

    public static class Game extends GplayAbstract {
        /**
         * Records each reported status in call order, so the asserts check both the values and how
         * many calls there were.
         */
        final List<Boolean> told = new ArrayList<>();

        @Override
        public void onMessageHandler(Message msg) {
        }

        @Override
        public void onUpdateLeaderNetworkStatus(boolean isNowConnected) {
            told.add(isNowConnected);
        }
    }

    @Test
    public void signsInAndOutThroughTheGamesClient() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertEquals(Arrays.asList(false), game.told);

        game.signInToLeaderNetwork();
        // The sign-in report arrives only after the main looper is drained; sign-out is asserted
        // with no idle, so it must report at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), game.told);

        game.signOutLeaderNetwork();
        assertEquals(Arrays.asList(false, true, false), game.told);
    }
}
