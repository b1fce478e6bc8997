/*
 * Callbacks an element uses to reach its host view: animation, sound and custom events,
 * texture-list registration, and the host's ViewSurfaceParams.
 */
package com.pribera.android.games.lib.elements;

import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;

public interface CanvasObjectCallback {
    public void onAnimationEventAnimation(Elements element, int internalElementId, int animationId);

    public void onAddInitTextureList(CanvasObjectListener canvasObjectListener);
    public void onAnimationEventSound(int soundId);
    public void onAnimationEventCustom(int customId);

    public ViewSurfaceParams onGetViewSurfaceParams();
}
