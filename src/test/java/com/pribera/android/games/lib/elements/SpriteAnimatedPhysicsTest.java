/*
 * Checks SpriteAnimatedPhysics and SpriteStatic on the GL path. The covered areas are atlas
 * loading, frame timing, per-item draw calls, hit counters and collision, plus default values in
 * DynamicValueStorage. The host callback collects every listener that asks for texture init, and
 * initTextures() later runs them with a GL10 from GLHost. Texture ids are only set once that has
 * run, so tests that check ids must call it after loading atlases. draw() is one frame: it sets
 * the layers and then reads the resulting draw calls, and each call advances animation timing by
 * the 33 ms frame time.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;
import com.pribera.minishot.android.lib.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GLHost;

@RunWith(RobolectricTestRunner.class)
public class SpriteAnimatedPhysicsTest {

    /**
     * A fresh GL10 per test instance; onInitTextures receives it whenever initTextures runs.
     */
    private final GL10 gl = GLHost.newGL10();
    private final ArrayList<CanvasObjectListener> initList = new ArrayList<>();

    // The host's part: surface params of the GL surface (33 ms per frame) and the init list.
    private final CanvasObjectCallback host = new CanvasObjectCallback() {
        public void onAnimationEventAnimation(Elements element, int id, int animationId) {}
        // Only collects the listener; no texture exists until initTextures runs the list.
        public void onAddInitTextureList(CanvasObjectListener listener) { initList.add(listener); }
        public void onAnimationEventSound(int soundId) {}
        public void onAnimationEventCustom(int customId) {}
        public ViewSurfaceParams onGetViewSurfaceParams() {
            // A new params object each call, with a 33 ms frame time and surface type 1.
            return new ViewSurfaceParams(RuntimeEnvironment.getApplication(), 33, 33, 1);
        }
    };

    // As MainProcessAbstract.initTextures runs the init list on the GL thread.
    private void initTextures() {
        for (CanvasObjectListener listener : initList) listener.onInitTextures(gl);
    }

    private SpriteAnimatedPhysics hoops(float scale) {
        SpriteAnimatedPhysics sprite = new SpriteAnimatedPhysics(2, host);
        // The atlas image and its XML describe the hoop sets; scale multiplies the sizes of every
        // set.
        sprite.addAnimationSpriteAliveXmlAtlas(R.drawable.minishot_hoops_gl, R.raw.minishot_hoops_gl, null, scale);
        initTextures();
        // Puts the sprite on canvas layer 5 so that its items produce draw calls when layers are
        // drawn.
        sprite.onSetCanvasLayerDefault(5);
        return sprite;
    }

    // One frame as MainProcessAbstract paints a layered object: its draw calls.
    private ArrayList<DrawCall> draw(SpriteAnimatedPhysics sprite) {
        // The null canvas and layer 1 follow how layered objects are drawn on the GL path; the
        // frame advance happens here.
        sprite.onDrawObjectSetLayers(null, 1);
        return sprite.onGetDrawCalls();
    }

    @Test
    public void atlasesGiveNumberedSetsWithScaledSizesAndTextures() {
        SpriteAnimatedPhysics sprite = new SpriteAnimatedPhysics(10, host);
        sprite.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_ball_base_hd_gl, R.raw.mshot_ball_base_hd_gl, null, 1.5f);
        sprite.addAnimationSpriteAliveXmlAtlas(R.drawable.minishot_hoops_gl, R.raw.minishot_hoops_gl, null, 1.5f);
        // Sets from both atlases are numbered in one sequence, eight in all.
        assertEquals(8, sprite.getAnimationSetsAlive());
        assertEquals(240, sprite.getWidth());

        DrawCall fire = sprite.getTextureAliveInfoBySetName("hoop_fire");
        // The texture id stays 0 until initTextures runs.
        assertEquals(0, fire.textureId);
        // On-screen size is the atlas frame size times 1.5: 170 gives 255, 120 gives 180.
        assertEquals(255, fire.width);
        assertEquals(180, fire.height);
        // The atlas position and atlas size stay unscaled.
        assertEquals(0f, fire.spriteAtlasXpos, 0f);
        assertEquals(300f, fire.spriteAtlasYpos, 0f);
        assertEquals(170, fire.spriteAtlasWidth);
        assertEquals(120, fire.spriteAtlasHeight);
        assertEquals(1.5f, fire.getTexImportScaled(), 0f);

        int item = sprite.spawnPlacement(0, 0, 0);
        // A new item starts on set 1.
        assertEquals(1, sprite.getCurrentAnimationSetAlive(item));
        sprite.setCurrentSetnameToDrawAlive(item, "hoop_fire", false);
        // hoop_fire is set 8, counted after the first atlas's sets.
        assertEquals(8, sprite.getCurrentAnimationSetAlive(item));
        assertEquals(255, sprite.getCurrentAnimationImageAliveWidth(item));

        DrawCall unknown = sprite.getTextureAliveInfoBySetName("no_such_set");
        // An unknown set name yields a draw call with zero texture and size instead of failing.
        assertEquals(0, unknown.textureId);
        assertEquals(0, unknown.width);

        initTextures();
        // The init list runs twice here; the checks below must hold after the second run.
        initTextures();
        fire = sprite.getTextureAliveInfoBySetName("hoop_fire");
        DrawCall ball = sprite.getTextureAliveInfoBySetName("ball");
        assertNotEquals(0, fire.textureId);
        assertNotEquals(0, ball.textureId);
        // Each atlas has its own texture, and every set from one atlas shares it.
        assertNotEquals(ball.textureId, fire.textureId);
        assertEquals(fire.textureId, sprite.getTextureAliveInfoBySetName("hoop").textureId);
        assertEquals(1020, fire.atlasWidth);
        assertEquals(420, fire.atlasHeight);
    }

    @Test
    public void framesPlayAtTheirFrameTimeThenTheNextSetLoopsOrHoldsAndPauseStops() {
        SpriteAnimatedPhysics hoop = hoops(1f);
        hoop.spawnPlacement(0, 0, 0.38f);
        // The arguments are item 0, set hoop_strike, then hoop as the next set, starting at frame
        // 0.
        hoop.setCurrentSetnameToDrawAlive(0, "hoop_strike", "hoop", 0, -1, false);
        for (int frame = 1; frame <= 4; frame++) {
            // Each 33 ms draw moves the source rectangle one 170-wide frame to the right.
            assertEquals(170f * frame, draw(hoop).get(0).spriteAtlasXpos, 0f);
        }
        assertEquals("hoop", hoop.getCurrentSetnameToDrawAlive(0));
        // After the last strike frame the item has switched to hoop, back at atlas x 0.
        assertEquals(0f, draw(hoop).get(0).spriteAtlasXpos, 0f);

        // From frame 3 on, 99 ms a frame: three draws of 33 ms each.
        hoop.setCurrentSetnameToDrawAlive(0, "hoop_score", "hoop", 3, -1, false);
        hoop.setAnimationLoopDeltaOverride(0, 99);
        for (int i = 0; i < 3; i++) assertEquals(0f, draw(hoop).get(0).spriteAtlasXpos, 0f);
        // With a 99 ms frame time, three 33 ms draws pass before the first frame change.
        assertEquals(170f, draw(hoop).get(0).spriteAtlasXpos, 0f);

        hoop.setAnimationPause(0, true);
        // Pausing a single item holds its frame.
        for (int i = 0; i < 5; i++) assertEquals(170f, draw(hoop).get(0).spriteAtlasXpos, 0f);
        hoop.setAnimationPause(0, false);
        hoop.setPauseAnimation(true, false);
        // The sprite-wide pause holds it the same way.
        for (int i = 0; i < 5; i++) assertEquals(170f, draw(hoop).get(0).spriteAtlasXpos, 0f);
        hoop.setPauseAnimation(false, false);

        // Without a next set: held on the last frame and complete, or restarted when looping.
        hoop.setCurrentSetnameToDrawAlive(0, "hoop_fire", false);
        for (int i = 0; i < 5; i++) draw(hoop);
        // hoop_fire's frames sit at 0, 170 and 340; without a next set it stops on 340.
        assertEquals(340f, draw(hoop).get(0).spriteAtlasXpos, 0f);
        assertTrue(hoop.onGetIsAnimationComplete(0));
        hoop.setAnimationAliveLoop(true);
        hoop.setCurrentSetnameToDrawAlive(0, "hoop_fire", false);
        for (int i = 0; i < 3; i++) draw(hoop);
        // With looping on, playback wraps from 340 back to 0 and never counts as complete.
        assertEquals(0f, draw(hoop).get(0).spriteAtlasXpos, 0f);
        assertFalse(hoop.onGetIsAnimationComplete(0));
    }

    @Test
    public void drawCallsCarryEachItemsPositionSizeAndTextureAndItemsAreFoundBySet() {
        SpriteAnimatedPhysics hoop = hoops(1.5f);
        // Set 1 is 170 wide, times 1.5 gives 255.
        assertEquals(255, hoop.getWidth(1));
        hoop.spawnPlacement(100, 50, 0.38f);
        int fire = hoop.spawnPlacement(0, 0, 0.37f);
        hoop.setCurrentSetnameToDrawAlive(fire, "hoop_fire", null, 0, -1, false);
        assertEquals(0, hoop.findItemBySetnameAlive("hoop"));
        assertEquals(1, hoop.findItemBySetnameAlive("hoop_fire"));
        // Returns the first item showing the set, or -1 if none does.
        assertEquals(-1, hoop.findItemBySetnameAlive("hoop_score"));

        hoop.setXposAdj(0, 3);
        hoop.setScaleDrawItem(0, 0.5f);
        hoop.setRotateCurrentValue(0, 25);
        ArrayList<DrawCall> calls = draw(hoop);
        assertEquals(2, calls.size());
        DrawCall rim = calls.get(0);
        // Xpos is the spawn x of 100 plus the adjustment of 3.
        assertEquals(103f, rim.Xpos, 0f);
        assertEquals(50f, rim.Ypos, 0f);
        assertEquals(0.38f, rim.Zpos, 0f);
        // The item draw scale of 0.5 halves 255 and 150, giving 127 and 75 after truncation.
        assertEquals(127, rim.width);
        assertEquals(75, rim.height);
        assertEquals(hoop.getTextureAliveInfoBySetName("hoop").textureId, rim.textureId);
        assertEquals(25f, rim.crSkin.angle, 0f);
        assertNotEquals(0, rim.skinId);
        // Each item gets its own non-zero skin id while the skin texture-id cache is on.
        assertNotEquals(rim.skinId, calls.get(1).skinId);
        assertEquals(255, calls.get(1).width);
        assertEquals(180, calls.get(1).height);
        // The center is 103 plus half the scaled width: 103 + 63.5 = 166.5.
        assertEquals(103f + 127 / 2f, hoop.getAliveCenterXpos(0), 0f);

        hoop.setUseDrawSkinTexIdCache(false);
        // With the cache off, draw calls carry skin id 0.
        assertEquals(0, draw(hoop).get(0).skinId);
    }

    @Test
    public void hitCounterPastItsMaximumHidesTheItemAndFreesItsSlot() {
        SpriteAnimatedPhysics hoop = hoops(1f);
        // The item hides once its counter passes 2, not when it reaches 2.
        hoop.setHitCounterMax(2f);
        hoop.spawnPlacement(0, 0, 0.38f);
        int fire = hoop.spawnPlacement(0, 0, 0.37f);
        hoop.setCurrentSetnameToDrawAlive(fire, "hoop_fire", false);
        hoop.tickHitCounter(fire, 1);
        hoop.tickHitCounter(fire, 1);
        // Two hits only reach the maximum, so both items still draw.
        assertEquals(2, draw(hoop).size());
        hoop.tickHitCounter(fire, 1);
        // The third hit passes the maximum and hides the item.
        assertFalse(hoop.getVisible(fire));
        assertEquals(1, draw(hoop).size());

        // The freed slot is reused for the next spawn.
        assertEquals(fire, hoop.spawnPlacement(0, 0, 0.37f));
        // The reused item restarts on the default set rather than keeping hoop_fire.
        assertEquals("hoop", hoop.getCurrentSetnameToDrawAlive(fire));
        assertEquals(2, draw(hoop).size());
    }

    // A 100 x 10 bar with its top left at (0, 50).
    private SpriteStatic bar() {
        // A 100 by 10 draw call with no image gives the bar its size.
        SpriteStatic bar = new SpriteStatic(1, new DrawCall(0, 0, 0, 100, 10, 0), null, host);
        bar.spawnPlacement(0, 50, 0);
        return bar;
    }

    @Test
    public void barsOverEachOtherOnlyTouchWhenTheirHeightsOverlap() {
        SpriteStatic above = bar();
        above.setYpos(0, 0);
        // At y 0 the upper bar covers 0 to 10, while the lower bar covers 50 to 60, so they do not
        // touch.
        assertFalse(bar().IsObjectTouchingMe(0, above, 0));
        above.setYpos(0, 45);
        // At y 45 the upper bar covers 45 to 55, overlapping 50 to 60, so they touch.
        assertTrue(bar().IsObjectTouchingMe(0, above, 0));
    }

    @Test
    public void roundColliderEdgesAndCenterMatchTheItem() {
        Elements.Collider round = bar().getColliderRound(0, 0, 0);
        assertEquals(0f, round.leftEdge, 0f);
        assertEquals(100f, round.rightEdge, 0f);
        assertEquals(50f, round.centerX, 0f);
        // The center is the middle of the bar's box: 0 + 100 / 2 = 50 across and 50 + 10 / 2 = 55
        // down.
        assertEquals(55f, round.centerY, 0f);
    }

    @Test
    public void numberDefaultsOfUnknownNamesAreZero() {
        DynamicValueStorage values = new DynamicValueStorage();
        // Storage must be initialized before defaults are read.
        values.Initialize(1);
        // A name with no default set reads as 0 as an int, a float and a double.
        assertEquals(0, values.getDynamicDefaultValueInt(DynamicValueStorage.HASH_CODE_MISC));
        assertEquals(0f, values.getDynamicDefaultValueFloat(DynamicValueStorage.HASH_CODE_MISC), 0f);
        assertEquals(0d, values.getDynamicDefaultValueDouble(DynamicValueStorage.HASH_CODE_MISC), 0d);
    }
}
