/*
 * Opens the HighScoresOnline Activity with an Intent whose action holds a page address and checks
 * what its WebView loads. A submit address on the scores pages is loaded as given, and the four
 * table buttons switch between the score pages. Any other address, including null, empty, another
 * host, https or a file, leaves the WebView with nothing loaded.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pribera.minishot.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoresOnlineTest {

    private static final String PAGES = "http://scores.example/highscores/android/minishot/";

    private static HighScoresOnline open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighScoresOnline.class);
        intent.setAction(action);
        // setup() takes the Activity through create, start and resume, so the page is loaded
        // before the test reads it.
        return Robolectric.buildActivity(HighScoresOnline.class, intent).setup().get();
    }

    private static String loaded(HighScoresOnline activity) {
        // The last loaded URL stays null when the WebView has loaded nothing.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheGivenScorePageAndItsButtonsSwitchTables() {
        String submit = PAGES + "scores_3pt.php?action=add&name=Ann&score=42&sec=x1ABCde";
        HighScoresOnline activity = open(submit);
        assertEquals(submit, loaded(activity));

        int[] buttons = {R.id.btnViewRandom, R.id.btnViewMoving, R.id.btnViewClassic, R.id.btnView3Point};
        String[] pages = {"scores_random.php", "scores_moving.php", "scores.php", "scores_3pt.php"};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(PAGES + pages[i], loaded(activity));
        }
    }

    @Test
    public void loadsNothingForAnyOtherAddress() {
        // Near misses of a valid page, such as an extra suffix or an unknown page name, are
        // refused like foreign addresses.
        String[] others = {null, "", PAGES + "scores.phpx", PAGES + "scores_c24v2.php",
                "http://other.example/highscores/android/minishot/scores.php",
                "https://scores.example/highscores/android/minishot/scores.php", "file:///etc/passwd"};
        for (String other : others)
            assertNull(other, loaded(open(other)));
        // A plain page address without a query is still accepted.
        assertEquals(PAGES + "scores_moving.php", loaded(open(PAGES + "scores_moving.php")));
    }
}
