package com.pribera.minishot.gl.android.lib;

import android.os.Vibrator;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.PhysicsActions;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.minishot.android.lib.R;

/**
 * The position fields below are scratch values for the ball being processed; every call overwrites
 * them.
 */
public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {

  Vibrator vibrator;
  boolean optionVibrate;



  //basic constants
  float Yfactor; //scales the floor position by ball distance
  int intAxisMaxZ; //the Z depth
  int intOnFire; //0 when not on fire
  int screenWidth;
  int screenHeight;
    int screenLeftMargin;

  /**
   * Bounce, drag and rebound speeds are all taken as fractions of this value.
   */
  float BALL_SPEED; //speed of ball

  int AXIS_Y_MAX;


  int intCurrentFloorYpos;
  ParticleEffect objParticles;
  ParticleEffect.EmitBuffer ebBackboard;

  float ballPosX;
  float ballPosY;
  float ballSpeedX;


  SpriteAnimatedPhysics spriteBallAniSprite;

  Elements.Collider _collider; //used for finding collisions; reused instead of creating new objects

  SpriteAnimatedPhysics spriteHoop; //.getYpos(0) used for rim of hoop to drop into.
    SpriteAnimatedPhysics spriteBackwallGL;
    SpriteAnimatedPhysics spriteHousing;
    
    boolean b3PointRange;
    boolean bScored;
    
    
    
    /**
     * Pushes apart a near, far-moving, undragged ball and any other undragged ball within distance
     * 7 whose collider it overlaps.
     */
    public boolean ballInWay(SpriteAnimatedPhysics spriteMainSprite, int intMain) {

        if (spriteMainSprite.getDistanceValue(intMain) <= 7)
        {
            if (spriteMainSprite.getDirectionZ(intMain) == 1)
            {
                if (spriteMainSprite.getDistanceValue(intMain) > 0)
                {
                    //check if not being dragged
                    if (spriteMainSprite.getIsDragging(intMain) == false)
                    {
                        int intBallBounceWith = -1;
                        // The last four items of spriteBallAniSprite are never tested as
                        // obstacles; with four or fewer items the loop does not run.
                        for (int z = 0; z < (spriteBallAniSprite.getCurrentItemsCount() - 4); z++)
                        {
                            if (intMain == z)
                            {
                                //do nothing
                            }
                            else
                            {
                                if (spriteBallAniSprite.getDistanceValue(z) > 7)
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

                                            // The angle is forced to plus or minus 145, so only
                                            // its sign matters from here on.
                                            if (angle < 0.0f)
                                                angle = -145;
                                            if (angle >= 0.0f)
                                                angle = 145;

                                            int degDir = PhysicsActions.getDirectionToTargetX(angle, 0);

                                            if (degDir == 1) {
                                                // Only the first ball found steers the main ball;
                                                // later hits still push their own ball away but
                                                // leave the main ball's direction as set.
                                                if (intBallBounceWith == -1) //have not already found another ball hit
                                                {
                                                    spriteMainSprite.setDirectionX(intMain, 2); //right
                                                    spriteMainSprite.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, intMain, -1);
                                                }

                                                spriteBallAniSprite.setDirectionX(z, 1); //left
                                                // A MISC value of -1 marks a one-off sideways shift
                                                // that ballPositionX applies once and then clears to
                                                // 0.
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

                                            // ballSpeedX is one field shared by all balls, so each
                                            // hit overwrites it and the last hit in the loop sets
                                            // the sideways speed later applied to every ball
                                            // marked with -1.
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

        // The only return is false, so callers learn nothing from the result; the effect is in the
        // direction and MISC values it sets on the balls.
        return false;

    }

    /**
     * Keeps a ball inside the cage walls, whose inset grows with distance; on a hit it slows the
     * ball, turns it back, and plays the hit effects.
     */
    private boolean ballStrikesCage(SpriteAnimatedPhysics spriteMain, int intMain) {

        // The cage inset grows with distance: a backwall X of 40 with intAxisMaxZ 19 gives 40 / 20
        // = 2 per unit, so at dZ 10 each wall moves in by 20.
        float dZ = spriteMain.getDistanceValue(intMain);
        float dragUsing;

        if (b3PointRange)
        {
            dragUsing = (float) 0.80;
        } else {
            dragUsing = (float) 0.86;
        }


        //cage wall inset grows with ball distance
        int extraPiece = (int) ((spriteBackwallGL.getXpos(0) / (intAxisMaxZ +1)) * dZ);

        //right side
        if (spriteMain.getXposScaled(intMain) + spriteMain.getWidth(intMain) > screenLeftMargin + screenWidth - extraPiece)
        {
            // Only ballPosX is set here; the caller writes it to the sprite after its own edge
            // clamp.
            ballPosX = screenLeftMargin + screenWidth - extraPiece - spriteMain.getWidthNoScaling() - (spriteMain.getWidth(intMain) * 0.1f);

            spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * dragUsing);
            // The (int) cast truncates, so a drag of 5 becomes 1 after dividing by 3.
            spriteMain.setDragX(intMain, (int) (spriteMain.getDragX(intMain) / 3.0f));

            if (spriteMain.getDragX(intMain) < (BALL_SPEED * 0.1f))
            {
                spriteMain.setDragX(intMain, (int) (BALL_SPEED * 0.1f));
            }


            spriteMain.setDirectionX(intMain, 1);

            // In the code shown, Z direction 0 is only set after a hoop strike; such a ball is
            // pushed down and slowed twice, for example 0.86 * 0.86, about 0.74 of its speed.
            if (spriteMain.getDirectionZ(intMain) == 0)
            {
                //bounce at an angle off the wall
                spriteMain.setDirectionY(intMain, 2);
                spriteMain.setYpos(intMain, spriteMain.getYpos(intMain) + convertToScreenScale(50));
                spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * dragUsing);
                // This halving runs after the minimum check, so the drag can end below BALL_SPEED
                // * 0.1 on this path.
                spriteMain.setDragX(intMain, (int) (spriteMain.getDragX(intMain) / 2.0f));


            }

            //Particles.
            objParticles.emit((float) spriteMain.getAliveCenterXpos(intMain), (float) spriteMain.getAliveCenterYpos(intMain), spriteMain.getZpos(intMain) + 0.01f, -10, -170, ebBackboard);
            screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f, 4);
            if (optionVibrate)
                vibrator.vibrate(30);

            // Both wall hits look up the same "bg" housing item, set its OTHER value to 2 and
            // shift it 2 scaled units, to the right for a right hit and to the left for a left
            // hit.
            spriteHousing.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,spriteHousing.findItemBySetnameAlive("bg"),2);
            spriteHousing.setXpos( spriteHousing.findItemBySetnameAlive("bg"), screenLeftMargin + (convertToScreenScale(2)) );

            playSound( R.raw.sound_cage);
            // The right wall is tested first and returns at once, so one call handles at most one
            // wall.
            return true;
        }

        //left side
        if (spriteMain.getXposPlusAdjScaled(intMain) < screenLeftMargin + (extraPiece))
        {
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
   * Moves one ball along X from its X direction (1 left, 2 right), its drag, and any pending MISC
   * shift, then applies cage and edge limits.
   */
  private void ballPositionX(SpriteAnimatedPhysics spriteMain, int intMain)
    {
        if (spriteMain.getDirectionX(intMain) == 0)
        {
            if (spriteMain.getDistanceValue(intMain) > 3)
            {
                // The cast drops the fractional part of the position on every frame this path
                // runs.
                ballPosX = (int)(spriteMain.getXpos(intMain));
                ballStrikesCage(spriteMain, intMain);
            }
        } else if (spriteMain.getDirectionX(intMain) == 2 && spriteMain.getDirectionY(intMain) != 0) {
            //moving right; may rebound off cage
            ballPosX = (int)(spriteMain.getXpos(intMain));

            //long motion
            if (spriteMain.getPointValue(intMain) == 0)
            {
                ballPosX = ballPosX + spriteMain.getDragX(intMain);
            }


            // Consumes the pending shift: ballSpeedX is added once, then MISC returns to 0 and the
            // X direction to 0, so the shift never repeats.
            if (spriteMain.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,intMain) == -1)
            {
                ballPosX = ballPosX + ballSpeedX;
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,intMain, 0 );
                spriteMain.setDirectionX(intMain, 0);
            }
            ballStrikesCage(spriteMain, intMain);

            // The edge clamp runs after the cage check, so it can override the X that
            // ballStrikesCage chose.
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
     * Moves one ball along Y: down until the floor line where it bounces or stops, up by its
     * speed, and handles hoop strikes on the way down.
     */
    private void ballPositionY(SpriteAnimatedPhysics spriteMain, int intMain)
    {
        
        if (spriteMain.getDirectionY(intMain) == 2)
        {
            ballPosY = (int) (spriteMain.getYpos(intMain));

            float speedFactor = spriteMain.getSpeed(intMain);

            // Floor line for this ball: with floor 800, height 40, intAxisMaxZ 20, distance 5 and
            // Yfactor 4 it is 800 - 40 + 15 * 4 = 820, so nearer balls land lower on the screen.
            if ((ballPosY + speedFactor) > intCurrentFloorYpos - spriteMain.getHeight(intMain) + (int)((intAxisMaxZ - spriteMain.getDistanceValue(intMain)) * Yfactor))
            {
                //ball reached the floor
                bScored = false;
                spriteMain.setIsDragging(intMain, false);

                spriteMain.setDirectionZ(intMain, 1); //far
                spriteMain.setPointValue(intMain, 0);
                spriteMain.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,intMain,0);
                
                // Clearing drag and X direction stops all sideways motion once the ball lands.
                spriteMain.setDragX(intMain, 0.0f);
                spriteMain.setDirectionX(intMain, 0);

                //reset on fire unless the drag distance is 94
                if (spriteMain.getDragDistance(intMain) != 94)
                {
                    intOnFire = 0;
                }
                
                
                // With intAxisMaxZ 20 the ball must be further than distance 8 to bounce; nearer
                // or slower balls stop.
                if (speedFactor > BALL_SPEED * 0.1f && spriteMain.getDistanceValue(intMain) > (int)(intAxisMaxZ * 0.4f))
                {
                    //enough speed and far enough away: bounce back up

                    ballPosY = intCurrentFloorYpos - spriteMain.getHeight(intMain) + (int)((intAxisMaxZ - spriteMain.getDistanceValue(intMain)) * Yfactor);

                    spriteMain.setDirectionY(intMain, 1);

                    // The bounced flag limits the sound and the speed cut to one per floor
                    // contact; it is cleared each frame the ball moves up.
                    if(!spriteMain.isBounced(intMain))
                    {
                        playSound( R.raw.sound_bounce);
                        spriteMain.setBounced(intMain,true);

                        // Rebound speed is capped at 0.45 * BALL_SPEED, otherwise scaled by 0.45.
                        if (spriteMain.getSpeed(intMain) > (BALL_SPEED * 0.45f))
                        {
                            spriteMain.setSpeed(intMain, BALL_SPEED * 0.45f);
                        } else {
                            spriteMain.setSpeed(intMain, spriteMain.getSpeed(intMain) * 0.45f);
                        }

                        float pow = spriteMain.getPower(intMain);
                        // Power from rebound speed and distance: a speed of 10 gives spd 2; at
                        // distance 10, 2 is not above 8, so power is (2 + 2) / 10 = 0.4.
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
                    ballPosY = ballPosY + speedFactor;
                }

            }

            if (ballPosX > screenHeight - spriteBallAniSprite.getWidth(intMain))
            {
                ballPosX = (int)(AXIS_Y_MAX);
            }
            

            spriteMain.setYpos(intMain, ballPosY);
            
            
            if (ballStrikesHoop(spriteMain, intMain))
            {
                //do a hoop motion

                screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f,4);
                changeBallAnimationSet(-1,spriteMain,intMain,0);
                spriteMain.setDirectionY(intMain,1);
                if (b3PointRange)
                {
                    spriteMain.setSpeed(intMain,BALL_SPEED * 0.35f );
                } else {
                    spriteMain.setSpeed(intMain,BALL_SPEED * 0.40f);
                }
                // Places the ball so its bottom edge sits on the rim line of the hoop.
                spriteMain.setYpos(intMain, (spriteHoop.getYpos( 0 ) - spriteMain.getHeight(intMain) ) );
                // Z direction 0 is what makes a later cage hit take the angled downward bounce.
                spriteMain.setDirectionZ(intMain,0);


                if (optionVibrate)
                    vibrator.vibrate(30);

                spriteHoop.setCurrentSetnameToDrawAlive(0,"hoop_strike","hoop",0,3,false);
                spriteHoop.setAnimationLoopDeltaOverride(0,99);

                screenShake(0, 0, convertToScreenScale(0.9375f), 1.0f, 4);

                //set that it has striken hoop
                if (spriteHousing.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,intMain) == 0)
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



}
