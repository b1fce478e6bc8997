package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.pribera.android.games.lib.misc.RendererGLSV;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL version of AnimatedMenu
 * 
 * Drawcalls may be added by overloading onGetDrawCalls() (use super.onGetDrawCalls(), 
 * to retrieve the animated menu drawcall entries) then call into your super.onGetDrawCalls()
 * and add any additional drawcalls to the returned list.
 * 
 */
public class AnimatedMenuGL extends Elements implements CanvasObjectListener {
    
    Context _context;
    
    /**
     * items counts added entries and never exceeds itemsMax, the fixed capacity of every per-item
     * array; selectItem is -1 when nothing is selected; selectFrame counts down from selectFrames
     * while a tapped item shows its highlight.
     */
    int items, itemsMax, selectItem, selectFrame, selectFrames;
    
    public static final int    DEFAULT_ENABLED_COLOR   =   0xffffffff;
    public static final int    DEFAULT_DISABLED_COLOR  =   0xffb3b3b3;
    public static final int    DEFAULT_SHADOW_COLOR    =   0xab0e140d;
    public static final int    DEFAULT_FONT_SIZE       =   20;
    public static final int    DEFAULT_BUTTON_GAP      =   8;
    /**
     * An item whose command equals this value does not auto-hide the menu when selected.
     */
    public static final int    DEFAULT_BACK_ACTION     =   10001;
    
    public static final int    DEFAULT_SELECT_FRAMES   =   6;
    
    int colorEnabled, colorDisabled, colorShadow, marginBtnGap, marginBtnColumnGap, marginBtnLeft, marginBtnRight, marginBtnTop, marginBtnBottom, marginTextLeft, marginTextTop, marginTextRight, marginTextBottom, textSize, marginCheckLeft, marginCheckTop;
    boolean isShadow, visible, autoTextMargin, autoHideMenu;
    int[] misc;
    boolean processMenuItem;
    RendererGLSV.DrawCall.RGBA rgbaEnabled, rgbaDisabled, rgbaShadow;
    
    public RendererGLSV.DrawCall drawCallsTextureBtn, drawCallsTextureBtnSel, drawCallsTextureBtnChk;
    public ArrayList<RendererGLSV.DrawCall> drawCalls, drawCallsTextureText;
    
    Paint.Align textAlign;
    
    Typeface typeFace;
    int typeFaceStyle;
    
    
    /**
     * Parallel arrays sized itemsMax and indexed by add order; only indexes below items hold added
     * entries.
     */
    boolean[] itemEnabled, itemVisible, isItemChecked;
    int[] menuCommand;
    String[] strItemText;
    float[] Xpos, Ypos, Zpos;
    float XposMenu, YposMenu, ZposMenu;
    
    Paint paint;
    
    /** Value that represents no animation */
    public static final int ANIMATION_NONE = 0;
    /** Value that represents the slide left animation */
    public static final int ANIMATION_SLIDE_LEFT = 1;
    /** Value that represents the slide right animation */
    public static final int ANIMATION_SLIDE_RIGHT = 2;
    /** Value that represents the slide top animation */
    public static final int ANIMATION_SLIDE_TOP = 3;
    /** Value that represents the slide bottom animation */
    public static final int ANIMATION_SLIDE_BOTTOM = 4;
    
    int animation_type;
    /**
     * animationSlice is set by setAnimationSteps as the button width divided by the number of
     * slices.
     */
    int animationStep, animationSteps, animationSlice, animationAdjPosX, animationAdjPosY;
    boolean animationComplete;
    
    /** The listener class for handling events from the menu */
    public interface MenuListenerGL {
        /** Called when the user selects a menu item */
        public void menuSelect(AnimatedMenuGL sender, int index);
    }
    
    MenuListenerGL menuListener;
    
    boolean useButtonSelectChecks, isCheckedSingleItemOnly, drawPause;
    
    int columns, currentColumnAdded;
    
    /**
     * A value above 0 routes drawing through drawSetLayer; 0 or less routes it through drawLayer,
     * so one of the two draw paths produces output and the other returns early.
     */
    int drawLayerDefault;
    
    Paint bitmapPaint;
    
    public AnimatedMenuGL(Context context, float xPos, float yPos, float zPos, int animationType, int itemsMax, RendererGLSV.DrawCall drawCallsTextureBtn, RendererGLSV.DrawCall drawCallsTextureBtnSel)
    {
        _context = context;
        
        this.drawCallsTextureBtn = drawCallsTextureBtn;
        this.drawCallsTextureBtnSel = drawCallsTextureBtnSel;
        
        // The button texture's size becomes the element size, so button width and height must be
        // known before the text margins are computed below.
        Width = drawCallsTextureBtn.width;
        Height = drawCallsTextureBtn.height;
        
        Init(xPos, yPos, zPos, animationType, itemsMax);
        
        // Must come after Init, which resets selectFrames to 0; with 0 frames a tap would never
        // fire the listener while a select texture is in use.
        selectFrames = DEFAULT_SELECT_FRAMES;
        
        // Runs after Width and Height are set because the centered margins are computed from the
        // size of button 0.
        setTextAlign(Paint.Align.CENTER, true);
    }
    
    @Override
    public void Initialize(int itemsMax) {
        super.Initialize(itemsMax);
    }
    
    private void Init(float xPos, float yPos, float zPos, int animationType, int itemsMax) {
        Initialize(itemsMax);
        
        // -1 means no pending selection; draw() compares it against item indexes.
        selectItem = -1;
        
        selectFrame = 0; selectFrames = 0;
        
        processMenuItem = false;
        animationStep = animationSteps = animationSlice = animationAdjPosX = animationAdjPosY = 0;
        // Starts as complete with zero steps, so no slide is pending until setAnimationSteps is
        // called.
        animationComplete = true;
        autoHideMenu = true;
        
        bitmapPaint = new Paint (Paint.FILTER_BITMAP_FLAG);
        
        drawCalls = new ArrayList<RendererGLSV.DrawCall>();
        drawCallsTextureText = new ArrayList<RendererGLSV.DrawCall>();
        
        animation_type = animationType;
        
        isItemChecked = new boolean[itemsMax];
        
        useButtonSelectChecks = false;
        isCheckedSingleItemOnly = true;
        
        
        misc = new int[itemsMax];
        
        drawLayerDefault = 0;
        
        visible = false;
        itemEnabled = new boolean[itemsMax];
        itemVisible = new boolean[itemsMax];
        
        this.itemsMax = itemsMax;
        items = 0;
        
        Xpos = new float[itemsMax];
        Ypos = new float[itemsMax];
        Zpos = new float[itemsMax];
        
        menuCommand = new int[itemsMax];
        strItemText = new String[itemsMax];
        
        columns = 1; currentColumnAdded = 0;
        
        Xpos[0] = Ypos[0] = Zpos[0] = 0;
        XposMenu = xPos;
        YposMenu = yPos;
        ZposMenu = zPos;
        
        marginBtnLeft = marginBtnRight = marginBtnTop = marginBtnBottom = 0;
        marginBtnGap = DEFAULT_BUTTON_GAP;
        marginBtnColumnGap = DEFAULT_BUTTON_GAP;
        marginTextLeft = marginTextRight = marginTextTop = marginTextBottom = 0;
        
        textSize = DEFAULT_FONT_SIZE;
        
        colorEnabled = DEFAULT_ENABLED_COLOR;
        rgbaEnabled = new RendererGLSV.DrawCall.RGBA(DEFAULT_ENABLED_COLOR);
        colorDisabled = DEFAULT_DISABLED_COLOR;
        rgbaDisabled = new RendererGLSV.DrawCall.RGBA(DEFAULT_DISABLED_COLOR);
        colorShadow = DEFAULT_SHADOW_COLOR;
        rgbaShadow = new RendererGLSV.DrawCall.RGBA(DEFAULT_SHADOW_COLOR);
        isShadow = false;
        
        textAlign = Paint.Align.CENTER;
        
        typeFace = Typeface.DEFAULT;
        typeFaceStyle = Typeface.BOLD;
        
        paint = new Paint(); 
        paint.setColor(colorEnabled); 
        paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
        paint.setTextAlign(textAlign); // KEY CODE TO GET THE CORRECT MEASUREMENT
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }
    
    public MenuListenerGL getMenuListener() {
        return menuListener;
    }

    public void setMenuListener(MenuListenerGL menuListener) {
        this.menuListener = menuListener;
    }
    
    @Override
    public ArrayList<RendererGLSV.DrawCall> getDrawCalls()
    {
        return this.drawCalls;
    }
    
    private void populateTextDrawCall(String text, float dstX, float dstY, float dstZ, float textSize, RendererGLSV.DrawCall.RGBA rbga, Paint.Align textAlign)
    {
        RendererGLSV.DrawCall drawCall = new RendererGLSV.DrawCall();
        
        drawCall.Xpos = dstX;
        drawCall.Ypos = dstY;
        drawCall.Zpos = dstZ;
        
        // The draw call keeps its own String instance, so changing the item text later does not
        // alter calls already queued.
        drawCall.text = new String(text);
        drawCall.textSize = defaultScaleDraw * textSize;
        drawCall.rbga = rbga;
        drawCall.textAlign = textAlign;
        
        drawCalls.add(drawCall);
    }
    
    private void populateDrawCall(int index, float dstX, float dstY, float dstZ, RendererGLSV.DrawCall drawCallRef)
    {
        // A null reference or a texture id of 0 or -1 queues nothing, so a button without a
        // texture is simply not drawn.
        if(drawCallRef == null)
        {
            // Do nothing.
        }
        else if(drawCallRef.textureId != 0 && drawCallRef.textureId != -1){
            RendererGLSV.DrawCall drawCall = new RendererGLSV.DrawCall();
            
            drawCall.Xpos = dstX;
            drawCall.Ypos = dstY;
            drawCall.Zpos = dstZ;
            
            drawCall.width = getWidth(index);
            drawCall.height = getHeight(index);
            
            drawCall.textureId = drawCallRef.textureId;
            
            // The skin id combines both hash codes, so the same texture used by two menus gives
            // two different ids.
            drawCall.skinId = (hashCode() + drawCallRef.hashCode());
            
            // The check mark keeps its own texture size instead of being stretched to the button
            // size.
            if(drawCallRef == drawCallsTextureBtnChk)
            {
                drawCall.width = drawCallRef.width;
                drawCall.height = drawCallRef.height;
                
            }
            
            drawCall.spriteAtlasXpos = drawCallRef.spriteAtlasXpos;
            drawCall.spriteAtlasYpos = drawCallRef.spriteAtlasYpos;
            drawCall.spriteAtlasWidth = drawCallRef.spriteAtlasWidth;
            drawCall.spriteAtlasHeight = drawCallRef.spriteAtlasHeight;
            
            drawCall.atlasWidth = drawCallRef.atlasWidth;
            drawCall.atlasHeight = drawCallRef.atlasHeight;
            
            
            drawCalls.add(drawCall);
        }
    }
    
    public void setButtonCheckImageTexture(RendererGLSV.DrawCall drawCall)
    {
        useButtonSelectChecks = true;
        drawCallsTextureBtnChk = drawCall;
    }
    
    public void setButtonImageTexture(RendererGLSV.DrawCall drawCall)
    {
        drawCallsTextureBtn = drawCall;
    }
    
    public void setButtonSelectImageTexture(RendererGLSV.DrawCall drawCall)
    {
        drawCallsTextureBtnSel = drawCall;
    }
    
    public void addItem (String text, int command)
    {
        // Items beyond capacity are dropped without notice.
        if (this.items >= itemsMax)
            return;
        
        int addColumnPosX = 0;
        
        // Column offset example: width 200, column gap 8, third column (currentColumnAdded 2)
        // gives x = 416 relative to item 0.
        if(columns > 1)
        {
            addColumnPosX = (getWidth() + marginBtnColumnGap) * currentColumnAdded;
            currentColumnAdded = (currentColumnAdded + 1) % columns;
        }
        
        // Item 0 keeps the position from Init or setPosXYButton; every later item is placed
        // relative to it.
        if (this.items != 0)
        {
            Xpos[this.items] = Xpos[0] + addColumnPosX;
            
            // Single-column example: height 60, marginBtnTop 0, gap 8, item 2 gives Ypos[0] + 68 *
            // 2 = Ypos[0] + 136.
            if(columns > 1)
                Ypos[this.items] = Ypos[0] + (((getHeight() - marginBtnTop) + marginBtnGap) * (this.items / columns));
            else
                Ypos[this.items] = Ypos[0] + ((getHeight() - marginBtnTop) + marginBtnGap) * this.items;
        }
        
        itemEnabled[this.items] = true; itemVisible[this.items] = true; menuCommand[this.items] = command; strItemText[this.items] = text; isItemChecked[this.items] = false;
        this.items++;
    }
    
    public void addItem (String text)
    {
        if (this.items >= itemsMax)
            return;
        
        int addColumnPosX = 0;
        
        if(columns > 1)
        {
            addColumnPosX = (getWidth() + marginBtnColumnGap) * currentColumnAdded;
            currentColumnAdded = (currentColumnAdded + 1) % columns;
        }
        
        if (this.items != 0)
        {
            Xpos[this.items] = Xpos[0] + addColumnPosX;
            
            if(columns > 1)
                Ypos[this.items] = Ypos[0] + (((getHeight() - marginBtnTop) + marginBtnGap) * (this.items / columns));
            else
                Ypos[this.items] = Ypos[0] + ((getHeight() - marginBtnTop) + marginBtnGap) * this.items;
        }
        
        // The command is the text's hash, so findMenuCommand(text.hashCode()) finds the item;
        // items with equal text share a command and the first one wins.
        itemEnabled[this.items] = true; itemVisible[this.items] = true; menuCommand[this.items] = text.hashCode(); strItemText[this.items] = text; isItemChecked[this.items] = false;
        this.items++;
    }
    
    public void addItem(String text, int command, RendererGLSV.DrawCall drawCall)
    {
        if (this.items >= itemsMax)
            return;
        
        // A placeholder is added for null so that entry i of drawCallsTextureText always belongs
        // to item i.
        if(drawCall == null)
            drawCallsTextureText.add(new RendererGLSV.DrawCall(0,0,0,0,0,0));
        else
            drawCallsTextureText.add(drawCall);
        
        int addColumnPosX = 0;
        
        if(columns > 1)
        {
            addColumnPosX = (getWidth() + marginBtnColumnGap) * currentColumnAdded;
            currentColumnAdded = (currentColumnAdded + 1) % columns;
        }
        
        if (this.items != 0)
        {
            Xpos[this.items] = Xpos[0] + addColumnPosX;
            
            if(columns > 1)
                Ypos[this.items] = Ypos[0] + (((getHeight() - marginBtnTop) + marginBtnGap) * (this.items / columns));
            else
                Ypos[this.items] = Ypos[0] + ((getHeight() - marginBtnTop) + marginBtnGap) * this.items;
        }
        
        itemEnabled[this.items] = true; itemVisible[this.items] = true; menuCommand[this.items] = command; strItemText[this.items] = text; isItemChecked[this.items] = false;
        this.items++;
    }
    
    public void addItem(String text, RendererGLSV.DrawCall drawCall)
    {
        if (this.items >= itemsMax)
            return;
        
        if(drawCall == null)
            drawCallsTextureText.add(new RendererGLSV.DrawCall(0,0,0,0,0,0));
        else
            drawCallsTextureText.add(drawCall);
        
        int addColumnPosX = 0;
        
        if(columns > 1)
        {
            addColumnPosX = (getWidth() + marginBtnColumnGap) * currentColumnAdded;
            currentColumnAdded = (currentColumnAdded + 1) % columns;
        }
        
        if (this.items != 0)
        {
            Xpos[this.items] = Xpos[0] + addColumnPosX;
            
            if(columns > 1)
                Ypos[this.items] = Ypos[0] + (((getHeight() - marginBtnTop) + marginBtnGap) * (this.items / columns));
            else
                Ypos[this.items] = Ypos[0] + ((getHeight() - marginBtnTop) + marginBtnGap) * this.items;
        }
        
        itemEnabled[this.items] = true; itemVisible[this.items] = true; menuCommand[this.items] = text.hashCode(); strItemText[this.items] = text; isItemChecked[this.items] = false;
        this.items++;
    }
    
    /**
     * Sets the count without filling any arrays; the value must not exceed itemsMax, because every
     * loop over items indexes the fixed-size arrays.
     */
    public void setItemsAdded(int itemsAdded)
    {
        this.items = itemsAdded;
    }
    
    public void changeItemText (int idx, String text)
    {
        // Only the capacity is checked, so a slot that has not been added yet can still receive
        // text.
        if (idx >= itemsMax)
            return;
        
        strItemText[idx] = text;
    }
    
    public int tappedIdx(int tapX, int tapY)
    {
        if(!visible)
            return -1;
        
        // Buttons are tested in add order, so where buttons overlap the earliest matching enabled
        // and visible item wins.
        for (int i = 0; i < this.items; i++)        
            if (itemEnabled[i] == true && itemVisible[i] == true && isTapPoint(i, tapX, tapY))
            {
                selectItem = i;
                // Arms the countdown; draw() shows the selected texture for selectFrames draws of
                // this item and then fires the selection.
                selectFrame = selectFrames;
                
                return i;
            }
        
        return -1;
    }
    @Override
    public boolean Tapped(int tapX, int tapY)
    {
        return super.Tapped(tapX, tapY);
    }
    
    private boolean isTapPoint(int idx, int tapX, int tapY)
    {
        if (idx >= this.items)
            return false;
        
        // allow +-1 pixels
        if (tapX >= Xpos[idx] + XposMenu - 1 + marginBtnLeft && tapX <= Xpos[idx] + XposMenu + getWidth(idx) + 1 - marginBtnRight && tapY >= Ypos[idx] + YposMenu - 1 + marginBtnTop && tapY <= Ypos[idx] + YposMenu + getHeight(idx) + 1 - marginBtnBottom)
            return true;
        
        return false;
    }

    public void setMisc (int idx, int val)
    {
        if (idx >= this.items)
            return;
        
        misc[idx] = val;
    }

    public int getMisc (int idx)
    {
        if (idx >= this.items)
            return 0;
        
        return misc[idx];
    }

    /** Get the user defined command from the items position */
    final public int getMenuCommand (int idx)
    {
        if (idx >= this.items)
            return -1;
        
        return menuCommand[idx];
    }

    /** Get the text from the items position */
    final public String getMenuText (int idx)
    {
        if (idx >= this.items)
            return "";
        
        return strItemText[idx];
    }

    /** Find the item index based on the menu items user/game defined command 
     * @return -1 for not found, otherwise array position in items in menu
     */
    public int findMenuCommand (int menuCommand)
    {
        for (int i = 0; i < this.items; i++)
            if (getMenuCommand(i) == menuCommand)
                return i;
        
        return -1;
    }

    /** Find the item index based on the menu items text string 
     * @return -1 for not found, otherwise array position in items in menu
     */
    public int findMenuText (String menuText)
    {
        for (int i = 0; i < this.items; i++)
            if (menuText == null ? getMenuText(i) == null : menuText.equals(getMenuText(i)))
                return i;
        
        return -1;
    }

    /** Sets whether menu is visible or not */
    public void setVisible (boolean isVisible)
    {
        visible = isVisible;
        
        // Dropping the queued calls makes a hide take effect without waiting for the next draw
        // pass.
        drawCalls.clear();
    }

    /** Returns whether menu is visible or not */
    public boolean getVisible () {        
        return visible;
    }

    /** the display position in the menu is based on addition order */
    public void setItemEnabled (int idx, boolean isEnabled)
    {
        if (idx >= this.items)
            return;
        
        itemEnabled[idx] = isEnabled;
    }

    /** Get the visibility of a menu item 
     * @return true if visible, false if hidden */ 
    public boolean getItemVisible(int idx) {        
        if (idx >= this.items)
            return false;
        
        return itemVisible[idx];
    }

    /** the display position in the menu is based on addition order */
    public void setItemVisible (int idx, boolean isItemVisible)
    {
        if (idx >= this.items)
            return;
        
        itemVisible[idx] = isItemVisible;
    }
    
    /** Set whether a check should be true always or if select for single item only
     * @param isCheckedSingleItemOnly true - only one item may be checked, false - multiple items may be checked
     */
    public void setCheckSingleItemOnly (boolean isCheckedSingleItemOnly)
    {
        this.isCheckedSingleItemOnly = isCheckedSingleItemOnly;
    }
    
    /** Set whether the menu should auto-hide (make it invisible) after a selection */
    public void setAutoHideMenu (boolean autoHideMenu) {
        this.autoHideMenu = autoHideMenu;
    }
    
    /** Set the text size */
    public void setTextSize (int size, boolean autoMargins) {
        // The paint size feeds getFontSpacing, so it must be updated before the margins are
        // recomputed.
        textSize = size;
        paint.setTextSize(textSize);
        
        if (autoMargins) {
            setTextMarginsWithinButton(0);
        }
    }
    
    public void setTypeFace (Typeface typeFace) {
        this.typeFace = typeFace;
        paint.setTypeface(Typeface.create(this.typeFace, typeFaceStyle));
    }
    
    public void setTypeFaceStyle (int typeFaceStyle) {
        this.typeFaceStyle = typeFaceStyle;
        paint.setTypeface(Typeface.create(typeFace, this.typeFaceStyle));
    }
    
    /** Auto set the text margin if text alignment changes
     * @param autoTextMargin true sets the margins as centered. You can call setMargin directly without centering
     */
    public void setAutoTextMargin (boolean autoTextMargin) {
        this.autoTextMargin = autoTextMargin;
    }

    /** Set the text margin left */
    public void setMarginTextLeft (int margin) {
        marginTextLeft = margin;
    }

    /** Set the text margin right */
    public void setMarginTextRight (int margin) {
        marginTextRight = margin;
    }

    /** Set the text margin top */
    public void setMarginTextTop (int margin) {
        marginTextTop = margin;
    }

    /** Set the text margin bottom */
    public void setMarginTextBottom (int margin) {
        marginTextBottom = margin;
    }

    /** Set the button margin left */
    public void setMarginBtnLeft (int margin) {
        marginBtnLeft = margin;
    }

    /** Set the button margin right */
    public void setMarginBtnRight (int margin) {
        marginBtnRight = margin;
    }

    /** Set the button margin top */
    public void setMarginBtnTop (int margin) {
        marginBtnTop = margin;
    }

    /** Set the button margin bottom */
    public void setMarginBtnBottom (int margin) {
        marginBtnBottom = margin;
    }

    /** Set the button margin gap */
    public void setMarginBtnGap (int margin) {
        marginBtnGap = margin;
    }

    /** Set the button margin column gap */
    public void setMarginBtnColumnGap (int margin) {
        marginBtnColumnGap = margin;
    }
    
    /** Set the number of columns in the menu (default = 1) */
    public void setColumns (int columns) {
        this.columns = columns;
    }

    /** Set the check margin left */
    public void setMarginCheckLeft (int margin) {
        marginCheckLeft = margin;
    }

    /** Set the check margin top */
    public void setMarginCheckTop (int margin) {
        marginCheckTop = margin;
    }

    /** Set the text alignment for Text - Align.CENTER, .LEFT, .RIGHT 
     * 
     * @param align
     * @param autoTextMargin sets the margins based on button size and gaps
     */
    public void setTextAlign (Paint.Align align, boolean autoTextMargin) {
        textAlign = align;
        
        if (autoTextMargin) {
            setTextMarginsWithinButton(0);
        }
        
        paint.setTextAlign(textAlign); // KEY CODE TO GET THE CORRECT MEASUREMENT
    }

    /** Sets the text margins from the size of the button at idx and the text alignment. */
    private void setTextMarginsWithinButton(int idx) {
        if (textAlign == Paint.Align.LEFT) {
            setMarginTextLeft(0);
            // Vertical centering example: button height 60 and font spacing 23.4 give 30 -
            // round(11.7) = 18.
            setMarginTextTop((getHeight(idx) / 2) - Math.round(paint.getFontSpacing()/2));
        }
        else if (textAlign == Paint.Align.RIGHT) {
            // For right alignment the text anchor is the button's right edge, so the left margin
            // equals the full width.
            setMarginTextLeft(getWidth(idx));
            setMarginTextTop((getHeight(idx) / 2) - Math.round(paint.getFontSpacing()/2));
        }
        else {
            // For center alignment the anchor is the horizontal middle, e.g. width 200 gives a
            // left margin of 100.
            setMarginTextLeft((getWidth(idx) / 2));
            setMarginTextTop((getHeight(idx) / 2) - Math.round(paint.getFontSpacing()/2));
        }
        
        paint.setTextAlign(textAlign); // KEY CODE TO GET THE CORRECT MEASUREMENT
    }
    
    /** Whether to use checks for selected menu item(s) */
    public void setuseButtonSelectChecks (boolean useChecks) {
        useButtonSelectChecks = useChecks;
    }
    
    /** Reset/Unselect all the items if the menu is a check menu */
    public void resetItemChecks () {
        for (int i = 0; i < items; i++)
            isItemChecked[i] = false;
    }
    
    /** Reset/Unselect all then select the item at idx */
    public void setSingleItemChecked (int idx) {
        resetItemChecks();
        // There is no bounds check here, so idx must be below itemsMax.
        isItemChecked[idx] = true;
    }
    
    /** Returns whether an item is checked
     * @param idx valid index (matches index in the menu)
     * @return false - not checked, true - checked
     */
    public boolean getIsItemChecked (int idx) {
        if (idx >= items) {
            return false;
        }
        
        return isItemChecked[idx];
    }
    
    /** Set whether an item is checked (or not)
     * @param idx valid index (matches index in the menu)
     * @param isChecked false - not checked, true - checked
     */
    public void setItemChecked (int idx, boolean isChecked) {
        if (idx >= items)
            return;
        
        isItemChecked[idx] = isChecked;
    }
    
    /** Set whether a menu item is checked based on its command
     * @param command
     * @param isChecked false - not checked, true - checked
     */
    public void setCommandIsChecked (int command, boolean isChecked)
    {
        // Scans every slot up to itemsMax and changes only the first item whose command matches.
        for(int i = 0; i < itemsMax; i++)
        {
            if(menuCommand[i] == command)
            {
                isItemChecked[i] = isChecked;
                break;
            }
        }
    }
    
    /** Set the number of frames to render the selected menu button actually becomes selected
     * @param frames Default number is 6
     */
    public void setSelectFrames (int frames) {
        // frames must be at least 1 for a tap to fire the listener, unless the select texture id
        // is 0, in which case selection fires on the next draw.
        selectFrames = frames;
    }
    
    
    /**
     * Method to split an expanded menu button into slices 
     * 
     * @param slices (total number of slices to show menu)
     */
    public void setAnimationSteps(int slices) {
        // Integer division, e.g. width 200 with 6 slices gives 33; a count of 0 or less leaves the
        // slice width unchanged.
        if (slices > 0)
            animationSlice = drawCallsTextureBtn.width / slices;
            
        animationSteps = slices;
    }
    
    /** Set the enabled text color */
    public void setColorEnabled (int argb)
    {
        colorEnabled = argb;
        // Each channel is scaled to 0..1 for the renderer, e.g. a channel of 128 becomes about
        // 0.502.
        rgbaEnabled = new RendererGLSV.DrawCall.RGBA(Color.red(argb) / 255.0f, Color.green(argb) / 255.0f, Color.blue(argb) / 255.0f, Color.alpha(argb) / 255.0f);
    }

    /** Set the disabled text color */
    public void setColorDisabled (int argb)
    {
        colorDisabled = argb;
        rgbaDisabled = new RendererGLSV.DrawCall.RGBA(Color.red(argb) / 255.0f, Color.green(argb) / 255.0f, Color.blue(argb) / 255.0f, Color.alpha(argb) / 255.0f);
    }

    /** Set the text shadow color */
    public void setColorShadow (int argb)
    {
        colorShadow = argb;
        rgbaShadow = new RendererGLSV.DrawCall.RGBA(Color.red(argb) / 255.0f, Color.green(argb) / 255.0f, Color.blue(argb) / 255.0f, Color.alpha(argb) / 255.0f);
    }

    /** Set if text should have drop shadow */
    public void setShadow (boolean enable)
    {
        isShadow = enable;
    }
    
    /** Set button position in pixels===================<br> XposMenu, YposMenu + this.XposButton, this.Y must be handled by app */
    public void setPosXYButton (int idx, float x, float y)
    {
        if(idx >= items)
            return;
        
        Xpos[idx] = x;
        Ypos[idx] = y;
    }
    
    /** Set button X position in pixels===================<br> XposMenu + this.XposButton must be handled by app */
    public void setXposButton (int idx, float x)
    {
        if(idx >= items)
            return;
        
        Xpos[idx] = x;
    }
    
    /** Set button Y position in pixels===================<br> YposMenu + this.YposButton must be handled by app */
    public void setYposButton (int idx, float y)
    {
        if(idx >= items)
            return;
        
        Ypos[idx] = y;
    }
    
    /** Set button Z position===================<br> ZposMenu + this.ZposButton must be handled by app */
    public void setZposButton (int idx, float z)
    {
        if(idx >= items)
            return;
        
        Zpos[idx] = z;
    }
    
    public float getXposButton (int idx)
    {
        if(idx >= items)
            return 0.0f;
        
        return Xpos[idx];
    }
    
    public float getYposButton (int idx)
    {
        if(idx >= items)
            return 0.0f;
        
        return Ypos[idx];
    }
    
    public float getZposButton (int idx)
    {
        if(idx >= items)
            return 0.0f;
        
        return Zpos[idx];
    }
    
    /** Set the menu position in pixels */
    public void setXYposMenu(float xpos, float ypos, float zpos)
    {
        XposMenu = xpos;
        YposMenu = ypos;
        ZposMenu = zpos;
    }
    
    /** Set the menu X position in pixels */
    public void setXposMenu(float xpos)
    {
        XposMenu = xpos;
    }
    
    /** Set the menu Y position in pixels */
    public void setYposMenu(float ypos)
    {
        YposMenu = ypos;
    }
    
    /** Set the menu Z position */
    public void setZposMenu(float zpos)
    {
        ZposMenu = zpos;
    }
    
    /** Get the menu X position in pixels */
    public float getXposMenu()
    {
        return XposMenu;
    }
    
    /** Get the menu Y position in pixels */
    public float getYposMenu()
    {
        return YposMenu;
    }
    
    /** Get the menu Z position */
    public float getZposMenu()
    {
        return ZposMenu;
    }
    
    
    private float slideLeftPos () {
        return Xpos[0];
    }
        
    private boolean drawLayer(Canvas canvas)
    {
        // Clearing first means a paused, hidden or other-layer menu emits no draw calls from the
        // previous pass.
        onClearObjectDrawCalls();
        
        if(drawPause)
            return false;
        
        if(!visible)
            return false;
        
        
        
        // Menus assigned to a layer above 0 are drawn only through drawSetLayer.
        if(drawLayerDefault > 0)
            return false;
        
        for(int i = 0; i < items; i++)
        {
            if(itemVisible[i] == false)
                continue;
            
            
            draw(i);
        }
        
        return true;
    }
    
    private void drawSetLayer(Canvas canvas)
    {
        onClearObjectDrawCalls();
        
        if(drawPause)
            return;
        
        if(!visible)
            return;
        
        // The reverse of drawLayer's check, so each menu is drawn through exactly one of the two
        // paths.
        if(drawLayerDefault <= 0)
            return;
        
        for(int i = 0; i < items; i++)
        {
            if(itemVisible[i] == false)
                continue;
            
            draw(i);
        }
    }

    private void draw (int idx)
    {
        // With no select texture there is no highlight to show, so a pending selection fires
        // during this same draw.
        if(drawCallsTextureBtnSel.textureId == 0)
        {
            selectFrame = 0;
            if(selectItem == idx)
                processMenuItem = true; // ensures menu item selection fires
        }
        
        if (selectItem == idx && selectFrame > 0)
        {
            populateDrawCall(idx, Xpos[idx] + XposMenu, Ypos[idx] + YposMenu, Zpos[idx] + ZposMenu, drawCallsTextureBtnSel);
            
            // The selection fires on the draw in which the countdown reaches 0, e.g. 6 frames
            // means the listener runs during the sixth draw of this item.
            if(--selectFrame == 0)
                processMenuItem = true;
        }
        else
        {
            populateDrawCall(idx, Xpos[idx] + XposMenu, Ypos[idx] + YposMenu, Zpos[idx] + ZposMenu, drawCallsTextureBtn);
        }
        
        // Requires setButtonCheckImageTexture to have been called before checks are enabled,
        // because the check texture is dereferenced here.
        if (useButtonSelectChecks && isItemChecked[idx] && drawCallsTextureBtnChk.textureId != 0)
        {
            // The check sits 0.02 in front of the button on Z, at the same depth as the text.
            populateDrawCall(idx, Xpos[idx] + XposMenu + marginCheckLeft, Ypos[idx] + YposMenu + marginCheckTop, Zpos[idx] + ZposMenu - 0.02f, drawCallsTextureBtnChk);
        }
        
        // Text drawn over the check(s)
        if (itemEnabled[idx])
            paint.setColor(colorEnabled);
        else
            paint.setColor(colorDisabled);
        
        
        // ************************
        // ** START OPENGL CODE
        // ************************
        
        
        if(drawCallsTextureText.size() > 0)
        {
            // Item textures apply only while the list holds an entry for each index; items without
            // an entry get no text.
            if(idx < drawCallsTextureText.size())
                populateDrawCall(idx, Xpos[idx] + XposMenu + marginTextLeft, Ypos[idx] + YposMenu + marginTextTop, Zpos[idx] + ZposMenu - 0.02f, drawCallsTextureText.get(idx));
        }
        else
        {
            if (strItemText[idx] != null) {
                // Margins are recomputed from this item's own size, so buttons of different sizes
                // each keep their text centered.
                if (autoTextMargin)
                    setTextMarginsWithinButton(idx);
                
                if (isShadow)
                {
                    // The shadow is offset by 8% of the font spacing, e.g. spacing 25 gives a 2
                    // pixel offset; its Z of -0.01 places it between the button and the text at
                    // -0.02.
                    populateTextDrawCall(strItemText[idx], Xpos[idx] + XposMenu + marginTextLeft + (paint.getFontSpacing() * 0.08f), Ypos[idx] + YposMenu + marginTextTop + (paint.getFontSpacing() * 0.08f), Zpos[idx] + ZposMenu - 0.01f, textSize, rgbaShadow, textAlign);
                }
                
                if (itemEnabled[idx]) {
                    populateTextDrawCall(strItemText[idx], Xpos[idx] + XposMenu + marginTextLeft, Ypos[idx] + YposMenu + marginTextTop, Zpos[idx] + ZposMenu - 0.02f, textSize, rgbaEnabled, textAlign);
                }
                else {
                    populateTextDrawCall(strItemText[idx], Xpos[idx] + XposMenu + marginTextLeft, Ypos[idx] + YposMenu + marginTextTop, Zpos[idx] + ZposMenu - 0.02f, textSize, rgbaDisabled, textAlign);
                }
            }
        }
        
        // ************************
        // ** END OPENGL CODE
        // ************************
        
        if (processMenuItem)
        {
            // hide menu
            if (autoHideMenu && getMenuCommand(selectItem) != DEFAULT_BACK_ACTION)
                visible = false;
            
            // Check state is updated before the listener runs, so the listener sees the new check.
            if (isCheckedSingleItemOnly && useButtonSelectChecks)
                setSingleItemChecked(selectItem);
            
            // fire once only
            processMenuItem = false;
            
            // Call the listener event if defined
            if (menuListener != null) {
                // visible may already be false here; the listener receives the index before
                // selectItem is reset to -1, so it can show the menu again or read the item.
                menuListener.menuSelect(this, selectItem);
            }
            
            // reset the item selected
            selectItem = -1;
        }
    }

    private void doAnimation()
    {
    }
    
    // Interface Methods
    @Override
    public float onGetZorder(int id) {
        return 0;
    }

    @Override
    public float onSetZorder(int id) {
        return 0;
    }

    @Override
    public void onSetDefaultSkin(int skinId) {

    }

    @Override
    public void onInitTextures(GL10 gl) {

    }

    @Override
    public void onInitSplashTextures(GL10 gl) {

    }

    @Override
    public void onChangeTextures(GL10 gl) {

    }

    @Override
    public void onPostInitTextures() {

    }

    @Override
    public void onPostInitSplashTextures() {

    }

    @Override
    public void onPostChangeTextures() {

    }
    
    @Override
    public void onActivityDestroy() {
    }
    
    @Override
    public void onClearObjectDrawCalls()
    {
        this.drawCalls.clear();
    }
    
    @Override
    public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls()
    {
        return this.getDrawCalls();
    }
    
    @Override
    public void onRemoveCanvasPlacementAll()
    {
    }
    
    @Override
    public void onRemoveCanvasPlacement(int skinId) {
        
    }

    @Override
    public int onGetCanvasLayerDefault() {
        // The layer value decides whether drawLayer or drawSetLayer produces output.
        return drawLayerDefault;
    }

    @Override
    public void onSetCanvasLayerDefault(int drawLayer) {
        drawLayerDefault = drawLayer;
    }
    
    @Override
    public int onSpawnSpriteItem(float x, float y, float z, int spriteId) {
        return 0;
    }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float x, float y,
                                                 float z, int spriteId, ParticleEffect.EmitBuffer emitBuffer) {
        return null;
    }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float x, float y,
                                                 float z, int spriteId) {
        return null;
    }

    @Override
    public void onDrawObjectLayers(Canvas canvas, int layerId) {
        drawLayer(canvas);
    }

    @Override
    public void onDrawObjectSetLayers(Canvas canvas, int layerId) {
        drawSetLayer(canvas);
    }

    @Override
    public void onDrawObjectSetLayersItem(Canvas canvas, int layerId) {
        drawSetLayer(canvas);
    }

    @Override
    public void onDrawObjectLayersItem(Canvas canvas, int layerId) {
        drawLayer(canvas);
    }

}
