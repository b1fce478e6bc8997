package com.pribera.minishot.gl.android.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.SoundPlayer;
import com.pribera.minishot.android.lib.R;
import java.util.Random;

/**
 * Runs the game's state (start, pause, resume, finish), its sounds, its score dialogs and its menu
 * actions.
 */
public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL{
	
	//Android and process variables
	MainView _mainView;
	Context _context;
	LoopTask loopTask;
	SoundPlayer soundPlayer;
	
	int intTimer; 						//time that game runs
	int intTimerBonus;
	int intScore;
	int intOnFire;						//number of hits in a row
	
	boolean bBuzzerShot;
	boolean bScored;
	

	//team help settings
	int DRAG_MAX_ADJ;
	float DRAG_MAX;
	public static Random random;
	boolean bShowingInterstitialAd;
	
	int BALL_SIZE; 						// ball size in pixels 
	 
	//Sprites
	SpriteAnimatedPhysics spriteBallAniSprite;
	SpriteAnimatedPhysics spriteHoop;
	SpriteAnimatedPhysics spriteHousing;
	int intGameStartedCount;
	int intBackboardAdjX;

	//Dialog
	int intGameType;
	StringBuffer strHighScoreType;
	EditText editSave;
	Dialog dialogSavePlayer;
	Dialog dialogSubmitScore;
	
	AnimatedMenuGL amGplayLeaders;
	AnimatedMenuGL amGplayControl;
	AnimatedMenuGL amOptions;
	MediaPlayer mediaPlayerShootingLoop;

	//Options
	boolean optionPlayEffects;
	boolean optionPlayMusic;
	boolean optionAssist;
	boolean optionOnFire;
	boolean bPlayScore;
	boolean optionVibrate;
	boolean showingTipWindow;
	
	//Control Flags
	boolean enableMainMenu;
	boolean pauseGame;
	boolean bGameSarted;
	boolean bPracticeMode;
	boolean b3PointRange;
	

    /**
     * Sends the current score online. When called from the dialog, it reads and trims the player's
     * name first.
     */
    private void submitHighScoreOnline(final boolean bPlayerSubmitted){
	    if (!bPlayerSubmitted) {
	    	
	    	strPlayer = editSave.getText().toString().trim();
	    	// An empty or all-blank name ends the game without submitting anything.
	    	if (strPlayer.trim().length() == 0) {
	    		gameFinish();
	    		return;
	    	}
	    	if (strPlayer.length() > 25) {
	    		// Names over 25 characters are cut to 21 plus "...", so a 30-character name is
	    		// stored as 24 characters.
	    		strPlayer = strPlayer.substring(0,21) +"..."; 
	    	}
	    }
	    
	    Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) { 
	        	// The trophy scores are refreshed unless the reply's what is -1.
	        	if (msg.what != -1) {
	        		getTropyScoresC24();
	        	}
	        }
	    };
	    // A player-initiated submit passes -1 and does not finish the game. The dialog path passes
	    // 2 and finishes the game right after starting the request, without waiting for the reply.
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
	    // Fixed name and score used to exercise the online submit.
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
		          	 menuAction(42);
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

    public void showTrophyScoreSubmit () {
		// This guard prevents a second dialog. The field is set back to null whenever the dialog
		// is dismissed.
		if (dialogSubmitScore != null)
		   return;
		
    	// The leaderboard is submitted before any trophy check, so every finished game reports its
    	// score whatever its mode.
    	SubmitLeaderboards();
    	
    	// Only type 1 (classic) can reach the trophy dialog.
    	if (intGameType != 1) {
    		gameFinish();
    		return;
    	}

    	// An empty slot 2 means there is no trophy data to compare against, so the game just
    	// finishes.
    	if (strTrophyScore[2].toString().length() == 0) {
    		gameFinish();
    		return;
    	}
    	
		// Only a score above the value in slot 11 gets the dialog; slot 2 decides between the top
		// 10 and top 3 text. Both slots must hold integer text, since Integer.valueOf throws
		// otherwise.
		if (intScore <= Integer.valueOf(strTrophyScore[11].toString()).intValue()) {
			gameFinish();
			return;
		}
		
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
	        	 // Dismissing and nulling the field lets the next call open the dialog again.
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
    
	public void showSaveDialog() {

		// Only one save dialog can be open at a time; the field is cleared when the dialog closes.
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
	        	 _mainView._activity.sendHandlerEmptyMessage(22);
	         }
		});

        dialogSavePlayer.show();
    }
	
	private void SubmitLeaderboards() {
		// The classic id is the default, so type 1 and any unlisted type (practice is 0) use the
		// classic board.
		int intID = R.string.leaderboard_high_scores_classic;
    	switch (intGameType) {
    		case 1:
    			break;
    		case 2:
    			intID = R.string.leaderboard_high_scores_random;
    			break;
    		case 3:
    			intID = R.string.leaderboard_high_scores_moving_basket;
    			break;
    		case 4:
    			intID = R.string.leaderboard_high_scores_3pt_range;
    			break;
    	}

	    _mainView._activity.submitLeaderboardScore(intID,intScore);
    }
	
	private void gameStart() {
		// A running game is torn down first, but without showing the main menu.
		if (bGameSarted) {
			bGameSarted = false;
			spriteBallAniSprite.setPauseAnimation(true, false);
			intOnFire = 0;
		    spriteHoop.removePlacement(1);
			loopTask.showMessage(0, 0);
			playSoundShootingLoop(false);
		}

		//staring game. See if interstitial needs to be shown
		bShowingInterstitialAd = false;
		// On the ad version every third start shows an interstitial and returns without starting
		// play. The count runs 1, 2, 3 and then resets to 0, so starts one and two play
		// immediately.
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
	
	private void gameStartNow(){
		if (!bGameSarted) {
			
			// These fields are cleared so the null guards in showSaveDialog and
			// showTrophyScoreSubmit let a new game open its dialogs again.
			dialogSavePlayer = null;
			dialogSubmitScore = null;

			stopMusic();
		
			spriteHoop.setXposAdj(0, 0.0f);
			spriteHousing.setXposAdj(spriteHousing.findItemBySetnameAlive("backboard"), 0.0f);
		
			// Assist gives a smaller drag limit. With BALL_SIZE 100 and DRAG_MAX_ADJ 0 this is
			// 20.0 with assist and 25.0 without.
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
			
			loopTask.showMessage(1, 2200); 
			
			playSound(R.raw.sound_ready);
			
			bGameSarted = true;	
	        spriteBallAniSprite.setPauseAnimation(false, false);
	        
	        hideMainMenu();
	        
	        _mainView._activity.sendHandlerEmptyMessage(101);
	        playSoundShootingLoop(true);
		}
	}
	
	private void gameResume() {
		// Resume only works after gamePause, which sets pauseGame before gameFinish clears
		// bGameSarted.
		if (!bGameSarted && pauseGame) {
			pauseGame = false;
			stopMusic();
				
			hideMainMenu();
	        loopTask.showMessage(1, 3000);
			playSound(R.raw.sound_ready);			
			bGameSarted = true;	
	        spriteBallAniSprite.setPauseAnimation(false, false);
	        playSoundShootingLoop(true);
		}
	}

	private void gameOver() {
		if (bGameSarted) {
		    loopTask.showMessage(3, 2000); 
		    playSound(R.raw.sound_buzzer);
		}
	}
	
	private void gameFinish() {
		if (bGameSarted) {
		bGameSarted = false;
		spriteBallAniSprite.setPauseAnimation(true, false);
		intOnFire = 0;
	    spriteHoop.removePlacement(1);
		showMainMenu();
		loopTask.showMessage(0, 0);
		playSoundShootingLoop(false);
		}
	}
	
	public void gamePause() {
		// Pause requests are ignored while the interstitial is up, so the ad does not turn into a
		// paused game.
		if (bShowingInterstitialAd)
			return;

		if (bGameSarted) {
			pauseGame = true;
			// gameFinish shows the main menu and plays music; the in-game message is then hidden.
			gameFinish();
			loopTask.hideMessage();
		}

	}
	
	private void showMainMenu() {
		hideMainMenu();
		enableMainMenu = true;
		playMusic();
	}
	
	private void hideMainMenu() {
		enableMainMenu = false;
	}
	private void stopMusic()
	{
		soundPlayer.stopMusic();
	}

	private void playMusic()
	{
		if (optionPlayMusic == false) return;
		soundPlayer.playMusic(R.raw.sound_theme);
	}
	
	private void playScore()
	{
		if (bPlayScore == false) return;
		// Nothing is announced while bScored is already set.
		if (bScored) return;
		
		// Each of the 25 values is about equally likely. Sixteen values have their own case and
		// the other nine fall through to the dunk call.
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

	
	private void playSoundShootingLoop(boolean bOn)
	{
		if (bOn)
			playSoundResourse(R.raw.shooting_loop);
		else {
			if (mediaPlayerShootingLoop == null)
				return;

			// The player is released and nulled so the next start creates a fresh one.
			mediaPlayerShootingLoop.stop();
			mediaPlayerShootingLoop.release();
			mediaPlayerShootingLoop = null;
		}
	}
	
	private void playSoundResourse(int intID)
	{
		if (optionPlayEffects == false)
			return;

		// An existing looping player is restarted rather than created again.
		if (mediaPlayerShootingLoop != null) { //already created
			mediaPlayerShootingLoop.start();
			return;
		}
		
		// MediaPlayer.create returns null on failure, and in that case no loop plays.
		mediaPlayerShootingLoop = MediaPlayer.create(_context,intID);
		if (mediaPlayerShootingLoop != null) {
			mediaPlayerShootingLoop.setLooping(true);
			mediaPlayerShootingLoop.start();
		}
		
	}
	
	private void playSound(int intID)
	{
		// Ids 101 and 102 are routed to playScore and playMusic. Any other value is played as a
		// raw sound resource.
		switch (intID) {
		case 101:
			playScore(); break;
		case 102:
			playMusic(); break;
		default: 
			// Effects are gated by bPlayScore, not optionPlayEffects; case 23 keeps the two in
			// step.
			if (bPlayScore)
				soundPlayer.playEffect(intID); 
		    break;
		}

	}

    public void showPlayTips () {
		// The flag prevents stacked tip windows. It is cleared by the OK button or by menu key 8.
		if (showingTipWindow)
			return;

		showingTipWindow = true;
		Log.d("MainProcess", "showPlayTips");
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
	
	
	StringBuffer[] strTrophyScore;
	String strPlayer;


	/**
	 * Returns false for keys this menu does not handle and true otherwise.
	 */
	public Boolean menuAction(int intKey) {
		switch (intKey) {
    		case 32:
	        	onKeyEventDown(KeyEvent.KEYCODE_BACK, null);
	        	break;
    		case 2:
    			menuMainSub();
    			break;
			case 12: // classic
				bPracticeMode = false;
				setPointRange(2);
				intBackboardAdjX = 0;
				intGameType = 1;
	            intTimer = 45000;
	        	// The buffer is cleared and refilled in place rather than replaced by a new
	        	// object.
	        	strHighScoreType.setLength(0);
	        	strHighScoreType.append("HIGH SCORE - CLASSIC");
	        	setHighScoreClassic();
				gameStart();
				break;
			case 15: // moving basket
				bPracticeMode = false;
				setPointRange(2);
				intBackboardAdjX = 1;
				intGameType = 3;
	            intTimer = 45000;
	        	strHighScoreType.setLength(0);
	        	strHighScoreType.append("HIGH SCORE - MOVING");
	        	setHighScoreMoving();
				gameStart();
				break;
			case 14: // random
				bPracticeMode = false;
				setPointRange(2);
				intBackboardAdjX = 0;
				strHighScoreType.setLength(0);
		    	strHighScoreType.append("HIGH SCORE - RANDOM");
		    	intGameType = 2;
	            intTimer = 60000;
	            setHighScoreRandom();
				gameStart();
				break;
			case 13: // 3 point range
				bPracticeMode = false;
				setPointRange(3);
				intBackboardAdjX = 0;
				intGameType = 4;
	            intTimer = 45000;
	        	strHighScoreType.setLength(0);
	        	strHighScoreType.append("HIGH SCORE - 3 Pt.");
	        	setHighScore3ptClassic();
				gameStart();
				break;				
			case 16: // practice
				bPracticeMode = true;
				setPointRange(2);
				intBackboardAdjX = 0;
				intGameType = 0;
	            intTimer = 0;
		    	gameStart();
				break;
			case 3:
				gameResume();
				break;
			// Clearing pauseGame means the finished game can no longer be resumed.
			case 6:
					gameFinish();
					pauseGame = false;
				enableMainMenu = false;
				menuGames();
				break;
			case 4:
				gameFinish();
				pauseGame = false;
				break;
			case 9:
				enableMainMenu = false;
				menuOptions();
				break;
			case 22: // music option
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
			case 23: // effects option
				// The effects toggle reads bPlayScore and sets both flags together.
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
			case 24: // vibrate option
				if (optionVibrate) {
					optionVibrate = false;
				}
				else
				{
					optionVibrate = true;
				}
				amOptions.setItemChecked(2, optionVibrate);
				break;
			case 25: // assist option
				if (optionAssist) {
					optionAssist = false;
				}
				else
				{
					optionAssist = true;
				}
				amOptions.setItemChecked(3, optionAssist);
				break;

			case 26: // on fire option
				if (optionOnFire) {
					optionOnFire = false;
					// Turning the option off also removes the hoop's placement 1, as ending a game
					// does.
					spriteHoop.removePlacement(1);
				}
				else
				{
					optionOnFire = true;
				}
				amOptions.setItemChecked(4, optionOnFire);
				break;
			case 8:
				showingTipWindow = false;
				_mainView._activity.sendHandlerEmptyMessage(23);
				break;	
			case 7:
				// This holds _mainView's monitor while the high scores cycle.
				synchronized (_mainView) {
					cycleHighScores();
				}
				break;
			case 104:
				_mainView._activity.showAchievements();
				break;				
			case 103:
				_mainView._activity.showLeaderboards();
				break;
			case 102:
				if (!_mainView._activity.isGplay()) {
					_mainView._activity.showLeaderboards();
				}
				else {
					// Item 0 is hidden before signing in or out.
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
			case 105:
				_mainView._activity.signOutLeaderNetwork();
				amGplayLeaders.setVisible(false); 
				onUpdateLeaderNetworkStatus(false);
				break;
			default:
				return false;
		} 
		return true;
	}
}
