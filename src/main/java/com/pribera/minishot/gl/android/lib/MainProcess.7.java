package com.pribera.minishot.gl.android.lib;

import android.graphics.Canvas;
import android.os.Vibrator;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.minishot.android.lib.R;

public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {
	int BALL_SIZE;
	float BALL_SPEED;
	int AXIS_Y_MAX;
	int intAxisMaxZ;
	int screenCenterX;
	ParticleEffect objParticles;
	ParticleEffect.EmitBuffer ebScoreIn;
	ParticleEffect.EmitBuffer ebScoreOut;
	ParticleEffect.EmitBuffer ebBackboard;
	ParticleEffect.EmitBuffer ebOnFire;
	Vibrator vibrator;
	float ballDistanceValue;
	boolean getShakeCall;
	RendererGLSV.CallShake _shake;
	
	int screenHeight;
	int intCurrentFloorYpos;
	
	SpriteAnimatedPhysics spriteBallAniSprite;
	SpriteAnimatedPhysics spriteHousing;
	SpriteAnimatedPhysics spriteHoop;
	
	boolean optionOnFire;
	boolean optionVibrate;
	int screenLeftMargin;
	boolean bPracticeMode;
	
	// 3 point mode
	boolean b3PointRange;
	boolean bPrepare3PointRange;
	boolean bPrepare2PointRange;
	int intGameType;
	int intTimerBonus;
	int intScore;
	int intOnFire;
	
	boolean bBuzzerShot;
	boolean bScored;
	
	float dCurrentBallSizeFactor;
	
	int intHighScore;
	
	LoopTask loopTask;

	private void ballPositionZ(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		// Z direction 0 means not in depth mode, 2 means moving away toward the backboard, and 1
		// means coming back toward the player.
		if (SpriteContainer.getDirectionZ(iItem) == 0) { // ok not setup 'z mode'
			if (ballFitsInHoop(SpriteContainer, iItem) && SpriteContainer.getPointValue(iItem) > 0) {
				SpriteContainer.setDirectionZ(iItem, 2); // behind backboard
			}
		}
		else if (SpriteContainer.getDirectionZ(iItem) == 2) { // going backward
			// Truncating on read means only whole units carry over between frames: a step of 1.8
			// from 10 stores 11.8, is read back as 11 and stores 12.8, so the ball gains 1 unit
			// per frame.
			ballDistanceValue = (int)SpriteContainer.getDistanceValue(iItem);
			if (SpriteContainer.getPointValue(iItem) == 0) {
				if (SpriteContainer.getDirectionY(iItem) != 1) {
					// Works out to power × 1.8 per frame. While the ball is still rising (Y
					// direction 1) it goes deeper more slowly, at power × 1.2.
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
						playSound(R.raw.sound_backboard);
						bHitBackboardCalled = true;
					}
					
					if (optionVibrate) vibrator.vibrate(30);
					// The nonzero Y adjustment left here is what suppresses the backboard sound on
					// the next hit.
					spriteHoop.setYposAdj(0, convertToScreenScale(3));
					spriteHousing.setYposAdj(BackboardItem, convertToScreenScale(3));
					
					if (intGameType != 3) {
						// The hoop and backboard are pushed away from the side the ball struck. A
						// ball centred right of screenCenterX pushes them left. Game type 3 gets
						// no sideways push.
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
			
			// Scale falls linearly from 1 at depth 0 to dCurrentBallSizeFactor at intAxisMaxZ;
			// with factor 0.5, max 100 and depth 50, dTemp is 0.25 and the scale is 0.75.
			float dTemp = (1.0f-dCurrentBallSizeFactor) / intAxisMaxZ * ballDistanceValue;
			float dScale = 1.0f-dTemp;
			
			// don't change unless different
			if (SpriteContainer.getScaleDraw(iItem) != dScale) {
				SpriteContainer.setScaleDrawItem(iItem, dScale);
				
				// Particles and shake fire only in a frame where the scale actually changed.
				if (bHitBackboardCalled) { // sprite zpos is 0.3f .. any emitter should be on top this
					objParticles.emit(SpriteContainer.getAliveCenterXpos(iItem), SpriteContainer.getAliveCenterYpos(iItem), SpriteContainer.getZpos(iItem)+0.01f, -180, 180, ebBackboard);
					
					screenShake(0, 0, convertToScreenScale(0.9375f), 1, 4);
				}
			}
		} // backboard
		else if (SpriteContainer.getDirectionZ(iItem) == 1) { // going forward
			ballDistanceValue = (int)SpriteContainer.getDistanceValue(iItem);
			if (SpriteContainer.getPointValue(iItem) == 0) {
				// The product is truncated before dividing: with max 100 and power 2, (int)110 /
				// 100 gives a step of 1.1. Combined with the truncated read, 50 becomes 48.9, then
				// 46.9.
				ballDistanceValue -= (float)((int)((intAxisMaxZ * SpriteContainer.getPower(iItem)) * (float)0.55f)) / intAxisMaxZ;
			}
			
			// fix out of bounds
			if (ballDistanceValue < 0) {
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
			
			// Between depth 2 and 40% of max, a returning ball is forced to fall.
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
	
	private void ballSpeedAdjustment(Elements SpriteContainer, int iItem)
	{
		float dSpeed = SpriteContainer.getSpeed(iItem);

		if (SpriteContainer.getDirectionY(iItem) == 1) {
			// slow down ball
			dSpeed = dSpeed*0.85f;
			float dMultiplyBy = 0.2f;
			if (b3PointRange) dMultiplyBy = 0.15f;
			// After a bounce, or on the way back, the floor is an absolute convertToScreenScale(5)
			// rather than a fraction of BALL_SPEED.
			if (SpriteContainer.isBounced(iItem) || SpriteContainer.getDirectionZ(iItem) == 1)
				dMultiplyBy = (float)convertToScreenScale(5) / BALL_SPEED;
			// A rising ball loses 15% speed per frame until it hits the floor speed (for example
			// 0.2 × 40 = 8). It then turns to falling and is held at that floor.
			if (dSpeed <= BALL_SPEED*dMultiplyBy) {
				SpriteContainer.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, iItem, 0);
				SpriteContainer.setDirectionY(iItem, 2);
				dSpeed = BALL_SPEED*dMultiplyBy;
			}

		}
		else if (SpriteContainer.getDirectionY(iItem) == 2) {
			// A falling ball gains 20% per frame, or 7% while moving deeper.
			if (SpriteContainer.getDirectionZ(iItem) != 2) 
				dSpeed = dSpeed*1.2f;
			else { // changed for 3 point mode
				if (b3PointRange) dSpeed = dSpeed*1.07f;
				else dSpeed = dSpeed*1.07f;
			}
		}
		SpriteContainer.setSpeed(iItem, dSpeed);
	}
	
	private void ballPosition(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		// count down before moving the "bg" item back to the left margin
		{
			int ScoreIndex = spriteHousing.findItemBySetnameAlive("bg");
			// The countdown only runs while handling item 0, so calls for other balls don't
			// decrement it.
			if (spriteHousing.getXpos(ScoreIndex) != 0 && iItem == 0)
			{
				if (spriteHousing.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, ScoreIndex) > 0) {
					spriteHousing.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, ScoreIndex, spriteHousing.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, ScoreIndex)-1);
				}
				else
				{
					spriteHousing.setXpos(ScoreIndex, screenLeftMargin);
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
	
	private void changeBallAnimationSet(int iAnimationSet, SpriteAnimatedPhysics SpriteContainer, int iItem, float dRotateValue)
	{
		// -1 means advance to the next set; going past the last set wraps to 1, not 0.
		if (iAnimationSet == -1) iAnimationSet = SpriteContainer.getCurrentAnimationSetAlive(iItem)+1;
		SpriteContainer.setCurrentAnimationSetAlive(iItem, 
				iAnimationSet > SpriteContainer.getAnimationSetsAlive()-1 ? 1 : iAnimationSet, // check if there are enough sets
				-1, 0, -1, false);
		
		
		float dTemp = SpriteContainer.getRotateCurrentValue(iItem)+25;
		if (dTemp > 75) dTemp = 0;
		// With dRotateValue 0 the rotation is left unchanged. Any other value ignores the amount
		// and steps by 25, wrapping from 75 to 0.
		SpriteContainer.setRotateCurrentValue(iItem, dRotateValue == 0 ? SpriteContainer.getRotateCurrentValue(iItem)+dRotateValue :dTemp);
	}

	private boolean getBasketZpos(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		if (SpriteContainer.getPointValue(iItem) != 0)
			return true;
		return false;
	}
	
	public int getShadowYpos(Elements SpriteContainer, int spriteScoreItem)
	{
		int knockItUpABit = 0;
		
		if (SpriteContainer.getYpos(spriteScoreItem) + SpriteContainer.getHeightNoScaling() > intCurrentFloorYpos && 
				(SpriteContainer.getDistanceValue(spriteScoreItem)!= 0.0f || 
				(!(SpriteContainer.getYpos(spriteScoreItem) < screenHeight-BALL_SIZE)) ) && 
				SpriteContainer.getDirectionZ(spriteScoreItem) != 2 ) {
			// The shadow is lifted by 20% of ball height when the ball's bottom is below the
			// floor, it is either in depth or low on screen, and it is not moving deeper.
			knockItUpABit = (int)(SpriteContainer.getHeight(spriteScoreItem)*0.2);
		}
		
		// The shadow moves from near the screen bottom up to the floor as depth grows. With height
		// 800, floor 600 and ball height 60, it sits at 790 at depth 0 and at 600 at max depth.
		int dTemp = (screenHeight-intCurrentFloorYpos-(SpriteContainer.getHeight(spriteScoreItem)/6));
		float dDist = (float)SpriteContainer.getDistanceValue(spriteScoreItem);
		float tempTotal = dDist * (float)(1.0/(double)intAxisMaxZ);
		return intCurrentFloorYpos+(dTemp-(int)((float)dTemp * tempTotal))-knockItUpABit;
	}

	private void drawBallShadow(Canvas canvas)
	{
		// shadows are the items after the 4 balls
		for (int i = 0;i<spriteBallAniSprite.getCurrentItemsCount()-4;i++) {
			// Shadow i+4 mirrors ball i, so the items must be laid out as four balls followed by
			// their shadows.
			spriteBallAniSprite.setXpos(i+4, spriteBallAniSprite.getXpos(i));
			spriteBallAniSprite.setYpos(i+4, getShadowYpos(spriteBallAniSprite, i));
			spriteBallAniSprite.setScaleDrawItem(i+4, spriteBallAniSprite.getScaleDraw(i));

		}
	}

	private void drawBallsByOrderZ(Canvas canvas, boolean bHoopShadow)
	{
		int FoundCounter = 0;
		
		// Farthest depth is drawn first so nearer balls overlap farther ones. A ball whose
		// truncated depth is outside 0..intAxisMaxZ is never drawn, and the loop then runs to the
		// end.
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
		if (SpriteContainer.getPointValue(iItem) > 0) {
			SpriteContainer.setXpos(iItem, screenCenterX - (SpriteContainer.getWidthNoScaling(iItem)/2) + spriteHoop.getXposAdj(0));
			return;
		}
		// do long checking ..
		checkForScore2Pts(SpriteContainer, iItem);
	}
	
	private void checkForScore2Pts(SpriteAnimatedPhysics SpriteContainer, int iItem)
	{
		if (!ballFitsInHoop(SpriteContainer, iItem)) return;
		if (SpriteContainer.getDistanceValue(iItem) <intAxisMaxZ-1) return;

		// if inside the bounds of the baskets and if not touching the top .. then success!!
		if (SpriteContainer.getXposScaled(iItem) > spriteHoop.getXposPlusAdjScaled(0) &&
				SpriteContainer.getXposScaled(iItem) + SpriteContainer.getWidth(iItem) < spriteHoop.getXposPlusAdjScaled(0) + spriteHoop.getWidth(0) &&
				SpriteContainer.getYpos(iItem)+SpriteContainer.getHeight(iItem) > spriteHoop.getYpos(0) &&
				SpriteContainer.getYpos(iItem) < spriteHoop.getYpos(0)) {
			// Counts consecutive scores in this method; every sixth triggers the on-fire effects
			// and restarts the count.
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
			SpriteContainer.setDragDistance(iItem, 94.0f);
			SpriteContainer.setDragX(iItem, 0);
			
			// if 3 point
			if (b3PointRange) {
				intScore += 3;
				SpriteContainer.setPointValue(iItem, 3);
				loopTask.showMessage(5, 1000);
			}
			else {
				intScore += 2;
				SpriteContainer.setPointValue(iItem, 2);
				loopTask.showMessage(4, 1000);
			}
			
			// Practice mode never raises the high score.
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
			playSound(101);
			bScored = true;

			if (bPracticeMode) { // practice mode
				intTimerBonus += SpriteContainer.getPointValue(iItem);
				// Points accumulate until they exceed 30 (sixteen 2-pointers make 32), then the
				// range toggles.
				if (intTimerBonus > 30) {
					intTimerBonus = 0;
					if (b3PointRange) setPointRange(2);
					else setPointRange(3);
				}
			}

		}
	}


	private void screenShake(int iStartOrStop, int iHowManyTimes, float dIntensity, float iXYseperationSpeed, int iDelay)
	{
		// Any call, including one with an unknown iStartOrStop, sets the latch, blocking further
		// shakes until it is cleared.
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
	

	private boolean IsBuzzerShot()
	{
		// A smaller Y is higher on screen, so this is true when any of the four balls is above the
		// hoop's bottom edge.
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
}
