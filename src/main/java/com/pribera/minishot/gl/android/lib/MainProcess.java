package com.pribera.minishot.gl.android.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.EditText;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.SoundPlayer;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds game settings, touch state, sprites and menus for the game view. It handles activity
 * lifecycle calls from MainProcessAbstract and acts as the listener for AnimatedMenuGL menus.
 */
public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {
	public final static String URL_HIGHSCORE_CLASSIC = "http://highscores.example/highscores/android/minishot/scores.php";

	
    private final static String URL_SCORE_C24 = "http://highscores.example/highscores/android/minishot/scores_c24v2.php";
    private final static String ALERT_MSG_TIPS = "1. Pickup ball then toss. Do not just flick at ball.\n\n 2. Bring ball to the center before tossing.\n\n3. Smooth toss work better than quick flicks.\n\n4. Get a rhythm going of one ball after the other. Don't wait for ball to go in basket before tossing the next.\n\n5. Turn off Assist for a greater challenge.\n\n";

	/**
	 * One Random shared by all instances. Each call replaces it, and every new MainProcess makes
	 * that call.
	 */
	public static Random random;
    public static void initRandom() {
    	random = new Random();
    }
    
	public static final float BENCH_MARK_ADJ = 0.30f;
	public static final int BENCH_MARK_MIN = 2200;
	
	public static final int MESSAGE_NONE = 0;
	public static final int MESSAGE_READY = 1;
	public static final int MESSAGE_GO = 2;
	public static final int MESSAGE_OVER = 3;	
	public static final int MESSAGE_2PT = 4;
	public static final int MESSAGE_3PT = 5;
	public static final int MESSAGE_EXTRATIME = 6;
	public static final int MESSAGE_INTOP10 = 7;
	
	/**
	 * These values overlap other constant groups: 22 and 23 match OPTION_MENU_MUSIC and
	 * OPTION_MENU_EFFECT. Compare a value only against constants of its own group.
	 */
	public static final int HANDLER_MESSAGE_DIALOG_TROPHY = 22;
	public static final int HANDLER_MESSAGE_PLAYTIPS = 23;
	public static final int HANDLER_MESSAGE_DIALOG_SAVE = 321;
	
	/**
	 * 101 is also SOUND_SCORE, so this is only meaningful as a message code.
	 */
	static final int MSG_PLAY_TIP = 101;
	
	public static final int OPTION_MENU_MUSIC = 22;
	public static final int OPTION_MENU_EFFECT = 23;
	public static final int OPTION_MENU_VIBRATE = 24;
	public static final int OPTION_MENU_ASSIST = 25;
	public static final int OPTION_MENU_ONFIRE = 26;
	
	public static final int MENU_MAIN_START = 2;
	public static final int MENU_MAIN_RESUME = 3;
	public static final int MENU_MAIN_END = 4;
	public static final int MENU_MAIN_NEW_GAME = 6;
	public static final int MENU_MAIN_SCORES = 7;
	public static final int MENU_MAIN_TIPS = 8;
	public static final int MENU_MAIN_OPTIONS = 9;
	
	public static final int MENU_GPLAY_CONTROL = 102;
	public static final int MENU_GPLAY_LEADERS = 103;
	public static final int MENU_GPLAY_ACHIEVE = 104;
	public static final int MENU_OPTIONS_GPLUS_SIGNOUT = 105;

	public static final int MENUS_BACK = 32;
	public static final int GAME_MENU_CLASSIC = 12;
	public static final int GAME_MENU_3PT_CLASSIC = 13;
	public static final int GAME_MENU_RANDOM = 14;
	public static final int GAME_MENU_MOVING = 15;
	public static final int GAME_MENU_PRACTICE = 16;
	
	public static final int MENU_SUBMIT_SCORE_CLASSIC = 42;

	static final int GAME_TYPE_PRACTICE = 0;
	static final int GAME_TYPE_CLASSIC = 1;	
	static final int GAME_TYPE_RANDOM = 2;	
	static final int GAME_TYPE_MOVING = 3;
	static final int GAME_TYPE_3PT_CLASSIC = 4;

	static final int GAME_TIME_CLASSIC = 45000;
	static final int GAME_TIME_RANDOM = 60000;
	static final int GAME_TIME_EXT = 10000;
	
	static final int GAME_BONUS_POINTS_CLASSIC = 30;
	static final int GAME_BONUS_POINTS_RANDOM = 50;

	public static final int SOUND_SCORE = 101;
	public static final int SOUND_THEME = 102;
	
    public static final int TROPHY_NAME_LEFT = 173;
    public static final int TROPHY_SCORE_LEFT = 133;
    public static final int TROPHY_SCORE_INDENT = 46;
    public static final int TROPHY_SCORE_LINESPACE = 38;
    
	static final float DRAG_PERC_CLOSE = 0.04f;
    static final float DRAG_PERC_FAR = 0.05f;
    
    static final float BALL_SIZE_FACTOR_CLOSE = 0.54f;
    static final float BALL_SIZE_FACTOR_DEEP = 0.39000002f;
    
    static final int AXIS_Z_MIN = 0;
    static final int AXIS_Z_MAX_CLOSE = 22; 
    static final int AXIS_Z_MAX_FAR = 28;
    static final int AXIS_X_MIN = 0;
    final static int BACKWALL_STEPS = 14;
    
    static final int MIN_Z_PRESSED = 7;
    static final int BALLINWAY_MIN_Z_CHECK = 7;
    static final float DRAG_MAX_PEEK = 1.2f;

    static final int DRAG_DISTANCE_ON_SCORE = 94;
    
    static final int USE_NEW_DRAGINPUT = 10;
    
    static final int BALL_STYLE_BASE = 1; 
    static final int BALL_STYLE_BI_COLOR = 2; 
    static final int BALL_STYLE_TRI_COLOR = 3;
    
    static final int COLOR_SCORE = 0xffd2f536;
    
    static final float BALL_ZPOS = 0.30f;
    
    public static final float SHAKE_STEP = 0.75f;
    public static final float SHAKE_STEP_MAX = 1.0f; 
    public static final int SHAKE_DURATION = 2; 

    public static final int NUMBER_OF_GAMES_BETWEEN_INTERSTITIAL_AD = 2;

	final static int TROPHY_ITEMS = 12;
    
    /**
     * Parallel arrays of three entries: index i of each array belongs to the same podium slot. All
     * values lie between 0 and 1.
     */
    final static float podiumScoreX[] = {0.60f, 0.29f, 0.11f};
    final static float podiumScoreY[] = {0.24f, 0.67f, 0.84f};
    final static float podiumNameX[] = {0.68f, 0.415f, 0.23f};
    final static float podiumNameY[] = {0.48f, 0.67f, 0.84f};
	
    Context _context;
	
	int screenWidth;
	int screenHeight;
	int screenCenterX;
	int screenCenterY;
	
	float _dpiY;
	float Yfactor;
	
	DatabaseMgr dbMgr;
	
    /**
     * Despite the upper-case names, DRAG_MAX_ADJ, BACKWALL_ADJ_Y and the following fields are
     * mutable instance fields, not constants.
     */
    int intAxisMaxZ, DRAG_MAX_ADJ = 0, BACKWALL_ADJ_Y = 45;
    float DRAG_MAX = 24;
    int AXIS_Y_MIN = 40;
    /**
     * 480 - 72 gives 408.
     */
    int AXIS_Y_MAX = 480 - 72;

    int intCurrentFloorYpos = 0;
    
    boolean _texturesInitialized = false;
    
    RendererGLSV.DrawCall _dcTextureBtn,_dcTextureBtnSel,_dcTextureBtnTrophyRefresh,_dcTextureBtnChk, 
    	_dcTextureBtnGplusLeaders, _dcTextureBtnGplusSignout,
    	_dcTextureBtnGplusLeadersSel,_dcTextureBtnGplusSignoutSel, _dcTextureBtnGplusSignin, _dcTextureBtnGplusSigninSel;
        
    AnimatedMenuGL amMain,amGames,amOptions, amStart, amTrophyRefresh,
    	amGplayControl, amGplayLeaders;
    
	boolean bIsPlaying = false;
	boolean bShowingInterstitialAd;
	
	Elements.Collider _collider = new Elements.Collider();
	
	boolean optionPlayEffects = true;
	boolean bPlayScore = true;
	boolean bPlayOther = true;
	boolean optionPlayMusic = true;
	boolean optionAssist = true;
	boolean optionOnFire = true;
	boolean optionVibrate = true;
	
	boolean showingTipWindow = false;
	
	ParticleEffect objParticles;
	ParticleEffect.EmitBuffer ebScoreIn, ebScoreOut, ebOnFire, ebBackboard;
	
	int intCurrentBackImage = 0;
	Rect rcBgSrc;
	
    float _scaleAdj = 0;
	float _fScale = 1;
	float _fScaleHD = 1;
    int screenLeftMargin = 0;
    int intBackboardAdjX = 0;
    float BACKWALL_3PT_SCALE = 0.85f;
    float BACKWALL_2PT_TOP_SCALE = 0.211f;
	float BACKWALL_3PT_TOP_SCALE = 0.2603f;
    int BACKWALL_2PT_Y = 0;
	int BACKWALL_3PT_Y = 0;
    int intBackboard3ptAdjX = 0;
    int MOVING_MAX_ADJ_X = 26;
      
    boolean bTouched = false;
    boolean pauseGame = false;
    boolean bGameSarted = false;
    boolean bPracticeMode = false;
    boolean b3PointRange = false;
    boolean bPrepare3PointRange = false;
    boolean bPrepare2PointRange = false;
    
    boolean enableMainMenu = true;
    boolean getShakeCall;
    
    int moveOneX = -1;
	int moveOneY = -1;
	int moveTwoX = -1;
	int moveTwoY = -1;
	
    int pointerCount = 0;

	float cordsLastX = 0;
	float cordsLastY = 0;
	int dragDistance = 0;
	int dragSpeed = 0;
	int dragSpeedAvg = 0;
	int dragCount = 0;
    int BALL_SIZE = 72;
	float BALL_SPEED = 32;
	
	float ballPosX;
	float ballPosY;
	float ballSpeedX;
	float ballDistanceValue;
	
	int intGameType = GAME_TYPE_CLASSIC;
	int intTimer = 0;
	int intTimerBonus = 0;
	int intScore = 0;
	int intOnFire = 0;
	boolean bBuzzerShot = false;
	boolean bScored = false;
	
	StringBuffer strMsg = new StringBuffer();

	double Zfactor;
	char[] chMsg = new char[100];
	
	float dCurrentBallSizeFactor = BALL_SIZE_FACTOR_CLOSE;
	int intHighScore = 60;
	StringBuffer strHighScoreType = new StringBuffer();
	StringBuffer strHighScoreAndName = new StringBuffer();
	
    EditText editSave;
	Dialog dialogSavePlayer = null;
	Dialog dialogSubmitScore = null;
	MediaPlayer mediaPlayerShootingLoop = null;

	SoundPlayer soundPlayer;
	
	int intGameStartedCount;
	
	SpriteAnimatedPhysics spritePodium;
	SpriteAnimatedPhysics spriteBackwallGL;
	SpriteAnimatedPhysics spriteBallAniSprite;
	SpriteAnimatedPhysics spriteHoop;
	SpriteAnimatedPhysics spriteHousing;
	SpriteAnimatedPhysics spriteSplash;
	SpriteAnimatedPhysics menuTextures;
	int changeTrophyText;

	int ball;
	int _spriteBackboardIdx;
	int _spriteLogoIdx;

	SpriteStatic objCheck;
	
	Vibrator vibrator;
	
    long loopTimeElapsed;
          
	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates this object.
	 * Trophy messages are therefore handled on that thread, not on the one that sends them.
	 */
	public Handler handlerTrophy = new Handler() {    
        public void handleMessage(Message msg) { 
            handleTropyScoresC24Message(msg);
    	}    
    };
	
	MainView _mainView;
    LoopTask loopTask;
    RendererGLSV.CallShake _shake;
    RendererGLSV.DrawCall _drawShake;
    private ArrayList<RendererGLSV.DrawCall> _drawCallsText;
    RendererGLSV.DrawCall.RGBA _rgbaYellow, _rgbaCyan;
    
    Paint paint;
    float moveX[],moveY[],lastMovesX[],lastMovesY[],fDragDistanceX[],fDragDistanceY[];
    
    String strPlayer = "";
    StringBuffer[] strTrophyScore,strTrophyName;
    
    /**
     * Sets up sound, the loop task, shake drawing, text paint and the touch and trophy buffers.
     * Sprites and menus are not created here.
     */
    public MainProcess(MainView view) {
    	super(view);
    	
    	_mainView = view;
    	_context = view.getContext();
    	_mainView.disableGestures(true);
    	initRandom();
    	
    	soundPlayer = new SoundPlayer(_context);
    	loopTask = new LoopTask();
    	
    	_shake = new RendererGLSV.CallShake();
    	_drawShake = new RendererGLSV.DrawCall(_shake);
    	_drawCallsText = new ArrayList<RendererGLSV.DrawCall>();
    	_rgbaYellow = new RendererGLSV.DrawCall.RGBA(1.0f, 1.0f, 0.0f, 1.0f);
    	_rgbaCyan = new RendererGLSV.DrawCall.RGBA(0.0f, 1.0f, 1.0f, 1.0f);
    	
    	paint = new Paint();
    	paint.setColor(0xff0000ff);
    	paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    	// With CENTER alignment, the x given when drawing text is the middle of the string, not
    	// its left edge.
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTextSize(16);
    	paint.setAntiAlias(true);
    	
    	// per-pointer touch tracking buffers
    	moveX = new float[4];
    	moveY = new float[4];
    	lastMovesX = new float[4];
    	lastMovesY = new float[4];
    	fDragDistanceX = new float[4];
    	fDragDistanceY = new float[4];
    	// -1 marks a pointer slot with no recorded position. Previous moves and drag distances
    	// start at zero. Four slots means pointer indexes 0 to 3 only.
    	for(int i=0;i<4;i++) {
    		moveX[i] = -1;
    		moveY[i] = -1;
    		lastMovesX[i] = 0;
    		lastMovesY[i] = 0;
    		fDragDistanceX[i] = 0;
    		fDragDistanceY[i] = 0;
    	}
    	
    	strTrophyScore = new StringBuffer[TROPHY_ITEMS];
    	strTrophyName = new StringBuffer[TROPHY_ITEMS];
    	// Every slot gets an empty buffer, so trophy text for any of the 12 entries can be
    	// appended to without a null check.
    	for(int i=0;i<TROPHY_ITEMS;i++) {
    		strTrophyName[i] = new StringBuffer();
    		strTrophyScore[i] = new StringBuffer();
    	}
    }
    
    /**
     * Only the first draw call is logged. A sprite with an empty draw-call list makes dc.get(0)
     * throw IndexOutOfBoundsException.
     */
    private void logCalls(SpriteAnimatedPhysics sprite) {
    	ArrayList<RendererGLSV.DrawCall> dc = sprite.getDrawCalls();
    	
    	Log.d("onDC Main Process", "Setname: "+ sprite.getCurrentSetnameToDrawAlive(0));
    	Log.d("onDC Main Process", "Sprite X: "+ String.valueOf(dc.get(0).Xpos)+ " / Y: "+ String.valueOf(dc.get(0).Ypos));
    	Log.d("onDC Main Process", "Sprite W: "+ String.valueOf(dc.get(0).width)+ " / H: "+ String.valueOf(dc.get(0).height));
    	Log.d("onDC Main Process", "SpriteAtlas X: "+ String.valueOf(dc.get(0).spriteAtlasXpos)+ " / Y: "+ String.valueOf(dc.get(0).spriteAtlasYpos));
    	Log.d("onDC Main Process", "SpriteAtlas W: "+ String.valueOf(dc.get(0).spriteAtlasWidth)+ " / H: "+ String.valueOf(dc.get(0).spriteAtlasHeight));
    	Log.d("onDC Main Process", "Atlas W: "+ String.valueOf(dc.get(0).atlasWidth) + " / H: " + String.valueOf(dc.get(0).atlasHeight));
    }
    
    /**
     * Logs every draw call of the menu. An empty list logs just the count of 0.
     */
    private void logCalls(AnimatedMenuGL menu) {
    	
    	ArrayList<RendererGLSV.DrawCall> ldc = menu.getDrawCalls();
    	Log.d("onDC Main Process", "MenuCalls Cnt: "+ String.valueOf(ldc.size()));
    	
    	for(int i=0;i<ldc.size();i++) {
    		RendererGLSV.DrawCall dc = ldc.get(i);
    		Log.d("onDC Main Process", "Sprite X: "+ String.valueOf(dc.Xpos)+ " / Y: "+ String.valueOf(dc.Ypos));
	    	Log.d("onDC Main Process", "Sprite W: "+ String.valueOf(dc.width)+ " / H: "+ String.valueOf(dc.height));
	    	Log.d("onDC Main Process", "SpriteAtlas X: "+ String.valueOf(dc.spriteAtlasXpos)+ " / Y: "+ String.valueOf(dc.spriteAtlasYpos));
	    	Log.d("onDC Main Process", "SpriteAtlas W: "+ String.valueOf(dc.spriteAtlasWidth)+ " / H: "+ String.valueOf(dc.spriteAtlasHeight));
	    	Log.d("onDC Main Process", "Atlas W: "+ String.valueOf(dc.atlasWidth) + " / H: " + String.valueOf(dc.atlasHeight));
    		
    	}	
    }
    
    
    @Override
    public void onActivityPause() {
    	// The game is paused before the music stops. Both happen on every activity pause, whether
    	// or not a game is running.
    	gamePause();
    	stopMusic();
    }
    
    @Override
    public void onActivityResume() {
    		// Menus are rebuilt only once the view reports its objects initialized, and not while
    		// an interstitial ad is showing. A running, unpaused game is left as it was.
    		if(_mainView.isObjectsInitialized()) {
    	    
    			if(!bShowingInterstitialAd) {
    	    	// All three menus are hidden before showMainMenu, so none stays visible from
    	    	// before the pause when the main menu comes back.
    	    	if(!bGameSarted||pauseGame) {
    	    		amGames.setVisible(false);
    	    		amOptions.setVisible(false);
    	    		amMain.setVisible(false);
    	    		
    	    		showMainMenu();
    	    	}    		    	
    			}    		

    	}
    }

    @Override    
    public void onActivityDestroy() {
    	
    	// Music stops and settings are saved before the database manager and sprite resources are
    	// released.
    	stopMusic();
    	saveSettings();
    	dbMgr.close();
    	spriteHousing.recycleResources();
    	spriteBackwallGL.recycleResources();
    	
    	spritePodium.recycleResources();
    	
    }
    
}
