/*
 * Draws a TextBoard onto a recording Canvas and checks where its text lands. Every test gets the
 * same board: 220 px wide at (10, 10), with a green 32 px icon and a "Tap" label. Screen logs each
 * drawText string and position while still drawing, and native graphics let pixels be read back.
 * The cases cover wrapping beside the icon, line feeds, %tab and %line commands, right alignment,
 * commands cut short and image resource handling.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.pribera.android.games.lib.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBoardTest {

    /** A board of width 220 at (10, 10) with a 32 px icon: text wraps to 220 - 32 - 2 * 10 = 168. */
    static TextBoard board(String text) {
        return board(text, Paint.Align.LEFT);
    }

    static TextBoard board(String text, Paint.Align align) {
        TextBoard board = new TextBoard(RuntimeEnvironment.getApplication(), 0, 1, 480, 320, 1f);
        Bitmap icon = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.GREEN);
        board.LoadMainBitmap(icon);
        board.setBoardWidth(220);
        board.setDefaultTextAlign(align);
        board.setBoardText(0, text, "Tap");
        // Places the board's top-left at (10, 10), the start of every expected x below.
        board.spawnPlacement(10, 10, 0);
        return board;
    }

    /**
     * Logs each drawText in call order, so entry k of texts and at belongs to the k-th string
     * drawn.
     */
    static class Screen extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<>();
        final List<float[]> at = new ArrayList<>();

        Screen(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        static Screen of(TextBoard board) {
            Screen screen = new Screen(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
            board.drawLayers(screen);
            return screen;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            at.add(new float[] {x, y});
            super.drawText(text, x, y, paint);
        }
    }

    @Test
    public void wrapsItsTextBesideTheIconAndLaysItOutLineByLine() {
        String text = "The quick brown fox jumps over the lazy dog and then runs far away";
        Screen screen = Screen.of(board(text));

        Paint paint = new Paint();
        paint.setTextSize(TextBoard.DEFAULT_TEXT_SIZE);
        // The Tap label is drawn last, so every earlier entry is a body line.
        int lines = screen.texts.size() - 1;
        assertTrue(lines > 2);
        // Joining the lines and collapsing runs of spaces restores the input, so wrapping drops or
        // reorders no words.
        assertEquals(text, String.join(" ", screen.texts.subList(0, lines)).replaceAll(" +", " "));
        for (int i = 0; i < lines; i++) {
            assertTrue(paint.measureText(screen.texts.get(i)) <= 168);
            // Each line starts at the board's x of 10, plus the 32 px icon, plus a 10 px gap: 52.
            assertEquals(10 + 32 + 10, screen.at.get(i)[0], 0.01);
            // Consecutive lines are exactly one font spacing apart.
            if (i > 0) assertEquals(paint.getFontSpacing(), screen.at.get(i)[1] - screen.at.get(i - 1)[1], 0.01);
        }
        assertEquals("Tap", screen.texts.get(lines));
        // The label is centred on the board: 10 + 220 / 2 = 120.
        assertEquals(10 + 220 / 2, screen.at.get(lines)[0], 0.01);
        assertTrue(screen.at.get(lines)[1] > screen.at.get(lines - 1)[1]);
        // The green icon is drawn inside the board, covering (20, 20).
        assertEquals(Color.GREEN, screen.bitmap.getPixel(20, 20));
    }

    @Test
    public void lineBreaksTabsAndRulesAreFollowed() {
        // "%tab:0.5" moves the following "120" to half the board width on the same line, and
        // "%line:0.5" draws a rule.
        Screen screen = Screen.of(board("Scores\nAnn%tab:0.5120\n%line:0.5\nBob%tab:0.595"));

        List<String> texts = new ArrayList<>();
        for (String t : screen.texts) texts.add(t.trim());
        // The rule is drawn fourth as a row of underscores and is taken out so the rest can be
        // compared.
        assertTrue(texts.remove(3).matches("_+"));
        assertEquals(List.of("Scores", "Ann", "120", "Bob", "95", "Tap"), texts);
        assertEquals(10 + 220 / 2, screen.at.get(2)[0], 0.01);
        assertEquals(screen.at.get(1)[1], screen.at.get(2)[1], 0.01);
        // The last line sits three line steps below the first, so the rule uses a line of its own.
        assertEquals(3 * (screen.at.get(1)[1] - screen.at.get(0)[1]), screen.at.get(4)[1] - screen.at.get(0)[1], 0.01);
    }

    @Test
    public void rightAlignedTextEndsAtTheBoardsRightEdge() {
        Screen screen = Screen.of(board("Hi", Paint.Align.RIGHT));

        assertEquals("Hi", screen.texts.get(0));
        // The x given to drawText for this right-aligned text is expected at 10 + 220 + 10 = 240.
        assertEquals(10 + 220 + 10, screen.at.get(0)[0], 0.01);
    }

    @Test
    public void aCommandCutShortAtTheEndDoesNotStopTheDraw() {
        // A %line with no value after it is drawn as plain text, while text ending in an
        // incomplete tab draws nothing. In both cases the Tap label still draws.
        assertEquals(List.of("%line:5", "Tap"), Screen.of(board("%line:5")).texts);
        assertEquals(List.of("Tap"), Screen.of(board("Ann%tab:.5")).texts);
    }

    @Test
    public void keepsTheIdOfItsImageAndRefusesAResourceThatIsNoImage() {
        // The board keeps the drawable id it was built with, and loading the raw resource of the
        // same name returns false.
        TextBoard board = new TextBoard(RuntimeEnvironment.getApplication(), R.drawable.mshot_splash_gl, 1, 480, 320, 1f);
        assertEquals(R.drawable.mshot_splash_gl, board.getImageRID());
        assertFalse(board.LoadMainBitmap(R.raw.mshot_splash_gl, 1f));
    }
}
