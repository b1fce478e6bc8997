/*
 * Checks the local high-score Activity: its tabs list the best entries of each mode, and a row's
 * dialog or context menu submits or views the online scores by starting HighScoresOnline with the
 * page address as the Intent's action. open() writes name, score and table triples into the
 * database before launching, so the Activity reads them when it is created. List rows come back
 * from the adapters as maps with name and score keys.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pribera.minishot.android.lib.R;

import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    private static final String PAGES = "http://scores.example/highscores/android/minishot/";

    private static HighScores open(Object... entries) {
        DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
        // entries is read in triples of name, score and table.
        for (int i = 0; i < entries.length; i += 3)
            db.createEntry((String) entries[i], (Integer) entries[i + 1], (String) entries[i + 2]);
        db.close();
        return Robolectric.buildActivity(HighScores.class).setup().get();
    }

    private static String row(HighScores activity, int listId, int position) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        Map<?, ?> item = (Map<?, ?>) adapter.getItem(position);
        // Joins the row's name and score with one space, such as "High 9".
        return item.get("name") + " " + item.get("score");
    }

    private static AlertDialog tapRow(HighScores activity, int tab, int listId, int position) {
        // The tab is switched first so that its list is the one shown when clicked.
        activity.getTabHost().setCurrentTab(tab);
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        // The row click raises an AlertDialog, read back as the latest one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void submittingARowOpensItsModesPageWithNameScoreAndChecksum() {
        HighScores activity = open("Ann Lee", 42, DatabaseMgr.DATABASE_TABLE_RANDOM,
                "Bob", 17, DatabaseMgr.DATABASE_TABLE_RANDOM);
        // Seeding KeyGen.random with 5 before the expected checksum and again before the submit
        // makes both draw the same numbers, so the sec values match.
        KeyGen.random = new Random(5);
        String sec = KeyGen.generateEncryption(42);
        KeyGen.random = new Random(5);

        AlertDialog dialog = tapRow(activity, 2, R.id.listRandom, 0);
        assertArrayEquals(new CharSequence[] {"Submit On-Line Score", "View On-Line Scores"},
                shadowOf(dialog).getItems());
        assertEquals("Ann Lee - 42", shadowOf(dialog).getTitle().toString());
        // Item 0 is Submit On-Line Score.
        shadowOf(dialog).clickOnItem(0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HighScoresOnline.class.getName(), started.getComponent().getClassName());
        // The space in the name is encoded as +.
        assertEquals(PAGES + "scores_random.php?action=add&name=Ann+Lee&score=42&sec=" + sec,
                started.getAction());
    }

    @Test
    public void eachTabListsTheTopTenOfItsModeBestFirst() {
        DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
        for (int i = 0; i < 12; i++)
            db.createEntry("C" + i, (i * 7) % 12 * 10, DatabaseMgr.DATABASE_TABLE_CLASSIC);
        db.close();
        HighScores activity = open("Low", 5, DatabaseMgr.DATABASE_TABLE_MOVING,
                "High", 9, DatabaseMgr.DATABASE_TABLE_MOVING);

        ListAdapter classic = ((ListView) activity.findViewById(R.id.listClassic)).getAdapter();
        assertEquals(10, classic.getCount());
        for (int i = 0; i < 10; i++)
            assertEquals(String.valueOf((11 - i) * 10), ((Map<?, ?>) classic.getItem(i)).get("score"));
        assertEquals("High 9", row(activity, R.id.listMoving, 0));
        assertEquals("Low 5", row(activity, R.id.listMoving, 1));
        // Tables without entries give empty lists.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list3ptClassic)).getAdapter().getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listRandom)).getAdapter().getCount());
    }

    @Test
    public void viewAndTheContextMenuOpenTheRowsModePageAndTheButtonsOpenEachTable() {
        HighScores activity = open("Al", 50, DatabaseMgr.DATABASE_TABLE_CLASSIC,
                "Cy", 30, DatabaseMgr.DATABASE_TABLE_3PT_CLASSIC,
                "Di", 20, DatabaseMgr.DATABASE_TABLE_MOVING);

        // Tab 1 holds the 3-point list; item 1, View On-Line Scores, opens the plain 3-point page
        // with no query.
        shadowOf(tapRow(activity, 1, R.id.list3ptClassic, 0)).clickOnItem(1);
        assertEquals(PAGES + "scores_3pt.php", shadowOf(activity).getNextStartedActivity().getAction());

        activity.getTabHost().setCurrentTab(3);
        // Idling lets the ListView lay out its rows, so getChildAt(0) has a view to long-click.
        ShadowLooper.idleMainLooper();
        ((ListView) activity.findViewById(R.id.listMoving)).getChildAt(0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Di - 20", shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction()
                .startsWith(PAGES + "scores_moving.php?action=add&name=Di&score=20&sec="));

        int[] buttons = {R.id.btnViewClassic, R.id.btnView3Point, R.id.btnViewRandom, R.id.btnViewMoving};
        String[] pages = {"scores.php", "scores_3pt.php", "scores_random.php", "scores_moving.php"};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(HighScoresOnline.class.getName(), started.getComponent().getClassName());
            assertEquals(PAGES + pages[i], started.getAction());
        }
    }

    @Test
    public void theContextMenuWorksWhileTheClassicListIsEmpty() {
        // Only a moving-mode row exists, so the classic list is empty while the context menu runs.
        HighScores activity = open("Di", 20, DatabaseMgr.DATABASE_TABLE_MOVING);
        activity.getTabHost().setCurrentTab(3);
        ShadowLooper.idleMainLooper();
        ((ListView) activity.findViewById(R.id.listMoving)).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A missing Intent turns into a null action, so the assert fails instead of throwing.
        assertEquals(PAGES + "scores_moving.php", started == null ? null : started.getAction());
    }
}
