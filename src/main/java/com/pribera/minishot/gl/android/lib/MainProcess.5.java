package com.pribera.minishot.gl.android.lib;

import android.database.Cursor;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.PhysicsActions;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.minishot.android.lib.R;

public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {
	
	int 											BALL_SIZE;
	int 											AXIS_Y_MAX;
	
	DatabaseMgr 									dbMgr;
	boolean 										bPlayScore;
	
	boolean 										optionPlayMusic;
	boolean 										optionAssist;
	boolean 										optionOnFire;
	boolean 										optionVibrate;
	
	int 											screenLeftMargin;
	
	Elements.Collider 								_collider;
	
	boolean 										pauseGame = false;
	boolean 										bGameSarted = false;
	boolean 										b3PointRange = false;
	
	boolean 										bPrepare3PointRange = false;
	boolean 										bPrepare2PointRange = false;
	
	int 											intGameType;
	
	SpriteAnimatedPhysics 							spriteBallAniSprite;
	SpriteAnimatedPhysics 							spriteHoop;
	
	boolean 										bScored = false;
	
	float 											dCurrentBallSizeFactor;
	
	int 											screenWidth;
	
	int 											intAxisMaxZ;
	double 											Zfactor;
	
	int 											intHighScore;
	StringBuffer 									strHighScoreType;
	StringBuffer 									strHighScoreAndName;
	
	LoopTask 										loopTask;
	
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
		}
		
		boolean onfire = false;
		
		//-------------------------------------------------------------------
		// The assist column holds 2, plus 4 when assist is on,
		// plus 8 when on fire is on.
		//-------------------------------------------------------------------
		switch (assist)
		{
			case 14:
			{
				assist = 1;
				onfire = true;
				
				break;
			}
			case 2: assist = 0; break;
			case 6: assist = 1; break;
			case 10: assist = 0; onfire = true; break;
			// Any value not written by saveSettings keeps its raw number as the assist flag, so
			// only 1 turns assist on here.
			default: onfire = true; break;
		}
		
		this.optionPlayMusic = setSettingValue(music);
		this.bPlayScore = setSettingValue(fxsound);
		this.bPlayScore = setSettingValue(fxsound);
		this.optionVibrate = setSettingValue(vibrate);
		this.optionAssist = setSettingValue(assist);
		this.optionOnFire = setSettingValue(onfire == true? 1 : 0);
	}
	
	public void saveSettings()
	{
		int music = optionPlayMusic?1:0;
		int fxsound = bPlayScore?1:0;
		
		// The base 2 keeps the stored value from being 0. For example, assist on with on fire on
		// gives 2 + 4 + 8 = 14, which LoadSettings decodes back.
		int bbonoff = 2;
		int assist = optionOnFire?8:0;
		bbonoff += optionAssist?4:0;
		bbonoff += assist;
		
		int vibrate = optionVibrate?1:0;
		
		this.dbMgr.saveSettings(music, fxsound, bbonoff, vibrate);	
	}
	
	private synchronized void cycleHighScoresOld(boolean display)
	{
		// Values above 1000 mark a pending display. A display call without that mark does nothing,
		// and a non-display call adds the mark again at the end.
		if (display && intGameType < 1000) return;
		
		if (intGameType > 1000)
		{
			intGameType = intGameType - 1000;
		}
		
		switch (intGameType)
		{
			case 1: { if (!display) intGameType = 4; else setHighScore3ptClassic(); break; }
			case 2: { if (!display) intGameType = 3; else setHighScoreMoving(); break; }
			case 4: { if (!display) intGameType = 2; else setHighScoreRandom(); break; }
			
			default: { if (!display) intGameType = 1; else setHighScoreClassic(); break; }
		}
		
		if (!display)
			intGameType = 1000 + intGameType;
	}
	
	private synchronized void cycleHighScores()
	{
		// The cycle order is 1, 4, 2, 3 and back to 1. Type 3 and any unknown value fall to the
		// default and restart at 1.
		switch (intGameType)
		{
			case 1: { intGameType = 4; break; }
			case 2: { intGameType = 3; break; }
			case 4: { intGameType = 2; break; }
			
			default: { intGameType = 1; break; }
		}
		
		displayCurrentHighScores();
	}
	
	private synchronized void displayCurrentHighScores()
	{
		// Type 1 and any unknown type show the classic table.
		switch (intGameType)
		{
			case 2: { setHighScoreRandom(); break; }
			case 3: { setHighScoreMoving(); break; }
			case 4: { setHighScore3ptClassic(); break; }
			
			default: { setHighScoreClassic();; break; }
		}
	}
	
	public void setHighScoreClassic()
	{
		// Both buffers are cleared first because they are reused on every call. Without this, the
		// text would pile up across cycles.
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
		}
		
		// A null cursor, an empty result or a stored score of 0 all end here.
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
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
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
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
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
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
		}
		
		if (intHighScore == 0)
		{
			strHighScoreAndName.append("0 - " + "No Name");
		}
	}
	
	/**
	 * Range 3 moves the back wall to depth 28, so Zfactor = 0.39 / 28 ≈ 0.0139. Any other range
	 * moves it to 22, so Zfactor = 0.54 / 22 ≈ 0.0245.
	 */
	private void setPointRange(int range)
	{
		if (range == 3)
		{
			// return if already 3
			if (intAxisMaxZ == 28) return;
			
			if (b3PointRange == false) 
			{
				bPrepare3PointRange = true;
				playSound(R.raw.sound_backwall_moving);
			}
			
			intAxisMaxZ = 28;
			Zfactor =  0.39f / intAxisMaxZ;
			dCurrentBallSizeFactor = 0.39f;
		}
		else
		{
			// Range -1 always forces the 2-point setup, even at depth 22, and it marks a 3-point
			// state so that the prepare flag is raised.
			if (intAxisMaxZ == 22 && range != -1) return;
			
			if (range == -1)
				b3PointRange = true;
			else
				playSound(R.raw.sound_backwall_moving);
			
			if (b3PointRange)
			{
				bPrepare2PointRange = true;
			}
			
			
			intAxisMaxZ = 22;
			Zfactor =  0.54f / intAxisMaxZ;
			// While a range change is pending, the ball size factor is left for the transition to
			// set.
			if (bPrepare2PointRange == false && bPrepare3PointRange == false)
				dCurrentBallSizeFactor = 0.54f;
		}
		
		// The -1 reset happens silently, with no screen shake.
		if (range == -1) return;
		
		screenShake(0,12,11);
	}
	
	/**
	 * This clears every motion and scoring value, so a placed ball starts at rest with its
	 * animation paused.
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
		
		drawBallShadow(null);
		
		bScored = false;
	}
	
	private void keyPressedCT(int keyCode)
	{
		if (bGameSarted)
		{
			// pauseGame is set before gameFinish runs.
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
	
	public boolean ballStrikesHoop(Elements elements, int item)
	{
		// The checks run cheapest first: the ball must fit the hoop, must not be scored yet, and
		// must be within one unit of the back-wall depth.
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
			
			// Strikes from the 3-point line accept a wider angle, 76 degrees instead of 60, before
			// the bounce switches.
			float maxDegree = b3PointRange ? 76.0f : 60.0f;
			
			if (!spriteBallAniSprite.colliderCollisionItem(item, spriteHoop.getColliderRound(0, 0.0f, 0.0f))) return false;
			
			float degreeToPoint = PhysicsActions.getDegreeToPoint(
					elements.getXposPlusAdjScaled(item) + elements.getWidth(item) / 2,
					elements.getYposPlusAdjScaled(item) + elements.getHeight(item) / 2,
					spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0) / 2,
					spriteHoop.getYposPlusAdjScaled(0) + spriteHoop.getHeight(0) / 2);
			
			// An angle of exactly 0 matches neither branch and counts as no strike.
			if (degreeToPoint < 0.0f)
			{
				// Angles inside maxDegree get the larger drag, 8% of the ball width. Angles beyond
				// it get 5.7%. The direction value depends on the side as well as the angle.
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
		// Speed / 3 looks ahead of the current position, and twice the distance value serves as
		// the margin from either edge.
		if (ss.getXpos(0) + ss.getSpeed(0) / 3.0f > screenWidth - (ss.getWidth() + ss.getDistanceValue(0) * 2.0f))
			return true;
		
		return ss.getXpos(0) - ss.getSpeed(0) / 3.0f < ss.getDistanceValue(0) * 2.0f;
	}
	
	/**
	 * This mutates the shared _collider, so these probes must not run at the same time as other
	 * users of it.
	 */
	private boolean ballInWayLeftSide(Elements elements, int excludeItemNum)
	{
		// A thin probe, 75% of the width and 5% of the height, is moved to three offsets. The
		// result is true only when all three collide.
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
		// The probes sit 1.15, 1.4 and 2.65 ball widths to the right of the ball's scaled x.
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) + elements.getWidth(excludeItemNum) * 1.15f;
		_collider.excludeItemNum = excludeItemNum;
		
		boolean inWay = spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0);
		
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) + elements.getWidth(excludeItemNum) * 1.4f;
		inWay = spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0) && inWay;
		
		_collider.x = elements.getXposPlusAdjScaled(excludeItemNum) + elements.getWidth(excludeItemNum)
				+ elements.getWidth(excludeItemNum) * 1.65f;
		return spriteBallAniSprite.CheckForCollisionRectOnRight(_collider, 0) && inWay;
	}
}
