package com.pribera.minishot.gl.android.lib;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.PhysicsActions;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.RendererGLSV;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MainProcess extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {

	int screenHeight;
	int screenWidth;
	int moveOneX,
	moveOneY,
	moveTwoX,
	moveTwoY;
	float cordsLastX,
	cordsLastY;
	int dragSpeed;
	int intTimer;
	int DRAG_MAX_ADJ;
	float DRAG_MAX;
	int BALL_SIZE;
	float BALL_SPEED;

	boolean getShakeCall;
	RendererGLSV.CallShake _shake;
	RendererGLSV.DrawCall _drawShake;

	float[] moveX;
	float[] moveY;
	float[] lastMovesX;
	float[] lastMovesY;
	float[] fDragDistanceX;
	float[] fDragDistanceY;
	boolean optionAssist;


	private ArrayList<RendererGLSV.DrawCall> _drawCallsText;


  int screenLeftMargin;
	SpriteAnimatedPhysics spriteBallAniSprite;


	boolean bPracticeMode;


    /**
 	 * Determines whether the given ball may be dragged to the touch point and, if so, moves it there.
 	 * Only one ball can be dragged at a time.
     * @return true when the ball was dragged
     */
	public boolean ballDragged( SpriteAnimatedPhysics spriteAnimatedPhysics, int objectId, int touchX, int touchY ){

		// Only one ball may be dragged at a time, so a touch is refused for every ball except the
		// one already being dragged.
		if ( spriteBallAniSprite.getIsDragging(0)  && objectId != 0 )  return false;
		if ( spriteBallAniSprite.getIsDragging(1)  && objectId != 1 )  return false;
		if ( spriteBallAniSprite.getIsDragging(2)  && objectId != 2 )  return false;
		if ( spriteBallAniSprite.getIsDragging(3)  && objectId != 3 )  return false;

		if (  ( touchX > screenLeftMargin && touchX < screenLeftMargin+screenWidth ) ){

		  // Integer division gives a catch distance of 22/3 = 7, or 22/2 = 11 when the drag
		  // distance is 94.
		  int zoneCatchDiff = 3;
          if ( spriteAnimatedPhysics.getDragDistance(objectId) == 94 ) zoneCatchDiff = 2;

			if ( spriteAnimatedPhysics.getDistanceValue(objectId) > 22/ zoneCatchDiff ){
				return false;
			}

		} else {

			// A touch outside the play column ends any drag of this ball.
			spriteAnimatedPhysics.setIsDragging(objectId, false);
			return false;
		}



		if (  spriteAnimatedPhysics.Tapped(touchX,touchY) || spriteAnimatedPhysics.getIsDragging(objectId) ){

				float setx = touchX - ( spriteAnimatedPhysics.getWidth(objectId) /2 );
                // The next lines clamp X to [screenLeftMargin, screenLeftMargin + screenWidth -
                // width], so the ball never leaves the column horizontally. Y is not clamped.
                if ( setx < screenLeftMargin ) setx = screenLeftMargin;

				if ( setx + spriteAnimatedPhysics.getWidth(objectId) > screenLeftMargin + screenWidth ){

					spriteAnimatedPhysics.setXpos(objectId,screenLeftMargin+screenWidth - spriteAnimatedPhysics.getWidth(objectId)  );
				} else {
					spriteAnimatedPhysics.setXpos(objectId,setx);
				}

			spriteAnimatedPhysics.setYpos( objectId, touchY - ( spriteAnimatedPhysics.getHeight(objectId)/2 ) );

			// The distance is reset to 0 so that later touches pass the catch-distance check above
			// while the drag continues.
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

			// (-1, -1) means no touch. The drag history and the cached coordinates are left
			// untouched.
			if ( touchX == -1 && touchY == -1 ) return;

			// A touchY of 0 shifts only slots 0–2 and zeroes slot 0. Slot 3 is kept, unlike the
			// same-position branch below.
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

		// Direction runs from the oldest of the four recorded samples to the newest (touchY equals
		// lastMovesY[0] here), so one jittery sample bends the toss less.
		float newDirection = PhysicsActions.getDegreeToPoint( lastMovesX[0], touchY, lastMovesX[3], lastMovesY[3] );

		spriteAnimatedPhysics.setDirectionX( objectId , PhysicsActions.getDirectionToTargetX( newDirection, distance ) );
		spriteAnimatedPhysics.setDirectionY( objectId , PhysicsActions.getDirectionToTargetY( newDirection, distance ) );
		spriteAnimatedPhysics.setDirectionY(objectId,1);



		if ( fDragDistanceX[0] < 0 ) fDragDistanceX[0] = 0;
		if ( fDragDistanceY[0] < 0 ) fDragDistanceY[0] = 0;


		if ( optionAssist ){
			// With assist, a nonzero sample may drop to no less than 90% of the one before it:
			// previous 10, new 4 gives 9. A zero sample is left at zero.
			if ( fDragDistanceY[0] < ( fDragDistanceY[1] * 0.9f ) && fDragDistanceY[0] != 0 ) fDragDistanceY[0] = ( fDragDistanceY[1] * 0.9f);
			if ( fDragDistanceX[0] < ( fDragDistanceX[1] * 0.9f ) && fDragDistanceX[0] != 0 ) fDragDistanceX[0] = ( fDragDistanceX[1] * 0.9f);
		}

		// Average of the last four samples: 8, 6, 4 and 2 give 5.
		float dragDistanceY = ( fDragDistanceY[0] + fDragDistanceY[1] + fDragDistanceY[2] + fDragDistanceY[3] ) /4;
		float dragDistanceX = ( fDragDistanceX[0] + fDragDistanceX[1] + fDragDistanceX[2] + fDragDistanceX[3] ) /4;


		// Capping at 1.2 × DRAG_MAX holds dragPercentY to at most 1.2 and dragPercentX to at most
		// 0.54. With DRAG_MAX 20 the cap is 24.
		if ( dragDistanceY > DRAG_MAX * 1.2f )  dragDistanceY = DRAG_MAX * 1.2f;
		if ( dragDistanceX > DRAG_MAX * 1.2f )  dragDistanceX = DRAG_MAX * 1.2f;


		float dragMax = DRAG_MAX;
		float dragPercentY = dragDistanceY / dragMax;
		float dragPercentX = ( dragDistanceX / dragMax ) * 0.45f;

		float newSpeed = BALL_SPEED * dragPercentY ;
		float newXSpeed = 1.0f * BALL_SPEED * dragPercentX;

		// Cap speed overflow
		if ( newSpeed > BALL_SPEED * 1.2f ) newSpeed = BALL_SPEED * 1.2f;
		if ( newXSpeed > BALL_SPEED * 1.0f * 1.2f * 2 ) newXSpeed = BALL_SPEED * 1.0f * 1.2f * 2;

		// Only the power is held to 1. The speed above was already worked out from the unclamped
		// percentage.
		if ( dragPercentY > 1.0f )  dragPercentY = 1;


		// store last know valid coord. cached
		cordsLastX = touchX;
		cordsLastY = touchY;


    	spriteAnimatedPhysics.setSpeed( objectId, newSpeed );
    	spriteAnimatedPhysics.setPower( objectId, dragPercentY );
    	// Drag distance 1 differs from the 94 that widens the catch zone in ballDragged.
    	spriteAnimatedPhysics.setDragDistance(  objectId, 1 );
    	spriteAnimatedPhysics.setDragX(  objectId, newXSpeed );

    }



	/**
	 * Releases a dragged ball and sets its throw direction and speed
	 * @return true when the ball was being dragged
	 */
	public boolean ballRelease(SpriteAnimatedPhysics spriteAnimatedPhysics,int objectId, int touchX,int touchY ){

		dragSpeed = 0;

		if ( ! spriteAnimatedPhysics.getIsDragging(objectId) ){

			return false;
		}
		// A drag at or below 18% of BALL_SPEED does not count as a throw. It gets the fixed gentle
		// toss in the else branch.
		if ( spriteAnimatedPhysics.getSpeed(objectId) > BALL_SPEED*0.18f ){
			float tilt = 0;


			spriteAnimatedPhysics.setDirectionY( objectId,   1 );

			spriteAnimatedPhysics.setDirectionZ( objectId,   2 );


			// The tilt lowers every assist factor below by 0.05.
			if ( DRAG_MAX_ADJ == -1 ) tilt = -0.05f;

			if ( optionAssist ){

				// This uses integer division, so BALL_SIZE must not be 0. For example, 45 / 20 =
				// 2, which becomes 20.
				dragCount = dragSpeedAvg / BALL_SIZE; dragCount *= 10;

				// The higher above the bottom the ball is released, the more its speed is cut. The
				// two highest bands apply only when DRAG_MAX_ADJ is -1, and below 3.5 ball sizes
				// the speed is unchanged. For example, with BALL_SIZE 40, a release 250 px up with
				// DRAG_MAX_ADJ -1 gives speed × 0.45.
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

			// A slow release goes straight ahead (direction X 0) at 70% of BALL_SPEED.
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

		// The position history is cleared so the next drag's direction is not taken from this
		// throw. The fDragDistance history is kept.
		for ( int diffLoop = 0; diffLoop < 4; diffLoop++ ){
			lastMovesX[diffLoop] = 0;
			lastMovesY[diffLoop] = 0;
		}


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

		spriteAnimatedPhysics.setDistanceValue(objectId, 0f );
		spriteAnimatedPhysics.setDragX(objectId, 0 );
		spriteAnimatedPhysics.setSpeed(objectId, 0 );
		spriteAnimatedPhysics.setPower(objectId, 0 );

		spriteAnimatedPhysics.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, objectId, 0);

		spriteAnimatedPhysics.setIsDragging(objectId, true );
		spriteAnimatedPhysics.setXpos(objectId, touchX - (spriteAnimatedPhysics.getWidth(objectId)/2) );
		spriteAnimatedPhysics.setYpos(objectId, touchY - (spriteAnimatedPhysics.getHeight(objectId)/2) );
		spriteAnimatedPhysics.setZpos(objectId, 0.29000002f);

	}


	/**
	 * Only 1 means true. Every other value, including 0 and negatives, means false.
	 */
	private boolean setSettingValue( int value ){
		if (value == 1) return true;
		return false;
	}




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
    
		// -1 marks "no touch", and only moveX and moveY values above -1 count.
		moveOneX = -1;
		moveOneY = -1;
		moveTwoX = -1;
		moveTwoY = -1;


		if ( moveY[0] > -1 ) moveOneY = (int) moveY[0];
		if ( moveX[0] > -1 ) moveOneX = (int) moveX[0];
		if ( moveOneX > -1 && moveOneY > -1 ){
			// Balls are tried in order 0–3, and the first one that accepts the touch stops the
			// search.
			if ( ! ballDragged( spriteBallAniSprite,0, moveOneX, moveOneY ) )
			if ( ! ballDragged( spriteBallAniSprite,1, moveOneX, moveOneY ) )
			if ( ! ballDragged( spriteBallAniSprite,2, moveOneX, moveOneY ) )
				ballDragged( spriteBallAniSprite,3, moveOneX, moveOneY );

		}

	}



	@Override
	public void onDeltaLogic(long l) {
		processCalculations();
	}

  @Override
  public int getScreenWidth(){
    return screenWidth;
  }

  @Override
  public int getScreenHeight(){
    return screenHeight;
  }


	@Override
	public void onDeltaDraw(long l) {

	}



	/**
	 * Counts down the on-screen message time in 33 ms ticks and toggles its blink state
	 */
	class LoopTask {

		boolean bMessageBlink;
		boolean bMessageBlinkState;
		int intMessageBlinkCnt;
		/**
		 * A value of -1 means no timed message has been shown yet.
		 */
		int intMessageCounter = -1;
		int intMessage = 0;

		public LoopTask() {}

		public void showMessage( int message, int timer ){
			intMessageCounter = timer;
			intMessage = message;

			bMessageBlink = false;
			bMessageBlinkState = false;
		}

		public void showMessageBlink( int message, int timer ){
			intMessageCounter = timer;
			intMessage = message;

			bMessageBlink = true;
			bMessageBlinkState = false;
			intMessageBlinkCnt = 0;
		}

		public void hideMessage(){
			// Setting 0 sends run() to the clearing branch, which removes the message unless it is
			// 1, 2, 3 or 7.
			intMessageCounter = 0;
			intMessage = 0;

			intMessageBlinkCnt = 0;
			bMessageBlink = false;
			bMessageBlinkState = false;
		}

		public int getMessageCounter(){ return intMessageCounter; }
		public int getMessage(){ return intMessage; }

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

				// The message always ends in the non-blinking state, so it is not left hidden.
				if( intMessageCounter <=0 ){
					bMessageBlinkState = false;
				}

			} else {
				// These messages stay until hidden explicitly
				if ( intMessage == 1
						|| intMessage == 3
						|| intMessage == 7
						|| intMessage == 2 ){
					return;
				}

				intMessage = 0;
			}
		}

	}

	@Override
	public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls() {

		// The shake draw call is queued once per request because the flag is cleared first.
		if ( getShakeCall ){
			getShakeCall = false;
			_drawCallsText.add( _drawShake );
			int duration = _shake.duration;
		}

		paintScreenText();


		// The same list is returned and appended to on each call. It only empties in
		// onClearObjectDrawCalls.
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

	/**
	 * The unchecked cast to T lets a checked exception be thrown without being declared. The
	 * method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable $ex) throws T {
		throw (T) $ex;
	}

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

    int dragSpeedAvg;
    int dragCount;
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
	public void onActivityResult(int i, int i1, Intent intent) {

	}


	@Override
	public boolean onGetIsAnimationComplete(int i ){
		return false;
	}

}
