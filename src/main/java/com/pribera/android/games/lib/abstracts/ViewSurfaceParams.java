/*
 * Holds the settings a game view is built from: the Android context, the update and draw
 * intervals, a surface type, an optional maximum size, margins and a system-UI flag. Width and
 * height start at zero and are filled by onSizeChanged or the setters. ViewCanvasAbstract treats a
 * positive pair as meaning the surface is already sized and skips later resizes. Fields are
 * package-private, so classes in this package read them directly as well as through the getters.
 */
package com.pribera.android.games.lib.abstracts;

import android.content.Context;

/**
 * Holds the surface parameters
 */
public class ViewSurfaceParams
{
    Context _context;
    /**
     * Stays zero until onSizeChanged or setSurfaceWidth runs; ViewCanvasAbstract checks this field
     * together with _surfaceHeight to decide whether sizing is done.
     */
    int _surfaceWidth;
    int _surfaceHeight;
    /**
     * No constructor sets the margins, so both are zero until their setters are called.
     */
    int _surfaceHorzMargin;
    int _surfaceVertMargin;
    int _surfaceType;
    int _maxSurfaceWidth;
    int _maxSurfaceHeight;

    int _deltaDraw;
    int _deltaUpdate;

    /**
     * Only the widest constructor and setHideSystemUi change this flag; every other constructor
     * leaves it false.
     */
    boolean _hideSystemUi;

    public ViewSurfaceParams(Context _context)
    {
        this._context = _context;
        _deltaDraw = 33;
        _deltaUpdate = 33;
        this._surfaceType = ViewAbstract.SURFACE_TYPE_SV;
        // When no maximum is passed, both maximum fields hold -1; the first three constructors use
        // this value.
        _maxSurfaceWidth = -1;
        _maxSurfaceHeight = -1;
        _hideSystemUi = false;

    }

    /**
     * The update interval comes before the draw interval in the argument list, although the fields
     * are assigned draw first, so swapping the two arguments swaps the timings.
     */
    public ViewSurfaceParams(Context context, int delta_update, int delta_draw, int surfaceType)
    {
        this._context = context;
        _deltaDraw = delta_draw;
        _deltaUpdate = delta_update;
        this._surfaceType = surfaceType;
        _maxSurfaceWidth = -1;
        _maxSurfaceHeight = -1;
        _hideSystemUi = false;
    }

    public ViewSurfaceParams(Context context, int delta_update, int delta_draw, int surfaceType, int maxSurfaceWidth, int maxSurfaceHeight)
    {
        this._context = context;
        _deltaDraw = delta_draw;
        _deltaUpdate = delta_update;
        this._surfaceType = surfaceType;
        _maxSurfaceWidth = maxSurfaceWidth;
        _maxSurfaceHeight = maxSurfaceHeight;
        _hideSystemUi = false;
    }


    public ViewSurfaceParams(Context context, int delta_update, int delta_draw, int surfaceType, int maxSurfaceWidth, int maxSurfaceHeight, boolean hideSystemUi)
    {
        this._context = context;
        _deltaDraw = delta_draw;
        _deltaUpdate = delta_update;
        this._surfaceType = surfaceType;
        _maxSurfaceWidth = maxSurfaceWidth;
        _maxSurfaceHeight = maxSurfaceHeight;
        _hideSystemUi = hideSystemUi;
    }

    /**
     * @return the _context
     */
    public Context getContext() {
        return _context;
    }

    /**
     * @return the _maxSurfaceWidth
     */
    public int getMaxSurfaceWidth() {
        return _maxSurfaceWidth;
    }

    /**
     * @return the _maxSurfaceHeight
     */
    public int getMaxSurfaceHeight() {
        return _maxSurfaceHeight;
    }

    /**
     * @param _surfaceHorzMargin the _surfaceHorzMargin to set
     */
    public void setSurfaceHorzMargin(int _surfaceHorzMargin) {
        this._surfaceHorzMargin = _surfaceHorzMargin;
    }

    /**
     * @param _surfaceVertMargin the _surfaceVertMargin to set
     */
    public void setSurfaceVertMargin(int _surfaceVertMargin) {
        this._surfaceVertMargin = _surfaceVertMargin;
    }
    /**
     * @return the _surfaceHorzMargin
     */
    public int getSurfaceHorzMargin() {
        return _surfaceHorzMargin;
    }

    /**
     * @return the _surfaceVertMargin
     */
    public int getSurfaceVertMargin() {
        return _surfaceVertMargin;
    }

    /**
     * @return the _surfaceWidth
     */
    public int getSurfaceWidth() {
        return _surfaceWidth;
    }

    /**
     * @return the _surfaceHeight
     */
    public int getSurfaceHeight() {
        return _surfaceHeight;
    }

    /**
     * @return the _deltaDraw
     */
    public int getDeltaDraw() {
        return _deltaDraw;
    }

    /**
     * @return the _deltaUpdate
     */
    public int getDeltaUpdate() {
        return _deltaUpdate;
    }

    /**
     * @return the _surfaceType
     */
    public int getSurfaceType() {
        return _surfaceType;
    }

    /**
     * @param _surfaceWidth the _surfaceWidth to set
     */
    public void setSurfaceWidth(int _surfaceWidth) {
        this._surfaceWidth = _surfaceWidth;
    }

    /**
     * @param _surfaceHeight the _surfaceHeight to set
     */
    public void setSurfaceHeight(int _surfaceHeight) {
        this._surfaceHeight = _surfaceHeight;
    }

    /**
     * Keeps only the new width and height and drops the old size; ViewCanvasAbstract calls it
     * once, on the first nonzero size.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        _surfaceWidth = w;
        _surfaceHeight = h;
    }

    public void setHideSystemUi(boolean hideSystemUi) {
        _hideSystemUi = hideSystemUi;
    }
}
