/*
 * Runs a touch-driven basketball toss game drawn through a GL view. It builds sprites from atlas
 * resources and runs each logic frame through processCalculations: range changes, banner timers,
 * per-ball depth, sideways and vertical motion, scoring and the game clock. Each frame's text
 * comes from onGetDrawCalls. Touch handlers grab, drag and release one of four balls, writing
 * speed, power and direction onto the sprite items that ballPosition reads later. Menu taps return
 * through menuSelect into menuAction, and setMenuState keeps the menus, podium and ad requests in
 * step with enableMainMenu, pauseGame and window focus. The code needs this setup order:
 * onSetScreenSize, then onInitObjects builds the sprites, onInitTextures builds the menus and
 * particles, and onPostInitObjects assigns paint layers.
 */
package com.pribera.minishot.gl.android.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.PhysicsActions;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.SoundPlayer;
import com.pribera.minishot.android.lib.R;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds game settings, touch state, sprites and menus for the game view. It handles activity
 * lifecycle calls from MainProcessAbstract and acts as the listener for AnimatedMenuGL menus.
 *
 * Game screen driver: builds sprites, menus and particle emitters, assigns paint layers, and each
 * frame keeps the menus, podium and ad requests consistent with game and window state.
 *
 * Sets up the sprites, playfield geometry and menus for the game, and routes menu choices through
 * menuAction.
 *
 * Runs the game's state (start, pause, resume, finish), its sounds, its score dialogs and its menu
 * actions.
 */
public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {
	public final static String URL_HIGHSCORE_CLASSIC = "http://highscores.example/highscores/android/minishot/scores.php";

	
    private final static String URL_SCORE_C24 = "http://highscores.example/highscores/android/minishot/scores_c24v2.php";
    private final static String ALERT_MSG_TIPS = "1. Pickup ball then toss. Do not just flick at ball.\n\n 2. Bring ball to the center before tossing.\n\n3. Smooth toss work better than quick flicks.\n\n4. Get a rhythm going of one ball after the other. Don't wait for ball to go in basket before tossing the next.\n\n5. Turn off Assist for a greater challenge.\n\n";

	/**
	 * Shared by all instances; every constructor call replaces it through initRandom, and
	 * playScore draws its commentary choice from it.
	 */
	public static Random random;
    public static void initRandom() {
    	random = new Random();
    }
    
	public static final float BENCH_MARK_ADJ = 0.30f;
	public static final int BENCH_MARK_MIN = 2200;
	
	/**
	 * Banner codes held by LoopTask; processMessages maps each code to its caption. READY, GO,
	 * OVER and INTOP10 stay set after their countdown ends (see LoopTask.run), so
	 * processCalculations and the touch handlers can still test for them.
	 */
	public static final int MESSAGE_NONE = 0;
	public static final int MESSAGE_READY = 1;
	public static final int MESSAGE_GO = 2;
	public static final int MESSAGE_OVER = 3;	
	public static final int MESSAGE_2PT = 4;
	public static final int MESSAGE_3PT = 5;
	public static final int MESSAGE_EXTRATIME = 6;
	public static final int MESSAGE_INTOP10 = 7;
	
	/**
	 * Values for Message.what sent through the activity's handler and dispatched back in
	 * onMessageHandler, where they open the save dialog, the trophy dialog or the tips window.
	 */
	public static final int HANDLER_MESSAGE_DIALOG_TROPHY = 22;
	public static final int HANDLER_MESSAGE_PLAYTIPS = 23;
	public static final int HANDLER_MESSAGE_DIALOG_SAVE = 321;
	
	/**
	 * Sent by gameStartNow; onMessageHandler answers it with the short "Pick up ball and toss"
	 * toast.
	 */
	static final int MSG_PLAY_TIP = 101;
	
	/**
	 * Commands for the amOptions items. menuAction flips the matching flag and then re-checks the
	 * item by its position (0 to 4), so the adding order in initMenus must match the indexes used
	 * there and in menuOptions.
	 */
	public static final int OPTION_MENU_MUSIC = 22;
	public static final int OPTION_MENU_EFFECT = 23;
	public static final int OPTION_MENU_VIBRATE = 24;
	public static final int OPTION_MENU_ASSIST = 25;
	public static final int OPTION_MENU_ONFIRE = 26;
	
	/**
	 * Commands returned by getMenuCommand and switched on in menuAction. Every command value
	 * across all menus must be unique, because one switch serves them all; the values shown here
	 * and below are all distinct.
	 */
	public static final int MENU_MAIN_START = 2;
	public static final int MENU_MAIN_RESUME = 3;
	public static final int MENU_MAIN_END = 4;
	public static final int MENU_MAIN_NEW_GAME = 6;
	public static final int MENU_MAIN_SCORES = 7;
	public static final int MENU_MAIN_TIPS = 8;
	public static final int MENU_MAIN_OPTIONS = 9;
	
	/**
	 * Commands for the single-image leader buttons. MENU_GPLAY_CONTROL either opens leaderboards
	 * directly or signs in or out, depending on isGplay.
	 */
	public static final int MENU_GPLAY_CONTROL = 102;
	public static final int MENU_GPLAY_LEADERS = 103;
	public static final int MENU_GPLAY_ACHIEVE = 104;
	public static final int MENU_OPTIONS_GPLUS_SIGNOUT = 105;

	/**
	 * Back item shared by amMain, amGames and amOptions; menuAction treats it as a back key press.
	 */
	public static final int MENUS_BACK = 32;
	/**
	 * Game mode choices in amGames; each one sets intGameType, the clock and the starting range in
	 * menuAction before calling gameStart.
	 */
	public static final int GAME_MENU_CLASSIC = 12;
	public static final int GAME_MENU_3PT_CLASSIC = 13;
	public static final int GAME_MENU_RANDOM = 14;
	public static final int GAME_MENU_MOVING = 15;
	public static final int GAME_MENU_PRACTICE = 16;
	
	public static final int MENU_SUBMIT_SCORE_CLASSIC = 42;

	/**
	 * Values of intGameType. getTenthScore, GetHighScore and saveHighScore map classic, 3 pt and
	 * random to their own local tables, and any other type uses the "moving" table.
	 */
	static final int GAME_TYPE_PRACTICE = 0;
	static final int GAME_TYPE_CLASSIC = 1;	
	static final int GAME_TYPE_RANDOM = 2;	
	static final int GAME_TYPE_MOVING = 3;
	static final int GAME_TYPE_3PT_CLASSIC = 4;

	/**
	 * Clock lengths in milliseconds. gameTimer subtracts 33 on each logic step, so 45000 lasts
	 * about 1364 steps. GAME_TIME_EXT is added once per game after the score passes the bonus
	 * threshold.
	 */
	static final int GAME_TIME_CLASSIC = 45000;
	static final int GAME_TIME_RANDOM = 60000;
	static final int GAME_TIME_EXT = 10000;
	
	/**
	 * Score that must be exceeded before the one-time extension: the random mode uses 50, every
	 * other timed mode uses 30.
	 */
	static final int GAME_BONUS_POINTS_CLASSIC = 30;
	static final int GAME_BONUS_POINTS_RANDOM = 50;

	/**
	 * Sound ids that playSound sends to playScore and playMusic instead of to soundPlayer; they
	 * must not equal any R.raw id that is played as an effect.
	 */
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
    
    /**
     * Depth is measured in distance steps, from 0 at the player to intAxisMaxZ at the backboard:
     * 22 at 2-point range and 28 at 3-point range.
     */
    static final int AXIS_Z_MIN = 0;
    static final int AXIS_Z_MAX_CLOSE = 22; 
    static final int AXIS_Z_MAX_FAR = 28;
    static final int AXIS_X_MIN = 0;
    /**
     * Number of per-frame increments preparePointRange uses to slide the backwall between ranges;
     * it divides the Y gap between the two wall positions into BACKWALL_ADJ_Y.
     */
    final static int BACKWALL_STEPS = 14;
    
    /**
     * onTouchEventDown only grabs a ball whose distance value is below 7, so a ball already well
     * down the court cannot be caught.
     */
    static final int MIN_Z_PRESSED = 7;
    /**
     * ballInWay only tests balls at this depth or nearer.
     */
    static final int BALLINWAY_MIN_Z_CHECK = 7;
    static final float DRAG_MAX_PEEK = 1.2f;

    /**
     * Marker that checkForScore2Pts writes into a scored ball's drag distance. ballPositionY keeps
     * the on-fire streak when a landing ball carries it, and ballDragged lets such a ball be
     * caught out to distance 11 instead of 7.
     */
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

	/**
	 * Number of online score slots. showTrophyScoreSubmit reads index 11 and index 2, so this must
	 * stay at least 12.
	 */
	final static int TROPHY_ITEMS = 12;
    
    /**
     * Parallel arrays of three entries: index i of each array belongs to the same podium slot. All
     * values lie between 0 and 1.
     * Fractions of the podium sprite's width and height, indexed by trophy slot 0 to 2. Podium
     * width 400 puts slot 0's score 240 px from its left edge.
     */
    final static float podiumScoreX[] = {0.60f, 0.29f, 0.11f};
    final static float podiumScoreY[] = {0.24f, 0.67f, 0.84f};
    final static float podiumNameX[] = {0.68f, 0.415f, 0.23f};
    final static float podiumNameY[] = {0.48f, 0.67f, 0.84f};
	
    Context _context;
	
	/**
	 * After initilizeObjects, screenWidth is the playfield width and may be less than the device
	 * width: on screens wider than 0.68 of their height it becomes 0.666 of the height, and
	 * screenLeftMargin holds the centering offset.
	 */
	int screenWidth;
	int screenHeight;
	int screenCenterX;
	int screenCenterY;
	
	float _dpiY;
	//scales the floor position by ball distance
	float Yfactor;
	
	/**
	 * Opened in initilizeObjects and closed in onActivityDestroy; every settings and high score
	 * read or write goes through it.
	 */
	DatabaseMgr dbMgr;
	
    /**
     * Despite the upper-case names, DRAG_MAX_ADJ, BACKWALL_ADJ_Y and the following fields are
     * mutable instance fields, not constants.
     * intAxisMaxZ is the Z depth.
     */
    int intAxisMaxZ, DRAG_MAX_ADJ = 0, BACKWALL_ADJ_Y = 45;
    /**
     * Drag length in pixels that gives full throw speed in ballDraggedSpeed. initilizeObjects sets
     * 0.04, and gameStartNow replaces it before play from BALL_SIZE, e.g. 72 / 5 = 14.4 with
     * assist on.
     */
    float DRAG_MAX = 24;
    /**
     * AXIS_Y_MIN is scaled once in initilizeObjects. AXIS_Y_MAX is the resting row, screen height
     * minus one ball, where balls sit at the start and after they come back.
     */
    int AXIS_Y_MIN = 40;
    int AXIS_Y_MAX = 480 - 72;

    /**
     * Y of the bottom of the backwall, which is the floor line at the backboard;
     * setBackwallPosition recomputes it whenever the wall moves.
     */
    int intCurrentFloorYpos = 0;
    
    boolean _texturesInitialized = false;
    
    /**
     * Atlas regions for the menu buttons. initilizeObjects fills them with empty DrawCalls, and
     * onInitTextures replaces them with regions from menuTextures before initMenus reads them.
     */
    RendererGLSV.DrawCall _dcTextureBtn,_dcTextureBtnSel,_dcTextureBtnTrophyRefresh,_dcTextureBtnChk, 
    	_dcTextureBtnGplusLeaders, _dcTextureBtnGplusSignout,
    	_dcTextureBtnGplusLeadersSel,_dcTextureBtnGplusSignoutSel, _dcTextureBtnGplusSignin, _dcTextureBtnGplusSigninSel;
        
    /**
     * amStart is the small Menu / Resume / End Game menu; amMain, amGames and amOptions are the
     * menus it opens, all drawn at the same spot. amTrophyRefresh, amGplayControl and
     * amGplayLeaders are single image buttons shown with the podium.
     */
    AnimatedMenuGL amMain,amGames,amOptions, amStart, amTrophyRefresh,
    	amGplayControl, amGplayLeaders;
    
	boolean bIsPlaying = false;
	/**
	 * True from gameStart's interstitial request until onMessageHandler gets
	 * HANDLER_MESSAGE_INTERSTITIAL_CLOSED. While it is set, gamePause does nothing and
	 * onActivityResume does not reopen the menu.
	 */
	boolean bShowingInterstitialAd;
	
	//used for finding collisions; reused instead of creating new objects
	Elements.Collider _collider = new Elements.Collider();
	
	//Options
	boolean optionPlayEffects = true;
	/**
	 * Gates every sound effect in playSound, while optionPlayEffects gates only the shooting loop.
	 * LoadSettings and OPTION_MENU_EFFECT always set the two together.
	 */
	boolean bPlayScore = true;
	boolean bPlayOther = true;
	boolean optionPlayMusic = true;
	boolean optionAssist = true;
	boolean optionOnFire = true;
	boolean optionVibrate = true;
	
	boolean showingTipWindow = false;
	
	ParticleEffect objParticles;
	ParticleEffect.EmitBuffer ebScoreIn, ebScoreOut, ebOnFire, ebBackboard;
	
	/**
	 * Step of the backwall transition: 0 at 2-point range and BACKWALL_STEPS at 3-point range.
	 * preparePointRange moves it one step per frame, and setBackboardScaling and
	 * setBackwallPosition read it.
	 */
	int intCurrentBackImage = 0;
	Rect rcBgSrc;
	
    /**
     * _fScale maps a 320-pixel-wide layout onto the playfield (480-high when the width was
     * narrowed). _fScaleHD maps 800-pixel-wide atlas art. _scaleAdj is 0.08 of _fScale when
     * _fScale is above 1.3. A 720x1280 screen gives _fScale 2.25 and _fScaleHD 0.9.
     */
    float _scaleAdj = 0;
	float _fScale = 1;
	float _fScaleHD = 1;
    int screenLeftMargin = 0;
    int intBackboardAdjX = 0;
    /**
     * At full 3-point range the backwall, backboard and hoop draw at this scale;
     * setBackboardScaling interpolates toward it from 1.0.
     */
    float BACKWALL_3PT_SCALE = 0.85f;
    /**
     * Fractions of the housing background height, measured from its top, where the backwall top
     * sits at each range.
     */
    float BACKWALL_2PT_TOP_SCALE = 0.211f;
	float BACKWALL_3PT_TOP_SCALE = 0.2603f;
    int BACKWALL_2PT_Y = 0;
	int BACKWALL_3PT_Y = 0;
    int intBackboard3ptAdjX = 0;
    /**
     * Largest sideways offset of the moving hoop; initilizeObjects scales it once by _fScale.
     */
    int MOVING_MAX_ADJ_X = 26;
      
    /**
     * bTouched only guards onTouchEventDown while it runs. pauseGame marks a game stopped by
     * gamePause so that Resume can restart it.
     */
    boolean bTouched = false;
    boolean pauseGame = false;
    /**
     * True while a game runs. gameFinish clears it but leaves pauseGame, and setMenuState reads
     * the pair to choose between the paused and the idle start menu.
     */
    boolean bGameSarted = false;
    boolean bPracticeMode = false;
    // 3 point mode
    boolean b3PointRange = false;
    /**
     * Set while the backwall is moving to the other range; processCalculations calls
     * preparePointRange each frame until it finishes and clears the flag.
     */
    boolean bPrepare3PointRange = false;
    boolean bPrepare2PointRange = false;
    
    /**
     * When true, setMenuState shows amStart each paint. Opening a submenu clears it, and
     * setMenuState turns it back on once the window has focus, no game runs and no submenu is
     * visible.
     */
    boolean enableMainMenu = true;
    /**
     * Set by screenShake and cleared by onGetDrawCalls, which then queues the shake draw call;
     * this takes at most one shake request per drawn frame.
     */
    boolean getShakeCall;
    
    int moveOneX = -1;
	int moveOneY = -1;
	int moveTwoX = -1;
	int moveTwoY = -1;
	
    int pointerCount = 0;

	/**
	 * Last touch point used by ballDraggedSpeed. onTouchEventDown seeds it with the grab point, so
	 * the first move measures from there.
	 */
	float cordsLastX = 0;
	float cordsLastY = 0;
	int dragDistance = 0;
	int dragSpeed = 0;
	int dragSpeedAvg = 0;
	int dragCount = 0;
    // ball size in pixels
    int BALL_SIZE = 72;
	/**
	 * Speed of ball.
	 * Bounce, drag and rebound speeds are all taken as fractions of this value.
	 */
	float BALL_SPEED = 32;
	
	/**
	 * Scratch values for the ball currently handled by the ballPosition helpers. ballStrikesCage
	 * rewrites ballPosX for ballPositionX to store.
	 */
	float ballPosX;
	float ballPosY;
	/**
	 * Sideways nudge from the most recent ball-on-ball hit in ballInWay. It is shared by all balls
	 * and applied once by ballPositionX to each ball marked with MISC -1.
	 */
	float ballSpeedX;
	float ballDistanceValue;
	
	/**
	 * Besides picking the mode, it selects which local high score table is shown and saved;
	 * MENU_MAIN_SCORES cycles it while the game is idle.
	 */
	int intGameType = GAME_TYPE_CLASSIC;
	//time that game runs
	int intTimer = 0;
	/**
	 * Timed games record the added extension here so the bonus is given only once. Practice adds
	 * each basket's points here and switches range once the total passes 30.
	 */
	int intTimerBonus = 0;
	int intScore = 0;
	//number of hits in a row; 0 when not on fire
	int intOnFire = 0;
	/**
	 * Set by IsBuzzerShot when time runs out with a ball still high. gameTimer then waits for that
	 * ball to come down before calling gameOver.
	 */
	boolean bBuzzerShot = false;
	/**
	 * Set by a score and cleared when a ball lands on the floor or the rack is placed again.
	 */
	boolean bScored = false;
	
	StringBuffer strMsg = new StringBuffer();

	double Zfactor;
	char[] chMsg = new char[100];
	
	/**
	 * Scale a ball reaches at the backboard. ballPositionZ draws it at 1 - (1 - factor) * distance
	 * / intAxisMaxZ, so at 0.54 and distance 11 of 22 the scale is 0.77.
	 */
	float dCurrentBallSizeFactor = BALL_SIZE_FACTOR_CLOSE;
	/**
	 * Best stored score for the current mode. checkForScore2Pts raises it during play outside
	 * practice, and saveHighScore compares the final score against it.
	 */
	int intHighScore = 60;
	/**
	 * Header lines drawn by paintScreenText while idle; the setHighScore methods rebuild both.
	 */
	StringBuffer strHighScoreType = new StringBuffer();
	StringBuffer strHighScoreAndName = new StringBuffer();
	
    /**
     * Shared by both dialogs, so it belongs to whichever dialog was built last; saveHighScore and
     * submitHighScoreOnline read the name from it.
     */
    EditText editSave;
	/**
	 * Non-null while the dialog is up; the show methods return at once if it is set, and the
	 * button handlers and gameStartNow clear it.
	 */
	Dialog dialogSavePlayer = null;
	Dialog dialogSubmitScore = null;
	/**
	 * Looping background sound during play; playSoundShootingLoop creates it and releases it.
	 */
	MediaPlayer mediaPlayerShootingLoop = null;

	SoundPlayer soundPlayer;
	
	//stats
	int intGameStartedCount;
	
	/**
	 * spriteBallAniSprite holds eight items: 0 to 3 are the balls and 4 to 7 are their shadows,
	 * which drawBallShadow copies from item i to item i+4 on every paint.
	 */
	SpriteAnimatedPhysics spritePodium;
	SpriteAnimatedPhysics spriteBackwallGL;
	SpriteAnimatedPhysics spriteBallAniSprite;
	//.getYpos(0) used for rim of hoop to drop into.
	SpriteAnimatedPhysics spriteHoop;
	/**
	 * Court art: items for the background, backboard, scoreboard, cage sides and bottom, and the
	 * logo. The "bg" item also jolts sideways on cage hits.
	 */
	SpriteAnimatedPhysics spriteHousing;
	SpriteAnimatedPhysics spriteSplash;
	/**
	 * Atlas holding the menu button art and the particle region.
	 */
	SpriteAnimatedPhysics menuTextures;
	/**
	 * 0 when idle. httpRequestTrophyScore sets it to 1, and paintTrophyScores counts it up on each
	 * paint until it passes 120 and returns to 0. Refresh taps are refused while it is above 0.
	 */
	int changeTrophyText;

	/**
	 * Index of the ball picked in onTouchEventDown; 9 when the touch caught none.
	 */
	int ball;
	//back backboard
	int _spriteBackboardIdx;
	//backboard logo
	int _spriteLogoIdx;

	SpriteStatic objCheck;
	
	Vibrator vibrator;
	
    long loopTimeElapsed;
          
	/**
	 * Receives the score list that httpConnect's worker thread posts. Handler() binds to the
	 * looper of the thread that builds MainProcess, so the list is parsed on that thread.
	 */
	public Handler handlerTrophy = new Handler() {    
        public void handleMessage(Message msg) { 
            handleTropyScoresC24Message(msg);
    	}    
    };
	
	MainView _mainView;
    LoopTask loopTask;
    /**
     * One shake draw call reused every frame: screenShake configures _shake, and onGetDrawCalls
     * queues _drawShake.
     */
    RendererGLSV.CallShake _shake;
    RendererGLSV.DrawCall _drawShake;
    /**
     * Text draw calls for the current frame; onClearObjectDrawCalls empties the list and
     * onGetDrawCalls fills it again.
     */
    private ArrayList<RendererGLSV.DrawCall> _drawCallsText;
    RendererGLSV.DrawCall.RGBA _rgbaYellow, _rgbaCyan;
    
    Paint paint;
    //Multi touch support and tracking
    float moveX[],moveY[],lastMovesX[],lastMovesY[],fDragDistanceX[],fDragDistanceY[];
    
    /**
     * Last name typed in a dialog. It prefills later dialogs and is sent with an online
     * submission.
     */
    String strPlayer = "";
    StringBuffer[] strTrophyScore,strTrophyName;
    
    /**
     * Only allocates helpers and buffers. Sprites, menus and the screen size arrive later through
     * onSetScreenSize, onInitObjects and onInitTextures, so nothing here may use them.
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
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTextSize(16);
    	paint.setAntiAlias(true);
    	
    	// per-pointer touch tracking buffers
    	moveX = new float[4];
    	// Four slots, one per pointer id 0 to 3; the touch handlers ignore higher ids.
    	moveY = new float[4];
    	lastMovesX = new float[4];
    	lastMovesY = new float[4];
    	fDragDistanceX = new float[4];
    	fDragDistanceY = new float[4];
    	// -1 marks a slot with no pointer, and processInput skips such slots. The drag histories
    	// start at 0 movement.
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
    	// Every slot gets a buffer so the later setLength and append calls never see null.
    	for(int i=0;i<TROPHY_ITEMS;i++) {
    		strTrophyName[i] = new StringBuffer();
    		strTrophyScore[i] = new StringBuffer();
    	}
    }
    
    /**
     * Logs the first draw call of the sprite; the sprite must have at least one, or get(0) throws.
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
     * Logs position, size and atlas region for every draw call of the menu.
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
    
    
    /**
     * gamePause finishes a running game, which reopens the main menu and starts its music, so
     * stopMusic must come after it for the app to go silent.
     */
    @Override
    public void onActivityPause() {
    	gamePause();
    	stopMusic();
    }
    
    /**
     * Acts only once objects exist and no interstitial is up. If no game runs, or one is paused,
     * it hides the submenus and shows the start menu again, which also restarts the music.
     */
    @Override
    public void onActivityResume() {
    		if(_mainView.isObjectsInitialized()) {
    	    
    			if(!bShowingInterstitialAd) {
    	    	if(!bGameSarted||pauseGame) {
    	    		amGames.setVisible(false);
    	    		amOptions.setVisible(false);
    	    		amMain.setVisible(false);
    	    		
    	    		showMainMenu();
    	    	}    		    	
    			}    		

    	}
    }

    /**
     * saveSettings writes through dbMgr, so it has to run before dbMgr.close; the sprite resources
     * are released after that.
     */
    @Override    
    public void onActivityDestroy() {
    	
    	stopMusic();
    	saveSettings();
    	dbMgr.close();
    	spriteHousing.recycleResources();
    	spriteBackwallGL.recycleResources();
    	
    	spritePodium.recycleResources();
    	
    }

	/**
	 * Needs every sprite from initilizeObjects. menuTextures must be loaded before its button
	 * regions are read, because initMenus sizes the menus from those regions. The particle system
	 * is built last and marks textures as ready.
	 */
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

		initMenus();

		// Four emit buffers, each tuned by opacity, speed, spawn count, lifetime and scale ranges.
		// ebScoreIn and ebScoreOut fire together on a shot through the hoop's center, ebBackboard
		// on backboard and cage hits, and ebOnFire on the sixth straight score.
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


		// Particles are drawn with the "ball_part" region from the menu atlas; drawType is set to
		// 0 on that region before ParticleEffect takes it.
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

		_texturesInitialized = true;
	}

	/**
	 * Scales the splash art to the full device width over 800. The logo is centered at 47% of the
	 * screen height and the second item is centered just above the ad area, on paint layer 1.
	 * setPaintLayerRange(1, 1) limits drawing to that layer until onPostInitObjects widens it.
	 */
	@Override
	public void onInitSplashObjects(){
		final float fScalePerc = (float)screenWidth / 800;

		spriteSplash = new SpriteAnimatedPhysics(2, this);
		spriteSplash.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_splash_gl, R.raw.mshot_splash_gl, null, fScalePerc);

		spriteSplash.setAnimationAliveLoop(true);

		RendererGLSV.DrawCall dcTmp;
		dcTmp = spriteSplash.getTextureAliveInfoBySetName("minishot_logo_hd");

		int spriteIdx;
		spriteIdx = spriteSplash.spawnPlacement(screenCenterX - dcTmp.width/2, ((float)screenHeight * 0.47f), 0.1f);
		spriteSplash.setCurrentSetnameToDrawAlive(spriteIdx, "minishot_logo_hd", false);

		dcTmp = spriteSplash.getTextureAliveInfoBySetName("smudgeware");

		spriteIdx = spriteSplash.spawnPlacement(screenCenterX - dcTmp.width/2, (screenHeight - dcTmp.height - this._mainView._activity.getAdHeight()), 0.1f);
		spriteSplash.setCurrentSetnameToDrawAlive(spriteIdx, "smudgeware", false);

		addCanvasObject(spriteSplash,  1);

		setPaintLayerRange(1, 1);

	}

	/**
	 * Runs after the menus exist: shows the start menu, loads the classic high score, starts the
	 * online podium fetch and shows an existing sign-in on the control button.
	 */
	@Override
	public void onPostInitObjects(){
		showMainMenu();
		setHighScoreClassic();
		getTropyScoresC24();

		if(_mainView._activity.isSignedInToLeaderNetwork()){
			onUpdateLeaderNetworkStatus(true);
		}

		// Logo placed 1.75 logo heights below the top of amMain.
		spriteHousing.setYpos(_spriteLogoIdx, amMain.getYposMenu() + (spriteHousing.getHeight(_spriteLogoIdx)*1.75f));

		//Set the canvas objects to use layers for control when they paint
		setCanvasObjectsToPaintLayer();

		// Layers 2 to 20 from now on, which leaves out the splash on layer 1.
		setPaintLayerRange(2, 20);
	}

	/**
	 * The vibrator service must be fetched before initilizeObjects, since the ball physics call it
	 * on hits.
	 */
	@Override
	public void onInitObjects(){
		vibrator = (Vibrator)_context.getSystemService(Context.VIBRATOR_SERVICE);


		initilizeObjects();
	}

	/**
	 * A zero width or height is ignored and the old size stays. AXIS_Y_MAX uses the current
	 * BALL_SIZE, which stays 72 until initilizeObjects sets the real ball width.
	 */
	@Override
	public void onSetScreenSize(int width, int height){
		if(width == 0 || height == 0){
			return;
		}

		screenWidth = width;
		screenHeight = height;

		screenCenterX = screenWidth / 2;
		screenCenterY = screenHeight / 2;

		AXIS_Y_MAX = screenHeight - BALL_SIZE;
	}

	/**
	 * The canvas and layer are not used; all drawing goes through the GL draw call lists.
	 */
	@Override
	public void onPaintScreen(Canvas canvasOrig, int paintLayer){
		paintScreenGL();

	}

	/**
	 * Layer numbers set the draw order: housing 3, backwall 4, hoop and balls 5, menus and
	 * particles 8, podium 10 and the refresh button 11, so the refresh button draws over the
	 * podium.
	 */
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
	 * Only the four text menus count here; the podium and leader buttons do not, so the ad banner
	 * follows these menus alone.
	 */
	private boolean areAnyMenusVisible(){
		if(amStart.getVisible() == true || amMain.getVisible() == true || amGames.getVisible() == true || amOptions.getVisible() == true){
			return(true);
		}

		return(false);
	}

	/**
	 * Runs on every paint from paintScreenGL. With enableMainMenu on, it shows amStart, in its
	 * three-item paused form or its one-item idle form; the idle form also shows the podium group
	 * while the window has focus. With it off, the podium group is hidden and the start menu comes
	 * back by itself once there is focus, no game and no open submenu. Last, it asks the activity
	 * to show the ad exactly while a text menu is visible.
	 */
	private void setMenuState(){
		if(this.enableMainMenu == true){
				amStart.setVisible(true);
				paint.setTextSize(20.0f);

				if(_fScale > 1.2f){
					paint.setTextSize(_fScale * 19.0f);
				}

				// strHighScoreType must fit the 100-char chMsg buffer, or getChars throws.
				this.strHighScoreType.getChars(0, this.strHighScoreType.length(), this.chMsg, 0);

				if(this.pauseGame == true){
					// Paused: all three items, with Resume and End Game enabled.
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
					// Idle: only the Menu item is counted, and Resume and End Game are disabled.
					amStart.setItemsAdded(1);
					amStart.setItemEnabled(1, false);
					amStart.setItemEnabled(2, false);

					// The leader buttons need an accomplishments object. The leaderboard button
					// also needs the control item checked, which onUpdateLeaderNetworkStatus sets
					// while signed in.
					if(_mainView._activity._accomplishments != null){
						amGplayControl.setVisible(true);
					}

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
			// Menu disabled: without focus or during a game, amStart is hidden. Otherwise the flag
			// is turned back on once no submenu is visible.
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

		// Ads are only toggled on ad builds, and only when the banner's state differs, so one
		// message is sent per change and not one per paint.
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

	/**
	 * Queues one text draw call for this frame. The string is copied but the RGBA object is
	 * shared, so _rgbaYellow and _rgbaCyan must not be changed while calls are queued.
	 */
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

	/**
	 * Draws the LoopTask banner while its counter runs; MESSAGE_INTOP10 keeps drawing after its
	 * counter ends. Returns true whenever a banner slot is active, even for a code with no
	 * caption, and paintScreenText then skips the idle high score header.
	 */
	private boolean processMessages(){
		if(this.loopTask.getMessageCounter() > 0 || this.loopTask.getMessage() == MESSAGE_INTOP10){
			strMsg.setLength(0);

			switch(this.loopTask.getMessage()){
				case MESSAGE_READY:{
					strMsg.append("GET READY");

					break;
				}
				case MESSAGE_GO:{
					strMsg.append("GO!");

					break;
				}
				case MESSAGE_OVER:{
					strMsg.append("GAME OVER");

					break;
				}
				case MESSAGE_2PT:{
					strMsg.append("2 POINTS");

					break;
				}
				case MESSAGE_3PT:{
					strMsg.append("3 POINTS");

					break;
				}
				case MESSAGE_EXTRATIME:{
					strMsg.append("EXTRA TIME");

					break;
				}
				case MESSAGE_INTOP10:{
					strMsg.append("IN TOP 10");

					break;
				}
			}

			paint.setTextSize(32.0f);

			// The font grows with _fScale only above 1.2: at _fScale 2.25 it is 30 * 2.25 = 67.5,
			// and at 1.2 or less it stays 32.
			float fontSize = 32.0f;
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

	/**
	 * Always draws the score at top left and the whole seconds left at top right. Then it draws
	 * either a banner or, while idle, the mode and best score. While the podium shows, it also
	 * places the podium above the ad and draws its top three entries.
	 */
	private void paintScreenText(){
		float fontSize = 28.0f;
		if(_fScale > 1.2f){
			fontSize = 27.5f * _fScale;
		}

			//Draw score and time here
			String intScoreStr = String.valueOf(intScore);

			addTextDrawCall(intScoreStr, (screenLeftMargin + (32.0f * _fScale)), (27.0f * _fScale), 0.09f, fontSize, _rgbaYellow, Paint.Align.CENTER);


			String intTimerStr;
			// Integer seconds: 44999 ms shows 44.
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

				// Lines of 16 characters or more keep 14 characters plus "..", so a 20-character
				// line shows 16.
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

		// The podium sits above the ad with a gap of 1.1 ad heights, but never less than 23% of
		// the podium height. The refresh button is moved each frame to follow it.
		float adHeight = this._mainView._activity.getAdHeight() * 1.10f;
		float spritePodiumHeightMin = this.spritePodium.getHeight() * 0.23f;
		if(adHeight < spritePodiumHeightMin){
			adHeight = spritePodiumHeightMin;
		}

		this.spritePodium.setYpos(0, screenHeight - (int)(this.spritePodium.getHeight() + adHeight));
		this.amTrophyRefresh.setYposMenu((int)(this.spritePodium.getYpos(0)+ (this.spritePodium.getHeight() * 0.822f)));
		float textSize;
		for(int i = 0; i < 3; i++){
			// An empty first score means no podium data; nothing more is drawn.
			if(this.strTrophyScore[0].length() == 0){
				return;
			}

			// First place uses 22 and the other places 18, both before scaling.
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
			// The name length limit grows by 4 per place: under 11, 15 and 19 characters. Longer
			// names keep 10 characters plus "..".
			if(strTrophyName[i].length() < 11 + (i * 4)){
				addTextDrawCall(strTrophyName[i].substring(0), spritePodium.getXpos(0) + (this.spritePodium.getWidth() * podiumNameX[i]), spritePodium.getYpos(0) + (this.spritePodium.getHeight() * podiumNameY[i]), 0.09f, textSize, _rgbaCyan, align);
			}
			else{
				addTextDrawCall(strTrophyName[i].substring(0, 10) + "..", spritePodium.getXpos(0) + (this.spritePodium.getWidth() * podiumNameX[i]), spritePodium.getYpos(0) + (this.spritePodium.getHeight() * podiumNameY[i]), 0.09f, textSize, _rgbaCyan, align);
			}



		}
	}

	/**
	 * Holds the instance lock, which the synchronized high score methods also take. Shadows are
	 * synced before the menu state is updated.
	 */
	private synchronized void paintScreenGL(){
		if(screenWidth != 0 && screenHeight != 0){
			drawBallShadow(null);
			setMenuState();
			paintTrophyScores(null);
		}
	}

    /**
     * Hides the podium group whenever amStart is hidden. It also advances the refresh lockout:
     * once set to 1, the counter grows by one per paint until it passes 120 and drops to 0, so at
     * 60 paints a second the refresh button stays locked about two seconds.
     */
    private void paintTrophyScores(Canvas canvas) {

        if (!amStart.getVisible())
        {
            amGplayControl.setVisible(false);
            amGplayLeaders.setVisible(false);
            spriteHousing.setVisible(_spriteLogoIdx, false);
            spritePodium.setVisible(0, false);
            amTrophyRefresh.setVisible(false);
        }

        if (changeTrophyText >= 1)
        {
            changeTrophyText ++;
            if (changeTrophyText > 120)
            {
                changeTrophyText = 0;
            }
        }

    }

    /**
     * Back pauses a running game. Otherwise it closes amMain back to the start menu, or a deeper
     * menu back to amMain. It returns false when nothing was handled, so the activity can act.
     * menuAction calls this for MENUS_BACK with a null event, which is never read.
     */
    @Override
    public boolean onKeyEventDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( bGameSarted) {
                gamePause();//enable pause

                return true;
            }

            if ( amMain.getVisible() ) {
                amMain.setVisible(false);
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


    /**
     * Grabs the nearest catchable ball under the finger. Touches are ignored outside a game,
     * during the READY and OVER banners, and after time runs out except in practice.
     */
    @Override
    public void onTouchEventDown(int pointerId, int x, int y) {

        dragSpeed = 0;

        if (!bGameSarted)
            return;

        pointerCount = 1;

        if ( loopTask.getMessageCounter() > 0)
        {
            if (loopTask.getMessage() == MESSAGE_READY)
                return;

            if (loopTask.getMessage() == MESSAGE_OVER)
                return;
        }

        if (intTimer <= 0 && !bPracticeMode) {
            bTouched =false;
            return;
        }

        // bTouched only blocks re-entry while this handler runs; it is cleared at the end.
        if (bTouched)
            return;

        bTouched = true;

        // A new grab starts with an empty drag history.
        for (int i = 0;i < 4;i++)
        {
            fDragDistanceX[i] = 0.0f;
            fDragDistanceY[i] = 0.0f;
        }

        // Seeds the last point so that the first move measures from the grab.
        cordsLastX = (float)x;
        cordsLastY = (float)y;

        if ( optionAssist )
            dragDistance = 20;

        //Get closest by position
        int closestBall = 9; //index return
        int distance = 9;//distance to object, used to find the closest
        // Scans balls 3 down to 0 and keeps the tapped, undragged ball with the smallest integer
        // distance below MIN_Z_PRESSED. The compare is strict, so on a tie the ball found first,
        // the higher index, wins. The starting value 9 means no ball.
        for (int i = 3; i > -1; i--) {
            if ( spriteBallAniSprite.isTapPoint(i, x, y) ) {
                if ( !spriteBallAniSprite.getIsDragging(i) ) {
                    if (spriteBallAniSprite.getDistanceValue(i) < MIN_Z_PRESSED && (int)spriteBallAniSprite.getDistanceValue(i) < distance ) {
                        closestBall = i;
                        distance = (int)spriteBallAniSprite.getDistanceValue(i);
                    }
                }
            }
        }
        ball =closestBall;

        // Index 9, meaning no ball was caught, falls through to default and does nothing.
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

    /**
     * Records the pointer position for processInput, then lets the first ball that accepts the
     * point follow it; ballDragged refuses every other ball while one is dragged.
     */
    @Override
    public void onTouchEventMove(int pointerId, int x, int y) {

        if (!bGameSarted)
            return;

        pointerCount = 1;

        if ( loopTask.getMessageCounter() > 0)
        {
            if (loopTask.getMessage() == MESSAGE_READY)
                return;

            if (loopTask.getMessage() == MESSAGE_OVER)
                return;
        }

        // Only four pointer slots exist: a higher id still moves a ball but is not recorded.
        if (pointerId < 4)
        {
            moveX[pointerId] = (float)x;
            moveY[pointerId] = (float)y;
        }

        // Once time is out, balls cannot be moved except in practice.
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

    /**
     * Menus take the tap first, each later menu only when the earlier ones missed; the leader
     * buttons are tested the same way. The refresh button works only while the start menu is
     * enabled and the lockout is clear: a hit vibrates for 50 ms and fetches the podium again.
     */
    @Override
    public void onTouchEventUp(int pointerId, int x, int y) {

        int selItem;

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

        if ( this.amGplayControl.tappedIdx(x, y) == -1 )
        {
            this.amGplayLeaders.tappedIdx(x, y);
        }

        if( this.enableMainMenu)
        {
            selItem = this.amTrophyRefresh.tappedIdx(x, y);

            if ( selItem != -1 )
            {
                if (this.changeTrophyText > 0)
                    return;

                vibrator.vibrate(50L);
                getTropyScoresC24();
                return;
            }
        }

        // Ball release only applies during play and outside the READY and OVER banners.
        if (!bGameSarted) {
            return;
        }

        if ( loopTask.getMessageCounter() > 0)
        {
            if (loopTask.getMessage() == MESSAGE_READY)
                return;

            if (loopTask.getMessage() == MESSAGE_OVER)
                return;
        }

        // Releases the first dragged ball in index order. ballDragged allows only one ball to be
        // dragged, so the chain stops at it.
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
        // pointerCount is 1 after any down or move during a game, so normally only this pointer's
        // slot is cleared. The drag history is always reset for the next grab.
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

    /**
     * Messages arrive through the activity's handler. A closed interstitial starts the game that
     * gameStart held back, but only if this class asked for the ad.
     */
    @Override
    public void onMessageHandler(Message msg)
    {
        if ( msg.what == ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_CLOSED )
        {
            Log.d("MiniShot3", "Returned from InterAd");
            if ( !bShowingInterstitialAd )
                return;
            else{
                Log.d("MiniShot3", "Setting InterAd to False");
                bShowingInterstitialAd = false;
            }

            gameStartNow();
        }
        else if ( msg.what == HANDLER_MESSAGE_DIALOG_SAVE )
        {
            showSaveDialog();
        }
        else if ( msg.what == HANDLER_MESSAGE_DIALOG_TROPHY )
        {
            showTrophyScoreSubmit();
        }
        else if ( msg.what == HANDLER_MESSAGE_PLAYTIPS )
        {
            showPlayTips();
        }
        else if ( msg.what == MSG_PLAY_TIP )
        {
            // The current toast is cancelled first, so repeated starts do not stack toasts.
            _mainView._activity.toastMessage.Cancel();//cancel current
            _mainView._activity.toastMessage.Show(0, "Pick up ball and toss",
                    16.0f, true, 0);
        }
    }

    /**
     * In the isGplay build, the control button swaps between sign-in and sign-out art, and its
     * checked state follows the sign-in, which setMenuState uses to show the leaderboard button.
     * Other builds only hide the leaderboard button. Does nothing before objects exist.
     */
    @Override
    public void onUpdateLeaderNetworkStatus(boolean isOnline) {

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

            // menuAction hides this button while a sign-in or sign-out is running; this makes it
            // visible again.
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
        // Rounds to the nearest pixel: 3 at _fScale 2.25 is 6.75, which becomes 7.
        return Math.round(size * _fScale);
    }

    //utility functions______________________________________________
    public Bitmap LoadBitmapScaled(int id, float fScale,int iWidth, int iHeight) {

        // Three modes: a scale of exactly 1.0 decodes as is; a positive width and height resize to
        // that size; otherwise both sides are multiplied by fScale and truncated. inScaled false
        // keeps the platform's density scaling out, so sizes are raw pixels. Resource id 0 returns
        // null.
        if ( id == 0 )
            return null;

        Bitmap bmpSrc;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        //static load bitmap
        if ( fScale == 1.0f ) {
            bmpSrc = BitmapFactory.decodeResource(_context.getResources(), id, options);
            return bmpSrc;
        }

        //scale to fit
        if (iWidth > 0 && iHeight > 0) {
            bmpSrc = BitmapFactory.decodeResource(_context.getResources(), id, options);
            Bitmap bmpFit = Bitmap.createScaledBitmap(bmpSrc, iWidth, iHeight, true);
            // createScaledBitmap can return the source itself when the sizes already match, so the
            // source is recycled only when a new bitmap was made.
            if (bmpFit != bmpSrc) bmpSrc.recycle();
            return bmpFit;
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

        // Draws the text left-aligned, with its baseline at the height of a capital X so its top
        // sits near y 0, then gives the paint back its original alignment.
        final Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Paint.Align OrigialTextAlign = paint.getTextAlign();

        paint.setTextAlign(Paint.Align.LEFT);

        final Canvas canvas = new Canvas(textBitmap);

        Rect mTextBounds = new Rect(0,0,0,0);

        paint.getTextBounds("X", 0, 1, mTextBounds);

        canvas.drawText(text, 0, mTextBounds.height(), paint);

        paint.setTextAlign(OrigialTextAlign);

        return textBitmap;
    }

    /**
     * All four text menus share one spot, 120 scaled pixels left of center and 78 down, so only
     * one should be visible at a time. Text margins are fractions of the button art. Needs the
     * button regions from onInitTextures and spritePodium's position.
     */
    private void initMenus() {

        float xpos;
        float ypos;

        xpos = this.screenCenterX - (int)(120.0f * _fScale);
        ypos = (int)(78.0f * _fScale);//default

        int fontSize = (int)(_fScale * 20.0f);
        float marginLeft = _dcTextureBtn.width * 0.550f;
        float marginTop = _dcTextureBtn.height * 0.287f;

        // Item 0 opens amMain; items 1 and 2 are enabled by setMenuState only while a game is
        // paused.
        amStart = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 3, _dcTextureBtn, _dcTextureBtnSel);
        amStart.setMenuListener(this);
        amStart.setTextSize(fontSize, false);
        amStart.setMarginTextLeft((int)marginLeft);
        amStart.setMarginTextTop((int)marginTop);
        amStart.addItem("Menu", MENU_MAIN_START);
        amStart.addItem("Resume", MENU_MAIN_RESUME);
        amStart.addItem("End Game", MENU_MAIN_END);
        amStart.setItemEnabled(1, false);
        amStart.setItemEnabled(2, false);

        amMain = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 5, _dcTextureBtn, _dcTextureBtnSel);
        amMain.setMenuListener(this);
        amMain.setTextSize(fontSize, false);
        amMain.setMarginTextLeft((int)marginLeft);
        amMain.setMarginTextTop((int)marginTop);
        amMain.addItem("Play Game", MENU_MAIN_NEW_GAME);
        amMain.addItem("Cycle Scores", MENU_MAIN_SCORES);
        amMain.addItem("Play Tips", MENU_MAIN_TIPS);
        amMain.addItem("Options", MENU_MAIN_OPTIONS);
        amMain.addItem("Back", MENUS_BACK);

        amGames = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 6, _dcTextureBtn, _dcTextureBtnSel);
        amGames.setMenuListener(this);
        amGames.setTextSize(fontSize, false);
        amGames.setMarginTextLeft((int)marginLeft);
        amGames.setMarginTextTop((int)marginTop);
        amGames.addItem("Classic Game", GAME_MENU_CLASSIC);
        amGames.addItem("3 Pt. Classic", GAME_MENU_3PT_CLASSIC);
        amGames.addItem("Random Range", GAME_MENU_RANDOM);
        amGames.addItem("Moving Hoop", GAME_MENU_MOVING);
        amGames.addItem("Practice", GAME_MENU_PRACTICE);
        amGames.addItem("Back", MENUS_BACK);

        amOptions = new AnimatedMenuGL(_context, xpos, ypos - 0,
                0.15f, 1, 6, _dcTextureBtn, _dcTextureBtnSel);
        // Options stays open after a tap and allows several checks, so each toggle just flips its
        // own box.
        amOptions.setButtonCheckImageTexture(_dcTextureBtnChk);
        amOptions.setAutoHideMenu(false);
        amOptions.setCheckSingleItemOnly(false);
        amOptions.setMenuListener(this);
        amOptions.setTextSize(fontSize, false);
        amOptions.setMarginTextLeft((int)marginLeft);
        amOptions.setMarginTextTop((int)marginTop);
        amOptions.setMarginCheckLeft((int)(amOptions.getWidth() * 0.05f));
        amOptions.addItem("Music", OPTION_MENU_MUSIC);
        amOptions.addItem("FX-Sound", OPTION_MENU_EFFECT);
        amOptions.addItem("Vibration", OPTION_MENU_VIBRATE);
        amOptions.addItem("Shot Assist", OPTION_MENU_ASSIST);
        amOptions.addItem("Fire Effect", OPTION_MENU_ONFIRE);
        amOptions.addItem("Back", MENUS_BACK);

        // Refresh button placed 85.6% across and 82.2% down the podium; paintScreenText resets its
        // Y each frame as the podium moves.
        amTrophyRefresh = new AnimatedMenuGL(_context,
                (int)(spritePodium.getXpos(0) + (spritePodium.getWidth() * 0.856f)), (int)(spritePodium.getYpos(0) + (spritePodium.getHeight() * 0.822f)),
                0.15f, 1, 1, _dcTextureBtnTrophyRefresh, _dcTextureBtnTrophyRefresh);
        amTrophyRefresh.setMenuListener(this);
        amTrophyRefresh.setMarginBtnGap(1);
        amTrophyRefresh.setAutoHideMenu(false);
        amTrophyRefresh.addItem("", 0, null);//no text, image button only
        amTrophyRefresh.setVisible(true);

        // Outside the isGplay build, the control button shows leaderboard art and menuAction opens
        // leaderboards directly from it.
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
        amGplayControl.addItem("", MENU_GPLAY_CONTROL, null);
        // Control button just left of center and the leaders button just right of it, both
        // slightly below amStart.
        amGplayControl.setXYposMenu(screenCenterX - (int)(amGplayControl.getWidth() * 1.100f),
                (int)amStart.getYposMenu() + amStart.getHeight() + (int)(amGplayControl.getHeight() * 0.060f), 0.15f);


        amGplayLeaders = new AnimatedMenuGL(_context,
                screenCenterX + (int)(amGplayControl.getWidth() * 0.100f),
                (int)amStart.getYposMenu() + amStart.getHeight() + (int)(amGplayControl.getHeight() * 0.060f),
                0.15f, 1, 1, _dcTextureBtnGplusLeaders, _dcTextureBtnGplusLeadersSel);
        amGplayLeaders.setMenuListener(this);
        amGplayLeaders.setMarginBtnGap(1);
        amGplayLeaders.setAutoHideMenu(false);
        amGplayLeaders.addItem("", MENU_GPLAY_LEADERS, null);
        amGplayLeaders.setVisible(false);

    }

    /**
     * Builds the court in order: screen scaling, then the ball sprite whose width becomes
     * BALL_SIZE, then the housing that fixes the backwall and floor, then the hoop and podium,
     * then settings, ball placement and one logic step. It must run only once, because it scales
     * BALL_SPEED, AXIS_Y_MIN and MOVING_MAX_ADJ_X in place.
     */
    public void initilizeObjects()
    {
        intGameType = GAME_TYPE_CLASSIC;
        intAxisMaxZ = AXIS_Z_MAX_CLOSE;
        // The divisor here must match intAxisMaxZ; each Z step is about 0.0245.
        Zfactor = BALL_SIZE_FACTOR_CLOSE / AXIS_Z_MAX_CLOSE;

        dbMgr = new DatabaseMgr(_context);
        dbMgr.open();

        //stats
        intGameStartedCount = 1;

        screenLeftMargin = 0;

        // A screen wider than 0.68 of its height plays in a 2:3 column centered by
        // screenLeftMargin: for 1280x800 the width becomes 532 and the margin 373.
        if(((float)screenWidth / (float)screenHeight) > 0.680F)
        {
            screenLeftMargin = (int)(((float)screenWidth - ((float)screenHeight * 0.666F))/2);
            screenWidth = (int)((float)screenHeight * 0.666F);
        }

        // Both factors read the possibly narrowed width. When the column was narrowed, _fScale
        // follows the height over 480 instead, e.g. 800 / 480 = 1.67.
        _fScaleHD = (float)screenWidth / 800;
        _fScale= (float)screenWidth / 320;

        if(((float)screenWidth / (float)screenHeight) > 0.680F)
        {
            _fScale= (float)screenHeight / 480;
        }

        _scaleAdj = 0F;

        if(_fScale > 1.3F)
        {
            _scaleAdj = 0.08F * _fScale;
        }

        // Capacity 10 with 8 items used. Two dynamic value slots per item: MISC is -1 while a
        // collision nudge is pending, and OTHER is 1 after a rim strike.
        spriteBallAniSprite = new SpriteAnimatedPhysics(10,this);
        spriteBallAniSprite.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_ball_base_hd_gl,R.raw.mshot_ball_base_hd_gl, null, _fScaleHD);
        spriteBallAniSprite.setUseDrawSkinTexIdCache(false);
        spriteBallAniSprite.setCenterScaleDrawingX(true);
        spriteBallAniSprite.addDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,1);
        spriteBallAniSprite.addDynamicValue(DynamicValueStorage.HASH_CODE_MISC,1);

        spriteBallAniSprite.setAnimationAliveLoop(true);


        //duplicate sprite
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.3F);
        // Items 0 to 3 are the balls at Z 0.3, and items 4 to 7 the shadows at Z 0.35, which use
        // animation set 3.
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.3F);
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.3F);
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.3F);
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.35F);
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.35F);
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.35F);
        spriteBallAniSprite.spawnPlacement(0F, 0F, 0.35F);

        spriteBallAniSprite.setCurrentAnimationSetAlive(4, 3, false);
        spriteBallAniSprite.setCurrentAnimationSetAlive(5, 3, false);
        spriteBallAniSprite.setCurrentAnimationSetAlive(6, 3, false);
        spriteBallAniSprite.setCurrentAnimationSetAlive(7, 3, false);

        BALL_SIZE = spriteBallAniSprite.getWidth(0);
        // The speed unit for every throw, bounce and rebound is scaled once and truncated: 32
        // becomes 72 at _fScale 2.25.
        BALL_SPEED = (int)(BALL_SPEED * _fScale);

        AXIS_Y_MIN = convertToScreenScale(AXIS_Y_MIN);

        // The resting row now uses the real ball width.
        AXIS_Y_MAX = screenHeight - BALL_SIZE;

        _dpiY = _mainView._activity.getResources().getDisplayMetrics().ydpi;

        //measure final drag scale
		DRAG_MAX = 0.04F;

        MOVING_MAX_ADJ_X = convertToScreenScale(MOVING_MAX_ADJ_X);

        // Physical height in inches from ydpi.
        float screenHeightIn = 	 screenHeight / _context.getResources().getDisplayMetrics().ydpi; // Convert to Inches

        // we want the ball to be dragged the same amount of inches based on screen size
       if(screenHeightIn < 5)
       {
           // Below 5 inches, DRAG_MAX_ADJ -1 shortens the drag needed for full speed by one pixel
           // and turns on the extra release damping in ballRelease.
           DRAG_MAX_ADJ = -1;
       }

        // Range -1 marks the court as 3-point with a pending move to 2-point, without sound or
        // shake. The processCalculations call at the end runs preparePointRange(2), which from
        // step 0 finishes at once and sets the 2-point wall, scale and ball size.
        setPointRange(-1);

        menuTextures = new SpriteAnimatedPhysics(1,this);
        menuTextures.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_menus_gl,R.raw.mshot_menus_gl, null, _fScaleHD);

        // Empty regions until onInitTextures loads the real ones from menuTextures.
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

        // The background is placed at the playfield's left margin and bottom-aligned below.
        int housingItemBg = spriteHousing.spawnPlacement(screenLeftMargin, 0.0F, 0.5F);
        spriteHousing.setCurrentSetnameToDrawAlive(housingItemBg, "bg", null, 0, -1, false);
        float fScaleV = 1F;

        // stretch the housing vertically on tall screens
        if(screenHeight > spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg) * 1.112F)
        {
            // The background stretches only when the screen is more than 1.112 background heights
            // tall; then the background plus 11.2% of it fills the screen. A 1000-high background
            // on a 1280 screen gives (1280 - 112) / 1000 = 1.168.
            fScaleV =  (screenHeight - (spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg) * 0.112F) ) / spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg) ;
        }

        spriteHousing.setScaleDrawVItem(housingItemBg, fScaleV);
        spriteHousing.setYpos(housingItemBg, screenHeight - spriteHousing.getCurrentAnimationImageAliveHeight(housingItemBg));

        spriteBackwallGL = new SpriteAnimatedPhysics(2,this);
        spriteBackwallGL.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_backwall_hd_gl,R.raw.mshot_backwall_hd_gl, null, _fScaleHD);
        spriteBackwallGL.setAnimationAliveLoop(true);

        // Backwall top for each range, as a fraction of the background height below its top: 21.1%
        // for 2-point and 26.03% for 3-point, so the 3-point wall sits lower on screen.
        BACKWALL_2PT_Y = (int)(spriteHousing.getYpos(spriteHousing.findItemBySetnameAlive("bg")) + (spriteHousing.getCurrentAnimationImageAliveHeight(spriteHousing.findItemBySetnameAlive("bg")) * BACKWALL_2PT_TOP_SCALE));
        BACKWALL_3PT_Y = (int)(spriteHousing.getYpos(spriteHousing.findItemBySetnameAlive("bg")) + (spriteHousing.getCurrentAnimationImageAliveHeight(spriteHousing.findItemBySetnameAlive("bg")) * BACKWALL_3PT_TOP_SCALE));
        spriteBackwallGL.setScaleDrawAll(1F);
        spriteBackwallGL.setScaleDrawVAll(fScaleV);

        // Pixels per transition step, by integer division: a 70-pixel gap over 14 steps gives 5.
        BACKWALL_ADJ_Y = (BACKWALL_3PT_Y - BACKWALL_2PT_Y) / BACKWALL_STEPS;


        // The backwall starts at the 2-point position, centered.
        spriteBackwallGL.spawnPlacement((screenCenterX - (spriteBackwallGL.getWidth() / 2)), BACKWALL_2PT_Y, 0.45F);

        // Backboard top placed a quarter of the way down the backwall, then centered.
        _spriteBackboardIdx = spriteHousing.spawnPlacement(screenLeftMargin, (int)((spriteBackwallGL.getYpos(0) + spriteBackwallGL.getHeight()) - (spriteBackwallGL.getHeight() * 0.75f)), 0.4F);
        spriteHousing.setCurrentSetnameToDrawAlive(_spriteBackboardIdx, "backboard", null, 0, -1,  false);
        spriteHousing.setXpos(_spriteBackboardIdx, (int)(screenCenterX - (spriteHousing.getCurrentAnimationImageAliveWidth(_spriteBackboardIdx) / 2)));

        int scoreBoardIdx = spriteHousing.spawnPlacement(screenLeftMargin, -1F, 0.12F);
        spriteHousing.setCurrentSetnameToDrawAlive(scoreBoardIdx, "scoreboard", null, 0, -1,  false);

        //cage siding

        float housingYpos = spriteHousing.getYpos(housingItemBg);

        int cageLeftSideIdx = spriteHousing.spawnPlacement(screenLeftMargin, housingYpos, 0.2F);
        spriteHousing.setCurrentSetnameToDrawAlive(cageLeftSideIdx, "cage_lside", null, 0, -1,  false);
        spriteHousing.setScaleDrawVItem(cageLeftSideIdx, fScaleV);

        int rSideWidth = spriteHousing.getTextureAliveInfoBySetName("cage_rside").width;
        // The right cage side ends where the scoreboard art ends, so its X is the scoreboard width
        // minus the side's own width.
        int cageRightSideIdx = spriteHousing.spawnPlacement(screenLeftMargin + spriteHousing.getCurrentAnimationImageAliveWidth(scoreBoardIdx) - rSideWidth, housingYpos, 0.2F);
        spriteHousing.setScaleDrawVItem(cageRightSideIdx, fScaleV);
        spriteHousing.setCurrentSetnameToDrawAlive(cageRightSideIdx, "cage_rside", null, 0, -1,  false);

        int cageBottomIdx = spriteHousing.spawnPlacement(screenLeftMargin, 0, 0.1F);
        spriteHousing.setCurrentSetnameToDrawAlive(cageBottomIdx, "cage_bottom", null, 0, -1,  false);
        spriteHousing.setYpos(cageBottomIdx,  screenHeight - spriteHousing.getCurrentAnimationImageAliveHeight(5) + 1);

        //a logo
        _spriteLogoIdx = spriteHousing.spawnPlacement(screenLeftMargin, screenHeight * 0.47F, 0.1F);
        // The logo is centered here; onPostInitObjects moves it below amMain.
        spriteHousing.setCurrentSetnameToDrawAlive(_spriteLogoIdx, "minishot_logo", null, 0, -1,  false);
        spriteHousing.setXpos(_spriteLogoIdx, (int)(screenCenterX - (spriteHousing.getWidth(_spriteLogoIdx) / 2)));

        // Floor line from the wall's starting position; setBackwallPosition recomputes it.
        intCurrentFloorYpos = (int)spriteBackwallGL.getYpos(0) + spriteBackwallGL.getHeight(0);

        spriteHoop = new SpriteAnimatedPhysics(2,this);
        spriteHoop.addAnimationSpriteAliveXmlAtlas(R.drawable.minishot_hoops_gl,R.raw.minishot_hoops_gl, null, _fScaleHD);
        RendererGLSV.DrawCall dcHoop = spriteHoop.getTextureAliveInfoBySetName("hoop");

        spriteHoop.setUseDrawSkinTexIdCache(false);
        spriteHoop.setHitCounterMax(200F);

        spriteHoop.setAnimationAliveLoop(true);

        // Hoop hung 58.6% of the way down the backboard, centered.
        spriteHoop.spawnPlacement((int)(screenCenterX - (dcHoop.width / 2)), (int)(spriteHousing.getYpos(_spriteBackboardIdx) + (spriteHousing.getCurrentAnimationImageAliveHeight(_spriteBackboardIdx) * 0.586F)), 0.38F);
        spriteHoop.setCurrentSetnameToDrawAlive(0, "hoop",  false);

        objCheck = new SpriteStatic(1, 0, 0,this, _fScale);

        objCheck.setSize(2,2,2);


        spritePodium = new SpriteAnimatedPhysics(1,this);
        spritePodium.addAnimationSpriteAliveXmlAtlas(R.drawable.mshot_potium_gl,R.raw.mshot_potium_gl, null, _fScaleHD);
        spritePodium.setAnimationAliveLoop(true);



        int adHeight = _mainView._activity.getAdHeight();
        // Podium centered above the ad area with 10% of the ad height to spare.
        spritePodium.spawnPlacement((int)(screenCenterX - (spritePodium.getWidth() / 2)), screenHeight - (int)(spritePodium.getHeight() + adHeight * 1.1F), 0.17F);

        paint.setTextSize(convertToScreenScale(20));

        // Recomputes the floor line and Yfactor now that the hoop exists.
        setBackwallPosition();

        LoadSettings();


        placeBallAtStart();

        // One logic step applies the pending range reset from setPointRange(-1) before the first
        // frame.
        processCalculations();
    }

    /**
     * Every menu item, including the image buttons, plays the bounce sound and is then routed by
     * its command.
     */
    @Override
    public void menuSelect(AnimatedMenuGL animatedMenuGL, int index)
    {
        playSound(R.raw.sound_bounce);

        int command = animatedMenuGL.getMenuCommand(index);

        menuAction(command);
	}


    /**
     * Clearing enableMainMenu lets setMenuState's disabled branch run; that branch enables the
     * start menu again once the submenu is closed.
     */
    private void menuMainSub()
    {
        amMain.setVisible(true);

        enableMainMenu = false;
    }

    private void menuGames()
    {
        amGames.setVisible(true);
        enableMainMenu = false;

        System.gc();
    }

    /**
     * Checks are rebuilt from the current flags each time the menu opens, in item order 0 to 4.
     */
    private void menuOptions()
    {
        amOptions.setVisible(true);
        enableMainMenu = false;

        amOptions.resetItemChecks();

        amOptions.setItemChecked(0, optionPlayMusic);
        amOptions.setItemChecked(1, optionPlayEffects);
        amOptions.setItemChecked(2, optionVibrate);
        amOptions.setItemChecked(3, optionAssist);
        amOptions.setItemChecked(4, optionOnFire);
    }



    /**
     * Centers the wall, hangs the backboard a quarter of the way down it, and hangs the hoop at a
     * fraction of the backboard that grows with the transition step: 0.586 at step 0 and 0.586 *
     * 1.3 = 0.762 at step 14. It then refreshes the floor line and Yfactor, so it must follow
     * every wall move.
     */
    private void setBackwallPosition()
    {
        spriteBackwallGL.setXpos(0, (screenCenterX - (spriteBackwallGL.getWidth() / 2)));

        spriteHousing.setYpos(_spriteBackboardIdx, (spriteBackwallGL.getYpos(0) + spriteBackwallGL.getHeight()) - (spriteBackwallGL.getHeight() * 0.75f));
        spriteHousing.setXpos(_spriteBackboardIdx, screenCenterX - (spriteHousing.getCurrentAnimationImageAliveWidth(_spriteBackboardIdx) / 2) );

        // hoop height on the backboard depends on the current back image
        float scalePointHoop = (intCurrentBackImage * 0.021428572F);

        scalePointHoop += 1;
        scalePointHoop = 0.586F * scalePointHoop;

        spriteHoop.setYpos(0,  spriteHousing.getYpos(_spriteBackboardIdx) + (spriteHousing.getCurrentAnimationImageAliveHeight(_spriteBackboardIdx) * scalePointHoop));
        spriteHoop.setXpos(0, (screenCenterX - (spriteHoop.getWidth() / 2)) );

        // Item 1 is the fire overlay. It keeps the hoop's sideways offset and sits with its bottom
        // at 50.8% of the hoop's height.
        spriteHoop.setXpos(1, screenCenterX -  (spriteHoop.getWidth(1) / 2) + (int)spriteHoop.getXposAdj(0));
        spriteHoop.setYpos(1, (int) spriteHoop.getYpos(0) + (spriteHoop.getHeight(0) * 0.508F) - spriteHoop.getHeight(1) );

        intCurrentFloorYpos = (int)spriteBackwallGL.getYpos(0) + spriteBackwallGL.getCurrentAnimationImageAliveHeight(0);

        // Yfactor is the pixels per depth step between the floor line and the resting row. Every
        // operand is an int, so the division truncates: AXIS_Y_MAX 700, floor 400, ball 72 and
        // depth 22 give (700 - 328) / 22 = 16.
        Yfactor = (AXIS_Y_MAX - (intCurrentFloorYpos - BALL_SIZE)) / intAxisMaxZ;
    }




//	*************************************************************************************************************************************************
// SQL
//	*************************************************************************************************************************************************

    private int getCursorIntValue(Cursor c, String columnName)
    {
        // A column missing from the cursor reads as 0 instead of reaching DatabaseMgr.
        if (c.getColumnIndex(columnName) < 0)
        {
            return 0;
        }
        return DatabaseMgr.getCursorIntValue(c, columnName);
    }

    /**
     * A missing column reads as an empty string.
     */
    private String getCursorStringValue(Cursor c, String columnName)
    {
        if (c.getColumnIndex(columnName) < 0)
        {
            return "";
        }
        return DatabaseMgr.getCursorStringValue(c, columnName);
    }
	
	/**
	 * With no settings cursor, the defaults of 1 turn everything on. The fxsound value feeds both
	 * effect flags, and the assist column carries both the assist and fire bits.
	 */
	private void LoadSettings()
	{
		Cursor cursor = dbMgr.getSettings();
		
		int music = 1;
		int fxsound = 1;
		int assist = 1;
		int vibrate = 1;
		
		if (cursor != null)
		{
			music = getCursorIntValue(cursor,"music");
			fxsound = getCursorIntValue(cursor,"fxsound");
			vibrate = getCursorIntValue(cursor,"vibrate");
			assist = getCursorIntValue(cursor,"assist");
			cursor.close();
		}
		
		boolean onfire = false;
		
		//-------------------------------------------------------------------
		// The assist column holds 2, plus 4 when assist is on,
		// plus 8 when on fire is on.
		//-------------------------------------------------------------------
		switch (assist)
		{
			// Decoding: 14 means assist and fire, 6 assist only, 10 fire only, 2 neither. Any
			// other value turns fire on and keeps assist as read, so the default 1 gives both on
			// and a missing column (0) gives fire on and assist off.
			case 14:
			{
				assist = 1;
				onfire = true;
				
				break;
			}
			case 2: assist = 0; break;
			case 6: assist = 1; break;
			case 10: assist = 0; onfire = true; break;
			default: onfire = true; break;
		}
		
		this.optionPlayMusic = setSettingValue(music);
		this.bPlayScore = setSettingValue(fxsound);
		this.optionPlayEffects = setSettingValue(fxsound);
		this.optionVibrate = setSettingValue(vibrate);
		this.optionAssist = setSettingValue(assist);
		this.optionOnFire = setSettingValue(onfire == true? 1 : 0);
	}
	
	/**
	 * Packs assist and fire into one column as 2 + 4 + 8; e.g. assist on and fire off stores 6.
	 * The local named assist holds the fire bit. bPlayScore is saved as the fxsound value.
	 */
	public void saveSettings()
	{
		int music = optionPlayMusic?1:0;
		int fxsound = bPlayScore?1:0;
		
		int bbonoff = 2;
		int assist = optionOnFire?8:0;
		bbonoff += optionAssist?4:0;
		bbonoff += assist;
		
		int vibrate = optionVibrate?1:0;
		
		this.dbMgr.saveSettings(music, fxsound, bbonoff, vibrate);	
	}
	
	private synchronized void cycleHighScoresOld(boolean display)
	{
		if (display && intGameType < 1000) return;
		
		if (intGameType > 1000)
		{
			intGameType = intGameType - 1000;
		}
		
		switch (intGameType)
		{
			case GAME_TYPE_CLASSIC: { if (!display) intGameType = GAME_TYPE_3PT_CLASSIC; else setHighScore3ptClassic(); break; }
			case GAME_TYPE_RANDOM: { if (!display) intGameType = GAME_TYPE_MOVING; else setHighScoreMoving(); break; }
			case GAME_TYPE_3PT_CLASSIC: { if (!display) intGameType = GAME_TYPE_RANDOM; else setHighScoreRandom(); break; }
			
			default: { if (!display) intGameType = GAME_TYPE_CLASSIC; else setHighScoreClassic(); break; }
		}
		
		if (!display)
			intGameType = 1000 + intGameType;
	}
	
	/**
	 * Order: classic, then 3 pt, then random, then moving, then back to classic; moving and
	 * practice fall to the default and go to classic. The new type's best score is then shown.
	 */
	private synchronized void cycleHighScores()
	{
		switch (intGameType)
		{
			case GAME_TYPE_CLASSIC: { intGameType = GAME_TYPE_3PT_CLASSIC; break; }
			case GAME_TYPE_RANDOM: { intGameType = GAME_TYPE_MOVING; break; }
			case GAME_TYPE_3PT_CLASSIC: { intGameType = GAME_TYPE_RANDOM; break; }
			
			default: { intGameType = GAME_TYPE_CLASSIC; break; }
		}
		
		displayCurrentHighScores();
	}
	
	/**
	 * Loads the header and best score for intGameType; practice and unknown types show classic.
	 */
	private synchronized void displayCurrentHighScores()
	{
		switch (intGameType)
		{
			case GAME_TYPE_RANDOM: { setHighScoreRandom(); break; }
			case GAME_TYPE_MOVING: { setHighScoreMoving(); break; }
			case GAME_TYPE_3PT_CLASSIC: { setHighScore3ptClassic(); break; }
			
			default: { setHighScoreClassic();; break; }
		}
	}
	
	/**
	 * Reads the top classic row into intHighScore and the header lines; with no row, the line
	 * becomes "0 - No Name". The other three setters differ only in table and label.
	 */
	public void setHighScoreClassic()
	{
		strHighScoreType.setLength(0);
		strHighScoreAndName.setLength(0);
		
		strHighScoreType.append("HIGH SCORE - CLASSIC");
		
		Cursor cursor = dbMgr.fetchHighScore("classic");
		
		intHighScore = 0;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				intHighScore = getCursorIntValue(cursor,"score");
				
				strHighScoreAndName.append(intHighScore + " - ");
				strHighScoreAndName.append(getCursorStringValue(cursor,"name"));
			}
			cursor.close();
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
	/**
	 * Same as setHighScoreClassic, for the "threept" table.
	 */
	public void setHighScore3ptClassic()
	{
		strHighScoreType.setLength(0);
		strHighScoreAndName.setLength(0);
		
		strHighScoreType.append("HIGH SCORE - 3 Pt.");
		
		Cursor cursor = dbMgr.fetchHighScore("threept");
		
		intHighScore = 0;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				intHighScore = getCursorIntValue(cursor,"score");
				
				strHighScoreAndName.append(intHighScore + " - ");
				strHighScoreAndName.append(getCursorStringValue(cursor,"name"));
			}
			cursor.close();
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
	/**
	 * Same as setHighScoreClassic, for the "moving" table.
	 */
	public void setHighScoreMoving()
	{
		strHighScoreType.setLength(0);
		strHighScoreAndName.setLength(0);
		
		strHighScoreType.append("HIGH SCORE - MOVING");
		
		Cursor cursor = dbMgr.fetchHighScore("moving");
		
		intHighScore = 0;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				intHighScore = getCursorIntValue(cursor,"score");
				
				strHighScoreAndName.append(intHighScore + " - ");
				strHighScoreAndName.append(getCursorStringValue(cursor,"name"));
			}
			cursor.close();
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
	/**
	 * Same as setHighScoreClassic, for the "random" table.
	 */
	public void setHighScoreRandom()
	{
		strHighScoreType.setLength(0);
		strHighScoreAndName.setLength(0);
		
		strHighScoreType.append("HIGH SCORE - RANDOM");
		
		Cursor cursor = dbMgr.fetchHighScore("random");
		
		intHighScore = 0;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				intHighScore = getCursorIntValue(cursor,"score");
				
				strHighScoreAndName.append(intHighScore + " - ");
				strHighScoreAndName.append(getCursorStringValue(cursor,"name"));
			}
			cursor.close();
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
	/**
	 * Range 3 starts a move to 3-point; any other value a move to 2-point, and -1 is the silent
	 * initial setup. Depth and ball size change at once, while the wall moves over later frames
	 * through the bPrepare flags. Asking for the range already set returns early; a real change
	 * ends with a shake.
	 */
	private void setPointRange(int range)
	{
		if (range == 3)
		{
			// return if already 3
			if (intAxisMaxZ == AXIS_Z_MAX_FAR) return;
			
			if (b3PointRange == false) 
			{
				bPrepare3PointRange = true;
				playSound(R.raw.sound_backwall_moving);
			}
			
			intAxisMaxZ = AXIS_Z_MAX_FAR;
			// 3-point: the ball size factor at the board becomes 0.39 at once.
			Zfactor =  0.39f / intAxisMaxZ;
			dCurrentBallSizeFactor = 0.39f;
		}
		else
		{
			// Already near with a real request: nothing to do.
			if (intAxisMaxZ == AXIS_Z_MAX_CLOSE && range != -1) return;
			
			if (range == -1)
				b3PointRange = true;
			else
				playSound(R.raw.sound_backwall_moving);
			
			if (b3PointRange)
			{
				bPrepare2PointRange = true;
			}
			
			
			intAxisMaxZ = AXIS_Z_MAX_CLOSE;
			Zfactor =  BALL_SIZE_FACTOR_CLOSE / intAxisMaxZ;
			// At 2-point the size factor is only reset here when no move is pending; otherwise
			// preparePointRange resets it when the wall arrives.
			if (bPrepare2PointRange == false && bPrepare3PointRange == false)
				dCurrentBallSizeFactor = BALL_SIZE_FACTOR_CLOSE;
		}
		
		if (range == -1) return;
		
		// Shake of 12 repetitions with delay 11.
		screenShake(0,12,11);
	}
	
	/**
	 * Puts a ball at rest at (x, y): full scale, distance 0, no speed, power or direction, not
	 * dragged, animation paused, no points, and MISC cleared so no nudge is pending.
	 */
	private void setBall(SpriteAnimatedPhysics sprite, int item, int x, int y)
	{
		sprite.setScaleDrawItem(item, 1.0f);
		sprite.setXpos(item, x);
		sprite.setYpos(item, y);
		sprite.setDistanceValue(item, 0.0f);
		sprite.setSpeed(item, 0.0f);
		sprite.setPower(item, 0.0f);
		sprite.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, item, 0);
		sprite.setAnimationPause(item, true);
		sprite.setPointValue(item, 0);
		sprite.setIsDragging(item, false);
		sprite.setDirectionX(item, 0);
		sprite.setDirectionY(item, 0);
		sprite.setDirectionZ(item, 0);
	}
	
	/**
	 * Four balls spread across the playfield. The gap is what remains after four balls and two
	 * scaled 8-pixel edges, divided by four. Width 720, ball 72 and edges of 18 give (720 - 288 -
	 * 36) / 4 = 99, so the balls start at x 117, 288, 459 and 630.
	 */
	private void placeBallAtStart()
	{
		int left = convertToScreenScale(8.0f) + screenLeftMargin;
		
		// spread the four balls evenly across the screen
		int gap = (screenWidth - (BALL_SIZE * 4 + convertToScreenScale(8.0f) * 2)) / 4;
		
		int x = left + gap;
		setBall(spriteBallAniSprite, 0, x, AXIS_Y_MAX);
		
		x += BALL_SIZE + gap;
		setBall(spriteBallAniSprite, 1, x, AXIS_Y_MAX);
		
		x += BALL_SIZE + gap;
		setBall(spriteBallAniSprite, 2, x, AXIS_Y_MAX);
		
		x += BALL_SIZE + gap;
		setBall(spriteBallAniSprite, 3, x, AXIS_Y_MAX);
		
		// Shadows follow the new ball positions before the next paint.
		drawBallShadow(null);
		
		bScored = false;
	}
	
	private void keyPressedCT(int keyCode)
	{
		if (bGameSarted)
		{
			pauseGame = true;
			gameFinish();
			loopTask.hideMessage();
		}
		else
		{
			showMainMenu();
			loopTask.hideMessage();
		}
	}
	
	/**
	 * Rim hit for a ball near the board. Balls too wide for the hoop, already scored, or more than
	 * one step short of intAxisMaxZ are skipped. A ball that straddles 1.1 times the hoop's Y, is
	 * not wholly inside the opening and touches the round collider is pushed away from the rim by
	 * the angle from its center to the hoop's center. The rim sound plays and the method returns
	 * true.
	 */
	public boolean ballStrikesHoop(Elements elements, int item)
	{
		if (!ballFitsInHoop(elements, item)) return false;
		
		if (elements.getPointValue(item) > 0) return false;
		
		if (elements.getDistanceValue(item) < intAxisMaxZ - 1) return false;
		
		if (elements.getYpos(item) + elements.getHeight(item) > spriteHoop.getYpos(0) * 1.1 &&
				elements.getYpos(item) < spriteHoop.getYpos(0) * 1.1)
		{
			// ball passes cleanly inside the rim
			if (elements.getXposScaled(item) > spriteHoop.getXposPlusAdjScaled(0) &&
					elements.getXposScaled(item) + elements.getWidth(item) < spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0))
				return false;
			
			// The angle cutoff is wider at 3-point range: 76 against 60 degrees.
			float maxDegree = b3PointRange ? 76.0f : 60.0f;
			
			if (!spriteBallAniSprite.colliderCollisionItem(item, spriteHoop.getColliderRound(0, 0.0f, 0.0f))) return false;
			
			float degreeToPoint = PhysicsActions.getDegreeToPoint(
					elements.getXposPlusAdjScaled(item) + elements.getWidth(item) / 2,
					elements.getYposPlusAdjScaled(item) + elements.getHeight(item) / 2,
					spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0) / 2,
					spriteHoop.getYposPlusAdjScaled(0) + spriteHoop.getHeight(0) / 2);
			
			// Negative angles: within the cutoff the push goes right at 8% of the ball width,
			// beyond it left at 5.7%. Positive angles mirror this; an angle of exactly 0 counts as
			// no hit.
			if (degreeToPoint < 0.0f)
			{
				if (degreeToPoint >= -maxDegree)
				{
					elements.setDragX(item, (int) (elements.getWidth(item) * 0.08f));
					elements.setDirectionX(item, 2);
				}
				else
				{
					elements.setDragX(item, (int) (elements.getWidth(item) * 0.057f));
					elements.setDirectionX(item, 1);
				}
				
				playSound(R.raw.sound_rim);
				return true;
			}
			else if (degreeToPoint > 0.0f)
			{
				if (degreeToPoint > maxDegree)
				{
					elements.setDragX(item, (int) (elements.getWidth(item) * 0.057f));
					elements.setDirectionX(item, 2);
				}
				else
				{
					elements.setDragX(item, (int) (elements.getWidth(item) * 0.08f));
					elements.setDirectionX(item, 1);
				}
				
				playSound(R.raw.sound_rim);
				return true;
			}
		}
		
		return false;
	}
	
	public boolean ballStrikesHoop9_26_2015(Elements elements, int item)
	{
		if (!ballFitsInHoop(elements, item)) return false;
		
		if (elements.getPointValue(item) > 0) return false;
		
		if (elements.getDistanceValue(item) < intAxisMaxZ - 1) return false;
		
		if (elements.getYpos(item) + elements.getHeight(item) > spriteHoop.getYpos(0) * 1.1 &&
				elements.getYpos(item) < spriteHoop.getYpos(0) * 1.1)
		{
			// left rim
			if (elements.getXposScaled(item) + elements.getWidth(item) / 2 > spriteHoop.getXposPlusAdjScaled(0) &&
					elements.getXposScaled(item) < spriteHoop.getXposPlusAdjScaled(0))
			{
				elements.setDragX(item, (int) (elements.getWidth(item) * 0.08f));
				elements.setDirectionX(item, 2);
				playSound(R.raw.sound_rim);
				return true;
			}
			
			if (elements.getXposScaled(item) + elements.getWidth(item) / 2 < spriteHoop.getXposPlusAdjScaled(0) &&
					elements.getXposScaled(item) + elements.getWidth(item) > spriteHoop.getXposPlusAdjScaled(0))
			{
				elements.setDragX(item, (int) (elements.getWidth(item) * 0.057f));
				elements.setDirectionX(item, 1);
				playSound(R.raw.sound_rim);
				return true;
			}
			
			// right rim
			if (elements.getXposScaled(item) + elements.getWidth(item) / 2 > spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0) &&
					elements.getXposScaled(item) < spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0))
			{
				elements.setDragX(item, (int) (elements.getWidth(item) * 0.057f));
				elements.setDirectionX(item, 2);
				playSound(R.raw.sound_rim);
				return true;
			}
			
			if (elements.getXposScaled(item) + elements.getWidth(item) / 2 < spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0) &&
					elements.getXposScaled(item) + elements.getWidth(item) > spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0))
			{
				elements.setDragX(item, (int) (elements.getWidth(item) * 0.08f));
				elements.setDirectionX(item, 1);
				playSound(R.raw.sound_rim);
				return true;
			}
		}
		
		return false;
	}
	
	private boolean IsBallNearSides(SpriteStatic ss)
	{
		if (ss.getXpos(0) + ss.getSpeed(0) / 3.0f > screenWidth - (ss.getWidth() + ss.getDistanceValue(0) * 2.0f))
			return true;
		
		return ss.getXpos(0) - ss.getSpeed(0) / 3.0f < ss.getDistanceValue(0) * 2.0f;
	}
	
	private boolean ballInWayLeftSide(Elements elements, int excludeItemNum)
	{
		_collider.y = elements.getYposPlusAdj(excludeItemNum);
		_collider.width = (int) (elements.getWidth(excludeItemNum) * 0.75f);
		_collider.height = (int) (elements.getHeight(excludeItemNum) * 0.05f);
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) - elements.getWidth(excludeItemNum) * 0.25f;
		_collider.excludeItemNum = excludeItemNum;
		
		boolean inWay = spriteBallAniSprite.CheckForCollisionRectOnLeft(_collider, 0);
		
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) - elements.getWidth(excludeItemNum) * 0.5f;
		inWay = spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0) && inWay;
		
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) - elements.getWidth(excludeItemNum) * 0.75f;
		return spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0) && inWay;
	}
	
	private boolean ballInWayRightSide(Elements elements, int excludeItemNum)
	{
		_collider.y = elements.getYposPlusAdj(excludeItemNum);
		_collider.width = (int) (elements.getWidth(excludeItemNum) * 0.75f);
		_collider.height = (int) (elements.getHeight(excludeItemNum) * 0.05f);
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) + elements.getWidth(excludeItemNum) * 1.15f;
		_collider.excludeItemNum = excludeItemNum;
		
		boolean inWay = spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0);
		
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) + elements.getWidth(excludeItemNum) * 1.4f;
		inWay = spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0) && inWay;
		
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) + elements.getWidth(excludeItemNum)
				+ elements.getWidth(excludeItemNum) * 1.65f;
		return spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0) && inWay;
	}
    
    
    
    /**
     * For a ball coming back (Z direction 1), not dragged and between depth 0 and
     * BALLINWAY_MIN_Z_CHECK, it looks for collisions with other near, free balls. Each hit pushes
     * the two balls apart sideways, marks both with MISC -1 so ballPositionX applies ballSpeedX
     * once, and moves the other ball to its next animation set. Only the first hit sets this
     * ball's direction. The result is false in every case.
     */
    public boolean ballInWay(SpriteAnimatedPhysics spriteMainSprite, int intMain) {

        if (spriteMainSprite.getDistanceValue(intMain) <= BALLINWAY_MIN_Z_CHECK)
        {
            if (spriteMainSprite.getDirectionZ(intMain) == 1)
            {
                if (spriteMainSprite.getDistanceValue(intMain) > 0)
                {
                    //check if not being dragged
                    if (spriteMainSprite.getIsDragging(intMain) == false)
                    {
                        // -1 until one hit is found; later hits then move only the other ball.
                        int intBallBounceWith = -1;
                        // getCurrentItemsCount() - 4 limits the scan to the four balls and leaves
                        // out the shadow items.
                        for (int z = 0; z < (spriteBallAniSprite.getCurrentItemsCount() - 4); z++)
                        {
                            if (intMain == z)
                            {
                                //do nothing
                            }
                            else
                            {
                                if (spriteBallAniSprite.getDistanceValue(z) > BALLINWAY_MIN_Z_CHECK)
                                {
                                    //do nothing
                                }
                                else
                                {
                                    if (spriteBallAniSprite.getIsDragging(z))
                                    {
                                        //do nothing
                                    }
                                    else
                                    {

                                        _collider = spriteBallAniSprite.getCollider(z, 0.0f, 0.0f, 1);

                                        if (spriteMainSprite.colliderCollisionItem(intMain, _collider))
                                        {
                                            float angle;
                                            angle = PhysicsActions.getDegreeToTarget180(spriteBallAniSprite, z, spriteMainSprite, intMain);

                                            // The angle is snapped to ±145 degrees, so the push
                                            // always uses the same slant and only its side
                                            // changes.
                                            if (angle < 0.0f)
                                                angle = -145;
                                            if (angle >= 0.0f)
                                                angle = 145;

                                            int degDir = PhysicsActions.getDirectionToTargetX(angle, 0);

                                            if (degDir == 1) {
                                                if (intBallBounceWith == -1) //have not already found another ball hit
                                                {
                                                    spriteMainSprite.setDirectionX(intMain, 2); //right
                                                    spriteMainSprite.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, intMain, -1);
                                                }

                                                spriteBallAniSprite.setDirectionX(z, 1); //left
                                                spriteBallAniSprite.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, z, -1);// create a delta gap
                                                changeBallAnimationSet(-1, spriteBallAniSprite, z, -35);


                                            } else {

                                                if (intBallBounceWith == -1)
                                                {
                                                    spriteMainSprite.setDirectionX(intMain, 1); //left
                                                    spriteMainSprite.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, intMain, -1);
                                                }

                                                spriteBallAniSprite.setDirectionX(z, 2); //right
                                                spriteBallAniSprite.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, z, -1); // create a delta gap
                                                changeBallAnimationSet(-1, spriteBallAniSprite, z, 35);



                                            }

                                            // Speed uses half of BALL_SPEED as its base; the value
                                            // is overwritten by each later hit.
                                            ballSpeedX = PhysicsActions.calculateSpeedByDegreeX(angle, BALL_SPEED * 0.5f);
                                            //remember that a ball was hit
                                            intBallBounceWith = z;
                                        }


                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        return false;

    }

    /**
     * Keeps a flying ball inside the cage walls, which close in with depth: the inset grows from 0
     * at distance 0 toward the backwall's left X at full depth. With wall X 90, depth 22 and
     * distance 11, the inset is (90 / 23) * 11 = 43 px. Returns true on a hit.
     */
    private boolean ballStrikesCage(SpriteAnimatedPhysics spriteMain, int intMain) {

        float dZ = spriteMain.getDistanceValue(intMain);
        float dragUsing;

        if (b3PointRange)
        {
            dragUsing = 0.80f;
        } else {
            dragUsing = 0.86f;
        }


        //cage wall inset grows with ball distance
        int extraPiece = (int) ((spriteBackwallGL.getXpos(0) / (intAxisMaxZ +1)) * dZ);

        //right side
        if (spriteMain.getXposScaled(intMain) + spriteMain.getWidth(intMain) > screenLeftMargin + screenWidth - extraPiece)
        {
            // Right wall hit: ballPosX is clamped inside for the caller to store. Speed drops to
            // 86% (80% at 3-point range), and sideways drag falls to a third but not below 10% of
            // BALL_SPEED.
            ballPosX = screenLeftMargin + screenWidth - extraPiece - spriteMain.getWidthNoScaling() - (spriteMain.getWidth(intMain) * 0.1f);

            spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * dragUsing);
            spriteMain.setDragX(intMain, (int) (spriteMain.getDragX(intMain) / 3.0f));

            if (spriteMain.getDragX(intMain) < (BALL_SPEED * 0.1f))
            {
                spriteMain.setDragX(intMain, (int) (BALL_SPEED * 0.1f));
            }


            spriteMain.setDirectionX(intMain, 1);

            if (spriteMain.getDirectionZ(intMain) == 0)
            {
                //bounce at an angle off the wall
                spriteMain.setDirectionY(intMain, 2);
                // A ball with no depth motion instead drops 50 scaled pixels and starts falling,
                // losing more speed and drag.
                spriteMain.setYpos(intMain, spriteMain.getYpos(intMain) + convertToScreenScale(50));
                spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * dragUsing);
                spriteMain.setDragX(intMain, (int) (spriteMain.getDragX(intMain) / 2.0f));


            }

            //Particles.
            objParticles.emit(spriteMain.getAliveCenterXpos(intMain), spriteMain.getAliveCenterYpos(intMain), spriteMain.getZpos(intMain) + 0.01f, -10, -170, ebBackboard);
            screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f, 4);
            if (optionVibrate)
                vibrator.vibrate(30);

            // Jolts the cage background 2 pixels; ballPosition counts this 2 down and then moves
            // it back to the margin.
            spriteHousing.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,spriteHousing.findItemBySetnameAlive("bg"),2);
            spriteHousing.setXpos( spriteHousing.findItemBySetnameAlive("bg"), screenLeftMargin + (convertToScreenScale(2)) );

            playSound( R.raw.sound_cage);
            return true;
        }

        //left side
        if (spriteMain.getXposPlusAdjScaled(intMain) < screenLeftMargin + (extraPiece))
        {
            // Left wall hit mirrors the right one, with the ball set 12% of its width inside.
            ballPosX = screenLeftMargin + (extraPiece) + (spriteMain.getWidth(intMain) * 0.12f);

            spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * dragUsing);
            spriteMain.setDragX(intMain, (int) (spriteMain.getDragX(intMain) / 3.0f));


            if (spriteMain.getDragX(intMain) < (BALL_SPEED * 0.1f))
            {
                spriteMain.setDragX(intMain, (int) (BALL_SPEED * 0.1f));
            }


            spriteMain.setDirectionX(intMain, 2);

            if (spriteMain.getDirectionZ(intMain) == 0)
            {
                //bounce at an angle off the wall
                spriteMain.setDirectionY(intMain, 2);
                spriteMain.setYpos(intMain, spriteMain.getYpos(intMain) + convertToScreenScale(50));
                spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * dragUsing);
                spriteMain.setDragX(intMain, (int) (spriteMain.getDragX(intMain) / 2.0f));
            }


            objParticles.emit(spriteMain.getAliveCenterXpos(intMain), spriteMain.getAliveCenterYpos(intMain), spriteMain.getZpos(intMain) + 0.01f, 10, 170, ebBackboard);

            screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f, 4);
            if (optionVibrate)
                vibrator.vibrate(30);

            spriteHousing.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,spriteHousing.findItemBySetnameAlive("bg"),2);
            spriteHousing.setXpos( spriteHousing.findItemBySetnameAlive("bg"), screenLeftMargin - (convertToScreenScale(2)) );

            playSound( R.raw.sound_cage);
            return true;
        }

        return false;

    }


  /**
   * Applies sideways motion. Direction 0 only checks the cage once the ball is past depth 3.
   * Directions 2 (right) and 1 (left) with vertical motion move by the drag X while unscored, plus
   * ballSpeedX once if a nudge is pending; the nudge then ends sideways motion. The last two
   * branches apply a pending nudge when the ball has no vertical motion.
   */
  private void ballPositionX(SpriteAnimatedPhysics spriteMain, int intMain)
    {
        if (spriteMain.getDirectionX(intMain) == 0)
        {
            if (spriteMain.getDistanceValue(intMain) > 3)
            {
                // ballStrikesCage may replace ballPosX; it is written back either way.
                ballPosX = (int)(spriteMain.getXpos(intMain));
                ballStrikesCage(spriteMain, intMain);
                spriteMain.setXpos(intMain, ballPosX);
            }
        } else if (spriteMain.getDirectionX(intMain) == 2 && spriteMain.getDirectionY(intMain) != 0) {
            //moving right; may rebound off cage
            ballPosX = (int)(spriteMain.getXpos(intMain));

            //long motion
            if (spriteMain.getPointValue(intMain) == 0)
            {
                // Only an unscored ball drifts sideways; a scored ball stays under the hoop.
                ballPosX = ballPosX + spriteMain.getDragX(intMain);
            }


            // A pending collision nudge is used once and cleared, and sideways motion stops after
            // it.
            if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1)
            {
                ballPosX = ballPosX + ballSpeedX;
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,intMain, 0 );
                spriteMain.setDirectionX(intMain, 0);
            }
            ballStrikesCage(spriteMain, intMain);

            if (ballPosX > screenWidth - spriteBallAniSprite.getWidth(intMain))
            {
                //keep inside right edge
                ballPosX = screenWidth - spriteBallAniSprite.getWidth(intMain);
            }
            
            
            spriteMain.setXpos(intMain, ballPosX);
        } else if (spriteMain.getDirectionX(intMain) == 1 && spriteMain.getDirectionY(intMain) != 0) {
            ballPosX = (int)(spriteMain.getXpos(intMain));


            //long motion
            if (spriteMain.getPointValue(intMain) == 0)
            {
                ballPosX = ballPosX - spriteMain.getDragX(intMain);
            }


            if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1)
            {
                ballPosX = ballPosX - ballSpeedX;
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,intMain, 0 );
                spriteMain.setDirectionX(intMain, 0);
            }

            ballStrikesCage(spriteMain, intMain);

            if (ballPosX < 0)
            {
                //keep inside left edge
                ballPosX = 0;
            }
            

            spriteMain.setXpos(intMain, ballPosX);

        } else if (spriteMain.getDirectionX(intMain) == 2 && spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1) {
            //may rebound off cage
            ballPosX = (int)(spriteMain.getXpos(intMain));

            if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1)
            {
                ballPosX = ballPosX + ballSpeedX;
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,intMain, 0 );
                spriteMain.setDirectionX(intMain, 0);
            }


            ballStrikesCage(spriteMain, intMain);

            if (ballPosX > screenWidth - spriteBallAniSprite.getWidth(intMain))
            {
                //keep inside right edge
                ballPosX = screenWidth - spriteBallAniSprite.getWidth(intMain);
            }
            

            spriteMain.setXpos(intMain, ballPosX);
        } else if (spriteMain.getDirectionX(intMain) == 1 && spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1) {
            ballPosX = (int)(spriteMain.getXpos(intMain));

            if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1)
            {
                ballPosX = ballPosX - ballSpeedX;
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,intMain, 0 );
                spriteMain.setDirectionX(intMain, 0);
            }


            ballStrikesCage(spriteMain, intMain);


            if (ballPosX < 0)
            {
                //keep inside left edge
                ballPosX = 0;
            }
            

            spriteMain.setXpos(intMain, ballPosX);
        }
    }

    /**
     * Falling (direction 2): when the next step would cross the floor line for this depth, the
     * ball either bounces once or comes to rest; otherwise it falls by its speed unless a nudge is
     * pending. Then a rim strike is checked. Rising (direction 1): the ball moves up by its speed
     * and its bounce flag is cleared.
     */
    private void ballPositionY(SpriteAnimatedPhysics spriteMain, int intMain)
    {
        
        if (spriteMain.getDirectionY(intMain) == 2)
        {
            ballPosY = (int) (spriteMain.getYpos(intMain));

            float speedFactor = spriteMain.getSpeed(intMain);

            // Floor line for depth d: backboard floor minus ball height plus (intAxisMaxZ - d) *
            // Yfactor, so it drops toward the resting row as the ball comes near. Floor 400,
            // height 50, Yfactor 16, max 22 and d 11 give 400 - 50 + 176 = 526.
            if ((ballPosY + speedFactor) > intCurrentFloorYpos - spriteMain.getHeight(intMain) + (int)((intAxisMaxZ - spriteMain.getDistanceValue(intMain)) * Yfactor))
            {
                //ball reached the floor
                bScored = false;
                spriteMain.setIsDragging(intMain, false);

                spriteMain.setDirectionZ(intMain, 1); //far
                spriteMain.setPointValue(intMain, 0);
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,intMain,0);
                
                spriteMain.setDragX(intMain, 0.0f);
                spriteMain.setDirectionX(intMain, 0);

                //reset on fire unless the drag distance is 94
                if (spriteMain.getDragDistance(intMain) != DRAG_DISTANCE_ON_SCORE)
                {
                    intOnFire = 0;
                }
                
                
                // Bounces only with speed above 10% of BALL_SPEED and depth beyond 40% of
                // intAxisMaxZ, which is 8 at 22.
                if (speedFactor > BALL_SPEED * 0.1f && spriteMain.getDistanceValue(intMain) > (int)(intAxisMaxZ * 0.4f))
                {
                    //enough speed and far enough away: bounce back up

                    ballPosY = intCurrentFloorYpos - spriteMain.getHeight(intMain) + (int)((intAxisMaxZ - spriteMain.getDistanceValue(intMain)) * Yfactor);

                    spriteMain.setDirectionY(intMain, 1);

                    // First bounce only: speed is capped at 45% of BALL_SPEED, or else cut to 45%
                    // of itself. Power is then set so the trip back covers about distance minus 2;
                    // e.g. capped speed 20 at distance 12 gives spd 4, which is under 10, so power
                    // is (4 + 2) / 12 = 0.5.
                    if(!spriteMain.isBounced(intMain))
                    {
                        playSound( R.raw.sound_bounce);
                        spriteMain.setBounced(intMain,true);

                        if (spriteMain.getSpeed(intMain) > (BALL_SPEED * 0.45f))
                        {
                            spriteMain.setSpeed(intMain, BALL_SPEED * 0.45f);
                        } else {
                            spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * 0.45f);
                        }

                        float pow = spriteMain.getPower(intMain);
                        float spd = spriteMain.getSpeed(intMain) * 0.20f;
                        if (spd > spriteMain.getDistanceValue(intMain) - 2)
                        {
                            pow = (spriteMain.getDistanceValue(intMain) - 2)/ spd;
                        } else {
                            pow = (spd + 2)/spriteMain.getDistanceValue(intMain);
                        }
                        spriteMain.setPower(intMain, pow);
                    }

                } else {
                    //hit floor and stopped
                    //reset to basic stance
                    ballPosY = intCurrentFloorYpos - spriteMain.getHeight(intMain) + (int)((intAxisMaxZ - spriteMain.getDistanceValue(intMain)) * Yfactor);
                    spriteMain.setIsDragging(intMain, false);
                    spriteMain.setDirectionZ(intMain, 1); //far
                    spriteMain.setPointValue(intMain, 0);
                    spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,intMain,0);
                    bScored = false;
                }


            } else {

                //ball continues downward unless a bounce is pending
                if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) != -1)
                {
                    // A ball with a pending nudge holds its height for this frame.
                    ballPosY = ballPosY + speedFactor;
                }

            }

            // Anything below the bottom edge snaps to the resting row.
            if (ballPosY > screenHeight - spriteBallAniSprite.getWidth(intMain))
            {
                ballPosY = AXIS_Y_MAX;
            }
            

            spriteMain.setYpos(intMain, ballPosY);
            
            
            if (ballStrikesHoop(spriteMain, intMain))
            {
                //do a hoop motion

                screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f,4);
                // Rim strike: the ball bounces up from just above the hoop at 35% (3-point) or 40%
                // of BALL_SPEED, stops depth motion, vibrates and plays the strike animation;
                // OTHER 1 records the strike.
                changeBallAnimationSet(-1,spriteMain,intMain,0);
                spriteMain.setDirectionY(intMain,1);
                if (b3PointRange)
                {
                    spriteMain.setSpeed(intMain,BALL_SPEED * 0.35f );
                } else {
                    spriteMain.setSpeed(intMain,BALL_SPEED * 0.40f);
                }
                spriteMain.setYpos(intMain, (spriteHoop.getYpos( 0 ) - spriteMain.getHeight(intMain) ) );
                spriteMain.setDirectionZ(intMain,0);


                if (optionVibrate)
                    vibrator.vibrate(30);

                spriteHoop.setCurrentSetnameToDrawAlive(0,"hoop_strike","hoop",0,3,false);
                spriteHoop.setAnimationLoopDeltaOverride(0,99);

                screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f, 4);

                //set that it has striken hoop
                if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,intMain) == 0)
                {
                    spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, intMain, 1);
                }
            }
            
        } else if (spriteMain.getDirectionY(intMain) == 1) {
            //ball moving up
            ballPosY = (int)(spriteMain.getYpos(intMain));

            float dragBy = spriteMain.getSpeed(intMain);
            ballPosY = ballPosY - dragBy;

            spriteMain.setYpos(intMain,ballPosY);


            spriteMain.setBounced(intMain,false);
        }
    }

	/**
	 * Depth motion. Direction 0: a scored ball that fits the hoop switches to 2. Direction 2
	 * (away): unscored balls advance, may hit the backboard or hoop within one step of the board,
	 * and past intAxisMaxZ turn back one step short and start falling. Direction 1 (toward the
	 * player): unscored balls come back; below 0 the ball resets at rest. Draw order and scale
	 * follow depth.
	 */
	private void ballPositionZ(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		if (SpriteContainer.getDirectionZ(iItem) == 0) { // ok not setup 'z mode'
			if (ballFitsInHoop(SpriteContainer, iItem) && SpriteContainer.getPointValue(iItem) > 0) {
				SpriteContainer.setDirectionZ(iItem, 2); // behind backboard
			}
		}
		else if (SpriteContainer.getDirectionZ(iItem) == 2) { // going backward
			ballDistanceValue = (int)SpriteContainer.getDistanceValue(iItem);
			if (SpriteContainer.getPointValue(iItem) == 0) {
				if (SpriteContainer.getDirectionY(iItem) != 1) {
					// The expression reduces to power * 1.8 (1.2 while rising). The old value is
					// truncated before each add, so progress per frame is the whole part of the
					// increment: power 0.8 adds 1.44 and the ball moves one step a frame.
					ballDistanceValue += (intAxisMaxZ * SpriteContainer.getPower(iItem) * 1.8f) / intAxisMaxZ;
				}
				else {
					ballDistanceValue += (intAxisMaxZ * SpriteContainer.getPower(iItem) * 1.2f) / intAxisMaxZ;
				}
			}
			
			boolean bHitBackboardCalled = false;
			
			// ball reached the backboard depth without scoring
			if (SpriteContainer.getPointValue(iItem) == 0 && (int)ballDistanceValue > intAxisMaxZ-1) {
				int BackboardItem = spriteHousing.findItemBySetnameAlive("backboard");
				if (spriteHousing.IsObjectTouchingMe(BackboardItem, SpriteContainer, iItem)) {
					// if backboard is still moved from a previous hit .. then don't call sound ..
					if (spriteHousing.getYposAdj(BackboardItem) == 0)
					{
						// The backboard sound plays only when the board has no vertical offset
						// left from an earlier hit.
						playSound(R.raw.sound_backboard);
						bHitBackboardCalled = true;
					}
					
					if (optionVibrate) vibrator.vibrate(30);
					// Board and hoop jolt 3 scaled pixels down and, except in the moving mode,
					// sideways away from the half of the court the ball hit; processCalculations
					// eases them back one pixel per frame.
					spriteHoop.setYposAdj(0, convertToScreenScale(3));
					spriteHousing.setYposAdj(BackboardItem, convertToScreenScale(3));
					
					if (intGameType != GAME_TYPE_MOVING) {
						if ((SpriteContainer.getXpos(iItem)+(SpriteContainer.getWidth(iItem)/2)) > screenCenterX) {
							spriteHoop.setXposAdj(0, -convertToScreenScale(3));
							spriteHousing.setXposAdj(BackboardItem, -convertToScreenScale(3));
						}
						else {
							spriteHoop.setXposAdj(0, convertToScreenScale(3));
							spriteHousing.setXposAdj(BackboardItem, convertToScreenScale(3));
						}
					}
					
					// hoop touching ball ..
					if (spriteHoop.IsObjectTouchingMe(0, SpriteContainer, iItem)) {
						if ((SpriteContainer.getYpos(iItem)+(SpriteContainer.getHeight(iItem)/2)) > spriteHoop.getYpos(0)) {
							spriteHoop.setCurrentSetnameToDrawAlive(0, "hoop_strike_score", "hoop", 0, 3, false);
							screenShake(0, 0, convertToScreenScale(0.9375f), 1, 4);
						}
					}
				} // non backboard
				else {
					// hoop touching ball ..
					if (spriteHoop.IsObjectTouchingMe(0, SpriteContainer, iItem)) {
						if ((SpriteContainer.getYpos(iItem)+(SpriteContainer.getWidth(iItem)/2)) > spriteHoop.getYpos(0)) {
							spriteHoop.setCurrentSetnameToDrawAlive(0, "hoop_strike", "hoop", 0, -1, false);
							spriteHoop.setAnimationLoopDeltaOverride(0, 99);
							screenShake(0, 0, convertToScreenScale(0.9375f), 1, 4);
						}
					}
				}
			} // hoop check
			
			// past the backboard .. send the ball back
			if ((int)ballDistanceValue > intAxisMaxZ) {
				// Turned back one step short of the board, falling and no longer dragged.
				ballDistanceValue = intAxisMaxZ-1;
				// unset dragging
				SpriteContainer.setIsDragging(iItem, false);
				// reset direction
				SpriteContainer.setDirectionZ(iItem, 1); // reset so not hit backboard
				SpriteContainer.setDirectionY(iItem, 2); // falling
				// change animation
				changeBallAnimationSet(-1, SpriteContainer, iItem, 0);
			}
			SpriteContainer.setDistanceValue(iItem, ballDistanceValue);
			
			// draw ball under hoop if a score
			if (SpriteContainer.getPointValue(iItem) > 0) {
				SpriteContainer.setZpos(iItem, spriteHoop.getZpos(0)+0.01f);
			}
			else {
				// move ball Z perspective .. ball moves to background
				SpriteContainer.setZpos(iItem, 0.3f+(ballDistanceValue/1000));
			}
			
			// Scale goes from 1 at the player to dCurrentBallSizeFactor at the board: at 3-point
			// range (0.39, depth 28), distance 14 scales to 0.695.
			float dTemp = (1.0f-dCurrentBallSizeFactor) / intAxisMaxZ * ballDistanceValue;
			float dScale = 1.0f-dTemp;
			
			// don't change unless different
			if (SpriteContainer.getScaleDraw(iItem) != dScale) {
				SpriteContainer.setScaleDrawItem(iItem, dScale);
				
				if (bHitBackboardCalled) { // sprite zpos is 0.3f .. any emitter should be on top this
					// Backboard particles are emitted only on the frame the backboard sound
					// played.
					objParticles.emit(SpriteContainer.getAliveCenterXpos(iItem), SpriteContainer.getAliveCenterYpos(iItem), SpriteContainer.getZpos(iItem)+0.01f, -180, 180, ebBackboard);
					
					screenShake(0, 0, convertToScreenScale(0.9375f), 1, 4);
				}
			}
		} // backboard
		else if (SpriteContainer.getDirectionZ(iItem) == 1) { // going forward
			ballDistanceValue = (int)SpriteContainer.getDistanceValue(iItem);
			if (SpriteContainer.getPointValue(iItem) == 0) {
				// Steps back by (int)(intAxisMaxZ * power * 0.55) / intAxisMaxZ from the truncated
				// value: depth 22 and power 0.5 give 6 / 22 = 0.27.
				ballDistanceValue -= (float)((int)((intAxisMaxZ * SpriteContainer.getPower(iItem)) * 0.55f)) / intAxisMaxZ;
			}
			
			// fix out of bounds
			if (ballDistanceValue < 0) {
				// Ball back at the player: all motion stops and it rests on the bottom row, ready
				// for the next grab.
				SpriteContainer.setDirectionZ(iItem, 0);
				SpriteContainer.setDirectionX(iItem, 0);
				SpriteContainer.setDirectionY(iItem, 0);
				SpriteContainer.setYpos(iItem, AXIS_Y_MAX);
				// reset for next launch
				SpriteContainer.setSpeed(iItem, 0);
				SpriteContainer.setDragDistance(iItem, 0);
				SpriteContainer.setBounced(iItem, false);
				SpriteContainer.setAnimationPause(iItem, true);
			}
			
			// Between depth 2 and 40% of the maximum, a returning ball is made to fall.
			if (ballDistanceValue < intAxisMaxZ*0.4f && ballDistanceValue > 2) {
				if (SpriteContainer.getDirectionY(iItem) != 2)
					SpriteContainer.setDirectionY(iItem, 2);
			}
			SpriteContainer.setDistanceValue(iItem, ballDistanceValue);
			SpriteContainer.setZpos(iItem, 0.3f+(ballDistanceValue/1000));
			
			float dTemp = (1.0f-dCurrentBallSizeFactor) / intAxisMaxZ * ballDistanceValue;
			float dScale = 1.0f-dTemp;
			
			// don't change unless different
			if (SpriteContainer.getScaleDraw(iItem) != dScale) {
				SpriteContainer.setScaleDrawItem(iItem, dScale);
			}
		}

	}
	
	/**
	 * Rising balls lose 15% a frame until they reach a floor speed, then start falling at it: 20%
	 * of BALL_SPEED (15% at 3-point), or 5 scaled pixels after a bounce or on the way back.
	 * Falling balls gain 20% a frame, or 7% while still moving away. With BALL_SPEED 72, a rise
	 * from 30 goes 25.5, 21.7, 18.4, 15.7, then falls at 14.4.
	 */
	private void ballSpeedAdjustment(Elements SpriteContainer, int iItem)
	{
		float dSpeed = SpriteContainer.getSpeed(iItem);

		if (SpriteContainer.getDirectionY(iItem) == 1) {
			// slow down ball
			dSpeed = dSpeed*0.85f;
			float dMultiplyBy = 0.2f;
			if (b3PointRange) dMultiplyBy = 0.15f;
			if (SpriteContainer.isBounced(iItem) || SpriteContainer.getDirectionZ(iItem) == 1)
				dMultiplyBy = (float)convertToScreenScale(5) / BALL_SPEED;
			if (dSpeed <= BALL_SPEED*dMultiplyBy) {
				// Reaching the floor speed also clears the rim strike mark.
				SpriteContainer.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, iItem, 0);
				SpriteContainer.setDirectionY(iItem, 2);
				dSpeed = BALL_SPEED*dMultiplyBy;
			}

		}
		else if (SpriteContainer.getDirectionY(iItem) == 2) {
			if (SpriteContainer.getDirectionZ(iItem) != 2) 
				dSpeed = dSpeed*1.2f;
			else { // changed for 3 point mode
				if (b3PointRange) dSpeed = dSpeed*1.07f;
				else dSpeed = dSpeed*1.07f;
			}
		}
		SpriteContainer.setSpeed(iItem, dSpeed);
	}
	
	/**
	 * Per-ball step, called for balls 0 to 3 in turn. The call for ball 0 also counts down the
	 * cage background jolt. Dragged and hidden balls are left to the touch code. The order is
	 * collision check, speed, depth, sideways, then vertical, so the Y step uses this frame's
	 * speed.
	 */
	private void ballPosition(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		// count down before moving the "bg" item back to the left margin
		{
			// Runs once per frame through the iItem == 0 call; the background returns to the
			// margin when the countdown reaches 0.
			int BgIndex = spriteHousing.findItemBySetnameAlive("bg");
			if (spriteHousing.getXpos(BgIndex) != 0 && iItem == 0)
			{
				if (spriteHousing.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, BgIndex) > 0) {
					spriteHousing.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, BgIndex, spriteHousing.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, BgIndex)-1);
				}
				else
				{
					spriteHousing.setXpos(BgIndex, screenLeftMargin);
				}
			}
		}
		if (!SpriteContainer.getVisible(iItem)) return;
		if (SpriteContainer.getIsDragging(iItem)) return;
		
		boolean bBallInWay = false;
		if (ballInWay(SpriteContainer, iItem)) {
			bBallInWay = true;
			SpriteContainer.setAnimationPause(iItem, bBallInWay);
		}
		// ball blocked while switching point range
		if (bBallInWay && (bPrepare2PointRange || bPrepare3PointRange)) {
			// A ball marked as blocked does not move at all while a range change is pending.
			return;
		}
		
		// ball speed
		ballSpeedAdjustment(SpriteContainer, iItem);
		
		if (!bBallInWay) {
			ballPositionZ(SpriteContainer, iItem);
			ballPositionX(SpriteContainer, iItem);
		}
		
		// move Y
		ballPositionY(SpriteContainer, iItem);
	}
	
	/**
	 * -1 advances to the next animation set, wrapping past the last set to set 1, not 0. A
	 * dRotateValue of 0 keeps the current angle; any other value steps the angle by 25, wrapping
	 * past 75 to 0, so only whether it is zero matters.
	 */
	private void changeBallAnimationSet(int iAnimationSet, SpriteAnimatedPhysics SpriteContainer, int iItem, float dRotateValue)
	{
		if (iAnimationSet == -1) iAnimationSet = SpriteContainer.getCurrentAnimationSetAlive(iItem)+1;
		SpriteContainer.setCurrentAnimationSetAlive(iItem, 
				iAnimationSet > SpriteContainer.getAnimationSetsAlive()-1 ? 1 : iAnimationSet, // check if there are enough sets
				-1, 0, -1, false);
		
		
		float dTemp = SpriteContainer.getRotateCurrentValue(iItem)+25;
		if (dTemp > 75) dTemp = 0;
		SpriteContainer.setRotateCurrentValue(iItem, dRotateValue == 0 ? SpriteContainer.getRotateCurrentValue(iItem)+dRotateValue :dTemp);
	}

	/**
	 * True for a ball that has scored points.
	 */
	private boolean getBasketZpos(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		if (SpriteContainer.getPointValue(iItem) != 0)
			return true;
		return false;
	}
	
	/**
	 * The shadow moves up from near the bottom toward the floor line as depth grows: floor + dTemp
	 * * (1 - d / max). It is raised by 20% of the ball height when the ball is low near the floor
	 * and not moving away. Screen 1280, floor 400 and ball 60 give dTemp 870, so at d 11 of 22 the
	 * shadow sits at 835.
	 */
	public int getShadowYpos(Elements SpriteContainer, int spriteScoreItem)
	{
		int knockItUpABit = 0;
		
		if (SpriteContainer.getYpos(spriteScoreItem) + SpriteContainer.getHeightNoScaling() > intCurrentFloorYpos && 
				(SpriteContainer.getDistanceValue(spriteScoreItem)!= 0.0f || 
				(!(SpriteContainer.getYpos(spriteScoreItem) < screenHeight-BALL_SIZE)) ) && 
				SpriteContainer.getDirectionZ(spriteScoreItem) != 2 ) {
			knockItUpABit = (int)(SpriteContainer.getHeight(spriteScoreItem)*0.2);
		}
		
		int dTemp = (screenHeight-intCurrentFloorYpos-(SpriteContainer.getHeight(spriteScoreItem)/6));
		float dDist = SpriteContainer.getDistanceValue(spriteScoreItem);
		float tempTotal = dDist * (float)(1.0/(double)intAxisMaxZ);
		return intCurrentFloorYpos+(dTemp-(int)((float)dTemp * tempTotal))-knockItUpABit;
	}

	/**
	 * Copies X and scale from each ball i to its shadow i + 4 and sets the shadow's Y for its
	 * depth; it must run after the balls move.
	 */
	private void drawBallShadow(Canvas canvas)
	{
		// shadows are the items after the 4 balls
		for (int i = 0;i<spriteBallAniSprite.getCurrentItemsCount()-4;i++) {
			spriteBallAniSprite.setXpos(i+4, spriteBallAniSprite.getXpos(i));
			spriteBallAniSprite.setYpos(i+4, getShadowYpos(spriteBallAniSprite, i));
			spriteBallAniSprite.setScaleDrawItem(i+4, spriteBallAniSprite.getScaleDraw(i));

		}
	}

	private void drawBallsByOrderZ(Canvas canvas, boolean bHoopShadow)
	{
		int FoundCounter = 0;
		
		for (int iLoop = intAxisMaxZ;iLoop > -1;iLoop--) {
			// find ball with distance value of iLoop
			if ((int)spriteBallAniSprite.getDistanceValue(0) == iLoop) {
				// if point value .. draw layers item!!
				if (getBasketZpos(spriteBallAniSprite, 0) == bHoopShadow) spriteBallAniSprite.drawLayersItem(canvas, 0);
				FoundCounter++;
			}
			if ((int)spriteBallAniSprite.getDistanceValue(1) == iLoop) {
				// if point value .. draw layers item!!
				if (getBasketZpos(spriteBallAniSprite, 1) == bHoopShadow) spriteBallAniSprite.drawLayersItem(canvas, 1);
				FoundCounter++;
			}
			if ((int)spriteBallAniSprite.getDistanceValue(2) == iLoop) {
				// if point value .. draw layers item!!
				if (getBasketZpos(spriteBallAniSprite, 2) == bHoopShadow) spriteBallAniSprite.drawLayersItem(canvas, 2);
				FoundCounter++;
			}			
			if ((int)spriteBallAniSprite.getDistanceValue(3) == iLoop) {
				// if point value .. draw layers item!!
				if (getBasketZpos(spriteBallAniSprite, 3) == bHoopShadow) spriteBallAniSprite.drawLayersItem(canvas, 3);
				FoundCounter++;
			}
			if (FoundCounter == 4)
				return;
		}
	}
	// finds if the ball will fit in the hoop without touching or going over the outside edges
	private boolean ballFitsInHoop(Elements SpriteContainer, int iItem)
	{
		if (SpriteContainer.getWidth(iItem) <= spriteHoop.getWidth(0)) {
			return true;
		}
		return false;
	}
	// keeps a scored ball centered under the hoop, otherwise checks for a new score
	private void checkForScore(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		// A scored ball stays centered on the hoop, including its current sideways offset, so it
		// follows a moving or jolted hoop down.
		if (SpriteContainer.getPointValue(iItem) > 0) {
			SpriteContainer.setXpos(iItem, screenCenterX - (SpriteContainer.getWidthNoScaling(iItem)/2) + spriteHoop.getXposAdj(0));
			return;
		}
		// do long checking ..
		checkForScore2Pts(SpriteContainer, iItem);
	}
	
	/**
	 * A score needs the ball within one step of the board, wholly inside the hoop's width and
	 * straddling the hoop's top edge. It then updates the streak and animation, marks the ball,
	 * adds points for the range, shows the banner, raises the live high score, plays the center or
	 * swish effects, snaps the ball under the hoop and stops its depth and sideways motion.
	 */
	private void checkForScore2Pts(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		if (!ballFitsInHoop(SpriteContainer, iItem)) return;
		if (SpriteContainer.getDistanceValue(iItem) <intAxisMaxZ-1) return;

		// if inside the bounds of the baskets and if not touching the top .. then success!!
		if (SpriteContainer.getXposScaled(iItem) > spriteHoop.getXposPlusAdjScaled(0) &&
				SpriteContainer.getXposScaled(iItem) + SpriteContainer.getWidth(iItem) < spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0) &&
				SpriteContainer.getYpos(iItem)+SpriteContainer.getHeight(iItem) > spriteHoop.getYpos(0) &&
				SpriteContainer.getYpos(iItem) < spriteHoop.getYpos(0)) {
			// The sixth straight score resets the streak. If fire is enabled, hoop item 1 is
			// replaced with the fire overlay; the fire sound, particles and shake play either way.
			intOnFire++;
			if (intOnFire == 6) {
				intOnFire = 0;
				
				if (optionOnFire) {
					
					spriteHoop.removePlacement(1);
					int placement = spriteHoop.spawnPlacement(-(spriteHoop.getWidthNoScaling(iItem)*2), 0, 0.37f);
					if (placement != -1) {
						spriteHoop.setHitCounter(placement, 0);
						spriteHoop.setScaleDrawItem(placement, spriteHoop.getScaleDraw(0));
						spriteHoop.setCurrentSetnameToDrawAlive(placement, "hoop_fire", null, 0, -1, false);
						spriteHoop.setXpos(placement, screenCenterX - (spriteHoop.getWidth(1)/2) + spriteHoop.getXposAdj(0));
						spriteHoop.setYpos(placement, spriteHoop.getYpos(0)+(spriteHoop.getHeight(0)*0.508f)-spriteHoop.getHeight(1));
						spriteHoop.setAnimationDelta(placement, 99);
					}
				}
				
				playSound(R.raw.sound_onfire);
				objParticles.emit(SpriteContainer.getAliveCenterXpos(iItem), SpriteContainer.getAliveCenterYpos(iItem), SpriteContainer.getZpos(iItem)-0.01f, -180, 180, ebOnFire);
				screenShake(0, 2, 2);
			}
			changeBallAnimationSet(-1, SpriteContainer, iItem, 0);
			// The marker 94 keeps the streak alive when this ball lands and lets it be caught from
			// farther away.
			SpriteContainer.setDragDistance(iItem, DRAG_DISTANCE_ON_SCORE);
			SpriteContainer.setDragX(iItem, 0);
			
			// if 3 point
			if (b3PointRange) {
				intScore += 3;
				SpriteContainer.setPointValue(iItem, 3);
				loopTask.showMessage(MESSAGE_3PT, 1000);
			}
			else {
				intScore += 2;
				SpriteContainer.setPointValue(iItem, 2);
				loopTask.showMessage(MESSAGE_2PT, 1000);
			}
			
			// Practice scores never change the best score.
			if (intScore > intHighScore && !bPracticeMode) intHighScore = intScore;
			
			// check if went through center
			// if ball x 1/10th of width less than center of hoop ..
			// perfect shot!!
			if (Math.abs(SpriteContainer.getAliveCenterXpos(iItem) - spriteHoop.getAliveCenterXpos(0)) < (spriteHoop.getWidth(0)*0.1f)) {
				spriteHoop.setCurrentSetnameToDrawAlive(0, "hoop_score", "hoop", 0, -1, false);
				playSound(R.raw.sound_net);
				objParticles.emit(SpriteContainer.getAliveCenterXpos(iItem), SpriteContainer.getAliveCenterYpos(iItem), SpriteContainer.getZpos(iItem)-0.01f, -180, 180, ebScoreIn);
				objParticles.emit(SpriteContainer.getAliveCenterXpos(iItem), SpriteContainer.getAliveCenterYpos(iItem), SpriteContainer.getZpos(iItem)-0.01f, -180, 180, ebScoreOut);
			}
			else {
				spriteHoop.setCurrentSetnameToDrawAlive(0, "hoop_score", "hoop", 3, -1, false);
				playSound(R.raw.sound_swish);
			}
			SpriteContainer.setZpos(iItem, spriteHoop.getZpos(0)+0.01f);
			SpriteContainer.setXpos(iItem, screenCenterX - (SpriteContainer.getWidthNoScaling(iItem)/2) + spriteHoop.getXposAdj(0));
			SpriteContainer.setDirectionZ(iItem, 0);
			SpriteContainer.setDirectionX(iItem, 0);
			playSound(SOUND_SCORE);
			bScored = true;

			// Practice: once the points added here pass 30 the range flips and the count restarts,
			// so the 16th two-point basket (32) moves play to 3-point.
			if (bPracticeMode) { // practice mode
				intTimerBonus += SpriteContainer.getPointValue(iItem);
				if (intTimerBonus > 30) {
					intTimerBonus = 0;
					if (b3PointRange) setPointRange(2);
					else setPointRange(3);
				}
			}

		}
	}


	/**
	 * iStartOrStop 1 stops a shake. 0 starts one: a continuous shake of the given intensity when
	 * iHowManyTimes is 0, otherwise one with a repeat count. Any other value only sets the flag.
	 */
	private void screenShake(int iStartOrStop, int iHowManyTimes, float dIntensity, float iXYseperationSpeed, int iDelay)
	{
		if (getShakeCall) return; // only one shake call until the flag is cleared

		if (iStartOrStop == 1) {
			_shake.shakeOff();
		}
		else if (iStartOrStop == 0) {
			if (iHowManyTimes == 0)
				_shake.shakeOn(dIntensity, iXYseperationSpeed, iDelay);
			else
				_shake.shakeOn(iHowManyTimes, iDelay);
		}
		getShakeCall = true;
	}

	/**
	 * Count-based shake; same start, stop and flag rules as the other overload.
	 */
	private void screenShake(int iStartOrStop, int iHowManyTimes, int iDelay)
	{
		if (getShakeCall) return; // only one shake call until the flag is cleared
		
		if (iStartOrStop == 1) {
			_shake.shakeOff();
		}
		else if (iStartOrStop == 0) {
			_shake.shakeOn(iHowManyTimes, iDelay);
		}
		getShakeCall = true;
	}
	

	/**
	 * True when the top of any ball is still above the hoop's bottom line (hoop Y plus its
	 * height). The balls are checked in index order, and the result is also stored in bBuzzerShot.
	 */
	private boolean IsBuzzerShot()
	{
		if (spriteBallAniSprite.getYpos(0) < spriteHoop.getYposScaled(0)+spriteHoop.getHeight()) {
			bBuzzerShot = true;
		}
		else if (spriteBallAniSprite.getYpos(1) < spriteHoop.getYposScaled(0)+spriteHoop.getHeight()) {
				bBuzzerShot = true;
		}
		else if (spriteBallAniSprite.getYpos(2) < spriteHoop.getYposScaled(0)+spriteHoop.getHeight()) {
			bBuzzerShot = true;
		}
		else if (spriteBallAniSprite.getYpos(3) < spriteHoop.getYposScaled(0)+spriteHoop.getHeight()) {
			bBuzzerShot = true;
		}
		else {
			bBuzzerShot = false;
		}
		
		return bBuzzerShot;
	}


    /**
     * One step of the game clock, skipped in practice and while READY shows. When time is out it
     * waits for a buzzer shot to come down before gameOver. It also adds the one-time extension
     * past the bonus score, swings the moving hoop, and changes the range by the time left.
     */
    private void gameTimer(){
        boolean bTimeAdded = false;

        if (bPracticeMode)
            return;
        if (intTimer <= 0){
            if (bBuzzerShot){
                if (!IsBuzzerShot())
                    gameOver();
            }

            return;
        }

        if(loopTask.getMessage()== MESSAGE_READY)
            return;

        // A fixed 33 ms per call; the clock counts calls and does not read the frame delta.
        intTimer-=33;

        //One-time 10 second bonus once the score passes the threshold
        if(intGameType==GAME_TYPE_RANDOM){
            if(intScore>GAME_BONUS_POINTS_RANDOM){
                if(intTimerBonus==0) {

                    intTimer+=GAME_TIME_EXT;
                    intTimerBonus+=GAME_TIME_EXT;
                    loopTask.showMessage(MESSAGE_EXTRATIME,2000);

                    bTimeAdded=true;

                }

            }
        }else if(intScore>GAME_BONUS_POINTS_CLASSIC){
            if(intTimerBonus==0) {

                intTimer+=GAME_TIME_EXT;
                intTimerBonus+=GAME_TIME_EXT;
                loopTask.showMessage(MESSAGE_EXTRATIME,2000);

                bTimeAdded=true;

            }
        }

        if(bTimeAdded){
            playSound(R.raw.sound_buzzer);
        }

        //Moving backboard: bounce between the horizontal limits
        if(intGameType==GAME_TYPE_MOVING){

            // At 3-point range the swing limit shrinks by 6 scaled pixels. The direction flips
            // only past a limit, so intBackboardAdjX keeps its sign in between. With _fScale 2.25
            // the limit is 59 at 2-point and 59 - 14 = 45 at 3-point, and the step becomes ±2
            // after the first flip.
            intBackboard3ptAdjX=0;
            int intRefA=spriteHousing.findItemBySetnameAlive("backboard");

            if(b3PointRange){
                intBackboard3ptAdjX=convertToScreenScale(6);
            }

            if(spriteHousing.getXposAdj(intRefA)>(MOVING_MAX_ADJ_X-intBackboard3ptAdjX))
                intBackboardAdjX=convertToScreenScale(-1);
            else if(spriteHousing.getXposAdj(intRefA)<(-MOVING_MAX_ADJ_X+intBackboard3ptAdjX))
                intBackboardAdjX=convertToScreenScale(1);

            spriteHoop.setXposAdj(0,spriteHoop.getXposAdj(0)+intBackboardAdjX);
            spriteHousing.adjustXposAdjBy(intRefA,intBackboardAdjX);

            spriteHoop.setXposAdj(1,spriteHoop.getXposAdj(1)+intBackboardAdjX);


        }

        // Time out: a ball still high keeps the game going with a buzzer; otherwise the game ends.
        if(intTimer<=0){
            if(IsBuzzerShot())
                playSound(R.raw.sound_buzzer);
            else{
                gameOver();

            }
        }else if(intGameType!=GAME_TYPE_RANDOM){
            // Modes other than random move to 3-point for the last 12 seconds. Random alternates
            // by time left: from 60 to 45 s no change, 45 to 35 s 3-point, 35 to 20 s 2-point, 20
            // to 10 s 3-point, and the last 10 s 2-point.
            if(intTimer<12000){
                setPointRange(3);

            }
        }else{
            if(intTimer<10000)  setPointRange(2);
            else if(intTimer<20000)     setPointRange(3);
            else if(intTimer<35000)     setPointRange(2);
            else if(intTimer<45000)     setPointRange(3);
        }
    }
	
	/**
	 * Scale falls linearly from 1 at step 0 to BACKWALL_3PT_SCALE at the last step; step 7 gives 1
	 * - 0.15 / 14 * 7 = 0.925. It applies to the backwall, the backboard and all hoop items.
	 */
	private void setBackboardScaling(){
		final float fScale =  1.0f - (1.0f-BACKWALL_3PT_SCALE)/BACKWALL_STEPS * intCurrentBackImage  ;
		
		spriteBackwallGL.setScaleDrawItem(0, fScale);
		
		int intRef=spriteHousing.findItemBySetnameAlive("backboard");	
		
		spriteHousing.setScaleDrawItem(intRef, fScale);
		
		spriteHoop.setScaleDrawAll(fScale);
		
	}
	
	
	/**
	 * One frame of the wall move. Toward 3-point, the step rises and the wall moves down by
	 * BACKWALL_ADJ_Y; past BACKWALL_STEPS it snaps to the 3-point Y and marks the range reached.
	 * Toward 2-point mirrors this and finishes below 0 with the 2-point Y and ball size. Each
	 * frame rescales the wall and re-hangs the backboard and hoop.
	 */
	private void preparePointRange(int nPoints){
		if(nPoints == 3){
			//Step the backwall one image towards the 3 point range
			
			intCurrentBackImage++;
			
			if(intCurrentBackImage > BACKWALL_STEPS){
				//Set total backboard completion
				
				spriteBackwallGL.setYpos(0, BACKWALL_3PT_Y);
				
				b3PointRange = true;
				bPrepare3PointRange = false;
				
				intAxisMaxZ=AXIS_Z_MAX_FAR;
				
				//Scale to the final 3 point size
				setBackboardScaling();
				
				setBackwallPosition();
				
			}else{
				
				if(intCurrentBackImage != 0){
					spriteBackwallGL.setYpos(0, spriteBackwallGL.getYpos(0)+BACKWALL_ADJ_Y);
				}
				setBackboardScaling();
				
				setBackwallPosition();
				
			}
		}else{
			
			intCurrentBackImage--;
			
			if(intCurrentBackImage < 0){
				//Set total backboard completion
				
				spriteBackwallGL.setYpos(0, BACKWALL_2PT_Y);
				
				b3PointRange = false;				
				bPrepare2PointRange = false;
				
				dCurrentBallSizeFactor=BALL_SIZE_FACTOR_CLOSE;
				
				intAxisMaxZ=AXIS_Z_MAX_CLOSE;
				
				//Scale to the final 2 point size
				setBackboardScaling();
				
				setBackwallPosition();
				
			}else{
				
				if(intCurrentBackImage != BACKWALL_STEPS){
					spriteBackwallGL.setYpos(0, spriteBackwallGL.getYpos(0)-BACKWALL_ADJ_Y);
				}
				
				setBackboardScaling();
				
				setBackwallPosition();
			}
		}
		
		
	}
	
	private int getTenthScore(){
		
		Cursor cursor = null;	
		if(intGameType == GAME_TYPE_CLASSIC){
			cursor = dbMgr.fetchAllHighScores("classic");
		}else if(intGameType == GAME_TYPE_3PT_CLASSIC){
			cursor = dbMgr.fetchAllHighScores("threept");
		}else if(intGameType == GAME_TYPE_RANDOM){
			cursor = dbMgr.fetchAllHighScores("random");
		}else{
			cursor = dbMgr.fetchAllHighScores("moving");
		}
		
		if (cursor != null) {
			cursor.moveToFirst();
			int nTopScore = 0;
			
			for(int nRow = 0 ; nRow < cursor.getCount() ; nRow++){	
				if(nRow > 9){
					nTopScore = this.getCursorIntValue(cursor, "score");
					return nTopScore;
				}
				if(!cursor.moveToNext()){
					return nTopScore;
				}
			}	
					
		}else{
			return 0;
		}
		return 0;
	}
	
	/**
	 * Top stored score in the current mode's table, or 0 when the table is empty or the cursor is
	 * null; processCalculations compares the final score against it.
	 */
	private long GetHighScore(){
		Cursor cursor = null;	
		if(intGameType == GAME_TYPE_CLASSIC){
			cursor = dbMgr.fetchAllHighScores("classic");
		}else if(intGameType == GAME_TYPE_3PT_CLASSIC){
			cursor = dbMgr.fetchAllHighScores("threept");
		}else if(intGameType == GAME_TYPE_RANDOM){
			cursor = dbMgr.fetchAllHighScores("random");
		}else{
			cursor = dbMgr.fetchAllHighScores("moving");
		}
		
		if (cursor == null) return 0;
		
		if (!cursor.moveToFirst()) { cursor.close(); return 0; }	
		
		final long nTopScore = this.getCursorIntValue(cursor, "score"); 	
		cursor.close();
		
		
		
		return nTopScore;
	}
	
	/**
	 * One logic frame, from onDeltaLogic. It first advances any range move, then handles expired
	 * banners: READY becomes GO with its sound, and OVER becomes IN TOP 10 while the save or
	 * trophy dialog is requested. During play it eases board and hoop jolts back, moves and scores
	 * the four balls, ticks the clock and the fire overlay. Last, the banner timer runs.
	 */
	public void processCalculations(){
		

		
		if(bPrepare2PointRange){
			if(b3PointRange)	preparePointRange(2);
		}else if(bPrepare3PointRange){
        	if(!b3PointRange)	preparePointRange(3);
		}
		
		// OVER's counter reaches 0 after 2000 ms; switching straight to INTOP10 keeps this branch
		// from firing again.
		if(loopTask.getMessageCounter()<=0){
			if(loopTask.getMessage()==MESSAGE_READY){
				loopTask.showMessage(MESSAGE_GO,2000);
            	playSound(R.raw.sound_go);
			}else if(loopTask.getMessage()==MESSAGE_OVER){

				//Game over: show the high score dialog or the plain score dialog
				if(intScore>GetHighScore()){
					// A score above the best stored score opens the name dialog; any other score
					// goes on to the trophy step.
					loopTask.showMessage(MESSAGE_INTOP10,1000);
					_mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_DIALOG_SAVE);
				}else{
					loopTask.showMessage(MESSAGE_INTOP10,1000);
					_mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_DIALOG_TROPHY);
				}
			}
		}


        if( loopTask.getMessage()!= MESSAGE_OVER &&
                loopTask.getMessage()!= MESSAGE_INTOP10 &&
                bGameSarted){

		  // The horizontal jolt eases only while a vertical one remains, and the moving mode keeps
		  // its swing offset.
		  if (spriteHoop.getYposAdj(0) > 0) {
            spriteHoop.setYposAdj(0, (int) spriteHoop.getYposAdj(0) - 1);
					
			if(intGameType!=GAME_TYPE_MOVING){
				if(spriteHoop.getXposAdj(0)>0){
					spriteHoop.setXposAdj(0, spriteHoop.getXposAdj(0) - 1);
				}else if(spriteHoop.getXposAdj(0)<0){
					spriteHoop.setXposAdj(0, spriteHoop.getXposAdj(0) + 1);
				}
			}
          }


          int intRef=spriteHousing.findItemBySetnameAlive("backboard");
          if (spriteHousing.getYposAdj(intRef)> 0) {
            spriteHousing.setYposAdj(intRef, spriteHousing.getYposAdj(intRef) - 1);
			
			if(intGameType!=GAME_TYPE_MOVING){
				if(spriteHousing.getXposAdj(intRef)>0){
					spriteHousing.setXposAdj(intRef, spriteHousing.getXposAdj(intRef) - 1);
				}else if(spriteHousing.getXposAdj(intRef)<0){
					spriteHousing.setXposAdj(intRef, spriteHousing.getXposAdj(intRef) + 1);
				}
			}
          }		  
			  
          // Every ball moves before any score is checked, in index order.
          ballPosition(spriteBallAniSprite,0);
		  
		  ballPosition(spriteBallAniSprite,1);
		  ballPosition(spriteBallAniSprite,2);
		  ballPosition(spriteBallAniSprite,3);
		  
		  checkForScore(spriteBallAniSprite,0);
		  
		  checkForScore(spriteBallAniSprite, 1);
		  checkForScore(spriteBallAniSprite, 2);
		  checkForScore(spriteBallAniSprite, 3);

          gameTimer();
		  
        spriteHoop.tickHitCounter(1,1);          
		  
		  
        }
		
		
		
		// Runs outside play as well, so banners expire while the game is idle.
		loopTask.run();
		
		
	}
	
	/**
	 * Starts the request on a new thread and reports through handler. Type 2 submits the player's
	 * score and type -1 submits a fixed entry; both send what 1 on success or -1 on failure. Any
	 * other type fetches the score list and posts it under the key "top3" with what 0.
	 */
	public void httpConnect(final Handler handler, final int intMiliSeconds, final int nType)
	{
		new Thread() {
			private boolean responded = true;
	        @Override
	        public void run() {
	        
	            switch (nType){
					case -1:
		        		if(httpSubmitTrophyScore(intMiliSeconds,true)){
							handler.sendEmptyMessage(1);
		        		}else{
        					handler.sendEmptyMessage(-1);
		        		}
		            	
			    		break;
					case 2:
		        		if(httpSubmitTrophyScore(intMiliSeconds,false)){
							handler.sendEmptyMessage(1);
		        		}else{
	    					handler.sendEmptyMessage(-1);
		        		}
		            	
			    		break;
				default:
        				String strC24Responce = httpRequestTrophyScore(intMiliSeconds);
        				Log.d("MiniShotLib", "httpConnect: " + strC24Responce);
        				Message msg = new Message();
        				msg.getData().putString("top3", strC24Responce);
        				handler.sendMessage(msg);
		    			break;
	            }
			}
		}.start();
	}
	
	/**
	 * Reads the stream to its end in memory and decodes it with the named charset; the caller
	 * closes the stream.
	 */
	public String readFullyAsString(InputStream inputStream, String encoding)
	        throws IOException {
	    return readFully(inputStream).toString(encoding);
	}

	/**
	 * Copies in 1 KB chunks until read returns -1.
	 */
	private ByteArrayOutputStream readFully(InputStream inputStream)
	        throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int length = 0;
	    while ((length = inputStream.read(buffer)) != -1) {
	        baos.write(buffer, 0, length);
	    }
	    return baos;
	}
	
	private String httpRequestTrophyScoreNewTest(int intMiliSeconds) {
		changeTrophyText = 1;
		URL url;
		    HttpURLConnection urlConnection = null;
		    String result = "";

		    try {
		        url = new URL("http://scores.example/highscores/android/minishot/scores_c24v2.php");
		        urlConnection = (HttpURLConnection) url.openConnection();
		        int responseCode = urlConnection.getResponseCode();
		        if(responseCode == HttpURLConnection.HTTP_OK){
		        	
		        	BufferedReader in =new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		        	
		        	String line;
		           
		            while ((line=in.readLine())!=null) {
		            	Log.i("data",line);
		            	result+=line;
		            }
		            
		        }
		        else {
		            throw new IOException("Invalid response from server: " + responseCode);
		        }
		    }catch (Exception e) {
        		e.printStackTrace();
        		result = e.getMessage();
        		Log.d("MainProcess", result);
		    }
		    finally {
		        if (urlConnection != null) urlConnection.disconnect();
		    }
		    
		    return result;
		}
	
	/**
	 * Runs on httpConnect's worker thread. It sets changeTrophyText first, which starts the
	 * refresh lockout counted in paintTrophyScores. The timeout applies to both connect and read.
	 * It returns the body on HTTP 200, and an empty string on any other status or on an exception.
	 */
	private String httpRequestTrophyScore(int intMiliSeconds) {
		changeTrophyText = 1;
		
        String result = "";
        HttpURLConnection con = null;
        
			try {
				
				String strReq = "http://scores.example/highscores/android/minishot/scores_c24v2.php";
				
				URL url = new URL(strReq);
				con = (HttpURLConnection)url.openConnection();
				con.setRequestMethod("GET");
				con.setReadTimeout(intMiliSeconds);
				con.setConnectTimeout(intMiliSeconds);
				con.setDoInput(true);
				con.setDoOutput(true);
				
				if(con.getResponseCode()==HttpURLConnection.HTTP_OK){
					InputStream in = con.getInputStream();
					result = readFullyAsString(in, "UTF-8");
					in.close();
				}
			} catch (Exception e) {
				return result;
			} finally {
				if (con != null) con.disconnect();
			}
			
			return result;
	}

	private String httpRequestTrophyScoreOld_10_22_2019(int intMiliSeconds) {
		
		return "";
	}
	
	private String httpRequestTrophyScoreOld(int intMiliSeconds) {
		
		return "";
	}
	
	/**
	 * Builds a GET query with the URI-encoded name, the score, and KeyGen.generateEncryption's
	 * value for that score. With b_sub_dbg set, the three fields are replaced by fixed values.
	 * Only HTTP 200 counts as success; any exception counts as failure.
	 */
	private boolean httpSubmitTrophyScore(int intMiliSeconds, boolean b_sub_dbg){
		
		String strFullPlayer = strPlayer;
		String nScore = String.valueOf(intScore);
		String strSec = KeyGen.generateEncryption(Integer.parseInt(nScore));
		
		if(strFullPlayer.isEmpty() == false){
			strFullPlayer =	Uri.encode(strFullPlayer);
		}else{
			strFullPlayer = strPlayer;
		}
		

		
		//Bypass submission with a placeholder entry
		if(b_sub_dbg == true){
			strFullPlayer = "None";
			nScore = "0";
			strSec = "subbypass";
		}
		
		
		String strSend = "http://scores.example/highscores/android/minishot/scores.php";
		strSend += "?action=trophy";
		strSend += "&name=" + strFullPlayer;
		strSend += "&score=" + nScore;
		strSend += "&sec=" + strSec;
		
		try {
			
			URL url = new URL(strSend);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("GET");
			con.setReadTimeout(intMiliSeconds);
			con.setConnectTimeout(intMiliSeconds);
			con.setDoInput(true);
			con.setDoOutput(true);
			
			if(con.getResponseCode()==HttpURLConnection.HTTP_OK){
				Log.d("MainProcess", "httpSubmitTrophyScore: Request Succeeded");
				return true;
			}
		} catch (Exception e) {

		}
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Request Failed");
		return false;
	}
	
	private boolean httpSubmitTrophyScoreOld(int intMiliSeconds){
		
		String strFullPlayer = strPlayer;
		String nScore = String.valueOf(intScore);
		
		strFullPlayer =	strFullPlayer.replaceAll(" ", "%20");
		
		String strSend = "http://scores.example/highscores/android/minishot/scores.php";
		strSend += "?action=trophy";
		strSend += "&name=" + strFullPlayer;
		strSend += "&score=" + nScore;
		strSend += "&sec=" + KeyGen.generateEncryption(Integer.parseInt(nScore));
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Request Failed");
		return false;
	}
	
	private boolean httpSubmitTrophyScoreTest(int intMiliSeconds){

		Log.d("MainProcess", "httpSubmitTrophyScore: Pre Name = " + strPlayer);
		String strFullPlayer = strPlayer;
		String nScore = String.valueOf(intScore);
		
		strFullPlayer =	strFullPlayer.replaceAll(" ", "%20");
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Post Name = " + strPlayer);
		
		String strSend = "?action=trophy";
		strSend += "&name=" + strFullPlayer;
		strSend += "&score=" + nScore;
		strSend += "&sec=" + KeyGen.generateEncryption(Integer.parseInt(nScore));
		Log.d("MainProcess", "httpSubmitTrophyScore: Request = " + strSend);
		
		strSend = "http://scores.example/highscores/android/minishot/scores.php" + strSend;
		Log.d("MainProcess", "httpSubmitTrophyScore: Request = " + strSend);
		
		Log.d("MainProcess", "httpSubmitTrophyScore: Request Failed");
		return false;
	}
	
	/**
	 * Resets all twelve slots so the podium shows "0" and "No Data" until the reply arrives, then
	 * starts the background fetch with a 5-second timeout; handlerTrophy fills the slots.
	 */
	private void getTropyScoresC24(){
		for(int i=0;i<TROPHY_ITEMS;i++){
			strTrophyName[i].setLength(0);
			strTrophyScore[i].setLength(0);
			strTrophyScore[i].append("0");
			strTrophyName[i].append("No Data");
		}
        
        httpConnect(handlerTrophy,5000,0);
	}
	
	public boolean handleTropyScoresC24Message(Message msg){
        //get the return message

        String strC24Responce=msg.getData().getString("top3");        
        
        if(strC24Responce == null)return false;
        
        //process the message, split it up into score and name pairs
        String[] arrayOfStrings = strC24Responce.split("@@", 0);
        
        // The reply is score and name pairs separated by "@@": "12@@first@@9@@second" fills two
        // slots. Only whole pairs up to twelve are used; an odd trailing field is ignored, and the
        // empty reply from a failed fetch fills nothing. A null reply returns false and changes
        // nothing.
        int nPairs = Math.min(arrayOfStrings.length/2, Math.min(strTrophyScore.length, strTrophyName.length));
        
        for(int i=0;i<nPairs;i++){	                    		 	
        	strTrophyScore[i].setLength(0);
        	strTrophyScore[i].append(arrayOfStrings[i*2]);
	   		
		   		strTrophyName[i].setLength(0);
		   		strTrophyName[i].append(arrayOfStrings[(i*2)+1]);
        }
		
		return true;
	}

    private void showTropyScoreSubmitDiaglog(){

    	//Handler activity Message to show score dialog
    	_mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_DIALOG_TROPHY);

    }
	
    /**
     * Called from the save dialog. A blank name skips saving and goes straight to the trophy step.
     * A name over 25 characters keeps 21 plus "...". The row goes into the current mode's table,
     * and the header is rebuilt when this score is the new best. Always ends by queuing the trophy
     * dialog.
     */
    private void saveHighScore(){

        strPlayer=editSave.getText().toString();

        if(strPlayer.trim().length()==0){
        	//Handler activity Message to show score dialog
        	_mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_DIALOG_TROPHY);
            return;
        }

        if(strPlayer.length()>25){
            strPlayer=strPlayer.substring(0,21)+"...";
        }

        if(intGameType==GAME_TYPE_CLASSIC)
            dbMgr.createEntry(strPlayer,intScore,"classic");
        else if(intGameType==GAME_TYPE_3PT_CLASSIC)
            dbMgr.createEntry(strPlayer,intScore,"threept");
        else if(intGameType==GAME_TYPE_RANDOM)
            dbMgr.createEntry(strPlayer,intScore,"random");
        else
            dbMgr.createEntry(strPlayer,intScore,"moving");
            
        if(intScore==intHighScore){
            strHighScoreAndName.setLength(0);
        	strHighScoreAndName.append(String.valueOf(intHighScore)+" - "+strPlayer);
            
            displayCurrentHighScores();

        }
        
    	//Handler activity Message to show score dialog
    	_mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_DIALOG_TROPHY);
        
    }
	

    /**
     * With bPlayerSubmitted false, the name comes from editSave; a blank one finishes the game
     * without sending, and long names are cut as in saveHighScore. With true, the fixed entry is
     * sent. A successful reply fetches the podium again. The game finishes right after the request
     * starts, without waiting for it.
     */
    private void submitHighScoreOnline(final boolean bPlayerSubmitted){
	    if (!bPlayerSubmitted) {
	    	
	    	strPlayer = editSave.getText().toString().trim();
	    	if (strPlayer.trim().length() == 0) {
	    		gameFinish();
	    		return;
	    	}
	    	if (strPlayer.length() > 25) {
	    		strPlayer = strPlayer.substring(0,21) +"..."; 
	    	}
	    }
	    
	    // Created on the calling thread, so the reply is handled on that thread's looper.
	    Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) { 
	        	if (msg.what != -1) {
	        		getTropyScoresC24();
	        	}
	        }
	    };
	    if (bPlayerSubmitted) {
	    	httpConnect(handler,5000, -1);
	    }
	    else
	    	httpConnect(handler, 5000, 2);
	    
	    if (!bPlayerSubmitted) 
	    	gameFinish();
	    
	    _mainView._activity.toastMessage.Cancel();
	    _mainView._activity.toastMessage.ShowDebug(android.widget.Toast.LENGTH_SHORT, "submitHighScoreOnline", 14.0f, 0, _mainView.isDebuggable());
    }

    private void submitHighScoreOnlineTest() {
	    Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) { 
	        	if (msg.what != -1) {
	        		getTropyScoresC24();
	        	}
	        }
	    };
	    strPlayer = "Sample Player";
	    intScore = 196;
    	httpConnect(handler, 5000, 2);
    }

	private void showTrophyScoreSubmitX (){
	  AlertDialog.Builder builder = new AlertDialog.Builder(_context);
	  builder.setTitle("Trophy Winner!");
	  builder.setMessage("You are in the top 3 in Today's Best Classic on-line scores.\n"+
	                     "\nWould you like to submit your score as a winner of a trophy?.")
	         .setCancelable(true)
	         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
		          	 menuAction(MENU_SUBMIT_SCORE_CLASSIC);
	              }
		     })
		     .setNegativeButton("No", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id) {
		              dialog.cancel();
		         }
		     });

	  AlertDialog alert = builder.create();
	  alert.show();
	}

    /**
     * End-of-game step after the local save. The score always goes to the platform leaderboard
     * first. Only classic games can go on to the dialog, and only when the score beats slot 11;
     * otherwise the game just finishes. The text depends on whether the score also beats slot 2.
     */
    public void showTrophyScoreSubmit () {
		if (dialogSubmitScore != null)
		   return;
		
    	SubmitLeaderboards();
    	
    	if (intGameType != GAME_TYPE_CLASSIC) {
    		gameFinish();
    		return;
    	}

    	if (strTrophyScore[2].toString().length() == 0) {
    		gameFinish();
    		return;
    	}
    	
		// Slots 2 and 11 must hold integers for Integer.valueOf; the reset value "0" does.
		if (intScore <= Integer.valueOf(strTrophyScore[11].toString()).intValue()) {
			gameFinish();
			return;
		}
		
		// Not cancelable, so a button must be pressed; both buttons clear dialogSubmitScore so the
		// dialog can open again.
		dialogSubmitScore = new Dialog(_context);
		dialogSubmitScore.setContentView(R.layout.dialog_savescore);
		dialogSubmitScore.setTitle("Trophy Winner!");
		dialogSubmitScore.setCancelable(false);
		
		TextView text = (TextView) dialogSubmitScore.findViewById(R.id.textDialog);
		if (intScore <= Integer.valueOf(strTrophyScore[2].toString()).intValue())
			text.setText("You are in top 10 of Today's Best Classic on-line scores.\n"+
						 "\nSubmit your score for top 3 trophy winner opportunity.");
		else
			text.setText("You are in top 3 of Today's Best Classic on-line scores.\n"+
             		   "\nSubmit your score as a trophy winner.");
		
		editSave = (EditText) dialogSubmitScore.findViewById(R.id.editDialog);
		if (strPlayer != null)
			if (strPlayer.trim().length() > 0) {
				editSave.setText(strPlayer);
			} //Prepopulate it
		
		dialogSubmitScore.findViewById(R.id.btnDialogSave).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
        		 submitHighScoreOnline(false);
	        	 dialogSubmitScore.dismiss();
	        	 dialogSubmitScore = null;
	         }
		});
		
		//cancel button
		dialogSubmitScore.findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 dialogSubmitScore.dismiss();
	        	 dialogSubmitScore = null;
	        	 gameFinish();
	         }
		});

        dialogSubmitScore.show();
    }
    
	/**
	 * New local best: asks for a name, prefilled with the last one. Save stores it through
	 * saveHighScore and Cancel skips it; both lead on to the trophy dialog through the activity
	 * handler.
	 */
	public void showSaveDialog() {

		if (dialogSavePlayer != null)
		   return;
		
		dialogSavePlayer = new Dialog(_context);
		dialogSavePlayer.setContentView(R.layout.dialog_savescore);
		dialogSavePlayer.setTitle("New Top Score on this Device");
		dialogSavePlayer.setCancelable(false);

    	TextView text = (TextView) dialogSavePlayer.findViewById(R.id.textDialog);
    	text.setText("Enter your name." + "                       " + "\n");
		
    	
		editSave = (EditText) dialogSavePlayer.findViewById(R.id.editDialog);
		if (strPlayer != null)
			if (strPlayer.trim().length() > 0) {
				editSave.setText(strPlayer);
			} //Prepopulate it
		
		dialogSavePlayer.findViewById(R.id.btnDialogSave).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	            saveHighScore();
	            dialogSavePlayer.dismiss();
	            dialogSavePlayer = null;
	         }
		});
		
		//cancel button
		dialogSavePlayer.findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 dialogSavePlayer.dismiss();
	        	 dialogSavePlayer = null;
	        	 _mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_DIALOG_TROPHY);
	         }
		});

        dialogSavePlayer.show();
    }
	
	/**
	 * Maps the mode to its leaderboard string id; practice and any unmatched type keep the classic
	 * id.
	 */
	private void SubmitLeaderboards() {
		int intID = R.string.leaderboard_high_scores_classic;
    	switch (intGameType) {
    		case GAME_TYPE_CLASSIC:
    			break;
    		case GAME_TYPE_RANDOM:
    			intID = R.string.leaderboard_high_scores_random;
    			break;
    		case GAME_TYPE_MOVING:
    			intID = R.string.leaderboard_high_scores_moving_basket;
    			break;
    		case GAME_TYPE_3PT_CLASSIC:
    			intID = R.string.leaderboard_high_scores_3pt_range;
    			break;
    	}

	    _mainView._activity.submitLeaderboardScore(intID,intScore);
    }
	
	/**
	 * Stops a running game in place without going back to the menu. On ad builds it may hand off
	 * to an interstitial, and onMessageHandler then calls gameStartNow when the ad closes;
	 * otherwise the game starts now.
	 */
	private void gameStart() {
		if (bGameSarted) {
			bGameSarted = false;
			spriteBallAniSprite.setPauseAnimation(true, false);
			intOnFire = 0;
		    spriteHoop.removePlacement(1);
			loopTask.showMessage(MESSAGE_NONE, 0);
			playSoundShootingLoop(false);
		}

		//staring game. See if interstitial needs to be shown
		bShowingInterstitialAd = false;
		// intGameStartedCount starts at 1 and counts up before each start. Passing 2 requests an
		// ad and resets it to 0, so the first ad comes on the second start and then on every
		// third.
		if (_mainView._activity.isAdVersion())
			if (++intGameStartedCount > 2){
				intGameStartedCount = 0;
				bShowingInterstitialAd = true;
				Log.d("MiniShot3", "Setting InterAd to True");
			    _mainView._activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_SHOW);
				return;
			}

		gameStartNow();
	}
	
	/**
	 * Does nothing while a game runs. Resets score, streak, bonus and balls, and sets the drag
	 * length for full speed from BALL_SIZE: a fifth with assist and a quarter without, plus
	 * DRAG_MAX_ADJ (72 gives 14.4 or 18). It then shows READY for 2.2 s, hides the menu, shows the
	 * tip toast and starts the loop sound.
	 */
	private void gameStartNow(){
		if (!bGameSarted) {
			
			// Clears any dialog references left from the last game so the show methods will run
			// again.
			dialogSavePlayer = null;
			dialogSubmitScore = null;

			stopMusic();
		
			spriteHoop.setXposAdj(0, 0.0f);
			spriteHousing.setXposAdj(spriteHousing.findItemBySetnameAlive("backboard"), 0.0f);
		
			if (optionAssist) 
				DRAG_MAX = BALL_SIZE/5.0f + DRAG_MAX_ADJ;
			else
				DRAG_MAX = BALL_SIZE/4.0f + DRAG_MAX_ADJ;
			
			intScore = 0;
			intOnFire = 0;
		    spriteHoop.removePlacement(1);

			bBuzzerShot = false;
			intTimerBonus = 0;
			bScored = false;	
			placeBallAtStart();
			
			loopTask.showMessage(MESSAGE_READY, 2200); 
			
			playSound(R.raw.sound_ready);
			
			bGameSarted = true;	
	        spriteBallAniSprite.setPauseAnimation(false, false);
	        
	        hideMainMenu();
	        
	        _mainView._activity.sendHandlerEmptyMessage(MSG_PLAY_TIP);
	        playSoundShootingLoop(true);
		}
	}
	
	/**
	 * Only works from the paused state. Play restarts with a 3-second READY; score, clock and ball
	 * state carry over from the pause.
	 */
	private void gameResume() {
		if (!bGameSarted && pauseGame) {
			pauseGame = false;
			stopMusic();
				
			hideMainMenu();
	        loopTask.showMessage(MESSAGE_READY, 3000);
			playSound(R.raw.sound_ready);			
			bGameSarted = true;	
	        spriteBallAniSprite.setPauseAnimation(false, false);
	        playSoundShootingLoop(true);
		}
	}

	/**
	 * Starts the OVER banner; processCalculations requests the dialogs when it expires. The game
	 * stays started until gameFinish.
	 */
	private void gameOver() {
		if (bGameSarted) {
		    loopTask.showMessage(MESSAGE_OVER, 2000); 
		    playSound(R.raw.sound_buzzer);
		}
	}
	
	/**
	 * Stops play, removes the fire overlay and returns to the start menu; pauseGame is left as the
	 * caller set it.
	 */
	private void gameFinish() {
		if (bGameSarted) {
		bGameSarted = false;
		spriteBallAniSprite.setPauseAnimation(true, false);
		intOnFire = 0;
	    spriteHoop.removePlacement(1);
		showMainMenu();
		loopTask.showMessage(MESSAGE_NONE, 0);
		playSoundShootingLoop(false);
		}
	}
	
	/**
	 * Ignored while an interstitial is up. A running game is finished with pauseGame set, which
	 * makes the start menu offer Resume, and the banner is cleared.
	 */
	public void gamePause() {
		if (bShowingInterstitialAd)
			return;

		if (bGameSarted) {
			pauseGame = true;
			gameFinish();
			loopTask.hideMessage();
		}

	}
	
	/**
	 * Turns the start menu on for setMenuState and starts the theme if music is on.
	 */
	private void showMainMenu() {
		hideMainMenu();
		enableMainMenu = true;
		playMusic();
	}
	
	/**
	 * setMenuState then hides amStart and the podium group.
	 */
	private void hideMainMenu() {
		enableMainMenu = false;
	}
	private void stopMusic()
	{
		soundPlayer.stopMusic();
	}

	/**
	 * Music obeys only optionPlayMusic.
	 */
	private void playMusic()
	{
		if (optionPlayMusic == false) return;
		soundPlayer.playMusic(R.raw.sound_theme);
	}
	
	/**
	 * Picks one of 25 outcomes for the commentary clip, some of them depending on the range.
	 * Math.abs leaves Integer.MIN_VALUE negative, and its remainder -23 falls to the default dunk
	 * clip along with 0, 13 and 18 to 24.
	 */
	private void playScore()
	{
		if (bPlayScore == false) return;
		if (bScored) return;
		
		switch (Math.abs(random.nextInt()) % 25) {			
		case 4:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_3points);
			else
				soundPlayer.playEffect(R.raw.sound_2points);
		break;
		case 7:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_distance);
			else
				soundPlayer.playEffect(R.raw.sound_whatashot);
		break;
		case 1:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_3points);
			else
				soundPlayer.playEffect(R.raw.sound_whatashot);
		break;
		case 10:
		case 11:
			soundPlayer.playEffect(R.raw.sound_goodball);
		break;
		case 12:
		case 17:
			soundPlayer.playEffect(R.raw.sound_superstuff);
		break;
		case 5:
		case 6:
		case 15:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_3points);
			else
				soundPlayer.playEffect(R.raw.sound_2points);
		break;					
		case 8:
		case 9:
		case 16:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_distance);
			else
				soundPlayer.playEffect(R.raw.sound_whatashot);
		break;
		case 2:																		
		case 3:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_3points);
			else
				soundPlayer.playEffect(R.raw.sound_whatashot);
		break;
		case 14:
			if (b3PointRange)
				soundPlayer.playEffect(R.raw.sound_3points);
			else
				soundPlayer.playEffect(R.raw.sound_whatashot);
			break;
		default:
			//0, 13, 18, 19, 20, 21, 22, 23, 24 dunk
			soundPlayer.playEffect(R.raw.sound_dunk);
		break;
		}
		
	}

	
	/**
	 * Turning on resumes or creates a looping player. Turning off stops and releases it, so the
	 * next start creates a new one.
	 */
	private void playSoundShootingLoop(boolean bOn)
	{
		if (bOn)
			playSoundResourse(R.raw.shooting_loop);
		else {
			if (mediaPlayerShootingLoop == null)
				return;

			mediaPlayerShootingLoop.stop();
			mediaPlayerShootingLoop.release();
			mediaPlayerShootingLoop = null;
		}
	}
	
	/**
	 * Gated by optionPlayEffects. An existing player is simply restarted; if MediaPlayer.create
	 * returns null, no loop plays.
	 */
	private void playSoundResourse(int intID)
	{
		if (optionPlayEffects == false)
			return;

		if (mediaPlayerShootingLoop != null) { //already created
			mediaPlayerShootingLoop.start();
			return;
		}
		
		mediaPlayerShootingLoop = MediaPlayer.create(_context,intID);
		if (mediaPlayerShootingLoop != null) {
			mediaPlayerShootingLoop.setLooping(true);
			mediaPlayerShootingLoop.start();
		}
		
	}
	
	/**
	 * SOUND_SCORE and SOUND_THEME go to their helpers; every other id is played as an R.raw
	 * effect.
	 */
	private void playSound(int intID)
	{
		switch (intID) {
		case SOUND_SCORE:
			playScore(); break;
		case SOUND_THEME:
			playMusic(); break;
		default: 
			// Effects are gated by bPlayScore, not optionPlayEffects; the effects option keeps the two in
			// step.
			if (bPlayScore)
				soundPlayer.playEffect(intID); 
		    break;
		}

	}

    public void showPlayTips () {
		// The flag prevents stacked tip windows. It is cleared by the OK button or by MENU_MAIN_TIPS.
		if (showingTipWindow)
			return;

		showingTipWindow = true;
		Log.d("MainProcess", "showPlayTips");
		// The dialog is cancelable, and dismissing it with back leaves showingTipWindow set until
		// MENU_MAIN_TIPS clears it.
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);

		builder.setTitle("Tips");
		builder.setMessage("1. Pickup ball then toss. Do not just flick at ball.\n"+
		 "\n 2. Bring ball to the center before tossing."+
	    "\n\n3. Smooth toss work better than quick flicks."+
	    "\n\n4. Get a rhythm going of one ball after the other. Don't wait for ball to go in basket before tossing the next."+
	    "\n\n5. Turn off Assist for a greater challenge."+
	   "\n\n")
		      .setCancelable(true)
		      .setNegativeButton("OK", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
			          showingTipWindow = false;
	              }
		      });

		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Central switch for all menu commands; returns false for unknown ones. Each game choice sets
	 * practice mode, the range, the moving step, the type and the clock, loads that mode's best
	 * score and calls gameStart.
	 */
	public Boolean menuAction(int intKey) {
		switch (intKey) {
    		case MENUS_BACK:
	        	onKeyEventDown(KeyEvent.KEYCODE_BACK, null);
	        	break;
    		case MENU_MAIN_START:
    			menuMainSub();
    			break;
			case GAME_MENU_CLASSIC: // classic
				bPracticeMode = false;
				setPointRange(2);
				intBackboardAdjX = 0;
				intGameType = GAME_TYPE_CLASSIC;
	            intTimer = GAME_TIME_CLASSIC;
	        	strHighScoreType.setLength(0);
	        	strHighScoreType.append("HIGH SCORE - CLASSIC");
	        	setHighScoreClassic();
				gameStart();
				break;
			case GAME_MENU_MOVING: // moving basket
				bPracticeMode = false;
				setPointRange(2);
				// The moving hoop starts swinging right at 1 unscaled pixel per step until the
				// first limit sets a scaled step.
				intBackboardAdjX = 1;
				intGameType = GAME_TYPE_MOVING;
	            intTimer = GAME_TIME_CLASSIC;
	        	strHighScoreType.setLength(0);
	        	strHighScoreType.append("HIGH SCORE - MOVING");
	        	setHighScoreMoving();
				gameStart();
				break;
			case GAME_MENU_RANDOM: // random
				bPracticeMode = false;
				setPointRange(2);
				intBackboardAdjX = 0;
				strHighScoreType.setLength(0);
		    	strHighScoreType.append("HIGH SCORE - RANDOM");
		    	intGameType = GAME_TYPE_RANDOM;
	            intTimer = GAME_TIME_RANDOM;
	            setHighScoreRandom();
				gameStart();
				break;
			case GAME_MENU_3PT_CLASSIC: // 3 point range
				bPracticeMode = false;
				setPointRange(3);
				intBackboardAdjX = 0;
				intGameType = GAME_TYPE_3PT_CLASSIC;
	            intTimer = GAME_TIME_CLASSIC;
	        	strHighScoreType.setLength(0);
	        	strHighScoreType.append("HIGH SCORE - 3 Pt.");
	        	setHighScore3ptClassic();
				gameStart();
				break;				
			case GAME_MENU_PRACTICE: // practice
				bPracticeMode = true;
				setPointRange(2);
				intBackboardAdjX = 0;
				intGameType = GAME_TYPE_PRACTICE;
	            // Practice has no clock; gameTimer returns at once in practice mode.
	            intTimer = 0;
		    	gameStart();
				break;
			case MENU_MAIN_RESUME:
				gameResume();
				break;
			// New Game ends any paused game before listing the modes.
			case MENU_MAIN_NEW_GAME:
					gameFinish();
					pauseGame = false;
				enableMainMenu = false;
				menuGames();
				break;
			case MENU_MAIN_END:
				gameFinish();
				pauseGame = false;
				break;
			case MENU_MAIN_OPTIONS:
				enableMainMenu = false;
				menuOptions();
				break;
			case OPTION_MENU_MUSIC: // music option
				if (optionPlayMusic) {
					optionPlayMusic = false;
					stopMusic();
				}
				else
				{
					optionPlayMusic = true;
					playMusic();
				}
				amOptions.setItemChecked(0, optionPlayMusic);
				break;
			case OPTION_MENU_EFFECT: // effects option
				// The toggle is keyed on bPlayScore and always sets both effect flags together.
				if (bPlayScore) {
					optionPlayEffects = false;
					bPlayScore = false;
				}
				else
				{
					optionPlayEffects = true;
					bPlayScore = true;
				}
				amOptions.setItemChecked(1, optionPlayEffects);
				break;
			case OPTION_MENU_VIBRATE: // vibrate option
				if (optionVibrate) {
					optionVibrate = false;
				}
				else
				{
					optionVibrate = true;
				}
				amOptions.setItemChecked(2, optionVibrate);
				break;
			case OPTION_MENU_ASSIST: // assist option
				if (optionAssist) {
					optionAssist = false;
				}
				else
				{
					optionAssist = true;
				}
				amOptions.setItemChecked(3, optionAssist);
				break;

			case OPTION_MENU_ONFIRE: // on fire option
				if (optionOnFire) {
					optionOnFire = false;
					// Turning fire off also removes an active overlay at once.
					spriteHoop.removePlacement(1);
				}
				else
				{
					optionOnFire = true;
				}
				amOptions.setItemChecked(4, optionOnFire);
				break;
			case MENU_MAIN_TIPS:
				showingTipWindow = false;
				_mainView._activity.sendHandlerEmptyMessage(HANDLER_MESSAGE_PLAYTIPS);
				break;	
			case MENU_MAIN_SCORES:
				// Takes the view's lock as well as this object's lock inside cycleHighScores.
				synchronized (_mainView) {
					cycleHighScores();
				}
				break;
			case MENU_GPLAY_ACHIEVE:
				_mainView._activity.showAchievements();
				break;				
			case MENU_GPLAY_LEADERS:
				_mainView._activity.showLeaderboards();
				break;
			case MENU_GPLAY_CONTROL:
				if (!_mainView._activity.isGplay()) {
					_mainView._activity.showLeaderboards();
				}
				else {
					// The control button stays hidden during a sign-in until
					// onUpdateLeaderNetworkStatus runs; sign-out updates it at once.
					amGplayControl.setItemVisible(0,false); 
					if (!_mainView._activity.isSignedInToLeaderNetwork()) {
						_mainView._activity.signInToLeaderNetwork();
					}
					else {
						_mainView._activity.signOutLeaderNetwork();
						amGplayLeaders.setVisible(false);
						onUpdateLeaderNetworkStatus(false);
					}
				}
				break;
			case MENU_OPTIONS_GPLUS_SIGNOUT:
				_mainView._activity.signOutLeaderNetwork();
				amGplayLeaders.setVisible(false); 
				onUpdateLeaderNetworkStatus(false);
				break;
			default:
				return false;
		} 
		return true;
	}


    /**
 	 * Determines whether the given ball may be dragged to the touch point and, if so, moves it there.
 	 * Only one ball can be dragged at a time.
     * @return true when the ball was dragged
     */
	public boolean ballDragged( SpriteAnimatedPhysics spriteAnimatedPhysics, int objectId, int touchX, int touchY ){

		// A different ball that is already being dragged blocks this one.
		if ( spriteBallAniSprite.getIsDragging(0)  && objectId != 0 )  return false;
		if ( spriteBallAniSprite.getIsDragging(1)  && objectId != 1 )  return false;
		if ( spriteBallAniSprite.getIsDragging(2)  && objectId != 2 )  return false;
		if ( spriteBallAniSprite.getIsDragging(3)  && objectId != 3 )  return false;

		// Inside the playfield a ball can only be picked up near the player: distance at most 7,
		// or 11 for a ball carrying the scored marker.
		if (  ( touchX > screenLeftMargin && touchX < screenLeftMargin+screenWidth ) ){

		  int zoneCatchDiff = 3;
          if ( spriteAnimatedPhysics.getDragDistance(objectId) == DRAG_DISTANCE_ON_SCORE ) zoneCatchDiff = 2;

			if ( spriteAnimatedPhysics.getDistanceValue(objectId) > 22/ zoneCatchDiff ){
				return false;
			}

		} else {

			// A touch outside the playfield drops the drag.
			spriteAnimatedPhysics.setIsDragging(objectId, false);
			return false;
		}



		// A ball already being dragged follows the finger even off the ball itself.
		if (  spriteAnimatedPhysics.Tapped(touchX,touchY) || spriteAnimatedPhysics.getIsDragging(objectId) ){

				// Centers the ball on the finger, clamped inside the playfield.
				float setx = touchX - ( spriteAnimatedPhysics.getWidth(objectId) /2 );
                if ( setx < screenLeftMargin ) setx = screenLeftMargin;

				if ( setx + spriteAnimatedPhysics.getWidth(objectId) > screenLeftMargin + screenWidth ){

					spriteAnimatedPhysics.setXpos(objectId,screenLeftMargin+screenWidth - spriteAnimatedPhysics.getWidth(objectId)  );
				} else {
					spriteAnimatedPhysics.setXpos(objectId,setx);
				}

			spriteAnimatedPhysics.setYpos( objectId, touchY - ( spriteAnimatedPhysics.getHeight(objectId)/2 ) );

			// Distance stays 0 while the ball is held, so ballPosition leaves it alone.
			spriteAnimatedPhysics.setDistanceValue(objectId, 0f);

			spriteAnimatedPhysics.setIsDragging( objectId , true);

			ballDraggedSpeed(spriteAnimatedPhysics,objectId, touchX,touchY);

			return true;
		}


		return false;
	}




	/**
	 * Adds drag speed to the last toss of the object
	 */
	public void ballDraggedSpeed(Elements spriteAnimatedPhysics,int objectId, float touchX,float touchY ){

			// -1, -1 means no position.
			if ( touchX == -1 && touchY == -1 ) return;

			if ( touchY == 0 ){
				fDragDistanceX[2] = fDragDistanceX[1];
				fDragDistanceY[2] = fDragDistanceY[1];

				fDragDistanceX[1] = fDragDistanceX[0];
				fDragDistanceY[1] = fDragDistanceY[0];

				fDragDistanceX[0] = 0;
				fDragDistanceY[0] = 0;
				return;
			}

			// Same position as last time: shift the drag history and record no movement
			if ( touchX == cordsLastX && touchY == cordsLastY ){
				// No movement since the last sample: the history shifts and a zero is recorded, so
				// holding still slows the throw.
				fDragDistanceX[3] = fDragDistanceX[2];
				fDragDistanceY[3] = fDragDistanceY[2];

				fDragDistanceX[2] = fDragDistanceX[1];
				fDragDistanceY[2] = fDragDistanceY[1];

				fDragDistanceX[1] = fDragDistanceX[0];
				fDragDistanceY[1] = fDragDistanceY[0];

				fDragDistanceX[0] = 0;
				fDragDistanceY[0] = 0;
				return;
			}


		// History of the last four move lengths on each axis, newest at index 0; lastMoves keeps
		// the positions used for the direction.
		fDragDistanceX[3] = fDragDistanceX[2];
		fDragDistanceY[3] = fDragDistanceY[2];

		fDragDistanceX[2] = fDragDistanceX[1];
		fDragDistanceY[2] = fDragDistanceY[1];

		fDragDistanceX[1] = fDragDistanceX[0];
		fDragDistanceY[1] = fDragDistanceY[0];


		fDragDistanceX[0] = Math.abs( touchX - cordsLastX );
		fDragDistanceY[0] = Math.abs( touchY - cordsLastY );


		lastMovesX[3] = lastMovesX[2];
		lastMovesY[3] = lastMovesY[2];

		lastMovesX[2] = lastMovesX[1];
		lastMovesY[2] = lastMovesY[1];

		lastMovesX[1] = lastMovesX[0];
		lastMovesY[1] = lastMovesY[0];

		lastMovesX[0] = touchX;
		lastMovesY[0] = touchY;

		int distance = 3;
		if ( optionAssist ) distance = 6;

		// The angle runs from the newest X and the current Y back to the point three moves
		// earlier, so it spans four samples.
		float newDirection = PhysicsActions.getDegreeToPoint( lastMovesX[0], touchY, lastMovesX[3], lastMovesY[3] );

		spriteAnimatedPhysics.setDirectionX( objectId , PhysicsActions.getDirectionToTargetX( newDirection, distance ) );
		spriteAnimatedPhysics.setDirectionY( objectId , PhysicsActions.getDirectionToTargetY( newDirection, distance ) );
		// The vertical direction from the angle is overwritten: a dragged ball is always set
		// rising.
		spriteAnimatedPhysics.setDirectionY(objectId,1);



		if ( fDragDistanceX[0] < 0 ) fDragDistanceX[0] = 0;
		if ( fDragDistanceY[0] < 0 ) fDragDistanceY[0] = 0;


		// Assist lifts a slowing move to 90% of the previous one, so easing off at release loses
		// less speed: previous 20 and current 10 become 18.
		if ( optionAssist ){
			if ( fDragDistanceY[0] < ( fDragDistanceY[1] * 0.9f ) && fDragDistanceY[0] != 0 ) fDragDistanceY[0] = ( fDragDistanceY[1] * 0.9f);
			if ( fDragDistanceX[0] < ( fDragDistanceX[1] * 0.9f ) && fDragDistanceX[0] != 0 ) fDragDistanceX[0] = ( fDragDistanceX[1] * 0.9f);
		}

		// Averages the four samples and caps them at 1.2 * DRAG_MAX before dividing by DRAG_MAX.
		// With DRAG_MAX 14.4, an average of 12 gives power 0.833 and speed 60 at BALL_SPEED 72;
		// sideways uses 45% of the X ratio.
		float dragDistanceY = ( fDragDistanceY[0] + fDragDistanceY[1] + fDragDistanceY[2] + fDragDistanceY[3] ) /4;
		float dragDistanceX = ( fDragDistanceX[0] + fDragDistanceX[1] + fDragDistanceX[2] + fDragDistanceX[3] ) /4;


		if ( dragDistanceY > DRAG_MAX * 1.2f )  dragDistanceY = DRAG_MAX * 1.2f;
		if ( dragDistanceX > DRAG_MAX * 1.2f )  dragDistanceX = DRAG_MAX * 1.2f;


		float dragMax = DRAG_MAX;
		float dragPercentY = dragDistanceY / dragMax;
		float dragPercentX = ( dragDistanceX / dragMax ) * 0.45f;

		float newSpeed = BALL_SPEED * dragPercentY ;
		float newXSpeed = 1.0f * BALL_SPEED * dragPercentX;

		// Cap speed overflow
		if ( newSpeed > BALL_SPEED * 1.2f ) newSpeed = BALL_SPEED * 1.2f;
		// Speed tops out at 1.2 * BALL_SPEED and sideways drag at twice that.
		if ( newXSpeed > BALL_SPEED * 1.0f * 1.2f * 2 ) newXSpeed = BALL_SPEED * 1.0f * 1.2f * 2;

		// Power is capped at 1, while speed may reach 1.2 times BALL_SPEED.
		if ( dragPercentY > 1.0f )  dragPercentY = 1;


		// store last know valid coord. cached
		cordsLastX = touchX;
		cordsLastY = touchY;


    	spriteAnimatedPhysics.setSpeed( objectId, newSpeed );
    	spriteAnimatedPhysics.setPower( objectId, dragPercentY );
    	// Drag distance 1 also clears the scored marker 94.
    	spriteAnimatedPhysics.setDragDistance(  objectId, 1 );
    	spriteAnimatedPhysics.setDragX(  objectId, newXSpeed );

    }



	/**
	 * Releases a dragged ball and sets its throw direction and speed
	 * @return true when the ball was being dragged
	 */
	public boolean ballRelease(SpriteAnimatedPhysics spriteAnimatedPhysics,int objectId, int touchX,int touchY ){

		// Returns false without changes when this ball is not being dragged.
		dragSpeed = 0;

		if ( ! spriteAnimatedPhysics.getIsDragging(objectId) ){

			return false;
		}
		// A fast enough drag (above 18% of BALL_SPEED, about 13 at 72) is thrown up and away. With
		// assist, releasing higher above the bottom damps speed: above 3.5 ball heights keep 85%,
		// 4 keep 78%, 4.5 keep 71%, 5 keep 62%. Small screens add 5.5 at 55% and 6 at 50%, with 5
		// points less at every level.
		if ( spriteAnimatedPhysics.getSpeed(objectId) > BALL_SPEED*0.18f ){
			float tilt = 0;


			spriteAnimatedPhysics.setDirectionY( objectId,   1 );

			spriteAnimatedPhysics.setDirectionZ( objectId,   2 );


			if ( DRAG_MAX_ADJ == -1 ) tilt = -0.05f;

			if ( optionAssist ){

				dragCount = dragSpeedAvg / BALL_SIZE; dragCount *= 10;

				if ( screenHeight - touchY > BALL_SIZE*6 && DRAG_MAX_ADJ == -1 ){
					spriteAnimatedPhysics.setSpeed( objectId, spriteAnimatedPhysics.getSpeed(objectId) * ( 0.5f + tilt ) );
				} else
				if ( screenHeight - touchY > BALL_SIZE*5.5 && DRAG_MAX_ADJ == -1 ){
					spriteAnimatedPhysics.setSpeed( objectId, spriteAnimatedPhysics.getSpeed(objectId) * ( 0.55f + tilt ) );
				} else
				if ( screenHeight - touchY > BALL_SIZE*5 ){
					spriteAnimatedPhysics.setSpeed( objectId, spriteAnimatedPhysics.getSpeed(objectId) * ( 0.62f + tilt ) );
				} else
				if ( screenHeight - touchY > BALL_SIZE*4.5 ){
					spriteAnimatedPhysics.setSpeed( objectId, spriteAnimatedPhysics.getSpeed(objectId) * ( 0.71f + tilt ) );
				} else
				if ( screenHeight - touchY > BALL_SIZE*4 ){
					spriteAnimatedPhysics.setSpeed( objectId, spriteAnimatedPhysics.getSpeed(objectId) * ( 0.78f + tilt ) );
				} else
				if ( screenHeight - touchY > BALL_SIZE*3.5f ){
					spriteAnimatedPhysics.setSpeed( objectId, spriteAnimatedPhysics.getSpeed(objectId) * ( 0.85f + tilt ) );
				}


			}


		} else {

			// A slow release drops the ball straight away at 70% of BALL_SPEED and ends with power
			// 0.5.
			float speed = BALL_SPEED * 0.7f;

			spriteAnimatedPhysics.setDirectionX( objectId, 0 );
			spriteAnimatedPhysics.setDirectionY( objectId, 2 );
			spriteAnimatedPhysics.setDirectionZ( objectId, 2 );


			if ( spriteAnimatedPhysics.getPower(objectId) < 0.6f ){
				spriteAnimatedPhysics.setPower( objectId, 0.6f );
			}

			spriteAnimatedPhysics.setPower( objectId, 0.5f );
			spriteAnimatedPhysics.setSpeed( objectId, speed );

		}

		// Position history is cleared so the next drag starts fresh.
		for ( int diffLoop = 0; diffLoop < 4; diffLoop++ ){
			lastMovesX[diffLoop] = 0;
			lastMovesY[diffLoop] = 0;
		}


		// The flight restarts at distance 0 and Z 0.3 with no pending nudge and the animation
		// running.
		spriteAnimatedPhysics.setIsDragging(objectId,false);
		spriteAnimatedPhysics.setDistanceValue(objectId, 0f );

		spriteAnimatedPhysics.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, objectId, 0);

		spriteAnimatedPhysics.setAnimationPause(objectId, false);

		spriteAnimatedPhysics.setZpos(objectId, 0.3f );

		return true;
	}

    /**
     * Ball is grabbed and drag values reset
     */
	private void ballGrabbed(SpriteAnimatedPhysics spriteAnimatedPhysics,int objectId, int touchX,int touchY ){

		// Clears any motion so the ball stops dead in the hand, then centers it on the touch.
		spriteAnimatedPhysics.setDistanceValue(objectId, 0f );
		spriteAnimatedPhysics.setDragX(objectId, 0 );
		spriteAnimatedPhysics.setSpeed(objectId, 0 );
		spriteAnimatedPhysics.setPower(objectId, 0 );

		spriteAnimatedPhysics.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, objectId, 0);

		spriteAnimatedPhysics.setIsDragging(objectId, true );
		spriteAnimatedPhysics.setXpos(objectId, touchX - (spriteAnimatedPhysics.getWidth(objectId)/2) );
		spriteAnimatedPhysics.setYpos(objectId, touchY - (spriteAnimatedPhysics.getHeight(objectId)/2) );
		// Z 0.29 while held, apart from the 0.3 used at rest and after release.
		spriteAnimatedPhysics.setZpos(objectId, 0.29000002f);

	}


	/**
	 * Only exactly 1 reads as on; 0 and any other stored value read as off.
	 */
	private boolean setSettingValue( int value ){
		if (value == 1) return true;
		return false;
	}




	/**
	 * Controller input is not used by this game.
	 */
	@Override
	public void onControllerEventButton(int whichKey, int button) {
		//not implemented
		return;
	}

	@Override
	public void onControllerEventJoyStick(float nX, float nY) {

	}

	@Override
	public void onTouchEventSwipe(int nX, int nY, int actionEvent) {

	}

	private void processInput(){
		// Skip input once the timer has run out, unless in practice mode
		if ( intTimer <=0  && ! bPracticeMode ) return;
    
		moveOneX = -1;
		moveOneY = -1;
		moveTwoX = -1;
		moveTwoY = -1;


		if ( moveY[0] > -1 ) moveOneY = (int) moveY[0];
		if ( moveX[0] > -1 ) moveOneX = (int) moveX[0];
		if ( moveOneX > -1 && moveOneY > -1 ){
			if ( ! ballDragged( spriteBallAniSprite,0, moveOneX, moveOneY ) )
			if ( ! ballDragged( spriteBallAniSprite,1, moveOneX, moveOneY ) )
			if ( ! ballDragged( spriteBallAniSprite,2, moveOneX, moveOneY ) )
				ballDragged( spriteBallAniSprite,3, moveOneX, moveOneY );

		}

	}



	/**
	 * delta is not read; each call counts as one 33 ms step for the game clock and banners.
	 */
	@Override
	public void onDeltaLogic(long delta) {
		processCalculations();
	}

  /**
   * Returns the playfield width, which after initilizeObjects may be narrower than the device.
   */
  @Override
  public int getScreenWidth(){
    return screenWidth;
  }

  @Override
  public int getScreenHeight(){
    return screenHeight;
  }


	@Override
	public void onDeltaDraw(long delta) {

	}



	/**
	 * Counts down the on-screen message time in 33 ms ticks and toggles its blink state
	 */
	class LoopTask {

		boolean bMessageBlink;
		boolean bMessageBlinkState;
		int intMessageBlinkCnt;
		/**
		 * -1 at start, so no banner counts as running.
		 */
		int intMessageCounter = -1;
		int intMessage = 0;

		public LoopTask() {}

		/**
		 * Replaces any current banner and restarts its countdown, in milliseconds, without
		 * blinking.
		 */
		public void showMessage( int message, int timer ){
			intMessageCounter = timer;
			intMessage = message;

			bMessageBlink = false;
			bMessageBlinkState = false;
		}

		/**
		 * Same as showMessage, but the blink state toggles while the countdown runs.
		 */
		public void showMessageBlink( int message, int timer ){
			intMessageCounter = timer;
			intMessage = message;

			bMessageBlink = true;
			bMessageBlinkState = false;
			intMessageBlinkCnt = 0;
		}

		/**
		 * Clears the banner at once, including the ones run() keeps after expiry.
		 */
		public void hideMessage(){
			intMessageCounter = 0;
			intMessage = 0;

			intMessageBlinkCnt = 0;
			bMessageBlink = false;
			bMessageBlinkState = false;
		}

		public int getMessageCounter(){ return intMessageCounter; }
		public int getMessage(){ return intMessage; }

		/**
		 * One 33 ms step. Blinking toggles when its count passes 600, which takes 19 steps, about
		 * 627 ms. The blink state is cleared when the countdown ends.
		 */
		public void run(){

			if ( intMessageCounter > 0 ){
				intMessageCounter -=33;

				if ( bMessageBlink ){
					intMessageBlinkCnt += 33;
					if ( intMessageBlinkCnt > 600 ){
						intMessageBlinkCnt = 0;
						if ( bMessageBlinkState ){
							bMessageBlinkState = false;
						} else {
							bMessageBlinkState = true;
						}
					}
				}

				if( intMessageCounter <=0 ){
					bMessageBlinkState = false;
				}

			} else {
				// These messages stay until hidden explicitly
				if ( intMessage == MESSAGE_READY
						|| intMessage == MESSAGE_OVER
						|| intMessage == MESSAGE_INTOP10
						|| intMessage == MESSAGE_GO ){
					return;
				}

				// Other messages clear to 0 once expired.
				intMessage = 0;
			}
		}

	}

	/**
	 * Builds this frame's list: a pending shake first, then all text. The same list object is
	 * returned every time, so onClearObjectDrawCalls must empty it between frames or calls pile
	 * up.
	 */
	@Override
	public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls() {

		if ( getShakeCall ){
			getShakeCall = false;
			_drawCallsText.add( _drawShake );
		}

		paintScreenText();


		return _drawCallsText;
	}

	@Override
	public void onAdEvent(int i) {

	}


    private void paintBackwall(Canvas canvas){


    }

    private void paintHoop(Canvas canvas){




    }




	@Override
	public void onSetDefaultSkin(int i) {

	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T) ex;
	}

	/**
	 * Empties the text list that onGetDrawCalls refills.
	 */
	@Override
	public void onClearObjectDrawCalls() {
		_drawCallsText.clear();
	}



	@Override
	public void onInitSplashTextures(GL10 gl) {

	}

	@Override
	public void onPostInitSplashTextures() {

	}

	public void paintSplashScreenGL( ){

	}

	@Override
	public void onPaintSplashScreen(Canvas canvas) {

	}

	@Override
	public void onChangeTextures(GL10 gl) {

	}

	@Override
	public void onPostChangeTextures() {

	}

	@Override
	public void onPostInitTextures() {

	}


    @Override
    public int onSpawnSpriteItem( float dragDistance, float newXSpeed, float newSpeed, int objectTypeId) {
        return 0;
    }

    @Override
    public void onDrawCalls() {

    }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float dragDistance, float newXSpeed, float newSpeed, int objectTypeId ) {
        return null;
    }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float dragDistance, float newXSpeed, float newSpeed, int objectTypeId, ParticleEffect.EmitBuffer _emitBuffers) {
        return null;
    }



	@Override
	public float onGetZorder(int i ) {
		return 0;
	}

	@Override
	public float onSetZorder(int i) {
		return 0;
	}

	@Override
	public void onRemoveCanvasPlacement(int i) {

	}

	@Override
	public void onRemoveCanvasPlacementAll() {

	}

	@Override
	public int onGetCanvasLayerDefault() {
		return 0;
	}

	@Override
	public void onSetCanvasLayerDefault(int i) {

	}

	@Override
	public void setTouchEventCount(int menuTouchEvent) {

	}
	@Override
	public Dialog onCreateDialog(int i) {
		return null;
	}

	@Override
	public void onDrawObjectLayers(Canvas canvas, int i) {

	}

	@Override
	public void onDrawObjectSetLayers(Canvas canvas, int i) {

	}

	@Override
	public void onDrawObjectLayersItem(Canvas canvas, int i) {

	}

	@Override
	public void onDrawObjectSetLayersItem(Canvas canvas, int i) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}


	@Override
	public boolean onGetIsAnimationComplete(int i ){
		return false;
	}
    
}
