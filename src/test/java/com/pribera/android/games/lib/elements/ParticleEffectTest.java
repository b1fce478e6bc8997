/*
 * Checks ParticleEffect bursts drawn as GL draw calls and painted on a Canvas. Bursts come from a
 * fixed pool of slots that are handed out again once their particles expire. Each effect gets its
 * surface parameters from a callback built by surface(), and every other callback method is left
 * empty. frames() advances the effect by drawing it repeatedly, because the particles move and age
 * once per draw. The last two tests cover image loading and the vertex geometry of
 * PhysicsActions.createShapeVertices.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.elements.ParticleEffect.EmitBuffer;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;
import com.pribera.minishot.android.lib.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ParticleEffectTest {

    public static CanvasObjectCallback surface(int type) {
        // The two 33 arguments match the 33 ms frame timing used by the other element tests; the
        // type selects the GL or SV drawing path.
        ViewSurfaceParams vsp = new ViewSurfaceParams(RuntimeEnvironment.getApplication(), 33, 33, type);
        // A 4000 by 4000 surface keeps bursts emitted at (2000, 100) well inside it.
        vsp.setSurfaceWidth(4000);
        vsp.setSurfaceHeight(4000);
        return new CanvasObjectCallback() {
            public void onAnimationEventAnimation(Elements e, int id, int animation) {}
            public void onAddInitTextureList(CanvasObjectListener listener) {}
            public void onAnimationEventSound(int soundId) {}
            public void onAnimationEventCustom(int customId) {}
            public ViewSurfaceParams onGetViewSurfaceParams() { return vsp; }
        };
    }

    static ParticleEffect glEffect(int pool) {
        // A 40 by 40 dot whose last argument is the texture id; the first test expects 7 on every
        // particle draw call.
        DrawCall dot = new DrawCall(0, 0, 0, 40, 40, 7);
        dot.texImportScale = 1f;
        return new ParticleEffect(pool, dot, null, surface(ViewAbstract.SURFACE_TYPE_GL));
    }

    static EmitBuffer explosion() {
        // 16 particles, alive 44 frames, dead 2 more, speed 0.16 to 0.50 of the sprite width
        return new EmitBuffer(0, 0, 0, ParticleEffect.TYPE_BLOOD_EXPLODE, 0);
    }

    static void frames(ParticleEffect fx, Canvas canvas, int count) {
        // For the GL type the canvas is null; each draw still advances every particle by one
        // frame.
        for (int i = 0; i < count; i++) fx.drawLayers(canvas);
    }

    @Test
    public void burstBecomesGlDrawCallsThatMoveAndExpire() {
        ParticleEffect fx = glEffect(100);
        // Returns one id per particle in the burst, with -1 for a particle that got no slot.
        List<Integer> ids = fx.emit(2000, 100, 0.5f, explosion());

        assertEquals(16, new HashSet<>(ids).size());
        assertFalse(ids.contains(-1));
        for (int id : ids) {
            // Each particle's speed must fall within the burst's range, measured against the
            // effect's width.
            assertTrue(fx.getSpeed(id) >= 0.16f * fx.getWidth() && fx.getSpeed(id) <= 0.50f * fx.getWidth());
        }

        // After 44 frames every particle is still alive, has moved from its start, and still
        // yields one draw call.
        frames(fx, null, 44);
        List<DrawCall> calls = fx.getDrawCalls();
        assertEquals(16, calls.size());
        for (int i = 0; i < 16; i++) {
            int id = ids.get(i);
            assertFalse(fx.getIsDead(id));
            // The adjusted offset, summed on both axes, must differ from 0 by more than 0.01.
            assertNotEquals(0, Math.abs(fx.getXposAdj(id)) + Math.abs(fx.getYposAdj(id)), 0.01);
            assertEquals(7, calls.get(i).textureId);
        }

        // One more frame ends their life.
        frames(fx, null, 1);
        for (int id : ids) assertTrue(fx.getIsDead(id));
        // A few frames later the dead particles stop producing draw calls.
        frames(fx, null, 4);
        assertEquals(0, fx.getDrawCalls().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void burstIsPaintedOnACanvasUntilItExpires() {
        ParticleEffect fx = new ParticleEffect(100, 0, 0, surface(ViewAbstract.SURFACE_TYPE_SV), 1f);
        Bitmap dot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.RED);
        assertTrue(fx.LoadMainSprite(dot, 1f));
        fx.emit(100, 100, 0, explosion());

        // paintedPixels draws one frame itself, so checking also advances the burst.
        assertTrue(paintedPixels(fx) > 0);
        // Fifty more frames pass the burst's whole life, so the last check finds nothing painted.
        frames(fx, new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)), 50);
        assertEquals(0, paintedPixels(fx));
    }

    static int paintedPixels(ParticleEffect fx) {
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        fx.drawLayers(new Canvas(screen));
        int[] pixels = new int[200 * 200];
        screen.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        int painted = 0;
        // Counts every pixel with any coverage, which works whatever colour or blending the dot is
        // drawn with.
        for (int p : pixels) if (Color.alpha(p) > 0) painted++;
        return painted;
    }

    @Test
    public void fullPoolHandsOutOnlyExpiredSlots() {
        ParticleEffect fx = glEffect(20);
        // The first burst of 16 fits into the pool of 20.
        assertFalse(fx.emit(2000, 100, 0.5f, explosion()).contains(-1));

        List<Integer> second = fx.emit(2000, 100, 0.5f, explosion());
        // The second burst gets only three slots, 16, 17 and 18; the other 13 particles get -1.
        assertEquals(13, Collections.frequency(second, -1));
        assertEquals(new HashSet<>(List.of(16, 17, 18, -1)), new HashSet<>(second));

        frames(fx, null, 50);
        List<Integer> third = fx.emit(2000, 100, 0.5f, explosion());
        // After 50 frames every earlier particle has expired, so all 16 particles of a new burst
        // find slots.
        assertFalse(third.contains(-1));
        // Reusing expired slots leaves the item count at 19.
        assertEquals(19, fx.getCurrentItemsCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainSpriteNewKeepsAWholeImageAndCropsAWideOneToTheScreen() {
        ParticleEffect fx = new ParticleEffect(10, 0, 0, surface(ViewAbstract.SURFACE_TYPE_SV), 1f);
        assertTrue(fx.LoadMainSpriteNew(R.drawable.mshot_ball_base_hd_gl, 1f));
        // At scale 1 the decoded image is kept as the sprite image and is not recycled.
        assertFalse(fx.imgObject.isRecycled());

        fx.setScreenSize(480, 4000);
        assertTrue(fx.LoadMainSpriteNew(R.drawable.mshot_ball_base_hd_gl, 2f));
        // At scale 2 on a 480-wide screen the image is cropped to the screen width; the expected
        // height is 320.
        assertEquals(480, fx.imgObject.getWidth());
        assertEquals(320, fx.imgObject.getHeight());
    }

    @Test
    public void shapeWithoutIrregularityHasEqualSides() {
        // Eight vertices with a radius of 10, returned as 16 floats in x, y pairs; the two float
        // arguments set to 0 give a regular octagon.
        List<Float> v = PhysicsActions.createShapeVertices(0, 0, 8, 0f, 0f, 10f);
        for (int i = 0; i < 16; i += 2) {
            // The modulo wraps the last vertex back to the first, so all eight sides are measured.
            double side = Math.hypot(v.get((i + 2) % 16) - v.get(i), v.get((i + 3) % 16) - v.get(i + 1));
            // A chord of a circle of radius r spanning angle 2*pi/8 has length 2*r*sin(pi/8),
            // about 7.654 for r = 10.
            assertEquals(20 * Math.sin(Math.PI / 8), side, 1e-3);
        }
    }
}
