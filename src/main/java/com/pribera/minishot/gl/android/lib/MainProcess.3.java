package com.pribera.minishot.gl.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.RendererGLSV;

public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {


    AnimatedMenuGL amStart;
    AnimatedMenuGL amMain;
    AnimatedMenuGL amOptions;
    AnimatedMenuGL amGames;
    AnimatedMenuGL amGplayControl;
    AnimatedMenuGL amGplayLeaders;
    AnimatedMenuGL amTrophyRefresh;


    RendererGLSV.DrawCall _dcTextureBtn;
    RendererGLSV.DrawCall _dcTextureBtnSel;
    RendererGLSV.DrawCall _dcTextureBtnChk;

    RendererGLSV.DrawCall _dcTextureBtnTrophyRefresh;

    RendererGLSV.DrawCall _dcTextureBtnGplusSignin;
    RendererGLSV.DrawCall _dcTextureBtnGplusSigninSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignout;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignoutSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusLeaders;
    RendererGLSV.DrawCall _dcTextureBtnGplusLeadersSel;

    int _spriteLogoIdx;
    boolean bShowingInterstitialAd;
    int ball;
    int changeTrophyText;
    int screenCenterX;
    SpriteAnimatedPhysics spriteBallAniSprite;
    SpriteAnimatedPhysics spriteHousing;
    SpriteAnimatedPhysics spritePodium;

    Vibrator vibrator;

    boolean optionAssist;
    float _fScale;

    boolean bTouched;

    boolean bGameSarted;
    boolean bPracticeMode;

    boolean enableMainMenu;

    int pointerCount;
    float cordsLastX;
    float cordsLastY;
    int dragDistance;
    int dragSpeed;

    int intTimer;

    MainView _mainView;
    Context _context;
    LoopTask loopTask;

    //Multi touch support and tracking
    float[] moveX;
    float[] moveY;

    float[] fDragDistanceX;
    float[] fDragDistanceY;

    private void paintTrophyScores(Canvas canvas) {

        // Once the start menu is hidden, the Gplay buttons, logo, podium and refresh button are
        // hidden with it.
        if (!amStart.getVisible())
        {
            amGplayControl.setVisible(false);
            amGplayLeaders.setVisible(false);
            spriteHousing.setVisible(_spriteLogoIdx, false);
            spritePodium.setVisible(0, false);
            amTrophyRefresh.setVisible(false);
        }

        // A nonzero value is a running countdown. It climbs once per paint from 1 to 121 and then
        // resets to 0, and the refresh button ignores taps until then.
        if (changeTrophyText >= 1)
        {
            changeTrophyText ++;
            if (changeTrophyText > 120)
            {
                changeTrophyText = 0;
            }
        }

    }

    @Override
    public boolean onKeyEventDown(int keyCode, KeyEvent event) {

        // Back pauses a running game; otherwise it steps back one menu level. Returning false lets
        // the system handle Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( bGameSarted) {
                gamePause();//enable pause

                return true;
            }

            if ( amMain.getVisible() ) {
                amMain.setVisible(false);
                // enableMainMenu is set when the main menu closes by Back and cleared when
                // returning to it; it gates the trophy refresh button.
                enableMainMenu = true;
                return true;
            }
            else if ( amGames.getVisible() || amOptions.getVisible() ) {
                amGames.setVisible(false);
                amOptions.setVisible(false);
                amMain.setVisible(true);
                enableMainMenu=false;
                return true;
            }

        }

        return false;
    }


    @Override
    public void onTouchEventDown(int pointerId, int x, int y) {

        // Cleared before the game-started check, so it resets even outside play.
        dragSpeed = 0;

        if (!bGameSarted)
            return;

        pointerCount = 1;

        // While the loop task holds message 1 or 3, touch input is swallowed; the same gate is
        // repeated in move and up.
        if ( loopTask.getMessageCounter() > 0)
        {
            if (loopTask.getMessage() == 1)
                return;

            if (loopTask.getMessage() == 3)
                return;
        }

        // When the timer has run out, input is ignored unless in practice mode.
        if (intTimer <= 0 && !bPracticeMode) {
            bTouched =false;
            return;
        }

        if (bTouched)
            return;

        // Stays true only while this method runs and is cleared at the end, so a re-entrant down
        // event is ignored.
        bTouched = true;

        for (int i = 0;i < 4;i++)
        {
            fDragDistanceX[i] = 0.0f;
            fDragDistanceY[i] = 0.0f;
        }

        cordsLastX = (float)x;
        cordsLastY = (float)y;

        // Shot assist sets a drag distance of 20; it goes back to 0 on release.
        if ( optionAssist )
            dragDistance = 20;

        //Get closest by position
        int iy = 9; //iy -> index return
        int distance = 9;//distance to object, used to find the closest
        for (int i = 3; i > -1; i--) {
            if ( spriteBallAniSprite.isTapPoint(i, x, y) ) {
                if ( !spriteBallAniSprite.getIsDragging(i) ) {
                    // Only a ball whose distance value is below 7 can be grabbed. The loop runs
                    // from 3 down to 0 and needs a strictly smaller distance to replace a pick, so
                    // on a tie the higher index wins.
                    if (spriteBallAniSprite.getDistanceValue(i) < 7 && (int)spriteBallAniSprite.getDistanceValue(i) < distance ) {
                        iy = i;
                        distance = (int)spriteBallAniSprite.getDistanceValue(i);
                    }
                }
            }
        }
        ball =iy;

        switch(ball)
        {
            case 0:
                ballGrabbed(spriteBallAniSprite, 0, x, y);
                break;
            case 1:
                ballGrabbed(spriteBallAniSprite, 1, x, y);
                break;
            case 2:
                ballGrabbed(spriteBallAniSprite, 2, x, y);
                break;
            case 3:
                ballGrabbed(spriteBallAniSprite, 3, x, y);
                break;
            default:
                break;
        }

        bTouched = false;

    }

    @Override
    public void onTouchEventMove(int pointerId, int x, int y) {

        if (!bGameSarted)
            return;

        pointerCount = 1;

        if ( loopTask.getMessageCounter() > 0)
        {
            if (loopTask.getMessage() == 1)
                return;

            if (loopTask.getMessage() == 3)
                return;
        }

        // Only pointer ids 0 to 3 are tracked; -1 in a slot marks it unused.
        if (pointerId < 4)
        {
            moveX[pointerId] = (float)x;
            moveY[pointerId] = (float)y;
        }

        if (intTimer <= 0 && !bPracticeMode)
            return;


        if (ballDragged(spriteBallAniSprite, 0, x, y))
            return;

        if (ballDragged(spriteBallAniSprite, 1, x, y))
            return;

        if (ballDragged(spriteBallAniSprite, 2, x, y))
            return;

        if (ballDragged(spriteBallAniSprite, 3, x, y))
            return;

    }

    @Override
    public void onTouchEventUp(int pointerId, int x, int y) {

        int selItem;

        // Menus are tested in order and the first one hit stops the search, so one tap selects at
        // most one of these four.
        if ( (selItem = this.amStart.tappedIdx(x, y)) == -1 )
        {
            if ( (selItem = this.amMain.tappedIdx(x, y)) == -1 )
            {
                if ( (selItem = this.amGames.tappedIdx(x, y)) == -1 )
                {
                    this.amOptions.tappedIdx(x, y);
                }
            }
        }

        // The sign-in and leaderboard buttons are tested apart from the menu chain above, so they
        // can respond to the same tap.
        if ( this.amGplayControl.tappedIdx(x, y) == -1 )
        {
            this.amGplayLeaders.tappedIdx(x, y);
        }

        if( this.enableMainMenu)
        {
            selItem = this.amTrophyRefresh.tappedIdx(x, y);

            if ( selItem != -1 )
            {
                // A refresh tap is dropped while the trophy text countdown is still running.
                if (this.changeTrophyText > 0)
                    return;

                vibrator.vibrate(50L);
                getTropyScoresC24();
                return;
            }
        }

        // Menu taps are handled before this check so they work when no game is running.
        if (!bGameSarted) {
            return;
        }

        if ( loopTask.getMessageCounter() > 0)
        {
            if (loopTask.getMessage() == 1)
                return;

            if (loopTask.getMessage() == 3)
                return;
        }

        // The first ball that accepts the release stops the chain; at most one ball is released
        // per up event.
        if (ballRelease(spriteBallAniSprite, 0, x, y))
        {

        }
        else if (ballRelease(spriteBallAniSprite, 1, x, y))
        {

        }
        else if (ballRelease(spriteBallAniSprite, 2, x, y))
        {

        }
        else if ( ballRelease(spriteBallAniSprite, 3, x, y) )
        {

        }


        dragDistance=0;
        // pointerCount is 0 here only if no down or move since the last up set it to 1; then every
        // drag flag and move slot is cleared. Otherwise only this pointer's slot is cleared.
        if (pointerCount == 0) {
            spriteBallAniSprite.setIsDragging(0, false);
            spriteBallAniSprite.setIsDragging(1, false);
            spriteBallAniSprite.setIsDragging(2, false);
            spriteBallAniSprite.setIsDragging(3, false);
            for (int i = 0;i < 4;i++)
            {
                moveX[i] = -1;
                moveY[i] = -1;
            }

        }
        else if (pointerId < 4)
        {
            moveX[pointerId] = -1;
            moveY[pointerId] = -1;
        }

        for (int i = 0;i < 4;i++)
        {
            fDragDistanceX[i] = 0.0f;
            fDragDistanceY[i] = 0.0f;
        }

        pointerCount = 0;
    }

    @Override
    public void onMessageHandler(Message msg)
    {
        if ( msg.what == ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_CLOSED )
        {
            Log.d("MiniShot3", "Returned from InterAd");
            // Starts the game only if this class opened the interstitial, so a stray close message
            // does not start a game.
            if ( !bShowingInterstitialAd )
                return;
            else{
                Log.d("MiniShot3", "Setting InterAd to False");
                bShowingInterstitialAd = false;
            }

            gameStartNow();
        }
        else if ( msg.what == 321 )
        {
            showSaveDialog();
        }
        else if ( msg.what == 22 )
        {
            showTrophyScoreSubmit();
        }
        else if ( msg.what == 23 )
        {
            showPlayTips();
        }
        else if ( msg.what == 101 )
        {
            _mainView._activity.toastMessage.Cancel();//cancel current
            _mainView._activity.toastMessage.Show(0, "Pick up ball and toss",
                    16.0f, true, 0);
        }
    }

    @Override
    public void onUpdateLeaderNetworkStatus(boolean isOnline) {

        // Menus and textures exist only after initialization, so earlier status updates are
        // ignored.
        if ( !_mainView.isObjectsInitialized() )
            return;

        if ( _mainView._activity.isGplay() )
        {

            if (isOnline) {
                amGplayControl.setItemChecked(0, true);
                amGplayControl.setButtonImageTexture(_dcTextureBtnGplusSignout);
                amGplayControl.setButtonSelectImageTexture(_dcTextureBtnGplusSignoutSel);
            }
            else{
                amGplayControl.setItemChecked(0, false);
                amGplayControl.setButtonImageTexture(_dcTextureBtnGplusSignin);
                amGplayControl.setButtonSelectImageTexture(_dcTextureBtnGplusSigninSel);
                amGplayLeaders.setVisible(false);
                amGplayControl.getItemVisible(0);
            }

            // In Gplay mode the button swaps between sign-in and sign-out textures and is shown in
            // both states.
            amGplayControl.setItemVisible(0, true);//turn button on

        }
        else
        {
            if (isOnline) {
                amGplayLeaders.setVisible(false);
            }
            else{
                amGplayLeaders.setVisible(false);
            }
        }

    }

    //utility functions______________________________________________
    private int convertToScreenScale(float size) {
        // Rounds to nearest, e.g. 20 at scale 1.5 gives 30.
        return Math.round(size * _fScale);
    }

    //utility functions______________________________________________
    public Bitmap LoadBitmapScaled(int id, float fScale,int iWidth, int iHeight) {

        // A resource id of 0 yields null, so callers must handle a null bitmap.
        if ( id == 0 )
            return null;

        Bitmap bmpSrc;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at the resource's pixel size with no density scaling, so fScale alone sets the
        // result size.
        options.inScaled = false;

        //static load bitmap
        if ( fScale == 1.0f ) {
            bmpSrc = BitmapFactory.decodeResource(_context.getResources(), id, options);
            return bmpSrc;
        }

        //scale to fit
        if (iWidth > 0 && iHeight > 0) {
            bmpSrc = BitmapFactory.decodeResource(_context.getResources(), id, options);
            return Bitmap.createScaledBitmap(bmpSrc, iWidth, iHeight, true);
        }

        //scale by scalar float
        bmpSrc = BitmapFactory.decodeResource(_context.getResources(), id, options);
        Bitmap bmpMap = Bitmap.createScaledBitmap(bmpSrc, (int) (bmpSrc.getWidth() * fScale),
                (int) (bmpSrc.getHeight() * fScale), true);

        bmpSrc.recycle();

        return bmpMap;

    }

    //utility functions______________________________________________
    private Bitmap createTextBitmap(int width, int height, float textSize, Paint paint, String text) {

        final Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Paint.Align OrigialTextAlign = paint.getTextAlign();

        // The caller's alignment is switched to LEFT only for drawing and restored below.
        paint.setTextAlign(Paint.Align.LEFT);

        final Canvas canvas = new Canvas(textBitmap);

        Rect mTextBounds = new Rect(0,0,0,0);

        // The height of "X" is used as the baseline, so capital letters start at the top edge of
        // the bitmap. Text past width or height is clipped.
        paint.getTextBounds("X", 0, 1, mTextBounds);

        canvas.drawText(text, 0, mTextBounds.height(), paint);

        paint.setTextAlign(OrigialTextAlign);

        return textBitmap;
    }

    /**
     * Needs _dcTextureBtn, the podium sprite and the Gplay textures set before it runs, since
     * sizes and positions are taken from them.
     */
    private void initMenus() {

        float xpos;
        float ypos;

        // Places the menus' left edge 120 scaled units left of center, e.g. center 540 at scale 2
        // gives 300.
        xpos = this.screenCenterX - (int)(120.0f * _fScale);
        ypos = (int)(78.0f * _fScale);//default

        int fontSize = (int)(_fScale * 20.0f);
        float marginLeft = _dcTextureBtn.width * 0.550f;
        float marginTop = _dcTextureBtn.height * 0.287f;

        amStart = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 3, _dcTextureBtn, _dcTextureBtnSel);
        amStart.setMenuListener(this);
        amStart.setTextSize(fontSize, false);
        amStart.setMarginTextLeft((int)marginLeft);
        amStart.setMarginTextTop((int)marginTop);
        amStart.addItem("Menu", 2);
        amStart.addItem("Resume", 3);
        amStart.addItem("End Game", 4);
        // Resume and End Game start disabled.
        amStart.setItemEnabled(1, false);
        amStart.setItemEnabled(2, false);

        amMain = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 5, _dcTextureBtn, _dcTextureBtnSel);
        amMain.setMenuListener(this);
        amMain.setTextSize(fontSize, false);
        amMain.setMarginTextLeft((int)marginLeft);
        amMain.setMarginTextTop((int)marginTop);
        amMain.addItem("Play Game", 6);
        amMain.addItem("Cycle Scores", 7);
        amMain.addItem("Play Tips", 8);
        amMain.addItem("Options", 9);
        amMain.addItem("Back", 32);

        amGames = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 6, _dcTextureBtn, _dcTextureBtnSel);
        amGames.setMenuListener(this);
        amGames.setTextSize(fontSize, false);
        amGames.setMarginTextLeft((int)marginLeft);
        amGames.setMarginTextTop((int)marginTop);
        amGames.addItem("Classic Game", 12);
        amGames.addItem("3 Pt. Classic", 13);
        amGames.addItem("Random Range", 14);
        amGames.addItem("Moving Hoop", 15);
        amGames.addItem("Practice", 16);
        amGames.addItem("Back", 32);

        amOptions = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 6, _dcTextureBtn, _dcTextureBtnSel);
        amOptions.setButtonCheckImageTexture(_dcTextureBtnChk);
        // Stays open while options are toggled, and several can be checked at once.
        amOptions.setAutoHideMenu(false);
        amOptions.setCheckSingleItemOnly(false);
        amOptions.setMenuListener(this);
        amOptions.setTextSize(fontSize, false);
        amOptions.setMarginTextLeft((int)marginLeft);
        amOptions.setMarginTextTop((int)marginTop);
        amOptions.setMarginCheckLeft((int)(amOptions.getWidth() * 0.05f));
        amOptions.addItem("Music", 22);
        amOptions.addItem("FX-Sound", 23);
        amOptions.addItem("Vibration", 24);
        amOptions.addItem("Shot Assist", 25);
        amOptions.addItem("Fire Effect", 26);
        amOptions.addItem("Back", 32);

        // Anchored to the podium sprite at about 86% of its width and 82% of its height.
        amTrophyRefresh = new AnimatedMenuGL(_context,
                (int)(spritePodium.getXpos(0) + (spritePodium.getWidth() * 0.856f)), (int)(spritePodium.getYpos(0) + (spritePodium.getHeight() * 0.822f)),
                0.15f, 1, 1, _dcTextureBtnTrophyRefresh, _dcTextureBtnTrophyRefresh);
        amTrophyRefresh.setMenuListener(this);
        amTrophyRefresh.setMarginBtnGap(1);
        amTrophyRefresh.setAutoHideMenu(false);
        amTrophyRefresh.addItem("", 0, null);//no text, image button only
        amTrophyRefresh.setVisible(true);

        if ( !_mainView._activity.isGplay() ) {
            amGplayControl = new AnimatedMenuGL(_context, 0, 0,
                    0.15f, 1, 1, _dcTextureBtnGplusLeaders, _dcTextureBtnGplusLeadersSel);
        }else
        {
            amGplayControl = new AnimatedMenuGL(_context, 0, 0,
                    0.15f, 1, 1, _dcTextureBtnGplusSignin, _dcTextureBtnGplusSigninSel);
        }
        amGplayControl.setMenuListener(this);
        amGplayControl.setMarginBtnGap(1);
        amGplayControl.setAutoHideMenu(false);
        amGplayControl.addItem("", 102, null);
        // Sits left of center, below amStart with a gap of 6% of its own height.
        amGplayControl.setXYposMenu(screenCenterX - (int)(amGplayControl.getWidth() * 1.100f),
                (int)amStart.getYposMenu() + amStart.getHeight() + (int)(amGplayControl.getHeight() * 0.060f), 0.15f);


        // Uses amGplayControl's size for its offset, so it must be created after it.
        amGplayLeaders = new AnimatedMenuGL(_context,
                screenCenterX + (int)(amGplayControl.getWidth() * 0.100f),
                (int)amStart.getYposMenu() + amStart.getHeight() + (int)(amGplayControl.getHeight() * 0.060f),
                0.15f, 1, 1, _dcTextureBtnGplusLeaders, _dcTextureBtnGplusLeadersSel);
        amGplayLeaders.setMenuListener(this);
        amGplayLeaders.setMarginBtnGap(1);
        amGplayLeaders.setAutoHideMenu(false);
        amGplayLeaders.addItem("", 103, null);
        amGplayLeaders.setVisible(false);

    }
}
