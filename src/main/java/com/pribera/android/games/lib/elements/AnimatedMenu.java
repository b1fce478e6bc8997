package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import com.pribera.android.games.lib.elements.ParticleEffect.EmitBuffer;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** This class handles all the drawing, tapping and general processing
 * of button menus, drawn on a canvas.
 */
public class AnimatedMenu implements CanvasObjectListener {
	/** Button command that does not auto hide the menu when selected. */
	final static public int DEFAULT_BACK_ACTION = 10001;
	/** Constants for animation slide in directions. */
	final static public int ANIMATION_NONE = 0;
	final static public int ANIMATION_SLIDE_LEFT = 1;
	final static public int ANIMATION_SLIDE_RIGHT = 2;
	final static public int ANIMATION_SLIDE_TOP = 3;
	final static public int ANIMATION_SLIDE_BOTTOM = 4;

	/** Default values for various settings.
	 * Change by calling class specific setter. */
	final static public int DEFAULT_SELECT_FRAMES = 6;
	final static public int	DEFAULT_BUTTON_GAP = 8;
	/** Default text size. */
	final static public int	DEFAULT_FONT_SIZE = 20;
	/** Default color constants. */
	public static final int DEFAULT_SHADOW_COLOR = 0xAB0E140D;
	public static final int DEFAULT_ENABLED_COLOR = 0xFFFFFFFF;
	public static final int DEFAULT_DISABLED_COLOR = 0xFFB3B3B3;

	/** Callback object instance to alert when an item is selected. */
	MenuListener menuListener;
	Context mContext;
	Paint paint;
	Paint bitmapPaint;
	/** Skips drawing while the button images are being replaced. */
	boolean drawPause;
	/** The bitmap loaded for the button of the menu. */
	Bitmap bmpItemButton;
	/** The bitmap loaded for the button selected image  of the menu. */
	Bitmap bmpItemButtonSelect;
	/** Image drawn on each checked menu button. */
	Bitmap bmpButtonSelectChecked;
	/** The last selected menu button. */
	int selectItem;
	/** Keep track of frame selected, countdown. */
	int selectFrame;
	/** Number of frames animation stays selected, countdown. */
	int selectFrames;
	/** If menu is visible. */
	boolean visible;
	/** If the selected item is ready to be passed to the listener. */
	boolean processMenuItem;
	/** If the menu should be hidden after an item is selected. */
	boolean autoHideMenu;
	/** Animation type to show. */
	int animation_type;
	/** Integer for storing misc number. */
	int[] misc;
	/** Draw layer type, if to draw above everything else.
	 * Default = 0; for under all other drawn objects. */
	int drawLayerDefault;
	/** If any buttons selected state should show check. */
	boolean useButtonSelectChecks;
	/** If only one button can be checked at a time. */
	boolean isCheckedSingleItemOnly;
	/** If each button is enabled. */
	boolean itemEnabled[];
	/** What button is selected, true = checked or highlighted. */
	boolean isItemChecked[];
	/** Whether to show the button. */
	boolean itemVisible[];
	/** Number of frames used in animation.
	 * Default == 0 for no animation. */
	int animationSteps;
	/** Animation is off or complete, correct menu button is set. */
	boolean animationComplete;
	/** Ordered pixels to remove for slide animation. */
	int animationSlice;
	/** Which animation step currently on. */
	int animationStep;
	/** Animation X and Y position adjustment. */
	int animationAdjPosX, animationAdjPosY;
	
	boolean isShadow;
	/** Number of button columns. */
	int columns;
	int currentColumnAdded;
	/** Set the typeface to be used for all button text.
	 * Default == Typeface.DEFAULT */
	Typeface typeFace;
	/** Style for text. Default == Bold. */
	int typeFaceStyle;
	/** Number of menu items actually added so far. */
	int items;
	/** Maximum number of menu items to add for this menu. */
	int itemsMax;
	/** The X position for each button. */
	float[] Xpos;
	/** The X position of the menu, added to each button. */
	float XposMenu;
	/** The Y position for each button. */
	float[] Ypos;
	/** The Y position of the menu, added to each button. */
	float YposMenu;
	/** Each menu buttons command for callback to calling class. */
	int[] menuCommand;
	/** Each menu buttons text. */
	String strItemText[];
	/** Gap between buttons. */
	int marginBtnGap;
	/** Left and right adjustment for current button/loaded image.
	 * Adjust size of button. */
	int marginBtnLeft;
	int marginBtnRight;
	/** Top and bottom adjustment for current button/loaded image.
	 * Adjust size of button. */
	int marginBtnTop;
	int marginBtnBottom;
	/** Horizontal gap between columns of buttons. */
	int marginBtnColumnGap;
	/** Left and right adjustment for text with each button. */
	int marginTextLeft;
	int marginTextRight;
	/** Top and bottom adjustment for text with each button. */
	int marginTextTop;
	int marginTextBottom;
	/** Left and top adjustment for position of checked button state image. */
	int marginCheckLeft;
	int marginCheckTop;
	/** How to align text itself to button, left, right or center. */
	Paint.Align textAlign;
	/** The size of the text for each button. */
	int textSize;
	/** Colors for the text. */
	int colorShadow;
	int colorEnabled;
	int colorDisabled;
	
	/** Constructor for a menu with button images loaded from drawable resources.
	 * <p> X/YPos is the menu position, the buttons after the first will be positioned below. */
	public AnimatedMenu (float XPos, float YPos, int animation_type, int itemsMax,
			Context mContext, int DrawID, int DrawIDSel, float scale) {
		this.mContext = mContext;
		Init(XPos, YPos, animation_type, itemsMax);
		
		//If valid resource, set the button images.
		LoadItemBtnImage(DrawID, scale);
		// A select image switches on the select countdown; without one selectFrames stays 0 and
		// selection is handled on the next draw.
		if (DrawIDSel > 0) {
			selectFrames	=	DEFAULT_SELECT_FRAMES;
			LoadItemBtnSelImage(DrawIDSel, scale);
		}
		// Must follow the image load, because the text margins are derived from the button size;
		// with no image the center branch leaves the margins at 0.
		setTextAlign(Align.CENTER, true);
	}
	
	/** Constructor for a menu with already loaded button images.
	 * <p> X/YPos is the menu position, the buttons after the first will be positioned below. */
	public AnimatedMenu (float XPos, float YPos, int animation_type, int itemsMax,
			Context mContext, Bitmap btnImage, Bitmap btnImageSelect) {
		this.mContext = mContext;
		Init(XPos, YPos, animation_type, itemsMax);
		
		//If valid resource, set the button images.
		bmpItemButton	=	btnImage;
		if (btnImageSelect != null) {
			selectFrames	=	DEFAULT_SELECT_FRAMES;
			bmpItemButtonSelect	=	btnImageSelect;
		}
		setTextAlign(Align.CENTER, true);
	}
	
	/** All initialization happens here. */
	private void Init(float XPos, float YPos, int animation_type,
			int itemsMax) {
		//These all need to be initialized first.
		selectItem		=	-1;
		selectFrame		=	0;
		selectFrames	=	0;
		processMenuItem	=	false;
		animationStep	=	animationSteps	=	0;
		animationSlice	=	0;
		animationAdjPosX	=	0;
		animationAdjPosY	=	0;
		animationComplete	=	true;
		autoHideMenu		=	true;
		
		bitmapPaint			=	new Paint(Paint.FILTER_BITMAP_FLAG);
		this.animation_type	=	animation_type;
		//These must be null or false if not being used.
		bmpItemButton		=	null;
		bmpItemButtonSelect	=	null;
		
		isItemChecked		=	new boolean[itemsMax];
		useButtonSelectChecks=	false;
		isCheckedSingleItemOnly = true;
		bmpButtonSelectChecked	=	null;
		misc				=	new int[itemsMax];
		drawLayerDefault	=	0;
		
		visible				=	false;
		itemEnabled			=	new boolean[itemsMax];
		itemVisible			=	new boolean[itemsMax];
		this.itemsMax		=	itemsMax;
		this.items			=	0;
		this.Xpos			=	new float[itemsMax];
		this.Ypos			=	new float[itemsMax];
		this.menuCommand	=	new int[itemsMax];
		strItemText			=	new String[itemsMax];
		columns				=	1;
		currentColumnAdded	=	0;
		// itemsMax must be at least 1, or this write throws ArrayIndexOutOfBoundsException.
		Xpos[0]				=	0;				//First button at 0, 0 position, just leave at zero
		Ypos[0]				=	0;
		XposMenu			=	XPos;
		YposMenu			=	YPos;

		marginBtnLeft		=	0;
		marginBtnRight		=	0;
		marginBtnTop		=	0;
		marginBtnBottom		=	0;
		marginBtnGap		=	DEFAULT_BUTTON_GAP;
		marginBtnColumnGap	=	DEFAULT_BUTTON_GAP;
		marginTextLeft		=	0;
		marginTextRight		=	0;
		marginTextTop		=	0;
		marginTextBottom	=	0;
		textSize			=	DEFAULT_FONT_SIZE;
		colorEnabled		=	DEFAULT_ENABLED_COLOR;
		colorDisabled		=	DEFAULT_DISABLED_COLOR;
		colorShadow			=	DEFAULT_SHADOW_COLOR;
		isShadow			=	false;
		textAlign			=	Align.CENTER;
		typeFace			=	Typeface.DEFAULT;
		typeFaceStyle		=	Typeface.BOLD;
		paint				= 	new Paint();
		paint.setColor(colorEnabled);
		paint.setTypeface( Typeface.create(typeFace, typeFaceStyle) );
		paint.setTextAlign(textAlign);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
	}
	
	/** Menu callback listener for when an item is selected. */
	public MenuListener getMenuListener() {
		return menuListener;
	}
	public void setMenuListener(MenuListener listener) {
		menuListener = listener;
	}
	
	/** Load the check image drawn on checked menu buttons
	 * and enable button checks. */
	public void LoadButtonSelectCheckImage(int btnCheck, float scale) {
		bmpButtonSelectChecked	=	LoadImage(btnCheck, scale);
		useButtonSelectChecks	=	true;
	}
	
	/* Actual image loading happens here. */
	private Bitmap LoadImage(int imageID, float scale) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Skips density scaling, so only the explicit scale changes the size. For example, 200x80
		// at scale 1.5 becomes 300x120, and fractional sizes are truncated by the int cast.
		options.inScaled = false;
		Bitmap scaledBtn;
		if (scale == 1) {
			scaledBtn	= BitmapFactory.decodeResource(
					mContext.getResources(), imageID, options);
		}
		else {
			Bitmap loadedBtn	= BitmapFactory.decodeResource(
					mContext.getResources(), imageID, options);
			scaledBtn	=	Bitmap.createScaledBitmap(loadedBtn,
					(int) (loadedBtn.getWidth() * scale),
					(int) (loadedBtn.getHeight() * scale), true);
			if (scaledBtn != loadedBtn) loadedBtn.recycle();
		}
		return scaledBtn;
	}
	
	/** Loads the menu button base and scales it if needed. Takes
	 * drawable ID and scaling value. */
	public void LoadItemBtnImage(int btnDraw, float scale) {
		// A resource ID of 0 leaves the current image in place.
		if (btnDraw == 0) {
			return;
		}
		// drawObject and drawLayer skip drawing while this is set, because the old bitmap is
		// recycled before its replacement is ready.
		drawPause	=	true;
		if (bmpItemButton != null) {
			bmpItemButton.recycle();
		}
		/* Setting post-processing to false because
		 * we don't need it to be scaled according to DPI */
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		if (scale == 1) {
			bmpItemButton = BitmapFactory.decodeResource(mContext.getResources(),
					btnDraw, options);
		}
		else {
			Bitmap loadedBtn	= BitmapFactory.decodeResource(
					mContext.getResources(),
					btnDraw, options);
			bmpItemButton	=	Bitmap.createScaledBitmap(loadedBtn,
					(int) (loadedBtn.getWidth() * scale),
					(int) (loadedBtn.getHeight() * scale), true);
			// The unscaled decode is only a source for the scaled copy and is released here, unless
			// the size is unchanged and createScaledBitmap returned it as the copy.
			if (bmpItemButton != loadedBtn) loadedBtn.recycle();
		}
		drawPause	=	false;
	}
	
	/** Loads the menu button select image and scales it if needed.
	 * Takes drawable ID and scaling value. */
	public void LoadItemBtnSelImage(int btnSelDraw, float scale) {
		if (btnSelDraw == 0) {
			return;
		}
		// Same pause as for the base image, while the select bitmap is swapped.
		drawPause	=	true;
		//Recycle the previous select image if loaded.
		if (bmpItemButtonSelect != null) {
			bmpItemButtonSelect.recycle();
		}
		/* Setting post-processing to false because
		 * we don't need it to be scaled according to DPI */
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		if (scale == 1) {
			this.bmpItemButtonSelect = BitmapFactory.decodeResource(
					mContext.getResources(),
					btnSelDraw, options);
		}
		else {
			Bitmap loadedBtn	= BitmapFactory.decodeResource(
					mContext.getResources(),
					btnSelDraw, options);
			this.bmpItemButtonSelect	=	Bitmap.createScaledBitmap(
					loadedBtn,
					(int) (loadedBtn.getWidth() * scale),
					(int) (loadedBtn.getHeight() * scale), true);
			if (bmpItemButtonSelect != loadedBtn) loadedBtn.recycle();
		}
		drawPause	=	false;
	}
	
	/** Recycle resources relating only to this menu. */
	public void recycleResources() {
		if (bmpItemButton != null) {
			bmpItemButton.recycle();
			// Set to null so a later load or recycle does not touch the recycled bitmap again.
			bmpItemButton =	null;
		}
		if (bmpItemButtonSelect != null) {
			bmpItemButtonSelect.recycle();
			bmpItemButtonSelect =	null;
		}
		//If it exists, recycle it, too.
		if (bmpButtonSelectChecked != null) {
			bmpButtonSelectChecked.recycle();
			bmpButtonSelectChecked	=	null;
		}
	}
	
	/** Handle the addition of a menu button/item. */
	public void addItem(String text, int command) {
		// Items past itemsMax are dropped without notice.
		if (items >= itemsMax)	return;
		int cmBetween	=	0;
		// With more than one column the button bitmap must already be loaded, because its width
		// sets the column spacing.
		if (columns > 1) {
			cmBetween	=	(bmpItemButton.getWidth() + marginBtnColumnGap)
					* currentColumnAdded;
			currentColumnAdded = (currentColumnAdded + 1) % columns;
		}
		
		//If more then 1, different with button padding space.
		if (items != 0) {
			//Remove the button padding at top for gaps between.
			Xpos[items] = Xpos[0] + cmBetween;
			if (columns > 1) {
				Ypos[items] = Ypos[0] + ((bmpItemButton.getHeight() - marginBtnTop
						+ marginBtnGap) * (items / columns));
			}
			else {
				// Rows step by button height minus the top margin plus the gap. For example,
				// height 60, top margin 4 and gap 8 give a 64 pixel step, so item 2 sits at
				// Ypos[0] + 128.
				Ypos[items] = Ypos[0] + ((bmpItemButton.getHeight() - marginBtnTop
						+ marginBtnGap) * items);
			}
		}
		
		itemEnabled[items]	=	true;
		itemVisible[items]	=	true; 
		menuCommand[items]	=	command;
		strItemText[items]	=	text;
		isItemChecked[items]=	false;
		items++;
	}
	
	/* For sub classes that might wish to manually adjust items added. */
	public void setItemsAdded(int ItemsAdded) {
		// Changes only the count; arrays keep their contents and their itemsMax length, so the
		// value must stay within itemsMax.
		items	=	ItemsAdded;
	}
		
	/** Check if an item in this menu has been tapped and if so,
	 * return the number of which button it was.
	 * Returns -1 if no button tapped. */
	public int TappedCheck(int posX, int posY) {
		if (visible == false) {
			return -1;
		}
		// Taps are ignored while a selection is still counting down, so a second tap cannot
		// replace selectItem before the first reaches the listener.
		if (selectFrame > 0) {
			return -1;
		}
		for (int i = 0; i < items; i++) {
			if (itemEnabled[i] == false) {
				continue;
			}
			if (itemVisible[i] == false) {
				continue;
			}
			if ( isTapPoint(i, posX, posY) ) {
				return i;
			}
		}
		return -1;
	}	
	
	/** Check if an item on this menu has been tapped and if so,
	 * select it and return the number of which button it was.
	 * Returns -1 if no button tapped. */
	public int Tapped(int posX, int posY) {
		if (visible == false) {
			return -1;
		}
		if (selectFrame > 0) {
			return -1;
		}
		for (int i = 0; i < items; i++) {
			if (itemEnabled[i] == false) {
				continue;
			}
			if (itemVisible[i] == false) {
				continue;
			}
			if ( isTapPoint(i, posX, posY) ) {
				selectItem	=	i;
				selectFrame	=	selectFrames;
				return i;
			}
		}
		return -1;
	}
	
	/* Take the touch and tap position and check bounds. */
	private boolean isTapPoint(int item, int posX, int posY) {
		if (item >= items) {
			return false;
		}
		
		// One pixel of slack on each side, and the button margins shrink the box. For example, a
		// 100 wide button at Xpos 0 with XposMenu 50, left margin 10 and right margin 5 accepts X
		// from 59 to 146.
		if (    posX >= Xpos[item] + XposMenu - 1
				+ marginBtnLeft
				&&
				posX <= Xpos[item] + XposMenu + bmpItemButton.getWidth() + 1
				- marginBtnRight
				&&
				posY >= Ypos[item] + YposMenu - 1
				+ marginBtnTop
				&&
				posY <= Ypos[item] + YposMenu + bmpItemButton.getHeight() + 1
				- marginBtnBottom
				) {
			return true;
		}
		
		return false;
	}
	
	/** Set miscellaneous number for this item, usage is up to
	 * the class implementing/setting the usage of this menu. */
	public void setMisc(int item, int setMisc) {
		if (item >= items) {
			return;
		}
		misc[item]	=	setMisc;
	}
	
	/** Get miscellaneous number that was set for this item. */
	public int getMisc(int item) {
		if (item >= items) {
			return 0;
		}
		return misc[item];
	}
	
	/** Get the command for the selected item. */
	public int getMenuCommand(int item) {
		if (item >= items) {
			return -1;
		}
		return menuCommand[item];
	}	
	
	/** Get the text for the selected item. */
	public final String getMenuText(int item) {
		if (item >= items) {
			return "";
		}
		return strItemText[item];
	}
	
	/** Find and return the index of the menu position with target command.
	 * If it cannot find a match with this command, returns -1. */
	public int findMenuCommand(int commandTarget) {
		for (int i = 0; i < items; i++) {
			if (getMenuCommand(i) == commandTarget) {
				return i;
			}
		}
		return -1;
	}
	
	/** Find and return the index of the menu position with target text. */
	public int findMenuText(String textTarget) {
		for (int i = 0; i < items; i++) {
			String text	=	getMenuText(i);
			// Null safe comparison, so a null target matches an item whose text is null.
			if (textTarget == null ? text == null : textTarget.equals(text)) {
				return i;
			}
		}
		return -1;
	}
	
	/* Main menu state visibility. */
	public void setVisible(boolean show) {
		visible	=	show;
	}
	
	/** Main menu state visibility. Used to check if it needs to be hidden. */
	public boolean getVisible() {
		return visible;
	}
	
	public void setItemEnabled(int item, boolean enable) {
		if (item >= items) {
			return;
		}
		itemEnabled[item]	=	enable;
	}
	
	/** Get if button is visible or hidden. */
	public boolean getItemVisible(int item) {
		if (item >= items) {
			return false;
		}
		return itemVisible[item];
	}
	
	/** Set a buttons visibility. */
	public void setItemVisible(int item, boolean show) {
		if (item >= items) {
			return;
		}
		itemVisible[item]	=	show;
	}
	
	/** Set whether to allow the check to enable only one button to be checked. */
	public void setCheckSingleItemOnly(boolean singleCheck) {
		isCheckedSingleItemOnly	=	singleCheck;
	}
	
	/** Set whether to hide this menu after any choice is made from the menu,
	 * except the back action, default is true. */
	public void setAutoHideMenu(boolean autoHide) {
		autoHideMenu	=	autoHide;
	}
	
	/** Set the text size. When reset_margin is true, the text
	 * margins are recalculated to fall within the button. */
	public void setTextSize(int size, boolean reset_margin) {
		textSize	=	size;
		paint.setTextSize(size);
		// Font spacing feeds the top text margin, so changing the size without resetting the
		// margins can move the text off center.
		if (reset_margin == true) {
			setTextMarginsWithinButton();
		}
	}
	
	/** Set the typeface for all button text. */
	public void setTypeFace(Typeface fontFace) {
		typeFace	=	fontFace;
		// Typeface and style are combined into a new Typeface, so each setter keeps the other
		// value.
		paint.setTypeface( Typeface.create(typeFace, typeFaceStyle) );
	}
	
	/** Set the typeface style for all button text,
	 *  Normal, Bold, Italic, BoldItalic. */
	public void setTypeFaceStyle(int fontStyle) {
		typeFaceStyle	=	fontStyle;
		paint.setTypeface( Typeface.create(typeFace, typeFaceStyle) );
	}
	
	/** Margins to adjust where the text is on the button. */
	public void setMarginTextLeft(int margin) {
		marginTextLeft	=	margin;
	}
	public void setMarginTextRight(int margin) {
		marginTextRight	=	margin;
	}
	public void setMarginTextTop(int margin) {
		marginTextTop	=	margin;
	}
	public void setMarginTextBottom(int margin) {
		marginTextBottom=	margin;
	}
	
	/** Set button margins. */
	public void setMarginBtnLeft(int margin) {
		marginBtnLeft	=	margin;
	}
	public void setMarginBtnRight(int margin) {
		marginBtnRight	=	margin;
	}
	public void setMarginBtnTop(int margin) {
		marginBtnTop	=	margin;
	}
	public void setMarginBtnBottom(int margin) {
		marginBtnBottom	=	margin;
	}
	
	/** The vertical gap between buttons. */
	public int getMarginBtnGap() {
		return marginBtnGap;
	}
	public void setMarginBtnGap(int gap) {
		marginBtnGap	=	gap;
	}
	
	/** The horizontal gap between button columns on a menu when set. */
	public void setMarginBtnColumnGap(int gap) {
		marginBtnColumnGap	=	gap;
	}
	public int getMarginBtnColumnGap() {
		return marginBtnColumnGap;
	}
	
	/** Number of button columns. */
	public void setColumns(int col) {
		columns	=	col;
	}
	
	/** Each button can have a check for when choice is made, this is left check margin. */
	public void setMarginCheckLeft(int margin) {
		marginCheckLeft	=	margin;
	}
	
	/** Each button can have a check for when choice is made, this is top check margin. */
	public void setMarginCheckTop(int margin) {
		marginCheckTop	=	margin;
	}
	
	/** How to align text itself to button, left, right or center.
	 * <p> Supplying reset_margin=true will update the margins to
	 * fall within the new button area. */
	public void setTextAlign(Align aligned, boolean reset_margin) {
		textAlign	=	aligned;
		if (reset_margin) {
			setTextMarginsWithinButton();
		}
		paint.setTextAlign(aligned);
	}
	
	/* Place the text margins inside the button for the current alignment. */
	private void setTextMarginsWithinButton() {
		// LEFT alignment reads the button height with no null check, so the button image must be
		// loaded first.
		if (textAlign == Align.LEFT) {
			setMarginTextLeft(0);
			// The baseline goes to half the button height plus a third of the font spacing so the
			// text sits near the vertical middle. For example, height 60 and spacing 24 give a top
			// margin of 38.
			setMarginTextTop( (bmpItemButton.getHeight()/2)
					+ (Math.round(paint.getFontSpacing()/3)) );
		}
		else if (textAlign == Align.RIGHT) {
			if (bmpItemButton != null) {
				// Right aligned text ends at its X, so starting from the full button width keeps
				// it inside the right edge.
				setMarginTextLeft(bmpItemButton.getWidth());
				setMarginTextTop( (bmpItemButton.getHeight()/2)
						+ (Math.round(paint.getFontSpacing()/3)) );
			}
		}
		else {	//Center align
			if (bmpItemButton != null) {
				// Center aligned text is centered on its X, so half the button width centers it on
				// the button.
				setMarginTextLeft(bmpItemButton.getWidth()/2);
				setMarginTextTop( (bmpItemButton.getHeight()/2)
						+ (Math.round(paint.getFontSpacing()/3)) );
			}
		}
		paint.setTextAlign(textAlign);
	}
	
	/** Set whether checked buttons show the check image. */
	public void setuseButtonSelectChecks(boolean use) {
		useButtonSelectChecks	=	use;
	}
	
	/** Reset check state for all buttons, set back to unchecked. */
	public void resetItemChecks() {
		for (int i = 0; i < items; i++) {
			isItemChecked[i]	=	false;
		}
	}
	
	/** Set only the passed as argument as checked. */
	public void setSingleItemChecked(int item) {
		resetItemChecks();
		// Unlike the other setters, this has no bounds check; item must be below itemsMax.
		isItemChecked[item]	=	true;
	}
	
	/** Given menu button index check if it is selected/checked. */
	public boolean getIsItemChecked(int item) {
		if (item >= items) {
			return false;
		}
		return isItemChecked[item];
	}
	
	/** Set whether an item has been checked/selected. */
	public void setItemChecked(int item, boolean isChecked) {
		if (item >= items) {
			return;
		}
		isItemChecked[item]	=	isChecked;
	}
	
	/** Set the check state of the first button with the given command. */
	public void setCommandIsChecked(int command, boolean isChecked) {
		// Only the first button with a matching command is changed.
		for (int i = 0; i < itemsMax; i++) {
			if (menuCommand[i] != command) {
				continue;
			}
			isItemChecked[i]	=	isChecked;
			break;
		}
	}
	
	/** The total frames for select graphic to remain on screen,
	 *  used by images showing select state. */
	public void setSelectFrames(int frames) {
		selectFrames	=	frames;
	}
	
	/** Set the animation steps to complete when animation starts.
	 *  Call after the button image is loaded. */
	public void setAnimationSteps(int steps) {
		//If 30 steps, width/30 = slice width for each step.
		if (steps > 0) {
			// Each step removes one slice of the button width. For example, width 120 with 30
			// steps gives 4 pixels per step. The button image must be loaded first. A steps value
			// of 0 or less keeps the earlier slice.
			animationSlice	=	bmpItemButton.getWidth()/steps;
		}
		animationSteps	=	steps;
	}
	
	/** Enabled, normal/default, message color. */
	public void setColorEnabled(int color) {
		colorEnabled	=	color;
	}
	
	/** Disabled, inactive, unreadable, message color. */
	public void setColorDisabled(int color) {
		colorDisabled	=	color;
	}
	
	/** Color of shadow for text. */
	public void setColorShadow(int color) {
		colorShadow	=	color;
	}
	
	/** Draw text shadow, when true. */
	public void setShadow(boolean show) {
		isShadow	=	show;
	}
	
	/** Set the X/Y position of the passed button. */
	public void setPosXYButton(int item, float Xpos, float Ypos){
		if (item >= items) {
			return;
		}
		this.Xpos[item]	=	Xpos;
		this.Ypos[item]	=	Ypos;
	}
	
	/** Set the X position of the passed button. */
	public void setXposButton(int item, float Xpos){
		if (item >= items) {
			return;
		}
		this.Xpos[item]	=	Xpos;
	}
	
	/** Set the Y position of the passed button. */
	public void setYposButton(int item, float Ypos){
		if (item >= items) {
			return;
		}
		this.Ypos[item]	=	Ypos;
	}
	
	public float getXposButton(int item){
		if (item >= items) {
			return 0;
		}
		return Xpos[item];
	}
	
	public float getYposButton(int item){
		if (item >= items) {
			return 0;
		}
		return Ypos[item];
	}
	
	public void setXYposMenu(float XposMenu, float YposMenu){
		this.XposMenu	=	XposMenu;
		this.YposMenu	=	YposMenu;
	}
	
	public void setXposMenu(float XposMenu){
		this.XposMenu	=	XposMenu;
	}
	
	public void setYposMenu(float YposMenu){
		this.YposMenu	=	YposMenu;
	}
	
	/** Get the menu X position */
	public float getXposMenu(){
		return XposMenu;
	}
	
	public float getYposMenu(){
		return YposMenu;
	}
	
	/** Get the menu buttons width/height */
	public int getWidth(){
		// Requires the button image to be loaded; both width and height come from the base image.
		return bmpItemButton.getWidth();
	}
	
	public int getHeight(){
		return bmpItemButton.getHeight();
	}
	
	/** Position the menu items will be at when entirely on screen,
	 * when animating X animation. */
	private float slideLeftPos() {
		return Xpos[0];
	}
	
	/** Draw the bitmap at the position of upper left corner(x,y),
	 * if it is loaded. */
	private void drawBitmap(Canvas canvas, Bitmap image,
			float inX, float inY, Paint paint) {
		// Lets buttons draw even when the select or check image is not loaded.
		if (image == null) {
			return;
		}
		canvas.drawBitmap(image, inX, inY, paint);
	}
	
	public boolean drawObject(Canvas canvas) {
		// Returns false when nothing was drawn, whether paused, hidden or layered.
		if (drawPause) {
			return false;
		}
		if (visible == false) {
			return false;
		}
		// When drawLayerDefault is above 0 this menu is drawn by drawLayer instead, so only one of
		// the two paths draws it each frame.
		if (drawLayerDefault > 0) {
			return false;
		}
		
		//Go through list and draw each item on the list.
		for (int i = 0; i < items; i++) {
			if (itemVisible[i] == false) {	//Skip not visible items.
				continue;
			}
			else {
				draw(canvas, i);
			}
		}
		return true;
	}
	
	/** Draw the menu when it is set to a canvas layer. */
	private void drawLayer(Canvas canvas) {
		if (drawPause) {
			return;
		}
		if (visible == false) {
			return;
		}
		// The counterpart of drawObject: it draws only when a layer is set.
		if (drawLayerDefault <= 0) {
			return;
		}
		
		for (int i = 0; i < items; i++) {
			if (itemVisible[i] == false) {
				continue;
			}
			draw(canvas, i);
		}
	}
	
	/** Draw each individual button. */
	private void draw(Canvas canvas, int item) {
		/* If no select image, clear selectFrame so it won't animate
		 * and process the selected item right away. */
		if (bmpItemButtonSelect == null) {
			selectFrame	=	0;
			if (selectItem == item) {
				processMenuItem	=	true;
			}
		}
		/* Actual drawing happens here. */
		if (selectItem == item  &&  selectFrame > 0) {
			drawBitmap(canvas, bmpItemButtonSelect,
					Xpos[item] + XposMenu,
					Ypos[item] + YposMenu, bitmapPaint);
			selectFrame--;	//Decrement countdown.
			/* Once it reaches zero, selection is complete. */
			if (selectFrame == 0) {
				processMenuItem	=	true;
			}
		}
		else {
			drawBitmap(canvas, bmpItemButton,
					Xpos[item] + XposMenu,
					Ypos[item] + YposMenu, bitmapPaint);
		}
		/* Draw the check by button if this option is enabled, and if the
		 * buttons have loaded the check image successfully. */
		if (useButtonSelectChecks  &&  isItemChecked[item]) {
			if (bmpButtonSelectChecked != null) {
				drawBitmap(canvas, bmpButtonSelectChecked,
						Xpos[item] + XposMenu + marginCheckLeft,
						Ypos[item] + YposMenu + marginCheckTop, bitmapPaint);
			}
		}
		/* Shadow for text is drawn first, slightly offset. */
		if (isShadow) {
			// The shared paint keeps whatever color was set last, so each text pass sets its own
			// color. The shadow is offset by 8 percent of the font spacing; for example, spacing
			// 25 gives 2 pixels right and down.
			paint.setColor(colorShadow);
			canvas.drawText(strItemText[item],
					Xpos[item] + XposMenu  +  marginTextLeft  +
					(int) (paint.getFontSpacing()*0.08f),
					Ypos[item] + YposMenu  +  marginTextTop  +
					(int) (paint.getFontSpacing()*.08f), paint);
		}
		// Disabled buttons are still drawn, only in the disabled color; Tapped skips them.
		if (itemEnabled[item]) {
			paint.setColor(colorEnabled);
		}
		else{
			paint.setColor(colorDisabled);
		}
		/* Main text drawing happens here, always not shadow. */
		canvas.drawText(strItemText[item],
				Xpos[item] + XposMenu  +  marginTextLeft,
				Ypos[item] + YposMenu  +  marginTextTop, paint);
		
		/* Pass the selected item to the MenuListener once. */
		if (processMenuItem	==	true) {
			/* Hide menu automatically, unless this is the back action,
			 * and auto hide enabled. */
			if (autoHideMenu  &&  getMenuCommand(selectItem)
					!= DEFAULT_BACK_ACTION) {
				visible	=	false;
			}
			/* If only a single button can be checked, and the
			 * buttons actually use a checking system, check only this one. */
			if (isCheckedSingleItemOnly  &&  useButtonSelectChecks) {
				setSingleItemChecked(selectItem);
			}
			processMenuItem	=	false;
			menuListener.menuSelect(this, selectItem);
			selectItem	=	-1;
		}
	}
	
	@Override
	public void onDrawObjectSetLayers(Canvas canvas, int item) {
		// Draws only when drawLayerDefault is above 0.
		drawLayer(canvas);
	}
	
	@Override
	public void onActivityDestroy() {
		// Releases the button bitmaps when the activity is destroyed.
		recycleResources();
	}
	
	/** Returns the drawing layer type. */
	@Override
	public int onGetCanvasLayerDefault() {
		return drawLayerDefault;
	}
	
	/** Sets the draw layer type. When greater than 0 the menu is drawn
	 * by onDrawObjectSetLayers() instead of drawObject(). */
	@Override
	public void onSetCanvasLayerDefault(int canvasLayerDefault) {
		drawLayerDefault	=	canvasLayerDefault;
	}
	
	/** Draw each object with a buffer ready to be drawn */
	@Override
	public void onDrawObjectLayers(Canvas canvas, int item) {
		// Both layered callbacks go through drawObject, which draws nothing once a layer is set.
		drawObject(canvas);
	}
	
	@Override
	public void onDrawObjectLayersItem(Canvas canvas, int item) {
		drawObject(canvas);
	}
	
	/** Animation is not implemented. */
	private void doAnimation() {
		
	}
	
	/* CanvasObjectListener implementations below are empty for menus. */
	@Override
	public void onChangeTextures(GL10 gl) {
		
	}
	
	@Override
	public void onClearObjectDrawCalls() {
		
	}
	
	@Override
	public void onDrawObjectSetLayersItem(Canvas canvas, int item) {
		
	}
	
	@Override
	public ArrayList<DrawCall> onGetDrawCalls() {
		return null;
	}
	
	/** Animation complete. This is empty implementation. */
	@Override
	public boolean onGetIsAnimationComplete(int animation) {
		// Always false, so callers waiting on this animation never see it finish.
		return false;
	}
	
	@Override
	public float onGetZorder(int zOrder) {
		return 0;
	}
	
	@Override
	public void onInitSplashTextures(GL10 gl) {
		
	}
	
	@Override
	public void onInitTextures(GL10 gl) {
		
	}
	
	@Override
	public void onPostChangeTextures() {
		
	}
	
	@Override
	public void onPostInitSplashTextures() {
		
	}
	
	@Override
	public void onPostInitTextures() {
		
	}
	
	@Override
	public void onRemoveCanvasPlacement(int canvasLayerStart) {
		
	}
	
	@Override
	public void onRemoveCanvasPlacementAll() {
		
	}
	
	@Override
	public void onSetDefaultSkin(int skin) {
		
	}
	
	@Override
	public float onSetZorder(int zOrder) {
		return 0;
	}
	
	@Override
	public int onSpawnSpriteItem(float Xpos, float Ypos, float zOrder, int flags) {
		return 0;
	}
	
	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float Xpos, float Ypos, float zOrder, int flags) {
		
		return null; 
	}
	
	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float Xpos, float Ypos, float zOrder,
			int flags, EmitBuffer buffer) {
		return null;
	}
	
	/** Interface receives each item that has been selected in this menu. */
	public interface MenuListener {
		/**
		 * Called once per selection, after the select countdown ends, with the index of the
		 * selected button.
		 */
		void menuSelect(AnimatedMenu me, int item);
	}
}
