package com.pribera.minishot.gl.android.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.minishot.android.lib.R;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen driver: builds sprites, menus and particle emitters, assigns paint layers, and each
 * frame keeps the menus, podium and ad requests consistent with game and window state.
 */
public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {
	int _spriteLogoIdx;

	AnimatedMenuGL amStart;
	AnimatedMenuGL amMain;
	AnimatedMenuGL amGames;
	AnimatedMenuGL amOptions;
	AnimatedMenuGL amGplayControl;
	AnimatedMenuGL amGplayLeaders;
	AnimatedMenuGL amTrophyRefresh;

	SpriteAnimatedPhysics spriteHousing;
	SpriteAnimatedPhysics spriteHoop;
	SpriteAnimatedPhysics spriteBallAniSprite;
	SpriteAnimatedPhysics spriteBackwallGL;
	SpriteAnimatedPhysics spritePodium;
	SpriteAnimatedPhysics spriteSplash;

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

	SpriteAnimatedPhysics menuTextures;

	/**
	 * Fractions of the podium sprite's width and height, indexed by trophy slot 0 to 2. Podium
	 * width 400 puts slot 0's score 240 px from its left edge.
	 */
	static final float podiumScoreX[] = {0.600f, 0.290f, 0.110f};
	static final float podiumScoreY[] = {0.240f, 0.670f, 0.840f};

	static final float podiumNameX[] = {0.680f, 0.415f, 0.230f};
	static final float podiumNameY[] = {0.480f, 0.670f, 0.840f};

	Vibrator vibrator;

	int BALL_SIZE;
	int AXIS_Y_MAX;
	boolean _texturesInitialized;

	float _fScale;

	int screenLeftMargin;
	int screenWidth;
	int screenHeight;
	int screenCenterX;
	int screenCenterY;
	boolean pauseGame;
	boolean bGameSarted;
	boolean enableMainMenu;

	int intTimer;
	int intScore;
	StringBuffer strMsg;
	char[] chMsg;
	StringBuffer strHighScoreType;
	StringBuffer strHighScoreAndName;

	MainView _mainView;
	Context _context;

	LoopTask loopTask;

	private ArrayList<RendererGLSV.DrawCall> _drawCallsText;
	RendererGLSV.DrawCall.RGBA _rgbaYellow;
	RendererGLSV.DrawCall.RGBA _rgbaCyan;
	Paint paint;

	StringBuffer strTrophyScore[];
	StringBuffer strTrophyName[];

	ParticleEffect objParticles;

	ParticleEffect.EmitBuffer ebScoreIn;
	ParticleEffect.EmitBuffer ebScoreOut;
	ParticleEffect.EmitBuffer ebBackboard;
	ParticleEffect.EmitBuffer ebOnFire;

	@Override
	public void onInitTextures(GL10 gl){
		this._mainView.setGlDepthTest(false);

		spriteHousing.initTextures(gl);
		spriteHoop.initTextures(gl);
		spriteBallAniSprite.initTextures(gl);
		spriteBackwallGL.initTextures(gl);
		spritePodium.initTextures(gl);
		menuTextures.initTextures(gl);

		_dcTextureBtn = menuTextures.getTextureAliveInfoBySetName("btn_menu");
		_dcTextureBtnSel = menuTextures.getTextureAliveInfoBySetName("btn_menu_select");
		_dcTextureBtnChk = menuTextures.getTextureAliveInfoBySetName("btn_menu_check");
		_dcTextureBtnTrophyRefresh = menuTextures.getTextureAliveInfoBySetName("btn_refresh");
		_dcTextureBtnGplusSignin = menuTextures.getTextureAliveInfoBySetName("menu_gplay_signin");
		_dcTextureBtnGplusSigninSel = menuTextures.getTextureAliveInfoBySetName("menu_gplay_signin_sel");
		_dcTextureBtnGplusSignout = menuTextures.getTextureAliveInfoBySetName("menu_gplay_signout");
		_dcTextureBtnGplusSignoutSel = menuTextures.getTextureAliveInfoBySetName("menu_gplay_signout_sel");
		_dcTextureBtnGplusLeaders = menuTextures.getTextureAliveInfoBySetName("menu_gplay_leader");
		_dcTextureBtnGplusLeadersSel = menuTextures.getTextureAliveInfoBySetName("menu_gplay_leader_sel");

		// Runs after the button draw calls are fetched, so they are already assigned when
		// initMenus runs.
		initMenus();

		ebScoreIn = new ParticleEffect.EmitBuffer(0.0f, 0.0f, 0, 5, 0, "FFB700");
		ebScoreIn.opacityMinPerc = 0.85f;
		ebScoreIn.opacityMaxPerc = 1.0f;
		ebScoreIn.randomSpeedLowFactor = 0.04f;
		ebScoreIn.randomSpeedHighFactor = 0.20f;
		ebScoreIn.emitSpawnsCnt = 48;
		ebScoreIn.durationAlive = 12;
		ebScoreIn.randomScaleLowFactor = 0.75f;
		ebScoreIn.randomScaleHighFactor = 1.15f;

		ebScoreOut = new ParticleEffect.EmitBuffer(0.0f, 0.0f, 0, 5, 0, "FF9800");
		ebScoreOut.opacityMinPerc = 0.45f;
		ebScoreOut.opacityMaxPerc = 1.0f;
		ebScoreOut.randomSpeedLowFactor = 0.18f;
		ebScoreOut.randomSpeedHighFactor = 0.54f;
		ebScoreOut.emitSpawnsCnt = 80;
		ebScoreOut.durationAlive = 22;

		ebBackboard = new ParticleEffect.EmitBuffer(0.0f, 0.0f, 0, 5, 0, "FFFFFF");
		ebBackboard.opacityMinPerc = 0.50f;
		ebBackboard.opacityMaxPerc = 1.0f;
		ebBackboard.randomSpeedLowFactor = 0.14f;
		ebBackboard.randomSpeedHighFactor = 0.14f;
		ebBackboard.emitSpawnsCnt = 24;
		ebBackboard.durationAlive = 10;
		ebBackboard.randomScaleLowFactor = 0.50f;
		ebBackboard.randomScaleHighFactor = 0.75f;

		ebOnFire = new ParticleEffect.EmitBuffer(0.0f, 0.0f, 0, 5, 0, "FFF7CC");
		ebOnFire.opacityMinPerc = 0.45f;
		ebOnFire.opacityMaxPerc = 1.0f;
		ebOnFire.randomSpeedLowFactor = 0.38f;
		ebOnFire.randomSpeedHighFactor = 0.84f;
		ebOnFire.emitSpawnsCnt = 120;
		ebOnFire.durationAlive = 60;
		ebOnFire.randomScaleLowFactor = 0.75f;
		ebOnFire.randomScaleHighFactor = 1.15f;


		RendererGLSV.DrawCall dcTmp = new RendererGLSV.DrawCall();
		dcTmp = menuTextures.getTextureAliveInfoBySetName("ball_part");
		dcTmp.drawType = 0;
		objParticles = new ParticleEffect(1100, dcTmp , null, this);
		objParticles.configureDefaults(0.80f);
		objParticles.setDefaultScaleDraw(0.80f);
		objParticles.setParticleSpiky(0.10f);
		objParticles.setParticleIrreg(0.01f);
		objParticles.setParticleVerts(6);
		objParticles.setAutoZorder(true);

		// Set last, so the flag is true only once every texture, menu and emitter exists.
		_texturesInitialized = true;
	}

	@Override
	public void onInitSplashObjects(){
		// Scale relative to an 800 px wide screen: 1280 px gives 1.6.
		final float fScalePerc = (float)((float)screenWidth / (float)800);

		spriteSplash = new SpriteAnimatedPhysics(2, this);
		spriteSplash.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_splash_gl, R.raw.mshot_splash_gl, null, fScalePerc);

		spriteSplash.setAnimationAliveLoop(true);

		RendererGLSV.DrawCall dcTmp;
		dcTmp = spriteSplash.getTextureAliveInfoBySetName("minishot_logo_hd");

		int spriteIdx;
		// Centres the logo horizontally: with center 640 and width 300 its left edge is at 490.
		spriteIdx = spriteSplash.spawnPlacement(screenCenterX - dcTmp.width/2, ((float)screenHeight * 0.47f), 0.1f);
		spriteSplash.setCurrentSetnameToDrawAlive(spriteIdx, "minishot_logo_hd", false);

		dcTmp = spriteSplash.getTextureAliveInfoBySetName("smudgeware");

		// Bottom-aligned above the ad area so the ad does not cover it.
		spriteIdx = spriteSplash.spawnPlacement(screenCenterX - dcTmp.width/2, (screenHeight - dcTmp.height - this._mainView._activity.getAdHeight()), 0.1f);
		spriteSplash.setCurrentSetnameToDrawAlive(spriteIdx, "smudgeware", false);

		addCanvasObject(spriteSplash,  1);

		// During the splash only layer 1, holding the splash sprite, is painted.
		setPaintLayerRange(1, 1);

	}

	@Override
	public void onPostInitObjects(){
		showMainMenu();
		setHighScoreClassic();
		getTropyScoresC24();

		if(_mainView._activity.isSignedInToLeaderNetwork()){
			onUpdateLeaderNetworkStatus(true);
		}

		// Runs after showMainMenu so the main menu position exists. The logo goes 1.75 of its own
		// height below the menu's Y.
		spriteHousing.setYpos(_spriteLogoIdx, amMain.getYposMenu() + (spriteHousing.getHeight(_spriteLogoIdx)*1.75f));

		//Set the canvas objects to use layers for control when they paint
		setCanvasObjectsToPaintLayer();

		// Switches painting from the splash layer to the game layers 2 to 20, which cover every
		// layer assigned above.
		setPaintLayerRange(2, 20);
	}

	@Override
	public void onInitObjects(){
		vibrator = (Vibrator)_context.getSystemService(Context.VIBRATOR_SERVICE);


		initilizeObjects();
	}

	@Override
	public void onSetScreenSize(int width, int height){
		// A zero size keeps the previous dimensions. paintScreenGL draws nothing until both are
		// non-zero.
		if(width == 0 || height == 0){
			return;
		}

		screenWidth = width;
		screenHeight = height;

		screenCenterX = screenWidth / 2;
		screenCenterY = screenHeight / 2;

		// Depends on BALL_SIZE being set before the size arrives.
		AXIS_Y_MAX = screenHeight - BALL_SIZE;
	}

	@Override
	public void onPaintScreen(Canvas canvasOrig, int paintLayer){
		paintScreenGL();

	}

	public void setCanvasObjectsToPaintLayer(){
		//Background Layers
		addCanvasObject(spriteHousing,  3);
		addCanvasObject(spriteBackwallGL,  4);

		//Gameplay and front layers
		addCanvasObject(spriteHoop,  5);
		addCanvasObject(spriteBallAniSprite,  5);
		addCanvasObject(amStart,  8);
		addCanvasObject(amMain,  8);
		addCanvasObject(amGames,  8);
		addCanvasObject(amOptions,  8);
		addCanvasObject(objParticles, 8);
		addCanvasObject(amGplayControl,  8);
		addCanvasObject(amGplayLeaders,  8);
		addCanvasObject(spritePodium, 10);
		addCanvasObject(amTrophyRefresh, 11);


	}

	/**
	 * Only these four menus count. The Gplay, leaders and trophy-refresh menus alone do not keep
	 * ads shown.
	 */
	private boolean areAnyMenusVisible(){
		if(amStart.getVisible() == true || amMain.getVisible() == true || amGames.getVisible() == true || amOptions.getVisible() == true){
			return(true);
		}

		return(false);
	}

	private void setMenuState(){
		if(this.enableMainMenu == true){
				amStart.setVisible(true);
				paint.setTextSize(20.0f);

				if(_fScale > 1.2f){
					paint.setTextSize(_fScale * 19.0f);
				}

				// Throws if chMsg is shorter than strHighScoreType.
				this.strHighScoreType.getChars(0, this.strHighScoreType.length(), this.chMsg, 0);

				if(this.pauseGame == true){
					amStart.setItemsAdded(3);
					amStart.setItemEnabled(1, true);
					amStart.setItemEnabled(2, true);

					//Hide podium here
					if(spritePodium.getVisible(0) == true){
						amGplayControl.setVisible(false);
						amGplayLeaders.setVisible(false);
						spriteHousing.setVisible(_spriteLogoIdx, false);

						spritePodium.setVisible(0, false);
						amTrophyRefresh.setVisible(false);
					}
				}
				else{
					amStart.setItemsAdded(1);
					amStart.setItemEnabled(1, false);
					amStart.setItemEnabled(2, false);

					if(_mainView._activity._accomplishments != null){
						amGplayControl.setVisible(true);
					}

					// The leaders menu appears only when Gplay item 0 is checked and
					// accomplishments exist.
					if(amGplayControl.getIsItemChecked(0) == true && _mainView._activity._accomplishments != null){
						amGplayLeaders.setVisible(true);
					}

					//Show podium here
					if(_mainView._activity.hasWindowFocus()){
						if(spritePodium.getVisible(0) == false){
							spriteHousing.setVisible(_spriteLogoIdx, true);


							spritePodium.setVisible(0, true);
							amTrophyRefresh.setVisible(true);
						}
					}
					else{
						if(spritePodium.getVisible(0) == true){
							spriteHousing.setVisible(_spriteLogoIdx, false);


							spritePodium.setVisible(0, false);
							amTrophyRefresh.setVisible(false);
						}
					}
				}
		}
		else{
			// Re-enabling only sets the flag; the start menu itself becomes visible on the next
			// call, and only while focused, before a game starts, and with no other main menu
			// open.
			if(this._mainView._activity.hasWindowFocus() == true && bGameSarted == false){
				if(amMain.getVisible() == false && amGames.getVisible() == false && amOptions.getVisible() == false){
					this.enableMainMenu = true;
				}
			}
			else{
				amStart.setVisible(false);
			}

			//While the main menu is disabled, hide the podium and the menus shown with it.
			if(spritePodium.getVisible(0) == true){
					amGplayControl.setVisible(false);
					amGplayLeaders.setVisible(false);
					spriteHousing.setVisible(_spriteLogoIdx, false);

					spritePodium.setVisible(0, false);
					amTrophyRefresh.setVisible(false);
			}
		}

		// Show and hide requests are sent only when the ad state must change, not on every frame.
		if(_mainView._activity.isAdVersion()){
			if(areAnyMenusVisible() == true){
				if(_mainView._activity.getAdVisible() == false){
					_mainView._activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_SHOW_AD);
				}
			}
			else{
				//Hide ads if no menu is visible and ads are visible.
				if(_mainView._activity.getAdVisible() == true){
					_mainView._activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_HIDE_AD);
				}
			}
		}

	}

	private void addTextDrawCall(String text, float xPos, float yPos, float zPos, float textSize, RendererGLSV.DrawCall.RGBA rbga, Paint.Align textAlign){
		RendererGLSV.DrawCall dcTmp;
		dcTmp = new RendererGLSV.DrawCall();

		dcTmp.Xpos = xPos;
		dcTmp.Ypos = yPos;
		dcTmp.Zpos = zPos;
		dcTmp.text = new String(text);
		dcTmp.textSize = textSize;
		dcTmp.rbga = rbga;
		dcTmp.textAlign = textAlign;

		_drawCallsText.add(dcTmp);



	}

	private boolean processMessages(){
		// Message 7 is shown even when the counter is zero, so "IN TOP 10" stays up. A true return
		// suppresses the high score header in paintScreenText.
		if(this.loopTask.getMessageCounter() > 0 || this.loopTask.getMessage() == 7){
			strMsg.setLength(0);

			switch(this.loopTask.getMessage()){
				case 1:{
					strMsg.append("GET READY");

					break;
				}
				case 2:{
					strMsg.append("GO!");

					break;
				}
				case 3:{
					strMsg.append("GAME OVER");

					break;
				}
				case 4:{
					strMsg.append("2 POINTS");

					break;
				}
				case 5:{
					strMsg.append("3 POINTS");

					break;
				}
				case 6:{
					strMsg.append("EXTRA TIME");

					break;
				}
				case 7:{
					strMsg.append("IN TOP 10");

					break;
				}
			}

			paint.setTextSize(32.0f);

			float fontSize = 32.0f;
			// Above a scale of 1.2 the size follows the scale. At 1.5 it is 45 instead of 32, and
			// there is a jump from 32 to 36 just past 1.2. The draw call uses fontSize, not the
			// paint size set above.
			if(_fScale > 1.2f){
				fontSize = 30.0f * _fScale;
			}

			if(strMsg.length() > 0){
				addTextDrawCall(strMsg.substring(0), (screenCenterX), (16.0f * _fScale), 0.09f, fontSize, _rgbaYellow, Paint.Align.CENTER);
			}

			return(true);
		}

		return(false);
	}

	private void paintScreenText(){
		float fontSize = 28.0f;
		if(_fScale > 1.2f){
			fontSize = 27.5f * _fScale;
		}

			//Draw score and time here
			String intScoreStr = String.valueOf(intScore);

			addTextDrawCall(intScoreStr, (screenLeftMargin + (32.0f * _fScale)), (27.0f * _fScale), 0.09f, fontSize, _rgbaYellow, Paint.Align.CENTER);


			String intTimerStr;
			// Timer is in milliseconds. Integer division truncates, so 9999 shows as 9.
			intTimerStr = String.valueOf(intTimer / 1000);

			addTextDrawCall(intTimerStr, (screenLeftMargin + screenWidth) - (34.0f * _fScale), (27.0f * _fScale), 0.09f, fontSize, _rgbaYellow, Paint.Align.CENTER);

		if(processMessages() == false){
			if(this.bGameSarted == false){

				float fontSizeSmall = 16.0f;
				if(_fScale > 1.2f){
					fontSizeSmall = 15.5f * _fScale;
				}

				addTextDrawCall(strHighScoreType.substring(0), (screenCenterX), (10.0f * _fScale), 0.09f, fontSizeSmall, _rgbaYellow, Paint.Align.CENTER);

				float fontSizeLarge = 24.0f;
				if(_fScale > 1.2f){
					fontSizeLarge = 23.5f * _fScale;
				}

				// Names of 16 chars or more are cut to 14 chars plus "..", giving 16 chars on
				// screen.
				if(strHighScoreAndName.length() < 16){
					addTextDrawCall(strHighScoreAndName.substring(0), (screenCenterX), (30.0f * _fScale), 0.09f, fontSizeLarge, _rgbaYellow, Paint.Align.CENTER);
				}
				else{
					addTextDrawCall(strHighScoreAndName.substring(0, 14) + "..", (screenCenterX), (30.0f * _fScale), 0.09f, fontSizeLarge, _rgbaYellow, Paint.Align.CENTER);
				}
			}
		}

		//Paint the podium text score
		if(this.spritePodium.getVisible(0) == false){
			return;
		}

		// Ad height is padded by 10% but never below 23% of the podium height: ad 100, podium 600
		// gives max(110, 138) = 138.
		float adHeight = this._mainView._activity.getAdHeight() * 1.10f;
		float spritePodiumHeightMin = this.spritePodium.getHeight() * 0.23f;
		if(adHeight < spritePodiumHeightMin){
			adHeight = spritePodiumHeightMin;
		}

		// Keeps the podium's bottom edge adHeight above the screen bottom, and the refresh button
		// at 82.2% of the podium's height.
		this.spritePodium.setYpos(0, screenHeight - (int)(this.spritePodium.getHeight() + adHeight));
		this.amTrophyRefresh.setYposMenu((int)(this.spritePodium.getYpos(0)+ (this.spritePodium.getHeight() * 0.822f)));
		float textSize;
		for(int i = 0; i < 3; i++){
			// Only slot 0 is tested, so an empty top score stops all podium text, even though the
			// podium and refresh menu were already repositioned above.
			if(this.strTrophyScore[0].length() == 0){
				return;
			}

			if(i == 0){
				textSize = convertToScreenScale(22.0f);;
			}
			else{
				textSize = convertToScreenScale(18.0f);
			}

			addTextDrawCall(this.strTrophyScore[i].substring(0), spritePodium.getXpos(0) + (this.spritePodium.getWidth() * podiumScoreX[i]), spritePodium.getYpos(0) + (this.spritePodium.getHeight() * podiumScoreY[i]), 0.09f, textSize, _rgbaYellow, Paint.Align.CENTER);


			Paint.Align align;
			if(i == 0){
				align = Paint.Align.CENTER;
			}
			else{
				align = Paint.Align.LEFT;
			}
			// Name limits grow by 4 per slot: slot 0 shows names under 11 chars whole, slot 1
			// under 15, slot 2 under 19. Longer names always keep just the first 10 chars plus
			// "..".
			if(strTrophyName[i].length() < 11 + (i * 4)){
				addTextDrawCall(strTrophyName[i].substring(0), spritePodium.getXpos(0) + (this.spritePodium.getWidth() * podiumNameX[i]), spritePodium.getYpos(0) + (this.spritePodium.getHeight() * podiumNameY[i]), 0.09f, textSize, _rgbaCyan, align);
			}
			else{
				addTextDrawCall(strTrophyName[i].substring(0, 10) + "..", spritePodium.getXpos(0) + (this.spritePodium.getWidth() * podiumNameX[i]), spritePodium.getYpos(0) + (this.spritePodium.getHeight() * podiumNameY[i]), 0.09f, textSize, _rgbaCyan, align);
			}



		}
	}

	/**
	 * Synchronized so a frame's drawing and menu updates do not interleave with other synchronized
	 * calls on this object.
	 */
	private synchronized void paintScreenGL(){
		if(screenWidth != 0 && screenHeight != 0){
			drawBallShadow(null);
			setMenuState();
			paintTrophyScores(null);
		}
	}
}
