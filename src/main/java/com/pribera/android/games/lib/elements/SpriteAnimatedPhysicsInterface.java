/*
 * Declares the operations a sprite type exposes for its child items. These cover placing children
 * by position, with or without a direction, and setting their alive, dead, idle and alternate
 * animation frames. They also set hit and dead counters and draw depth, and draw the children in
 * four passes split by alive or dead and back or front.
 */
package com.pribera.android.games.lib.elements;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface SpriteAnimatedPhysicsInterface {

    public int spawnChildPlacement(float x, float y, float dir);
    public int spawnChildPlacement(float x, float y);

    public void setlimitOneChildItemPerParentItem(boolean what);

    public void setChildCurrentAnimationSetDead(int startFrame, int endFrame, int frequencyDivied, int loops, int drawMode, boolean playReverse);
    public void setChildCurrentAnimationSetAlive(int startFrame, int endFrame, int frequencyDivied, int loops, int drawMode, boolean playReverse);
    public void setChildPauseAnimation(boolean pauseOnEndFrame, boolean onHitCount);
    public void setChildAnimationIdle(boolean loop, boolean backwards, boolean resetFrame);
    public void tickChildDeadCounter(int start);
    public void setChildDropFrame(boolean dropFrame);
    public void setChildIsChild(boolean isChild);

    public void setChildDrawPositionZ(int drawAtZ);



    /**
     * The four draw calls take the same canvas, camera offset, location rectangle, flip flags and
     * base draw depth, so a caller can issue them in turn for one frame.
     */
    public void drawChildrenAliveInBack(Canvas g, int unitCameraOffset, RectF rLoc, boolean Hflip, boolean Vflip, int baseDrawZ);
    public void drawChildrenAliveInFront(Canvas g, int unitCameraOffset, RectF rLoc, boolean Hflip, boolean Vflip, int baseDrawZ);
    public void drawChildrenDeadInBack(Canvas g, int unitCameraOffset, RectF rLoc, boolean Hflip, boolean Vflip, int baseDrawZ);
    public void drawChildrenDeadInFront(Canvas g, int unitCameraOffset, RectF rLoc, boolean Hflip, boolean Vflip, int baseDrawZ);

    public void setChildHitCounterMax(float max);
    public void setChildDeadCounterMax(float max);
    public void tickChildHitCounter(int start, float max);

    public void setChildAlternateAlive(int startFrame, boolean reverse);
    public void setChildAlternateDead(int startFrame, boolean reverse);

    public int getChildDrawPositionZ();
}
