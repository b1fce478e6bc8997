/*
 * Contract for an object that can draw through OpenGL ES (GL10) or on an Android Canvas. It loads
 * and swaps textures, with a post hook after each step, including splash textures. It returns its
 * draw calls as RendererGLSV.DrawCall entries, manages canvas placement, layers and z-order, and
 * draws its layers onto a canvas. It also spawns sprite items at a position.
 */
package com.pribera.android.games.lib.elements;

import android.graphics.Canvas;

import com.pribera.android.games.lib.misc.RendererGLSV;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public interface CanvasObjectListener {
    public void onActivityDestroy();
    public void onChangeTextures(GL10 gl);

    public void onInitTextures(GL10 gl);
    public void onPostInitTextures();
    public void onPostChangeTextures();

    public void onInitSplashTextures(GL10 gl);
    public void onPostInitSplashTextures();

    public void onSetDefaultSkin(int defaultSkin);

    public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls();

    public void onSetCanvasLayerDefault(int iLayer);
    public int onGetCanvasLayerDefault();

    public void onRemoveCanvasPlacement(int size);
    public void onRemoveCanvasPlacementAll();

    public float onSetZorder(int iLayer);
    public float onGetZorder(int iLayer);

    public boolean onGetIsAnimationComplete(int objectId);

    public void onClearObjectDrawCalls();
    public void onDrawObjectLayers(Canvas c, int currentIndex);
    public void onDrawObjectLayersItem(Canvas c, int currentIndex);

    public void onDrawObjectSetLayers(Canvas c, int currentIndex);
    public void onDrawObjectSetLayersItem(Canvas c, int currentIndex);

    /**
     * The single form returns one id and the plural forms return a list of ids; the last form also
     * takes emit details from ParticleEffect.
     */
    public int onSpawnSpriteItem(float x, float y, float z, int spawnType);
    public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int spawnType);
    public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int spawnType, ParticleEffect.EmitBuffer emitDetails);

}
