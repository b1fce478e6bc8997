/*
 * Checks the text-atlas reader on two_frames.atlas paired with hero.png. The two frames come back
 * as texture records, with sprite sizes scaled by the last argument. The skin overload also reads
 * the page when it has no shared atlas image.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal.SpritePartsTextureData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureAtlasParserTest {

    @Test
    public void textAtlasGivesItsFramesScaled() throws Exception {
        RawFiles context = new RawFiles("hero.png", "two_frames.atlas");
        ArrayList<SpritePartsTextureData> frames = TextureAtlasParser.populateSpritePartsTextureData(context, 0, 1, 0.5f);

        assertEquals(2, frames.size());
        SpritePartsTextureData run1 = frames.get(0), run2 = frames.get(1);
        assertEquals("run_01", run1.partName);
        assertEquals("hero", run1.atlasName);
        assertFalse(run1.isRotated90);
        // The atlas fields keep the page's pixel values while the sprite fields are halved by the
        // 0.5 scale: 2 becomes 1, 4 becomes 2 and 64 becomes 32.
        assertEquals(2, run1.spriteAtlasXpos, 0);
        assertEquals(4, run1.spriteAtlasYpos, 0);
        assertEquals(64, run1.spriteAtlasWidth);
        assertEquals(1, run1.spriteXpos, 0);
        assertEquals(2, run1.spriteYpos, 0);
        assertEquals(32, run1.spriteWidth);
        assertEquals(16, run1.spriteHeight);
        assertEquals(66, run1.origPreAtlasWidth);
        // Frames are numbered from 1 in file order through setNumber.
        assertEquals(1, run1.setNumber);

        assertEquals("run_02", run2.imageName);
        // The second frame is stored rotated in the atlas.
        assertTrue(run2.isRotated90);
        assertEquals(35, run2.spriteXpos, 0);
        assertEquals(37, run2.spriteWidth);
        assertEquals(15, run2.spriteHeight);
        assertEquals(75, run2.origPreAtlasWidth);
        assertEquals(2, run2.setNumber);
    }

    @Test
    public void skinOverloadWithoutCommonAtlasReadsOnePage() throws Exception {
        // A null image name means there is no common atlas image, yet the page still yields both
        // frames.
        RawFiles context = new RawFiles(null, "two_frames.atlas");
        assertEquals(2, TextureAtlasParser.populateSpritePartsTextureData(context, 0, 0, 1, 1f).size());
    }
}
