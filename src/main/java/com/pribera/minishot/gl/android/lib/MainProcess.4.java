package com.pribera.minishot.gl.android.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.minishot.android.lib.R;

/**
 * Sets up the sprites, playfield geometry and menus for the game, and routes menu choices through
 * menuAction.
 */
public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL
{
	Context _context;
	MainView _mainView;

	DatabaseMgr dbMgr;

	//stats
	int intGameStartedCount;

	//settings
    Paint paint;

	int screenWidth;
    int screenHeight;
    int screenCenterX;
	
	SpriteAnimatedPhysics spriteBallAniSprite;
	
	SpriteAnimatedPhysics menuTextures;

    SpriteAnimatedPhysics spriteHousing;
    RendererGLSV.DrawCall _dcTextureBtn;
    RendererGLSV.DrawCall _dcTextureBtnSel;
    RendererGLSV.DrawCall _dcTextureBtnChk;

    RendererGLSV.DrawCall _dcTextureBtnGplusSignin;
    RendererGLSV.DrawCall _dcTextureBtnGplusSigninSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignout;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignoutSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusLeaders;
    RendererGLSV.DrawCall _dcTextureBtnGplusLeadersSel;
    RendererGLSV.DrawCall _dcTextureBtnTrophyRefresh;

	SpriteAnimatedPhysics spriteHoop;

    SpriteAnimatedPhysics spriteBackwallGL;
    SpriteAnimatedPhysics spritePodium;
    SpriteStatic objCheck;
	
	float _dpiY;
    float DRAG_MAX;
    int DRAG_MAX_ADJ;
    int BALL_SIZE;
    float BALL_SPEED;
    int BACKWALL_2PT_Y;
    int BACKWALL_3PT_Y;
    float BACKWALL_2PT_TOP_SCALE;
    float BACKWALL_3PT_TOP_SCALE;
    int BACKWALL_ADJ_Y;

	int intGameType;

	// animation values
	int intAxisMaxZ;

	int AXIS_Y_MIN;
    int AXIS_Y_MAX;

    int MOVING_MAX_ADJ_X;

    double Zfactor;
    float Yfactor;

    int screenLeftMargin;
    boolean optionPlayEffects;
    boolean optionPlayMusic;
    boolean optionAssist;
    boolean optionOnFire;
    boolean optionVibrate;

    int intCurrentBackImage;

    int intCurrentFloorYpos;

    boolean enableMainMenu;

    AnimatedMenuGL amMain;
    AnimatedMenuGL amGames;
    AnimatedMenuGL amOptions;

    float _scaleAdj;
    float _fScale;
    float _fScaleHD;

    //backboard logo
    int _spriteLogoIdx;

    //back backboard
    int _spriteBackboardIdx;

    public void initilizeObjects()
    {
        intGameType = 1;
        intAxisMaxZ = 22;
        // The 22 here must match intAxisMaxZ; each Z step is about 0.0245.
        Zfactor = 0.54F / 22;

        dbMgr = new DatabaseMgr(_context);
        dbMgr.open();

        //stats
        intGameStartedCount = 1;

        screenLeftMargin = 0;

        // Screens wider than a 0.680 width/height ratio get a centred playfield about 2:3 wide. At
        // 1200x1600 the width becomes 1065 and the left margin 67.
        if(((float)screenWidth / (float)screenHeight) > 0.680F)
        {
            screenLeftMargin = (int)(((float)screenWidth - ((float)screenHeight * 0.666F))/2);
            screenWidth = (int)((float)screenHeight * 0.666F);
        }

        // From here on screenWidth is the playfield width, not the device width. At 1080 wide,
        // _fScaleHD is 1.35 and _fScale is 3.375.
        _fScaleHD = (float)screenWidth / (float)800D;
        _fScale= (float)screenWidth / (float)320D;

        if(((float)screenWidth / (float)screenHeight) > 0.680F)
        {
            _fScale= (float)screenHeight / (float)480D;
        }

        _scaleAdj = (float)0D;

        // Only large scales get an extra adjustment: at _fScale 3.375 it is 0.27, and at 1.3 or
        // less it stays 0.
        if(_fScale > 1.3F)
        {
            _scaleAdj = 0.08F * _fScale;
        }

        spriteBallAniSprite = new SpriteAnimatedPhysics(10,this);
        spriteBallAniSprite.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_ball_base_hd_gl,R.raw.mshot_ball_base_hd_gl, null, _fScaleHD);
        spriteBallAniSprite.setUseDrawSkinTexIdCache(false);
        spriteBallAniSprite.setCenterScaleDrawingX(true);
        spriteBallAniSprite.addDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,1);
        spriteBallAniSprite.addDynamicValue(DynamicValueStorage.HASH_CODE_MISC,1);

        spriteBallAniSprite.setAnimationAliveLoop(true);


        //duplicate sprite
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.3F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.3F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.3F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.3F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.35F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.35F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.35F);
        spriteBallAniSprite.spawnPlacement((float) 0D, (float) 0D, 0.35F);

        spriteBallAniSprite.setCurrentAnimationSetAlive(4, 3, false);
        spriteBallAniSprite.setCurrentAnimationSetAlive(5, 3, false);
        spriteBallAniSprite.setCurrentAnimationSetAlive(6, 3, false);
        spriteBallAniSprite.setCurrentAnimationSetAlive(7, 3, false);

        BALL_SIZE = spriteBallAniSprite.getWidth(0);
        // The cast drops the fraction, so speed is whole pixels per step.
        BALL_SPEED = (int)(BALL_SPEED * _fScale);

        // These fields are converted in place, so running this method twice would scale them
        // twice.
        AXIS_Y_MIN = convertToScreenScale(AXIS_Y_MIN);

        // Needs BALL_SIZE from the line above.
        AXIS_Y_MAX = screenHeight - BALL_SIZE;

        _dpiY = _mainView._activity.getResources().getDisplayMetrics().ydpi;

        //measure final drag scale
		DRAG_MAX = 0.04F;

        MOVING_MAX_ADJ_X = convertToScreenScale(MOVING_MAX_ADJ_X);

        // Below 5 inches of screen height, DRAG_MAX_ADJ is set to -1; otherwise it keeps its
        // current value.
        float screenHeightIn2 = 	 screenHeight / _context.getResources().getDisplayMetrics().ydpi; // Convert to Inches

        // we want the ball to be dragged the same amount of inches based on screen size
       if(screenHeightIn2 < 5)
       {
           DRAG_MAX_ADJ = -1;
       }

        setPointRange(-1);

        menuTextures = new SpriteAnimatedPhysics(1,this);
        menuTextures.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_menus_gl,R.raw.mshot_menus_gl, null, _fScaleHD);

        _dcTextureBtn = new RendererGLSV.DrawCall();
        _dcTextureBtnSel = new RendererGLSV.DrawCall();
        _dcTextureBtnChk = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSignin = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSigninSel = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSignout = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSignoutSel = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusLeaders = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusLeadersSel = new RendererGLSV.DrawCall();
        _dcTextureBtnTrophyRefresh = new RendererGLSV.DrawCall();

        spriteHousing = new SpriteAnimatedPhysics(10,this);
        spriteHousing.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_housing_gl,R.raw.mshot_housing_gl, null, _fScaleHD);
        spriteHousing.setAnimationAliveLoop(true);
        spriteHousing.addDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,1);

        int housingItemBg = spriteHousing.spawnPlacement(screenLeftMargin, 0.0F, 0.5F);
        spriteHousing.setCurrentSetnameToDrawAlive(housingItemBg, "bg", null, 0, -1, false);
        float fScaleV = 1F;

        // stretch the housing vertically on tall screens
        if(screenHeight > spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg) * 1.112F)
        {
            // The stretch leaves 11.2% of the image height uncovered. With a 1000 px image on a
            // 1500 px screen, the factor is (1500 - 112) / 1000 = 1.388.
            fScaleV =  (screenHeight - (spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg) * 0.112F) ) / spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg) ;
        }

        spriteHousing.setScaleDrawVItem(housingItemBg, fScaleV);
        // The position uses the unscaled image height.
        spriteHousing.setYpos(housingItemBg, screenHeight - spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg));

        spriteBackwallGL = new SpriteAnimatedPhysics(2,this);
        spriteBackwallGL.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_backwall_hd_gl,R.raw.mshot_backwall_hd_gl, null, _fScaleHD);
        spriteBackwallGL.setAnimationAliveLoop(true);

        // Depends on the bg Y set just above; moving that call after this line changes both wall
        // lines.
        BACKWALL_2PT_Y = (int)(spriteHousing.getYpos(spriteHousing.findItemBySetnameAlive("bg")) + (spriteHousing.getCurrentAnimationImageAliveHeight(spriteHousing.findItemBySetnameAlive("bg")) * BACKWALL_2PT_TOP_SCALE));
        BACKWALL_3PT_Y = (int)(spriteHousing.getYpos(spriteHousing.findItemBySetnameAlive("bg")) + (spriteHousing.getCurrentAnimationImageAliveHeight(spriteHousing.findItemBySetnameAlive("bg")) * BACKWALL_3PT_TOP_SCALE));
        spriteBackwallGL.setScaleDrawAll(1F);
        spriteBackwallGL.setScaleDrawVAll(fScaleV);

        // Integer division: with lines at 300 and 370 the step is 5, and any remainder is dropped.
        BACKWALL_ADJ_Y = (BACKWALL_3PT_Y - BACKWALL_2PT_Y) / 14;


        spriteBackwallGL.spawnPlacement((screenCenterX - (spriteBackwallGL.getWidth() / 2)), BACKWALL_2PT_Y, 0.45F);

        // The top sits a quarter of the wall height below the wall top; a 200 px wall puts it 50
        // px down.
        _spriteBackboardIdx = spriteHousing.spawnPlacement((int)(screenLeftMargin), (int)((spriteBackwallGL.getYpos(0) + spriteBackwallGL.getHeight()) - (spriteBackwallGL.getHeight() * 0.75f)), 0.4F);
        spriteHousing.setCurrentSetnameToDrawAlive(_spriteBackboardIdx, "backboard", null, 0, -1,  false);
        spriteHousing.setXpos(_spriteBackboardIdx, (int)(screenCenterX - (spriteHousing.getCurrentAnimationImageAliveWidth(_spriteBackboardIdx) / 2)));

        int scoreBoardIdx = spriteHousing.spawnPlacement((int)(screenLeftMargin), -1F, 0.12F);
        spriteHousing.setCurrentSetnameToDrawAlive(scoreBoardIdx, "scoreboard", null, 0, -1,  false);

        //cage siding

        float housingYpos = spriteHousing.getYpos(housingItemBg);

        int cageLeftSideIdx = spriteHousing.spawnPlacement(screenLeftMargin, housingYpos, 0.2F);
        spriteHousing.setCurrentSetnameToDrawAlive(cageLeftSideIdx, "cage_lside", null, 0, -1,  false);
        spriteHousing.setScaleDrawVItem(cageLeftSideIdx, fScaleV);

        int rSideWidth = spriteHousing.getTextureAliveInfoBySetName("cage_rside").width;
        // The right side's right edge lines up with the scoreboard's right edge.
        int cageRightSideIdx = spriteHousing.spawnPlacement(screenLeftMargin + spriteHousing.getCurrentAnimationImageAliveWidth(scoreBoardIdx) - rSideWidth, housingYpos, 0.2F);
        spriteHousing.setScaleDrawVItem(cageRightSideIdx, fScaleV);
        spriteHousing.setCurrentSetnameToDrawAlive(cageRightSideIdx, "cage_rside", null, 0, -1,  false);

        int cageBottomIdx = spriteHousing.spawnPlacement((int)(screenLeftMargin), (int)(0), 0.1F);
        spriteHousing.setCurrentSetnameToDrawAlive(cageBottomIdx, "cage_bottom", null, 0, -1,  false);
        // Reads the height from slot 5, not from cageBottomIdx, so adding or removing a housing
        // placement above changes which image's height is used. The +1 moves the piece one pixel
        // lower.
        spriteHousing.setYpos(cageBottomIdx,  screenHeight - spriteHousing.getCurrentAnimationImageAliveHeight(5) + 1);

        //a logo
        _spriteLogoIdx = spriteHousing.spawnPlacement((int)(screenLeftMargin), screenHeight * 0.47F, 0.1F);
        spriteHousing.setCurrentSetnameToDrawAlive(_spriteLogoIdx, "minishot_logo", null, 0, -1,  false);
        spriteHousing.setXpos(_spriteLogoIdx, (int)(screenCenterX - (spriteHousing.getWidth(_spriteLogoIdx) / 2)));

        intCurrentFloorYpos = (int)spriteBackwallGL.getYpos(0) + spriteBackwallGL.getHeight(0);

        spriteHoop = new SpriteAnimatedPhysics(2,this);
        spriteHoop.addAnimationSpriteAliveXmlAtlas(R.drawable.minishot_hoops_gl,R.raw.minishot_hoops_gl, null, _fScaleHD);
        RendererGLSV.DrawCall dcHoop = spriteHoop.getTextureAliveInfoBySetName("hoop");

        spriteHoop.setUseDrawSkinTexIdCache(false);
        spriteHoop.setHitCounterMax(200F);

        spriteHoop.setAnimationAliveLoop(true);

        // Starting hoop height only; setBackwallPosition recomputes it from intCurrentBackImage.
        spriteHoop.spawnPlacement((int)(screenCenterX - (dcHoop.width / 2)), (int)(spriteHousing.getYpos(_spriteBackboardIdx) + (spriteHousing.getCurrentAnimationImageAliveHeight(_spriteBackboardIdx) * 0.586F)), 0.38F);
        spriteHoop.setCurrentSetnameToDrawAlive(0, "hoop",  false);

        objCheck = new SpriteStatic(1, 0, 0,this, _fScale);

        objCheck.setSize(2,2,2);


        spritePodium = new SpriteAnimatedPhysics(1,this);
        spritePodium.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_potium_gl,R.raw.mshot_potium_gl, null, _fScaleHD);
        spritePodium.setAnimationAliveLoop(true);



        int adHeight = _mainView._activity.getAdHeight();
        // Keeps the podium above the ad area plus 10%; a 100 px ad leaves 110 px.
        spritePodium.spawnPlacement((int)(screenCenterX - (spritePodium.getWidth() / 2)), screenHeight - (int)((float)spritePodium.getHeight() + (float)(adHeight * 1.1F)), 0.17F);

        paint.setTextSize(convertToScreenScale(20));

        // Must run after all sprites above exist, because it reads the backwall, backboard and
        // hoop slots.
        setBackwallPosition();

        LoadSettings();


        placeBallAtStart();

        processCalculations();
    }

    @Override
    public void menuSelect(AnimatedMenuGL animatedMenuGL, int i)
    {
        // The sound plays before the command runs, whatever the command is.
        playSound(R.raw.sound_bounce);

        int idx = animatedMenuGL.getMenuCommand(i);

        menuAction(idx);
	}


    private void menuMainSub()
    {
        amMain.setVisible(true);

        enableMainMenu = false;
    }

    private void menuGames()
    {
        amGames.setVisible(true);
        enableMainMenu = false;

        // Forces a collection each time the games menu opens.
        System.gc();
    }

    private void menuOptions()
    {
        amOptions.setVisible(true);
        enableMainMenu = false;

        // Clears old checks first. Indices 0-4 must follow the options menu's item order.
        amOptions.resetItemChecks();

        amOptions.setItemChecked(0, optionPlayMusic);
        amOptions.setItemChecked(1, optionPlayEffects);
        amOptions.setItemChecked(2, optionVibrate);
        amOptions.setItemChecked(3, optionAssist);
        amOptions.setItemChecked(4, optionOnFire);
    }



    private void setBackwallPosition()
    {
        spriteBackwallGL.setXpos(0, (screenCenterX - (spriteBackwallGL.getWidth() / 2)));

        // Same backboard rule as at spawn: a quarter of the wall height below the wall top.
        spriteHousing.setYpos(_spriteBackboardIdx, (spriteBackwallGL.getYpos(0) + spriteBackwallGL.getHeight()) - (spriteBackwallGL.getHeight() * 0.75f));
        spriteHousing.setXpos(_spriteBackboardIdx, screenCenterX - (spriteHousing.getCurrentAnimationImageAliveWidth(_spriteBackboardIdx) / 2) );

        // hoop height on the backboard depends on the current back image
        float scalePointHoop = (intCurrentBackImage * 0.021428572F);

        scalePointHoop += 1;
        scalePointHoop = 0.586F * scalePointHoop;

        spriteHoop.setYpos(0,  spriteHousing.getYpos(_spriteBackboardIdx) + (spriteHousing.getCurrentAnimationImageAliveHeight(_spriteBackboardIdx) * scalePointHoop));
        spriteHoop.setXpos(0, (screenCenterX - (spriteHoop.getWidth() / 2)) );

        // Slot 1 follows slot 0's X adjustment, so the two hoop parts stay aligned.
        spriteHoop.setXpos(1, screenCenterX -  (spriteHoop.getWidth(1) / 2) + (int)spriteHoop.getXposAdj(0));
        // Slot 1's bottom edge sits at 50.8% of slot 0's height.
        spriteHoop.setYpos(1, (int) spriteHoop.getYpos(0) + (spriteHoop.getHeight(0) * 0.508F) - spriteHoop.getHeight(1) );

        intCurrentFloorYpos = (int)spriteBackwallGL.getYpos(0) + spriteBackwallGL.getCurrentAnimationImageAliveHeight(0);

        // Integer division before the float store. With 1700, a floor of 500 and a ball of 100,
        // the result is 1300 / 22 = 59, not 59.09.
        Yfactor = (AXIS_Y_MAX - (intCurrentFloorYpos - BALL_SIZE)) / intAxisMaxZ;
    }




//	*************************************************************************************************************************************************
// SQL
//	*************************************************************************************************************************************************

    private int getCursorIntValue(Cursor c, String columnName)
    {
        // A missing column reads as 0 instead of failing, because getColumnIndex returns -1 when
        // the column is absent.
        if (c.getColumnIndex(columnName) < 0)
        {
            return 0;
        }
        return DatabaseMgr.getCursorIntValue(c, columnName);
    }

    private String getCursorStringValue(Cursor c, String columnName)
    {
        // A missing column reads as an empty string.
        if (c.getColumnIndex(columnName) < 0)
        {
            return "";
        }
        return DatabaseMgr.getCursorStringValue(c, columnName);
    }
}
