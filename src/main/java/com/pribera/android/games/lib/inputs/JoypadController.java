/*
 * Drives an on-screen virtual joystick made of two sprites: a fixed outer base and an inner knob
 * that follows the finger. The touch handlers test each touch against the base's collider, move
 * the knob and recompute the angle fields, while the axis getters turn the knob's distance from
 * the stored base center into a value from -1 to 1. _pointerID holds the finger that owns the
 * stick, with -1 meaning idle, and joypadStop returns it to -1 and recenters the knob. Each
 * constructor lays out both sprites through the private setPosition before any input arrives, and
 * drawing fills the shared drawCalls list, which the draw methods and onClearObjectDrawCalls
 * empty.
 */
package com.pribera.android.games.lib.inputs;

import android.content.Context;
import android.graphics.Canvas;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.elements.CanvasObjectCallback;
import com.pribera.android.games.lib.elements.CanvasObjectListener;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.PhysicsActions;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RendererGLSV;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class JoypadController implements CanvasObjectListener {

	/**
	 * When true, joypadDragged and joypadReleased accept any pointer instead of only the one held
	 * in _pointerID.
	 */
	private boolean _disablePointerID;

	/**
	 * Id of the finger that owns the stick; -1 means no finger, which isJoypadStopped and the
	 * pointer filters test for.
	 */
	private int _pointerID;
	float _joyInnerRadius, _joyOutterRadius;
	/**
	 * Base center in screen coordinates, refreshed by every position setter; the axis and angle
	 * calculations measure the knob against it.
	 */
	float _joyCenterX, _joyCenterY;

	//if disabled, control will still be inputted if pointerID changes to a different finger
	public void setDisablePointerID(boolean enable){
		_disablePointerID = enable;	
	}
	
	public boolean isDisablePointerID(){
		return _disablePointerID;	
	}
	
	//0 is up, 90 right, 180 down and -90 left
	float _degree, _degree360;
	public float getJoypadDegrees(){
		return _degree;	
	}
	
	public float getJoypadDegrees360(){
		return _degree360;	
	}
		
	public float getJoyCenterX(){
		return _joyCenterX;	
	}
	
	public float getJoyCenterY(){
		return _joyCenterY;	
	}
	
	public float getJoyOutterRadius(){
		return _joyOutterRadius;	
	}
	
	public float getJoyInnerRadius(){
		return _joyInnerRadius;	
	}
	
	public boolean isJoypadStopped(){
		return (_pointerID == -1);	
	
	}
	
	public boolean isInnerTapPoint(int hashCode, float x, float y) {
		return _objJoyInner.isTapPoint(hashCode, x, y);
	}

	public boolean isOutterTapPoint(int hashCode, float x, float y) {
		return _objJoyOutter.isTapPoint(hashCode, x, y);
	}
	
	public float getInnerXpos() {
		return _objJoyInner.getXpos(0);
	}

	public float getInnerYpos() {
		return _objJoyInner.getYpos(0);
	}
	
	public float getOutterXpos() {
		return _objJoyOutter.getXpos(0);
	}

	public float getOutterYpos() {
		return _objJoyOutter.getYpos(0);
	}
	
	public int getInnerWidth() {
		return _objJoyInner.getWidth();
	}

	public int getInnerHeight() {
		return _objJoyInner.getHeight();
	}
	
	public int getOutterWidth() {
		return _objJoyOutter.getWidth();
	}

	public int getOutterHeight() {
		return _objJoyOutter.getHeight();
	}
	
	public int getInnerDynamicValueInt(int hashCode, int index){
		return _objJoyInner.getDynamicValueInt(hashCode, index);
	}
	
	public void setInnerDynamicValueInt(int hashCode, int index, int newDV){
		 _objJoyInner.setDynamicValue(hashCode, index, newDV);
	}
	
	public int getOutterDynamicValueInt(int hashCode, int index){
		return _objJoyOutter.getDynamicValueInt(hashCode, index);
	}
	
	public void setOutterDynamicValueInt(int hashCode, int index, int newDV){
		 _objJoyOutter.setDynamicValue(hashCode, index, newDV);
	}

	/**
	 * Maps the last angle to a direction through PhysicsActions; unlike the Y version it applies
	 * no dead zone.
	 */
	public int getJoypadDirectionX(int maxDirections) {
		return PhysicsActions.getDirectionToTargetX(_degree, maxDirections);
			
	}

	/**
	 * Returns 0 while the vertical offset is below yAxisTolerance, so a mostly horizontal push
	 * gives no vertical direction.
	 */
	public int getJoypadDirectionY(int maxDirections, float yAxisTolerance) {
		if (getJoypadAxisValueY(yAxisTolerance) == 0)
			return 0;
		return PhysicsActions.getDirectionToTargetY(_degree, maxDirections);
					
	}

	private float getJoypadRadiusDistanceX(float tolerance) {
		float joypadRadiusDistanceX = getJoypadAxisValueX(0f);

		if (joypadRadiusDistanceX > tolerance)
			return joypadRadiusDistanceX;
		else
			return 0;

	}
	private float getJoypadRadiusDistanceY(float tolerance) {
		float joypadRadiusDistanceY = getJoypadAxisValueY(0f);

		if (joypadRadiusDistanceY > tolerance)
			return joypadRadiusDistanceY;
		else
			return 0;
	}
	
	/**
	 * Hold the last unclamped offsets, written as a side effect of the axis getters.
	 */
	float joypadMoveDegreeX, joypadMoveDegreeY;
	/**
	 * Offset of the knob center from the base center divided by the radius range, positive
	 * downward. Because a drag places the knob at y - innerRadius - 1, a touch at y gives (y - 1 -
	 * centerY) / range; with center 300 and range 100, a touch at 351 gives 0.5. Magnitudes under
	 * deadZone give 0, and values past the ring are clamped to -1 or 1.
	 */
	public float getJoypadAxisValueY(float deadZone) {
		joypadMoveDegreeY = ((_objJoyInner.getYpos(0) + _joyInnerRadius) - (_joyCenterY)) / _joypadRadiusRange;
		if (Math.abs(joypadMoveDegreeY) < deadZone)
			return 0;
		else {
			if (Math.abs(joypadMoveDegreeY) > 1f)
				return Math.signum(joypadMoveDegreeY);
			else
				return joypadMoveDegreeY;
		}
	}

	/**
	 * Same as the Y getter along X, positive to the right: with center 200 and range 100, touch x
	 * 251 gives 0.5 and touch x 351 gives 1.5, clamped to 1.
	 */
	public float getJoypadAxisValueX(float deadZone) {
		joypadMoveDegreeX = ((_objJoyInner.getXpos(0) + _joyInnerRadius) - (_joyCenterX)) / _joypadRadiusRange;
		if (Math.abs(joypadMoveDegreeX) < deadZone)
			return 0;
		else {
			if (Math.abs(joypadMoveDegreeX) > 1f)
				return Math.signum(joypadMoveDegreeX);
			else
				return joypadMoveDegreeX;
		}
	}
		
	Context _context;
	
	int _screenWidth, _screenHeight;
	
	SpriteStatic _objJoyOutter;
	SpriteStatic _objJoyInner;
	/**
	 * Divisor of the axis values: half the base width plus the radius adjustment.
	 */
	float _joypadRadiusRange;
	/**
	 * Margin added to the base collider in every touch test; stays 0 until the public setPosition
	 * sets it.
	 */
	float _joypadRadiusRangeAdj;
	
	boolean usingGLSV;
	boolean drawPause;
	/**
	 * Also empties drawCalls, so nothing gathered before the pause is submitted.
	 */
	public void setDrawPause(boolean DrawPause){
		drawPause = DrawPause;
		_objJoyInner.setDrawPause(DrawPause);
		_objJoyOutter.setDrawPause(DrawPause);
		drawCalls.clear();
	}
	
	boolean _allowControlDrift;
	
	/**
	 * Builds both sprites from existing draw calls and takes the current surface height; the
	 * sprites must exist before setPosition(0), which reads their sizes.
	 */
	public JoypadController(RendererGLSV.DrawCall joyOutter, RendererGLSV.DrawCall joyInner, CanvasObjectCallback surface){
	
		ViewSurfaceParams vsp = surface.onGetViewSurfaceParams();
		_context = vsp.getContext();
		usingGLSV = false;
		_disablePointerID = false;
		if(vsp.getSurfaceType() == ViewAbstract.SURFACE_TYPE_GL)
			usingGLSV = true;

		_screenWidth = vsp.getSurfaceWidth();
		_screenHeight = vsp.getSurfaceHeight();

		_drawLayer = 0;//default layer
		drawCalls = new ArrayList<RendererGLSV.DrawCall>();
		
		_objJoyOutter = new SpriteStatic(1, joyOutter, null, surface);
		_objJoyInner = new SpriteStatic(1, joyInner, null, surface);
	
		setPosition(0);
	}
	
	/**
	 * Builds both sprites from skin resource ids, passes radiusAdj to each sprite, and takes the
	 * maximum surface height instead of the current one.
	 */
	public JoypadController(Context context, int joypadOutterSkinID, int joypadInnerSkinID, CanvasObjectCallback surface, float radiusAdj) {
		ViewSurfaceParams vsp = surface.onGetViewSurfaceParams();
		_context = vsp.getContext();
		usingGLSV = false;
		_disablePointerID = false;
		if(vsp.getSurfaceType() == ViewAbstract.SURFACE_TYPE_GL)
			usingGLSV = true;

		_screenWidth = vsp.getSurfaceWidth();
		_screenHeight = vsp.getMaxSurfaceHeight();

		_drawLayer = 0;//default layer
		drawCalls = new ArrayList<RendererGLSV.DrawCall>();
		
		_objJoyOutter = new SpriteStatic(1, joypadOutterSkinID, 0, surface, radiusAdj);
		_objJoyInner = new SpriteStatic(1, joypadInnerSkinID, 0, surface, radiusAdj);
	
		setPosition(0);

	}

	public void setVisible(boolean visible) {
		_objJoyInner.setVisible(0, visible);
		_objJoyOutter.setVisible(0, visible);
	}

	/**
	 * Default layout: the base goes at (innerWidth/3, innerWidth/3) at z 0.8 and the knob is
	 * centered on it, then the pointer is reset and the center and radii are derived. Its argument
	 * is added to the outer radius and the radius range but not to _joypadRadiusRangeAdj. With
	 * integer division, a 200-wide base and an 80-wide knob put the base at 26,26, the center at
	 * 126,126 and the knob at 85,87.
	 */
	private void setPosition(float zPos) {
		_objJoyOutter.spawnPlacement((_objJoyInner.getWidth()/3), (_objJoyInner.getWidth()/3), 0.8f);
		_objJoyInner.spawnPlacement(((int)_objJoyOutter.getXpos(0)+(_objJoyOutter.getWidth()/2) - (_objJoyInner.getWidth()/2) - 1), ((int)_objJoyOutter.getYpos(0) + (_objJoyOutter.getHeight()/2) - (_objJoyInner.getWidth()/2) + 1), 0.8f);

		_pointerID = -1;
		_joyCenterX = _objJoyOutter.getXpos(0)+(_objJoyOutter.getWidth()/2);
		_joyCenterY = _objJoyOutter.getYpos(0)+(_objJoyOutter.getHeight()/2);

		_joyInnerRadius = _objJoyInner.getWidth()/2;
		_joyOutterRadius = _objJoyOutter.getWidth()/2 + zPos;
		//used in controller movement calculations
		_joypadRadiusRange = _objJoyOutter.getWidth()/2 + zPos;

	}
	
	/**
	 * Places the base's top-left at x, y and recenters the knob. radiusAdj becomes the collider
	 * margin for every touch test and widens the radius range, so a larger value lets touches just
	 * outside the base count and needs a longer reach for full deflection.
	 */
	public void setPosition(float x, float y, float zPos, float radiusAdj) {
		this._objJoyOutter.setXpos(0, x);
		_joyCenterX = x + _objJoyOutter.getWidth()/2;
		this._objJoyOutter.setYpos(0, y);
		_joyCenterY = y + _objJoyOutter.getHeight()/2;
		centerInner();
		_objJoyOutter.setZpos(0, zPos);
		// The knob stays 0.01 below the base on z, so the two never share a depth.
		_objJoyInner.setZpos(0, zPos-0.01f);
		_joypadRadiusRangeAdj = radiusAdj;
		_joyOutterRadius = _objJoyOutter.getWidth()/2 + radiusAdj;
		_joypadRadiusRange = _objJoyOutter.getWidth()/2 + radiusAdj;
	}
	
	public void setPositionX(float x) {
		this._objJoyOutter.setXpos(0, x);
		centerInner();
		
		// Here the center comes from the integer part of the stored x, unlike in the four-argument
		// setPosition.
		_joyCenterX = (int)_objJoyOutter.getXpos(0)+(_objJoyOutter.getWidth()/2);

	}

	public void setPositionY(float y) {
		this._objJoyOutter.setYpos(0, y);
		centerInner();
		_joyCenterY = (int)_objJoyOutter.getYpos(0)+(_objJoyOutter.getHeight()/2);
	}
	
	public void setPositionZ(float z) {
		this._objJoyOutter.setZpos(0, z);
		_objJoyInner.setZpos(0, z-0.01f);
	}

	/**
	 * A move is accepted when pointer tracking is off, when the pointer owns the stick, or when
	 * the stick is idle; an idle stick is claimed by the first pointer dragged inside the ring.
	 * Returns true only when the knob moved.
	 */
	public boolean joypadDragged(int pointerId, float x, float y) {
		if (_objJoyInner.getVisible(0)) {
			if(_disablePointerID || pointerId == _pointerID || _pointerID == -1){

				if(checkJoyPadMovement(x, y, this._joypadRadiusRangeAdj, this._joypadRadiusRangeAdj)){
					// Shifts the knob's top-left by its radius plus one, so its center lands on
					// the touch point.
					_objJoyInner.setXpos(0, x - _joyInnerRadius - 1);
					_objJoyInner.setYpos(0, y - _joyInnerRadius - 1);

					_degree = getDegreeToTarget(false);
					_degree360 = getDegreeToTarget(true);
					// Dynamic value 1 marks the knob as held; joypadStop writes 0.
					_objJoyInner.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, 0, 1);
					
					if (_pointerID == -1)
						_pointerID = pointerId;
								
					return true;
				}else{
					// Dragging the owning pointer out of the ring, or any pointer while the stick
					// is idle, releases the stick and recenters the knob.
					if( pointerId == _pointerID || _pointerID == -1){
						joypadStop();
					}
					return false;
				}
			}
			return false;
		}
		return false;

	}

	/**
	 * Unlike a drag, a press inside the ring takes ownership even from a finger that already holds
	 * the stick.
	 */
	public boolean joypadPressed(int pointerId, float x, float y) {

		if (_objJoyInner.getVisible(0)) {

			if(checkJoyPadMovement(x, y, this._joypadRadiusRangeAdj, this._joypadRadiusRangeAdj)){
				_pointerID = pointerId;
				
				_objJoyInner.setXpos(0, x - _joyInnerRadius - 1);
				_objJoyInner.setYpos(0, y - _joyInnerRadius - 1);

				_degree = getDegreeToTarget(false);
				_degree360 = getDegreeToTarget(true);
				_objJoyInner.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, 0, 1);
			
				return true;
			}

		}

		return false;
	}

	/**
	 * A tapCount of 0, or pointer -2, which MultiTouchEvents sends for a cancelled gesture, stops
	 * the stick. Otherwise only the owner, or any pointer while tracking is off, stops it, and
	 * only when released inside the ring; a release outside returns false without stopping.
	 */
	public boolean joypadReleased(int pointerId, float x, float y, int tapCount) {

		if (_objJoyInner.getVisible(0)) {
			if(tapCount == 0 || pointerId == -2){
				joypadStop();
				return true;
			}else{
				if(pointerId == _pointerID || _disablePointerID){
					if(checkJoyPadMovement(x, y, this._joypadRadiusRangeAdj, this._joypadRadiusRangeAdj)){
						joypadStop();
						return true;
					}else if(pointerId == -2){
						joypadStop();
						return true;
					}
				}			
			}
			
		}//visible
		
		return false;
	}

	private boolean checkJoyPadMovementOld (SpriteStatic obj, int id, float xPos, float yPos, int innerRadius, int outterRadius){
		int tcenterX, tcenterY;
		int touchRadius = innerRadius/2;
		int sourcerad = obj.getWidth()/2 + outterRadius;
		
		tcenterX = (int) (xPos + touchRadius - (obj.getXpos(id)-outterRadius+sourcerad));
	
		tcenterY = (int) (yPos + touchRadius - (obj.getYpos(id)-outterRadius+sourcerad));
					
		if ((tcenterX * tcenterX) + (tcenterY * tcenterY) <= (sourcerad * sourcerad) + (touchRadius * touchRadius)){
			
			return true;
		}
	
		return false;
	}

	private boolean checkJoyPadMovement (SpriteStatic obj, int id, float xPos, float yPos, int innerRadius, int outterRadius){
	
		Elements.Collider c1 = this._objJoyInner.getCollider(0, _joypadRadiusRangeAdj, _joypadRadiusRangeAdj, 1);
		
		if(this._objJoyOutter.colliderCollisionItem(0, c1))
			return true;
			
	
		return false;
	}

	private boolean checkJoyPadMovement(float x, float y) {
		return checkJoyPadMovement(x, y, 0, 0);
	}
	
	/**
	 * Moves the knob's collider so that its top-left sits at the touch point, then tests it
	 * against the base collider grown by xAdj and yAdj. The test therefore uses the knob's box
	 * placed beside the finger, not centered on it.
	 */
	private boolean checkJoyPadMovement(float x, float y, float xAdj, float yAdj){
		
		Elements.Collider c = this._objJoyInner.getCollider(0, 0, 0, 1);
		c.x = x;
		c.y = y;		
		c.centerX = c.x + (c.width/2f);
		c.centerY = c.y + (c.height/2f);
		
		if(this._objJoyOutter.colliderCollisionItem(0, c, xAdj, yAdj))
			return true;
			
	
		return false;
	}
	
	private float getDegreeToTargetOld() {

		float degreeX, degreeY;
		float degrees;
		
		degreeX = (_objJoyInner.getXpos(0) + _joyInnerRadius);
		degreeY = (_objJoyInner.getYpos(0) + _joyInnerRadius);
		degrees = (float) Math.toDegrees(Math.atan2(
				(degreeX - (_objJoyOutter.getXpos(0) + _joyOutterRadius)),
				(degreeY - (_objJoyOutter.getYpos(0) + _joyOutterRadius))));

		return ((degrees < 0) ? -180 : 180) - degrees;
	}
	
	/**
	 * Angle of the knob center around the base center, from atan2(dx, dy) with y growing downward.
	 * With the knob straight up, atan2(0, -1) = 180 and 180 - 180 = 0; up and left, atan2(-1, -1)
	 * = -135 and -180 + 135 = -45. The 360 form is left to PhysicsActions.convertTo360.
	 */
	private float getDegreeToTarget(boolean inDegrees360) {

		float degreeX, degreeY;
		float degrees;
		
		degreeX = (_objJoyInner.getXpos(0) + _objJoyInner.getWidth()/2);
		degreeY = (_objJoyInner.getYpos(0) + _objJoyInner.getHeight()/2);
		degrees = (float) Math.toDegrees(Math.atan2(
				(degreeX - (_joyCenterX)),
				(degreeY - (_joyCenterY))));
	
		if(inDegrees360)
			return (float) PhysicsActions.convertTo360(degrees);
		else
			return ((degrees < 0) ? -180 : 180) - degrees;
	}

	/**
	 * Places the knob at the base center plus one pixel on each axis; both axes use widths, so it
	 * centers exactly only for square sprites.
	 */
	private void centerInner(){
		_objJoyInner
				.setXpos(
						0,
						(int) _objJoyOutter.getXpos(0)
								+ (_objJoyOutter.getWidth() / 2)
								- (_objJoyInner.getWidth() / 2) + 1);
		_objJoyInner
				.setYpos(
						0,
						(int) _objJoyOutter.getYpos(0)
								+ (_objJoyOutter.getWidth() / 2)
								- (_objJoyInner.getWidth() / 2) + 1);
	}
	
	/**
	 * Returns at once when already idle, so the held flag and the recentering happen once per
	 * release.
	 */
	public void joypadStop() {
		if (isJoypadStopped())
			return;

		_pointerID = -1;


		_objJoyInner.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, 0, 0);
		
		centerInner();
	}

	private void joypadOnScreenAdjLeftRight(SpriteStatic obj, SpriteStatic parent, int parentRadius, float xPos, float yPos) {

		if(!_allowControlDrift)					
			return;
		
		parent.getWidth();
		obj.getHeight();
		parent.getWidth();
		obj.getWidth();
		obj.getWidth();
	}

	private void joypadOnScreenAdjUpDown(SpriteStatic obj, SpriteStatic parent, int parentRadius, float xPos, float yPos) {

		if(!_allowControlDrift)					
			return;
		
		parent.getWidth();
		obj.getHeight();
		int halfParentHeight = parent.getHeight() / 2;
		obj.getHeight();
		obj.getHeight();
		obj.getHeight();
	}

	/**
	 * Default pass: draws only when the layer is 0 or below, while drawSetLayers covers positive
	 * layers, so each frame draws the stick in exactly one pass. Both clear drawCalls first, even
	 * when they draw nothing.
	 */
	public void drawLayers(Canvas c) {
		if (drawPause)
			return;
	
		drawCalls.clear();
		if(_drawLayer > 0)		
			return;
		
		_objJoyOutter.drawLayers(c);
		_objJoyInner.drawLayers(c);		
	}
	
	public void drawSetLayers(Canvas c) {
		if (drawPause)
			return;
	
		drawCalls.clear();
		if(_drawLayer <= 0)		
			return;
		
		_objJoyOutter.drawLayers(c);
		_objJoyInner.drawLayers(c);		
	}
	
	/**
	 * Shared list handed to the GL renderer; getDrawCalls appends to it.
	 */
	public ArrayList<RendererGLSV.DrawCall> drawCalls;
	
	/**
	 * Appends without clearing, so repeated calls in one frame duplicate entries until a draw
	 * method or onClearObjectDrawCalls empties the list.
	 */
	public ArrayList<RendererGLSV.DrawCall> getDrawCalls(){
		drawCalls.addAll(_objJoyOutter.getDrawCalls());	
		drawCalls.addAll(_objJoyInner.getDrawCalls());
		
		return drawCalls;
	}
	
	/**
	 * Leaves both sprites null, so no member that touches them may run afterwards.
	 */
	public void recycleResources()
	{
	
		_objJoyInner.recycleResources();
		_objJoyOutter.recycleResources();
		
		_objJoyInner = null;
		_objJoyOutter = null;
		
	}

	@Override
	public void onInitTextures(GL10 gl) {
	
		
	}

	@Override
	public void onPostInitTextures() {
		
		
	}

	@Override
	public void onInitSplashTextures(GL10 gl) {
		
	}

	@Override
	public void onPostInitSplashTextures() {
	
		
	}

	@Override
	public void onChangeTextures(GL10 gl) {
	
		
	}

	@Override
	public void onPostChangeTextures() {
		
		
	}

	@Override
	public void onDrawObjectLayers(Canvas c, int effect) {
	
		drawLayers(c);
	}

	@Override
	public void onDrawObjectLayersItem(Canvas c, int index) {
		
		
	}
	
	@Override
	public void onActivityDestroy() {
	
		recycleResources();
		
	}
	
	int _drawLayer;
	
	@Override
	public void onSetDefaultSkin(int skinID) {
	
		
	}
	
	@Override
	public int onGetCanvasLayerDefault() {
	
		return _drawLayer;
	}
	@Override
	public void onSetCanvasLayerDefault(int layer) {
		_drawLayer = layer;
		
	}
	
	@Override
	public void onRemoveCanvasPlacement(int id) {
		
		
	}
	
	@Override
	public void onRemoveCanvasPlacementAll() {
	
		
	}
	
	@Override
	public float onSetZorder(int id) {
		
		return 0;
	}
	
	/**
	 * Sorts by the knob's bottom edge; a negative id yields 0.
	 */
	@Override
	public float onGetZorder(int id) {
		if(id < 0)
			return 0;
		
		return this._objJoyInner.getYpos(id) + this._objJoyInner.getHeight(id);
	}
	
	@Override
	public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls() {
		
		return getDrawCalls();
	}
	
	@Override
	public void onDrawObjectSetLayers(Canvas c, int layer) {
	
		drawSetLayers(c);
		
	}
	
	@Override
	public void onDrawObjectSetLayersItem(Canvas c, int index) {
		
	}
	
	@Override
	public int onSpawnSpriteItem(float xPos, float yPos, float zPos,
			int attachInex) {
	
		return 0;
	}
	
	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float xPos, float yPos,
			float zPos, int spriteCount) {
		
		return null;
	}
	
	@Override
	public boolean onGetIsAnimationComplete(int id) {
		
		return false;
	}
	
	@Override
	public void onClearObjectDrawCalls() {
		drawCalls.clear();
		
	}
	
	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float xPos, float yPos, float zPos, int spriteCount, ParticleEffect.EmitBuffer emitBuffer) {
		
		return null;
	}
	
}
