/*
 * Checks that the Spine skeleton reader turns one JSON skeleton into bone, slot, IK, skin and
 * animation records. A single context serving skeleton.json is passed to five static readers, each
 * with index 0. The bone and skin readers also take a third argument of 2, which the bone offset
 * check shows as a scale.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsAnimationData;
import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsBonesData;
import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsBonesIk;
import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsSkinsData;
import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsSlotsData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureAtlasParserSpineTest {

    @Test
    public void skeletonGivesBonesSlotsIkSkinsAndAnimations() throws Exception {
        // The same context feeds every reader below, so all the records are expected to describe
        // one skeleton.
        RawFiles context = new RawFiles("skeleton.json");

        // Bones are expected in file order, the root first. The child's interpX and interpY come
        // back already placed relative to the root's position and rotation.
        ArrayList<SpritePartsBonesData> bones = TextureAtlasParserSpine.readSpritePartsBonesData(context, 0, 2);
        assertEquals(2, bones.size());
        assertEquals("root", bones.get(0).boneName);
        assertEquals(5, bones.get(0).interpX, 0.001);
        assertEquals(90, bones.get(0).rotation, 0.001);
        SpritePartsBonesData arm = bones.get(1);
        assertEquals("arm", arm.boneName);
        assertEquals("root", arm.parent);
        // The frame rate is compared with no tolerance, so it must come through as exactly 24.
        assertEquals(24, arm.fps, 0);
        assertEquals(40, arm.length, 0.001);
        // (0, 10) turned 90 degrees about the root at (5, 5), the offset scaled by 2
        assertEquals(-15, arm.interpX, 0.001);
        assertEquals(5, arm.interpY, 0.001);

        SpritePartsSlotsData slot = TextureAtlasParserSpine.readSpritePartsSlotsData(context, 0).get(0);
        assertEquals("arm", slot.slotName);
        assertEquals("arm", slot.boneName);
        assertEquals("arm", slot.attachment);

        SpritePartsBonesIk ik = TextureAtlasParserSpine.readSpritePartsBonesIkData(context, 0).get(0);
        assertEquals("hand", ik.targetName);
        assertEquals("root", ik.baseBone);
        assertEquals("arm", ik.midBone);
        assertFalse(ik.bendPositive);

        // Only one skin entry is expected for the default skin. Its image name, arm_01, differs
        // from the attachment name, arm.
        ArrayList<SpritePartsSkinsData> skins = TextureAtlasParserSpine.readSpritePartsSkinsData(context, 0, 2);
        assertEquals(1, skins.size());
        SpritePartsSkinsData skin = skins.get(0);
        assertEquals("default", skin.skin);
        assertEquals("arm", skin.slot);
        assertEquals("arm", skin.attachName);
        assertEquals("arm_01", skin.actualName);
        assertEquals(6, skin.x, 0.001);
        assertEquals(60, skin.width, 0.001);
        assertEquals(45, skin.rotation, 0.001);

        // Animation keys from slot and bone timelines are flattened into one list of four. The
        // slot's attachment key comes first, with rotate and translate keys at indices 2 and 3.
        ArrayList<SpritePartsAnimationData> keys = TextureAtlasParserSpine.readSpritePartsAnimationData(context, 0);
        assertEquals(4, keys.size());
        assertEquals("wave", keys.get(0).ani);
        assertEquals("arm", keys.get(0).slot);
        assertEquals("attachment", keys.get(0).aniType);
        // The first attachment key is expected to carry an empty name, not null.
        assertEquals("", keys.get(0).attachName);
        SpritePartsAnimationData rotate = keys.get(2);
        assertEquals("arm", rotate.bone);
        assertEquals("rotate", rotate.aniType);
        assertEquals(0.5, rotate.time, 0.001);
        assertEquals(0, rotate.timePrev, 0.001);
        assertEquals(30, rotate.angle, 0.001);
        SpritePartsAnimationData translate = keys.get(3);
        assertEquals("translate", translate.aniType);
        assertEquals(2, translate.x, 0.001);
        assertEquals(0, translate.y, 0.001);
    }
}
