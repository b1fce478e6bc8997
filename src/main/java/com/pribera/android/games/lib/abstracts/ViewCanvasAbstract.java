/*
 * An abstract game View that wraps itself in a new RelativeLayout and installs that layout as the
 * activity's content. On the first nonzero size it stores the size in the shared ViewSurfaceParams
 * and calls initObjects. Touch releases go to pointerReleased and each draw pass goes to
 * canvasDraw. The animation, texture and menu callbacks do nothing, so subclasses override only
 * the ones they use.
 */
package com.pribera.android.games.lib.abstracts;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.elements.AnimatedMenu;
import com.pribera.android.games.lib.elements.CanvasObjectCallback;
import com.pribera.android.games.lib.elements.CanvasObjectListener;
import com.pribera.android.games.lib.elements.Elements;

public abstract class ViewCanvasAbstract extends View implements CanvasObjectCallback, AnimatedMenu.MenuListener {
    ViewSurfaceParams _viewSurfaceParams;
    RelativeLayout _relativeLayout;

    public ViewCanvasAbstract(ViewSurfaceParams viewSurfaceParams) {
        super(viewSurfaceParams._context);
        _viewSurfaceParams = viewSurfaceParams;

        // The context must be an Activity because it is cast to one here, so creating the view
        // replaces whatever content that activity showed.
        _relativeLayout = new RelativeLayout(_viewSurfaceParams._context);
        _relativeLayout.addView(this);
        ((Activity)_viewSurfaceParams._context).setContentView(_relativeLayout);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A call with a zero side comes before the view has a real size and is skipped.
        if(w == 0 || h == 0 ) {
            return;
        }
        // Once the params hold a positive size, later changes such as rotation return here, so
        // initObjects runs only while the params are still unsized.
        if(_viewSurfaceParams._surfaceWidth > 0 && _viewSurfaceParams._surfaceHeight > 0)
            return;
        _viewSurfaceParams.onSizeChanged( w,  h,  oldw,  oldh);

        initObjects();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * @return the _surfaceWidth
     */
    public int getSurfaceWidth() {
        return _viewSurfaceParams._surfaceWidth;
    }

    /**
     * @return the _surfaceHeight
     */
    public int getSurfaceHeight() {
        return _viewSurfaceParams._surfaceHeight;
    }

    abstract public void initObjects();

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch(e.getAction()) {
            // Consuming the down event lets Android send this view the matching ACTION_UP; it
            // breaks to the final return true.
            case MotionEvent.ACTION_DOWN:
            {

                break;
            }
            case MotionEvent.ACTION_UP:
            {
                pointerReleased((int)e.getX(), (int)e.getY());

                return true;
            }
            default:
                return super.onTouchEvent(e);
        }

        return true;
    }

    abstract public void pointerReleased(int x, int y);

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        canvasDraw(canvas);
    }

    abstract public void canvasDraw(Canvas canvas);

    @Override
    public ViewSurfaceParams onGetViewSurfaceParams() {
        return _viewSurfaceParams;
    }

    @Override
    public void onAddInitTextureList(CanvasObjectListener canvasObjectListener) {}

    @Override
    public void onAnimationEventAnimation(Elements element, int numPlayed, int elementIndexPlayed) {}

    @Override
    public void onAnimationEventSound(int soundID) {}

    @Override
    public void onAnimationEventCustom(int indexID) {}

    @Override
    public void menuSelect (AnimatedMenu core, int option) {}
}
