/*
 * Lays out and draws a fixed set of text boards. Each board is a slot in parallel per-item arrays
 * that hold its position, its visible, enabled and dead flags, and its counters. Each board also
 * has a wrapped text entry in vMultilineText that keeps its own size, colour, alignment and
 * typeface. The constructor picks one of two outputs: it draws straight to an Android Canvas with
 * a Bitmap, or it collects RendererGLSV.DrawCall objects in drawCalls, which the renderer fetches
 * through onGetDrawCalls. Text is wrapped when setBoardText runs, using the current board width,
 * image width and margins, so set those first. spawnPlacement fills slots, and the
 * CanvasObjectListener callbacks route drawing through drawLayerDefault.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.pribera.android.games.lib.elements.CanvasObjectListener;
import com.pribera.android.games.lib.elements.ParticleEffect;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * The per-item arrays all have length size, and items is the number of slots handed out so far.
 * Some accessors check pos against items, others only against size, and a few check nothing.
 */
public class TextBoard implements CanvasObjectListener{

    //border rect types
    public static final int RECT_TYPE_NONE              = 0;
    /**
     * The canvas path draws rounded or squared corners. The GL path emits the same solid primitive
     * for both types and draws nothing for RECT_TYPE_NONE.
     */
    public static final int RECT_TYPE_ROUNDED           = 1;
    public static final int RECT_TYPE_SQUARED           = 2;

    //defaults
    public static final int DEAD_COUNTER = 30;
    /**
     * This is the starting hitCounterMax. getIsDead reports an item dead once its hitCounter
     * reaches this value. DEAD_COUNTER above is the starting deadCounterMax; an item is hidden
     * once its deadCounter exceeds that value.
     */
    public static final int HIT_COUNTER = 4;
    /**
     * Used in drawMultiLineText and isTapPoint: extra font spacings below the board that hold the
     * footer line.
     */
    public static final float BRD_HGT_TAP_FACTOR = 2.2f;
    /**
     * Color.WHITE is 0xFFFFFFFF, that is -1.
     */
    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    /**
     * Initialize scales this by scaleImg to get defaultTextSize, so scale 1.5 gives 24. paintText
     * itself starts at the unscaled value.
     */
    public static final int DEFAULT_TEXT_SIZE = 16;

    public static final int ROTATE_OFF = 0;
    public static final int ROTATE_RIGHT_90 = 1;
    public static final int ROTATE_RIGHT_180 = 2;
    public static final int ROTATE_LEFT_90 = 3;
    public static final int ROTATE_LEFT_180 = 4;
    public static final int ROTATE_POINT_CENTER = 0;
    public static final int ROTATE_POINT_TOP = 1;
    public static final int ROTATE_POINT_BOTTOM = 2;

    public static final int ROTATE_TURN_RIGHT_90 = 1;
    public static final int ROTATE_TURN_RIGHT_180 = 2;
    public static final int ROTATE_TURN_LEFT_90 = 3;
    public static final int ROTATE_TURN_LEFT_180 = 4;

    /**
     * The class only stores and returns directionX and directionY. Nothing in the drawing code
     * reads them.
     */
    public static final int X_NONE = 0;
    public static final int X_LEFT = 1;
    public static final int X_RIGHT = 2;

    public static final int Y_NONE = 0;
    public static final int Y_UP = 1;
    public static final int Y_DOWN = 2;

    /**
     * A wrapped line containing this tag is drawn as a row of underscores instead of its text.
     * drawTextLine reads the 4 characters after the tag as a number.
     */
    public static final String TEXTCMD_DRAWLINE = "%line:";
    /**
     * The tag must be followed by exactly 3 characters holding a fraction. In "Score%tab:0.5100",
     * "Score" draws at the line's x and "100" draws at Xpos[item] + 0.5 * boardWidth.
     */
    public static final String TEXTCMD_TAB_PERCENT = "%tab:";

    //placement
    float[] Xpos;
    float[] Ypos;
    float[] Zpos;
    /**
     * removePlacement and tickHitCounter set this flag. spawnPlacement reuses a slot only when it
     * is set and Visible is false. getIsDead does not read it.
     */
    boolean[] isDead;
    boolean[] Visible;
    boolean[] Enabled;
    float scaleDraw; //drawing scale applied to the image size
    float angleX;
    float angleY;

    int directionX; //left or right
    int directionY; //up or down

    //rectangles and image
    int imageRID;
    /**
     * This is the main image on the canvas path. The GL constructor never loads it, so there it
     * stays null unless LoadMainBitmap is called.
     */
    Bitmap imgObject;
    /**
     * Drawn in place of the main image while an item is dead, shifted by XposAdjAlt and
     * YposAdjAlt.
     */
    Bitmap imgObjectAlt;
    int XposAdjAlt;
    int YposAdjAlt;
    /**
     * setXpos and setYpos keep this at the negated item position with the screen's width and
     * height.
     */
    Rect drawRect;
    Rect dstRect;
    int boardMargins;
    /**
     * Initialize sets this to five image widths plus two margins. For example, Width 64 at scale 1
     * gives 64*5 + 10*2 = 340.
     */
    int boardWidth;
    /**
     * drawMultiLineText recomputes this on every draw, so a value from setBoardHeight lasts only
     * until the next draw. Because it is shared, isTapPoint uses the height of whichever item was
     * drawn last.
     */
    int boardHeight;
    /**
     * Extra height added to the board rectangle, the footer position and the tap area.
     */
    int boardHeightAdj;
    int screenWidth;
    int screenHeight;
    float scaleImg;

    /**
     * size is the fixed capacity of every per-item array. items only grows through setPlacement
     * and only goes back to 0 in removePlacementAll.
     */
    int size;
    int items;
    /**
     * Set while LoadMainBitmap swaps the image. drawLayers, drawSetLayer, drawSetLayerItem and the
     * canvas branch of drawBitmap return early while it is true.
     */
    boolean drawPause;
    /**
     * The timer fields are only stored and returned here.
     */
    long timerInterval;
    long timerStart;
    int Speed;
    int Points[];
    int message[];
    int misc[];

    int defaultPoints;
    int defaultMessage;
    int defaultMisc;

    /**
     * Incremented by tickHitCounter and compared with hitCounterMax in getIsDead.
     */
    int hitCounter[];
    int hitCounterMax;
    /**
     * draw increments this once per frame while an item is dead. With a maximum of 30, the count
     * reaches 31 on the 31st frame and the item is hidden, but that frame still draws, so a dead
     * item is drawn 31 times.
     */
    int deadCounter[];
    int deadCounterMax;

    /**
     * Added to the left of left-aligned text, subtracted on the right of right-aligned text, and
     * taken twice from the wrap width.
     */
    int textMargin;

    boolean drawAltBitmap;
    boolean drawMirrorBitmap[]; //used when drawing sprites
    /**
     * When true, a footer line is drawn under each board and both the GL rectangle and the tap
     * area grow by BRD_HGT_TAP_FACTOR font spacings.
     */
    boolean tapContinue;
    int Width; //used when drawing sprite, set when loadding resource ID
    int Height; //used when drawing sprite, set when loadding resource ID

    //if <= 0 drawLayers draws, if > 0 drawSetLayer / drawSetLayerItem draw
    int drawLayerDefault;
    int drawRectType; //0= no rect, 1 rounded, 2 square

    //draw canvas objects
    Paint paintBoard;
    Paint paintText;
    Paint bitmapPaint;
    Matrix matrix;
    Context mContext;
    /**
     * Holds at most one entry per item. Entries are found by a linear search on the item field and
     * are never removed by the placement methods.
     */
    ArrayList<TextBoardItems> vMultilineText;

    /**
     * Filled during a GL draw pass. drawLayers and drawSetLayer clear it first, but
     * drawSetLayerItem appends without clearing.
     */
    private ArrayList<RendererGLSV.DrawCall> drawCalls;

    Typeface defaultTextTypeface;
    int defaultTextTypefaceStyle;
    int defaultTextColor;
    int defaultTextSize;
    String boardFooter;
    Paint.Align defaultTextAlign;

    /**
     * Colour of the GL board rectangle. The canvas path uses paintBoard instead.
     */
    private RendererGLSV.DrawCall.RGBA boardColor;

    /**
     * Only when this is true do onSetZorder and onGetZorder compute and return depth values.
     */
    boolean useZorder;

    /**
     * Fixed by the constructor that was used. Nothing else in the class changes it.
     */
    boolean usingGLSV;

    /**
     * dcImage is the template that drawBitmap copies for each GL image. Once dcImageItem holds any
     * entries, it is used instead and indexed by item.
     */
    private RendererGLSV.DrawCall dcImage;
    private ArrayList<RendererGLSV.DrawCall> dcImageItem;

    /**
     * Holds the wrapped lines and text style of one item's board. If text is null or empty, the
     * constructor returns before setting any field, so the entry keeps item 0, size 0 and a null
     * alignment.
     */
    public class TextBoardItems {
        int item;
        Vector<String>text = new Vector<>();
        int textSize;
        int textColor;
        Paint.Align textAlign;
        Typeface textTypeFace;
        int textTypeFaceStyle;

        public TextBoardItems(int item, Vector<String> text, int textSize, int textColor, Paint.Align textAlign) {

            if(text == null) return;
            if(text.size() == 0) return;

            this.item = item;
            if(this.text != null) this.text.clear();
            this.text.addAll(text);
            this.textAlign = textAlign;
            this.textSize = textSize;
            this.textColor = textColor;
            this.textTypeFace = Typeface.DEFAULT;
            this.textTypeFaceStyle = Typeface.NORMAL;
        }
    }

    /**
     * Canvas constructor. It decodes and scales the resource image, then sizes the board from that
     * image.
     */
    public TextBoard(Context context, int imageResId, int sz, int scrW, int scrH, float scaleImage){

        mContext = context;

        usingGLSV = false;

        screenWidth = scrW;
        screenHeight = scrH;

        //set the texture here - keep this object until its destroyed, reference it when calling texture size
        dcImage = new RendererGLSV.DrawCall();

        // mContext must already be set, because loading reads its resources. Loading runs before
        // Initialize so that Width and Height exist for the board size. If the load fails, Width
        // is 0 and the board is just its margins wide.
        LoadMainBitmap(imageResId, scaleImage);

        Initialize(sz, scaleImage);
    }

    /**
     * GL constructor. The image size comes from the texture's width and height times scaleImage,
     * and a null dc leaves both at 0.
     */
    public TextBoard(Context context, RendererGLSV.DrawCall dc, int sz, int scrW, int scrH, float scaleImage){

        mContext = context;

        usingGLSV = true;

        screenWidth = scrW;
        screenHeight = scrH;

        //set the texture here - keep this object until its destroyed, reference it when calling texture size
        if(dc == null){
            dcImage = new RendererGLSV.DrawCall();
        } else {
            // Copies dc, so later changes to the caller's object do not reach this board.
            dcImage = new RendererGLSV.DrawCall(dc);
            Width = (int)(dcImage.width * scaleImage);
            Height = (int)(dcImage.height * scaleImage);
        }

        Initialize(sz, scaleImage);
    }

    /**
     * Allocates every per-item array at length sz and derives the board size from the current
     * Width and Height. A later texture or image change does not resize the board.
     */
    private void Initialize(int sz, float scaleImage){

        drawCalls = new ArrayList<>();
        dcImageItem = new ArrayList<>();

        matrix = new Matrix();
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        scaleDraw = 1.0f;
        scaleImg = scaleImage;

        Xpos = new float[sz];
        Ypos = new float[sz];
        Zpos = new float[sz];
        isDead = new boolean[sz];
        Visible = new boolean[sz];
        Enabled = new boolean[sz];

        drawLayerDefault = 0;
        drawRectType = RECT_TYPE_ROUNDED;
        dstRect = new Rect(0,0, screenWidth, screenHeight);
        drawRect = null;
        // Keeps the id of an image the constructor has already loaded.
        if(imgObject == null) imageRID = -1;
        angleX = 0.0f;
        angleY = 0.0f;
        XposAdjAlt = 0;
        YposAdjAlt = 0;
        drawPause = false;
        useZorder = false;
        tapContinue = true;
        drawAltBitmap = false;
        drawMirrorBitmap = new boolean[sz];
        misc = new int[sz];
        Points = new int[sz];
        message = new int[sz];
        hitCounter = new int[sz];
        deadCounter = new int[sz];

        hitCounterMax = HIT_COUNTER;
        deadCounterMax = DEAD_COUNTER;
        timerInterval = 0;
        timerStart = 0;
        defaultPoints = 0;
        defaultMessage = 0;
        defaultMisc = 0;

        size = sz;
        items = 0;
        for (int i = 0; i < sz; i++) {
            Xpos[i] = 0;
            Ypos[i] = 0;
            Zpos[i] = 0;
            Visible[i] = false;
            Enabled[i] = true;
            misc[i] = 0;
            Points[i] = 0;
            message[i] = 0;
            hitCounter[i] = 0;
            deadCounter[i] = 0;

            drawMirrorBitmap[i] = false;
        }

        boardFooter = "";
        directionX = X_NONE;
        directionY = Y_NONE;
        boardMargins = (int)(10.0f * scaleImg);
        // For example, Width 64 and margins 10 give 340.
        boardWidth = (Width * 5) + (boardMargins * 2);
        // For example, Height 64 and margins 10 give 94. drawMultiLineText replaces this on its
        // first run.
        boardHeight = Height +  (boardMargins * 3);
        vMultilineText = new ArrayList<>();
        defaultTextSize = (int)(DEFAULT_TEXT_SIZE * scaleImg);
        defaultTextColor = DEFAULT_TEXT_COLOR;
        defaultTextAlign = Paint.Align.LEFT;
        defaultTextTypeface = Typeface.DEFAULT;
        defaultTextTypefaceStyle = Typeface.NORMAL;

        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        // drawMultiLineText later sets the size, colour and alignment from each item, overriding
        // these values.
        paintText.setTextSize(DEFAULT_TEXT_SIZE);
        paintText.setAntiAlias(true);

        paintBoard = new Paint();
        paintBoard.setColor(Color.BLACK);
        paintBoard.setAlpha(190 + 12);
        paintBoard.setAntiAlias(false);

        boardColor = new RendererGLSV.DrawCall.RGBA(Color.red(Color.BLACK)/255f, Color.green(Color.BLACK)/255f, Color.blue(Color.BLACK)/255f, 0.78f);

        //set defaults
        textMargin = 0;
    }

    /**
     * Copies dc and updates Width and Height. boardWidth and boardHeight stay as Initialize
     * computed them.
     */
    public void setTextureDC(RendererGLSV.DrawCall dc, float scaleImage){
        dcImage = new RendererGLSV.DrawCall(dc);
        Width = (int)(dcImage.width * scaleImage);
        Height = (int)(dcImage.height * scaleImage);
    }

    /**
     * ArrayList.add(pos, dc) inserts, which shifts later entries and throws when pos is greater
     * than the list's current size, so fill positions in order from 0. Width and Height follow the
     * texture added last.
     */
    public void setTextureItemDC(int pos, RendererGLSV.DrawCall dc, float scaleImage){
        if(pos >= size) return;
        dcImageItem.add(pos, dc);
        Width = (int)(dcImageItem.get(pos).width * scaleImage);
        Height = (int)(dcImageItem.get(pos).height * scaleImage);
    }

    public void setBoardColor(RendererGLSV.DrawCall.RGBA rgba){
        boardColor = rgba;
    }

    public void setBoardColor(float rs, float gs, float bs, float as){
        boardColor = new RendererGLSV.DrawCall.RGBA(rs, gs, bs, as);
    }

    /**
     * Changes the alpha of the current boardColor object itself. After setBoardColor(RGBA), that
     * object is the one the caller passed in.
     */
    public void setBoardColorAlpha(float alpha){
        boardColor.a = alpha;
    }

    /**
     * Replaces the main image with a resource scaled by scaleImage. A resId of 0 returns false and
     * changes nothing.
     */
    public boolean LoadMainBitmap(int resId, float scaleImage) {

        if (resId == 0) return false;

        // This stays true if decoding fails below, so canvas drawing remains paused until a later
        // load succeeds.
        drawPause = true;
        if (imgObject != null) {
            imgObject.recycle();
            imgObject = null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling, so scaleImage is the only scale applied.
        options.inScaled = false;

        Bitmap originalBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId, options);
        if (originalBitmap == null) return false;

        // The sizes are rounded. For example, a 100x50 image at 1.5 becomes 150x75. When the size
        // is unchanged, the decoded bitmap is kept as is.
        int newWidth = Math.round(originalBitmap.getWidth() * scaleImage);
        int newHeight = Math.round(originalBitmap.getHeight() * scaleImage);

        if (originalBitmap.getWidth() != newWidth || originalBitmap.getHeight() != newHeight) {
            imgObject = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
            originalBitmap.recycle();
        } else {
            imgObject = originalBitmap;
        }

        if (imgObject == null) return false;

        Width = imgObject.getWidth();
        Height = imgObject.getHeight();
        imageRID = resId;
        drawPause = false;

        return true;
    }

    /**
     * Loads a resource at its decoded size with no scaleImage. imageRID is -1 while it loads, so a
     * failed decode leaves it at -1.
     */
    private boolean LoadMainBitmapX(int resId){

        if(resId == 0) return false;

        if(imgObject != null) {
            drawPause = true;
            imgObject.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // Set before decoding so that the id only reappears after a successful decode.
        imageRID = -1;
        imgObject = BitmapFactory.decodeResource(mContext.getResources(), resId, options);
        if(imgObject == null) return false;

        Width = imgObject.getWidth();
        Height = imgObject.getHeight();

        imageRID = resId;

        drawPause = false;

        return true;
    }

    /**
     * Uses a caller's bitmap. It neither recycles the previous image nor touches drawPause, and
     * imageRID becomes -1 because no resource backs the image.
     */
    public boolean LoadMainBitmap(Bitmap bitmap){

        if(bitmap == null) return false;

        imgObject = Bitmap.createBitmap(bitmap);
        imageRID = -1;

        if(imgObject == null) return false;

        Width = imgObject.getWidth();
        Height = imgObject.getHeight();

        return true;
    }

    /**
     * Uses the decoder's default options, so unlike LoadMainBitmap the platform's density scaling
     * can apply.
     */
    private Bitmap LoadImage(int resId) {
        //BitmapFactory is an Android graphics utility for images
        return BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    public int getImageRID(){
        return imageRID;
    }

    public void setTextMargin(int margin){
        textMargin = margin;
    }

    /**
     * Takes the alignment from paintText, which drawMultiLineText sets from the item first. With
     * rectXpos 100, boardWidth 340, maxWidth 64 and textMargin 4: RIGHT gives 372, CENTER gives
     * 238 and LEFT gives 104.
     */
    public int getAlignedTextXpos(int rectXpos, int maxWidth, String text) {

        int xpos = rectXpos + textMargin;
        // For an empty text the left-aligned position is returned whatever the alignment.
        if(text.length() == 0) return xpos;

        if (paintText.getTextAlign() == Paint.Align.RIGHT) {
            // With no rectangle, right-aligned text is anchored just left of rectXpos. Android
            // draws right-aligned text ending at its x.
            if(drawRectType == RECT_TYPE_NONE) xpos = rectXpos - textMargin;
            else xpos = rectXpos + boardWidth - maxWidth - textMargin;
        } else if(paintText.getTextAlign() == Paint.Align.CENTER) {
            xpos = rectXpos + ((boardWidth - maxWidth)/2);
        } else {
            xpos = rectXpos + textMargin;
        }

        return xpos;
    }

    /**
     * Returns the index of the first entry for the item, or -1 if there is none.
     */
    private int searchTextByItem(int itemToSearch){
        for(int i = 0; i < vMultilineText.size(); i++){
            if(vMultilineText.get(i).item == itemToSearch) return i;
        }

        return -1;
    }

    /**
     * Styles paintText first so that BreakInToLines measures with the item's size. Measurement
     * uses whatever typeface paintText already has.
     */
    private void prepareMultiLineText(int item, String str, int textSize, int textColor, Paint.Align align) {
        paintText.setTextSize(textSize);
        paintText.setColor(textColor);
        paintText.setTextAlign(align);

        // For an item that already has an entry, only its lines are replaced. The size, colour and
        // alignment from the first call stay as they were.
        int iTextPos = searchTextByItem(item);
        if(iTextPos != -1){
            // The wrap width is the board width minus the image width, two text margins and two
            // board margins. For example, 340 - 64 - 0 - 20 = 256.
            vMultilineText.get(iTextPos).text = BreakInToLines.breakIntoLines(str, paintText, (boardWidth - getWidth() - textMargin - textMargin - boardMargins - boardMargins));
            return;
        }

        vMultilineText.add(new TextBoardItems(item, BreakInToLines.breakIntoLines(str, paintText, (boardWidth - getWidth() - textMargin - textMargin - boardMargins - boardMargins)), textSize, textColor, align));
        vMultilineText.get(vMultilineText.size() - 1).textTypeFace = defaultTextTypeface;
        vMultilineText.get(vMultilineText.size() - 1).textTypeFaceStyle = defaultTextTypefaceStyle;
    }

    /**
     * Returns false when the line has no %line: tag or the number after it doesn't parse. The
     * caller then draws the line as plain text. Text around the tag is not drawn.
     */
    private boolean drawTextLine(Canvas canvas, float xPos, float yPos, float zPos, String line){

        if(line == null) return false;
        if(line.length() == 0) return false;

        int iCheckPos = line.indexOf(TEXTCMD_DRAWLINE);
        if(iCheckPos == -1) return false;

        Float flPercentWidth = 0f;

        try {
            // Reads the 4 characters after the tag, which is the tag length of 6 minus 2.
            flPercentWidth = Float.valueOf(line.substring(iCheckPos + TEXTCMD_DRAWLINE.length(), iCheckPos + TEXTCMD_DRAWLINE.length() + (TEXTCMD_DRAWLINE.length() - 2)).trim());
        } catch (NumberFormatException | IndexOutOfBoundsException nfe) {
            return false;
        }

        // A value below 1 is a fraction of boardWidth, and the result is used as an underscore
        // count. With boardWidth 340, 0.5 becomes 170.
        if(flPercentWidth < 1f) flPercentWidth = flPercentWidth * boardWidth;
        // The count is capped at how many "_" fit in the free width. With a free width of 256 and
        // an underscore 8 wide, at most 32 are drawn.
        if(flPercentWidth > ((boardWidth - getWidth() - boardMargins - boardMargins)/(paintText.measureText("_")))){
            flPercentWidth = ((boardWidth - getWidth() - boardMargins - boardMargins) / (paintText.measureText("_")));
        }

        String underscores = "______________________________________________________________________________________________________________________________________________";

        // The count is truncated to an int and also capped by the fixed underscore string.
        drawText(canvas, xPos, yPos, zPos, underscores.substring(0, (int)((flPercentWidth >= 142) ? 141 : flPercentWidth)));

        return true;
    }

    /**
     * Draws on the canvas only when not in GL mode and a canvas is given. Otherwise it queues a
     * text draw call, even in canvas mode with a null canvas.
     */
    private void drawText(Canvas canvas, float xPos, float yPos, float zPos, String line) {

        // Canvas text is drawn with paintText's current alignment relative to xPos.
        if((!usingGLSV) && (canvas != null)) {

            canvas.drawText(line, xPos, yPos, paintText);
        } else {
            // Copies paintText's size, alignment and colour at the time of the call, so later
            // paint changes do not affect calls already queued.
            RendererGLSV.DrawCall dc = new RendererGLSV.DrawCall();
            dc.Xpos = xPos;
            dc.Ypos = yPos;
            dc.Zpos = zPos;
            dc.text = new String(line);
            dc.textSize = paintText.getTextSize();
            dc.textAlign = paintText.getTextAlign();
            dc.textColor = paintText.getColor();
            dc.drawType = RendererGLSV.DrawCall.TYPE_TEXT; //text draw type
            dc.rbga = new RendererGLSV.DrawCall.RGBA(paintText.getColor());

            drawCalls.add(dc);
        }
    }

    /**
     * Handles the %tab: command. pos is the item, used both for the size check and as the anchor
     * of the second column.
     */
    private void drawText(Canvas canvas, float xPos, float yPos, float zPos, String line, int pos) {

        if(pos >= size) return;
        if(line == null) return;
        if(line.length() == 0) return;

        int iCheckPos = line.indexOf(TEXTCMD_TAB_PERCENT);
        if(iCheckPos == -1){

            drawText(canvas, xPos, yPos, zPos, line);
            return;
        }

        // The first column takes everything before the tag.
        String firstLine = line.substring(0, iCheckPos);
        Float flPercentWidth = 0f;

        try {
            // If the 3 characters are missing or do not parse, nothing on this line is drawn.
            flPercentWidth = Float.valueOf(line.substring(iCheckPos + TEXTCMD_TAB_PERCENT.length(), iCheckPos + TEXTCMD_TAB_PERCENT.length() + 3).trim());
        } catch (NumberFormatException | IndexOutOfBoundsException nfe) {
            return;
        }

        // The second column starts right after the 3 fraction characters.
        String secondLine = line.substring(((iCheckPos + TEXTCMD_TAB_PERCENT.length()) + 3));

        drawText(canvas,xPos,yPos, zPos, firstLine);
        // The second column is placed from the board's left edge, not from xPos, so textMargin and
        // alignment do not shift it.
        drawText(canvas,Xpos[pos] + (boardWidth * flPercentWidth), yPos, zPos, secondLine);
    }

    /**
     * Draws one item's board in this order: style paintText from the item's entry, recompute
     * boardHeight, draw the background rectangle, draw each line, then draw the footer. Items
     * without an entry draw nothing here.
     */
    private void drawMultiLineText(Canvas canvas, float xPos, float yPos, float zPos, int item) {

        Vector<String> vLines = new Vector<>();

        int iTextPos = searchTextByItem(item);
        if(iTextPos == -1) return;

        //save text into memory
        vLines.addAll(vMultilineText.get(iTextPos).text);
        // Styling paintText here also sets the alignment that getAlignedTextXpos reads below.
        paintText.setTextSize(vMultilineText.get(iTextPos).textSize);
        paintText.setColor(vMultilineText.get(iTextPos).textColor);
        paintText.setTextAlign(vMultilineText.get(iTextPos).textAlign);
        // A typeface is created only when the paint's typeface object or style differs from the
        // item's.
        if((paintText.getTypeface() != vMultilineText.get(iTextPos).textTypeFace) ||
                (paintText.getTypeface().getStyle() != vMultilineText.get(iTextPos).textTypeFaceStyle)){
            paintText.setTypeface(Typeface.create(vMultilineText.get(iTextPos).textTypeFace, vMultilineText.get(iTextPos).textTypeFaceStyle));
        }

        // The height starts at the image height plus one margin and grows to fit the lines. For
        // example, 64 + 10 = 74, and 5 lines at spacing 19 need 95, so the height becomes 105.
        boardHeight = getHeight() + boardMargins;
        float spacing = paintText.getFontSpacing();
        if((vLines.size() * spacing) > boardHeight) {
            boardHeight = (int)((vLines.size() * spacing) + boardMargins);
        }

        // Only the GL path pads by tapContinue. The canvas rectangle always adds one font spacing
        // below the board.
        if(usingGLSV) {

            if((drawRectType == RECT_TYPE_ROUNDED) || (drawRectType == RECT_TYPE_SQUARED)) {

                RendererGLSV.DrawCall dcb = new RendererGLSV.DrawCall();
                dcb.Xpos = Xpos[item] - (5 * scaleImg);
                dcb.Ypos = Ypos[item] - (5 * scaleImg);
                // The rectangle sits 0.02 away from the item's z in one direction, drawBitmap puts
                // the image 0.02 the other way, and text uses z unchanged.
                dcb.Zpos = Zpos[item] + 0.02f;
                dcb.width = boardWidth + boardMargins;
                // One font spacing without a footer, or BRD_HGT_TAP_FACTOR spacings to cover the
                // footer line.
                float padding = (!tapContinue) ? 1.0f : (BRD_HGT_TAP_FACTOR);
                dcb.height = (int)(boardHeight + boardHeightAdj + (paintText.getFontSpacing() * padding));
                dcb.drawType = RendererGLSV.DrawCall.TYPE_PRIMATIVE; //solid rect draw type
                dcb.rbga = boardColor;

                drawCalls.add(dcb);
            }
        } else {

            // Canvas mode requires a non-null canvas here when a rectangle type is set.
            if (drawRectType == RECT_TYPE_ROUNDED) {
                canvas.drawRoundRect(
                        new RectF(
                                Xpos[item] - (5 * scaleImg),
                                Ypos[item] - (5 * scaleImg),
                                (Xpos[item] + boardWidth + boardMargins),
                                Ypos[item] + boardHeight + boardHeightAdj + (paintText.getFontSpacing())),
                        12, 12, paintBoard);
            } else if (drawRectType == RECT_TYPE_SQUARED) {

                canvas.drawRect(
                        new RectF(
                                Xpos[item] - (5 * scaleImg),
                                Ypos[item] - (5 * scaleImg),
                                (Xpos[item] + boardWidth + boardMargins),
                                Ypos[item] + boardHeight + boardHeightAdj + (paintText.getFontSpacing())),
                        paintBoard);
            }
        }

        for(int j = 0; j < vLines.size(); j++) {

            String thisLine = vLines.elementAt(j);

            // Empty lines draw nothing but still take up a row, because j keeps advancing.
            if(thisLine.length() > 0) {
                // Passes the image width as maxWidth, so right and center alignment are offset
                // from the board width by the image width rather than by the text width.
                int xpos = getAlignedTextXpos((int) xPos, getWidth(), thisLine);

                // Underscore rules sit half a font spacing higher than text on the same row.
                if(!drawTextLine(
                        canvas,
                        xpos,
                        (yPos - (paintText.getFontSpacing() * 0.2f)) + (paintText.getFontSpacing() * j) + boardMargins - (paintText.getFontSpacing() / 2),
                        zPos,
                        thisLine)) {

                    drawText(
                            canvas,
                            xpos,
                            (yPos - (paintText.getFontSpacing() * 0.2f)) + (paintText.getFontSpacing() * j) + boardMargins,
                            zPos,
                            thisLine,
                            item);
                }
            }
        }

        // The footer is centred on the board and drawn 0.6 spacings below its height and
        // adjustment.
        if(tapContinue){
            // This alignment stays on paintText until the next item's style replaces it.
            paintText.setTextAlign(Paint.Align.CENTER);
            // boardFooter is shared by every item, and each setBoardText overload except the
            // footer one clears it.
            if(boardFooter.length() > 0) {
                drawText(
                        canvas,
                        Xpos[item] + (boardWidth / 2),
                        Ypos[item] + boardHeight + boardHeightAdj + (paintText.getFontSpacing() * 0.6f),
                        zPos,
                        boardFooter);
            } else {
                drawText(
                        canvas,
                        Xpos[item] + (boardWidth / 2),
                        Ypos[item] + boardHeight + boardHeightAdj + (paintText.getFontSpacing() * 0.6f),
                        zPos,
                        "press (A) or (tap) to continue");
            }
        }

    }

    /**
     * Full pass used when drawLayerDefault is 0 or less. It draws each slot up to size in index
     * order.
     */
    public void drawLayers(Canvas canvas) {

        // Cleared before the pause and layer checks, so an early return still leaves the GL list
        // empty.
        onClearObjectDrawCalls();

        if(drawPause) return;
        // A positive drawLayerDefault gives drawing to drawSetLayer and drawSetLayerItem.
        if(drawLayerDefault > 0) return;

        for (int j = 0; j < size; j++) {
            draw(canvas, j);
        }
    }

    /**
     * The same full pass as drawLayers, but active only when drawLayerDefault is positive.
     */
    private void drawSetLayer(Canvas canvas) {

        onClearObjectDrawCalls();

        if(drawPause) return;
        if(drawLayerDefault <= 0) return;

        for (int j = 0; j < size; j++) {
            draw(canvas, j);
        }
    }

    /**
     * Draws a single item without clearing drawCalls, so calls from repeated use pile up until the
     * next full pass.
     */
    private void drawSetLayerItem(Canvas canvas, int item) {

        if(drawPause) return;
        if(drawLayerDefault <= 0) return;
        if(item >= size) return;

        draw(canvas, item);
    }

    /**
     * Draws one item: its text board first, then its image. On a canvas the image therefore paints
     * over the board's left side.
     */
    private void draw(Canvas canvas, int pos){

        // Hidden or disabled items skip everything, including the dead-counter tick.
        if(!Visible[pos] || !Enabled[pos]) return;

        // Recomputed from hitCounter on every draw, so the flag always reflects the current item.
        drawAltBitmap = false;
        if(getIsDead(pos)){
            tickDeadCounter(pos);
            drawAltBitmap = true;
        }

        // The text is placed past the image, at x + image width + margin and y + two margins. The
        // labelled block lets each image branch leave as soon as it has drawn.
        del_bitmap:
        {
            //draw displayed Text
            drawMultiLineText(canvas, Xpos[pos] + getWidth() + boardMargins, Ypos[pos] + boardMargins + boardMargins, Zpos[pos], pos);

            //draw board image
            if(drawMirrored(pos)){
                // The mirrored branch runs only when a main bitmap exists. In GL mode that bitmap
                // is usually null, so control falls through to the unmirrored calls below.
                if(imgObject != null){
                    if (drawAltBitmap == true && imgObjectAlt != null) {

                        drawBitmap(canvas, imgObjectAlt,pos,
                                Xpos[pos] + (boardMargins / 2) + XposAdjAlt,
                                Ypos[pos] + (boardMargins / 2) + YposAdjAlt,
                                Zpos[pos],
                                scaleDraw,
                                true);
                        break del_bitmap;
                    }

                    drawBitmap(canvas, imgObject,pos, Xpos[pos] + (boardMargins / 2), Ypos[pos] + (boardMargins / 2), Zpos[pos], scaleDraw, true);
                    break del_bitmap;
                }
            }

            // A dead item uses the alternate image if one was loaded, and otherwise falls back to
            // the main image.
            if(drawAltBitmap == true && imgObjectAlt != null){

                drawBitmap(canvas, imgObjectAlt,pos, Xpos[pos] + (boardMargins/2) + XposAdjAlt, Ypos[pos] + (boardMargins/2) + YposAdjAlt, Zpos[pos], scaleDraw, false);
                break del_bitmap;
            } else if(drawRect == null) {
                // drawRect does not change the call, and both branches draw the same way.
                drawBitmap(canvas,imgObject,pos, Xpos[pos] + (boardMargins/2), Ypos[pos] + (boardMargins/2), Zpos[pos], scaleDraw, false);
            } else {

                drawBitmap(canvas,imgObject,pos, Xpos[pos] + (boardMargins/2), Ypos[pos] + (boardMargins/2), Zpos[pos], scaleDraw, false);
                break del_bitmap;
            }
        }
    }

    /**
     * In GL mode this queues a copy of the item or default texture call sized by Width and Height,
     * ignoring bmp, drawPause and drawMirror. On a canvas it draws bmp, optionally flipped and
     * scaled.
     */
    private void drawBitmap(Canvas canvas, Bitmap bmp, int pos, float xPos, float yPos, float zPos, float scaleFactor, boolean drawMirror){

        int drawMirroeXaxisWidth = 0;

        if(usingGLSV){

            RendererGLSV.DrawCall dc;

            // Once per-item textures exist, pos must index an entry in dcImageItem.
            if(dcImageItem.size() > 0){
                dc = new RendererGLSV.DrawCall(dcImageItem.get(pos));
            } else {
                dc = new RendererGLSV.DrawCall(dcImage);
            }
            dc.skinId = 0;
            dc.Xpos = xPos;
            dc.Ypos = yPos;
            // Placed 0.02 away from the item z, opposite the rectangle's +0.02.
            dc.Zpos = zPos - 0.02f;
            dc.width = (int) (Width * scaleFactor);
            dc.height = (int) (Height * scaleFactor);

            drawCalls.add(dc);

            return;
        }

        // The pause and null checks apply only to the canvas path.
        if(drawPause) return;
        if((canvas == null) || (bmp == null)) return;

        //reset the transform before drawing
        matrix.reset();

        //check to see if should be mirrored
        if(drawMirror){
            // preScale(-1,1) flips around x = 0, so the later translate adds the scaled bitmap width
            // to bring it back. Example: width 64 at x 100 flips to -64..0, then moves to 100..164.
            drawMirroeXaxisWidth = bmp.getWidth();
            matrix.preScale(-1f,1f);
        }

        //check to see if scaled
        if(scaleFactor != 1.0f) {
            // Scaling is applied after the flip, and the translate moves by xPos plus the width
            // times scaleFactor. For example, width 64 mirrored at scale 0.5 ends up spanning xPos
            // to xPos+32.
            matrix.preScale(scaleFactor, scaleFactor);
        } else if(drawMirror == false){
            // The common case of no scale and no mirror skips the matrix entirely.
            canvas.drawBitmap(bmp, xPos, yPos, bitmapPaint);
            return;
        }

        //shift
        matrix.postTranslate(xPos + drawMirroeXaxisWidth * scaleFactor, yPos);

        canvas.drawBitmap(bmp, matrix, bitmapPaint);
    }

    /**
     * Clears the per-item GL textures and restarts slot assignment at 0. Text entries and counters
     * stay; the next setPlacement or spawnPlacement resets the counters of any slot it hands out.
     */
    public void removePlacementAll(){

        // After this, drawBitmap falls back to dcImage until per-item textures are added again.
        dcImageItem.clear();

        for(int j = 0; j < size; j++){
            isDead[j] = true;
            Visible[j] = false;
            Enabled[j] = false;
            misc[j] = 0;
            Points[j] = 0;
        }
        items = 0;
    }

    /**
     * Frees a slot: it becomes dead and invisible, so spawnPlacement can reuse it.
     */
    public void removePlacement(int pos){

        // Checked against size only, so a slot that was never placed can be marked too.
        if(pos >= size) return;

        isDead[pos] = true;
        Visible[pos] = false;
        Enabled[pos] = false;
    }

    /**
     * Appends a new slot at index items. When all size slots are used, it does nothing.
     */
    private void setPlacement(float x, float y, float z){

        if(items >= size) return;

        Xpos[items] = x;
        Ypos[items] = y;
        Zpos[items] = z;
        isDead[items] = false;
        Visible[items] = true;
        Enabled[items] = true;
        Points[items] = defaultPoints;
        message[items] = defaultMessage;
        misc[items] = defaultMisc;
        hitCounter[items] = 0;
        deadCounter[items] = 0;

        items += 1;
    }

    /**
     * Returns the index of the first dead, invisible slot below items after refilling it, or else
     * appends a new slot.
     */
    public int spawnPlacement(float x, float y, float z){

        int fPos = -1;
        for(int j = 0; j < items; j++){
            if(isDead[j] && !Visible[j]){
                fPos = j;
                break;
            }
        }

        //no object found in existing items, add a new item
        if(fPos == -1){
            // When capacity is full, nothing is placed and the result is items - 1. For example,
            // with size 3 and all slots live, it returns 2.
            setPlacement(x,y,z);
            return getCurrentItemsCount() -1;
        } else {
            Xpos[fPos] = x;
            Ypos[fPos] = y;
            Zpos[fPos] = z;
            isDead[fPos] = false;
            Visible[fPos] = true;
            Enabled[fPos] = true;
            Points[fPos] = defaultPoints;
            message[fPos] = defaultMessage;
            misc[fPos] = defaultMisc;
            hitCounter[fPos] = 0;
            deadCounter[fPos] = 0;

            return fPos;
        }
    }

    /**
     * Refills an existing slot below items whatever its state. It returns -1 for a pos that was
     * never placed.
     */
    public int spawnPlacement(int pos, float x, float y, float z){

        if(pos >= items) return -1;

        Xpos[pos] = x;
        Ypos[pos] = y;
        Zpos[pos] = z;
        isDead[pos] = false;
        Visible[pos] = true;
        Enabled[pos] = true;
        Points[pos] = defaultPoints;
        message[pos] = defaultMessage;
        misc[pos] = defaultMisc;
        hitCounter[pos] = 0;
        deadCounter[pos] = 0;

        return pos;
    }

    public void setDrawRectType(int rectType){
        drawRectType = rectType;
    }

    public int getDrawRectType(){
        return drawRectType;
    }

    /**
     * Affects wrapping only for text set after this call, because lines are wrapped in
     * setBoardText.
     */
    public void setBoardWidth(int newWidth){
        boardWidth = newWidth;
    }

    public int getBoardWidth(){
        return boardWidth;
    }

    /**
     * Overwritten when drawMultiLineText next runs.
     */
    public void setBoardHeight(int newHeight){
        boardHeight = newHeight;
    }

    public int getBoardHeight(){
        return boardHeight;
    }

    /**
     * Added to the rectangle, the footer position and the tap area on every draw.
     */
    public void setBoardHeightAdj(int newHeight){
        boardHeightAdj = newHeight;
    }

    public void setBoardMargins(int newMarginWidth){
        boardMargins = newMarginWidth;
    }

    /**
     * Returns the empty string when the item has no text entry.
     */
    public String getBoardText(int pos){

        if(pos >= size) return "";

        int iTextPos = searchTextByItem(pos);

        if(iTextPos != -1){
            // Vector.toString gives the bracketed, comma-separated form, such as "[line one, line
            // two]".
            return vMultilineText.get(iTextPos).text.toString();
        } else return "";
    }

    /**
     * Wraps the text with the default style and clears the shared footer.
     */
    public void setBoardText(int pos, String text) {

        if(pos >= size) return;

        // Clears the footer for every item, because boardFooter is not stored per item.
        boardFooter = "";
        prepareMultiLineText(pos, text, defaultTextSize, defaultTextColor, defaultTextAlign);
    }

    /**
     * Sets the shared footer drawn under every board while tapContinue is true.
     */
    public void setBoardText(int pos, String text, String newboardFooter) {

        if(pos >= size) return;

        boardFooter = newboardFooter;
        prepareMultiLineText(pos, text, defaultTextSize, defaultTextColor, defaultTextAlign);
    }

    public void setBoardText(int pos, String text, Paint.Align align) {

        if(pos >= size) return;

        boardFooter = "";
        prepareMultiLineText(pos, text, defaultTextSize, defaultTextColor, align);
    }

    public void setBoardText(int pos, String text, int textSize, int textColor, Paint.Align align) {

        if(pos >= size) return;

        boardFooter = "";
        prepareMultiLineText(pos, text, textSize, textColor, align);
    }

    public void setBoardFooter(String newFooterText) {
        boardFooter = newFooterText;
    }

    /**
     * The new size applies at draw time, but the lines keep the wrap they got at the old size.
     */
    public void setTextSizeForItem(int pos, int textSize) {

        if(pos >= size) return;

        int iTextPos = searchTextByItem(pos);
        if(iTextPos == -1) return;

        vMultilineText.get(iTextPos).textSize = textSize;
    }

    public void setTextColorForItem(int pos, int textColor) {

        if(pos >= size) return;

        int iTextPos = searchTextByItem(pos);
        if(iTextPos == -1) return;

        vMultilineText.get(iTextPos).textColor = textColor;
    }


    /**
     * Despite the shared name, this overload sets the item's alignment.
     */
    public void setTextSizeForItem(int pos, Paint.Align textAlign) {

        if(pos >= size) return;

        int iTextPos = searchTextByItem(pos);
        if(iTextPos == -1) return;

        vMultilineText.get(iTextPos).textAlign = textAlign;
    }

    /**
     * drawMultiLineText builds a paint typeface from this and the item's style on its next run.
     */
    public void setTextTypefaceForItem(int pos, Typeface textTypeface){

        if(pos >= size) return;

        int iTextPos = searchTextByItem(pos);
        if(iTextPos == -1) return;

        vMultilineText.get(iTextPos).textTypeFace = textTypeface;
    }

    public void setTextTypefaceStyleForItem(int pos, int textTypefaceStyle){

        if(pos >= size) return;

        int iTextPos = searchTextByItem(pos);
        if(iTextPos == -1) return;

        vMultilineText.get(iTextPos).textTypeFaceStyle = textTypefaceStyle;
    }

    public void setDefaultTextSize(int textSize){
        defaultTextSize = textSize;
    }

    public void setDefaultTextColor(int textColor){
        defaultTextColor = textColor;
    }

    public void setDefaultTextAlign(Paint.Align align){
        defaultTextAlign = align;
    }

    /**
     * Also applies to paintText right away, so the next wrap measures with it. Existing items keep
     * the typeface they were given.
     */
    public void setDefaultTextTypeface(Typeface typeFace){
        defaultTextTypeface = typeFace;
        paintText.setTypeface(Typeface.create(defaultTextTypeface, defaultTextTypefaceStyle));
    }

    public void setDefaultTextTypefaceStyle(int typefaceStyle){
        defaultTextTypefaceStyle = typefaceStyle;
        paintText.setTypeface(Typeface.create(defaultTextTypeface, defaultTextTypefaceStyle));
    }

    /**
     * Canvas only. Paint.setColor also replaces the alpha with the colour's own alpha.
     */
    public void setBoardColor(int color){
        paintBoard.setColor(color);
    }

    /**
     * Affects canvas text only, because the queued GL text calls carry no shadow.
     */
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor){
        paintText.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * The offsets are added to the item position whenever the alternate image is drawn.
     */
    public void addAltBitmap(int resourceId, int width, int XposAdjAltNew, int YposAdjAltNew){

        XposAdjAlt = XposAdjAltNew;
        YposAdjAlt = YposAdjAltNew;
        // Loaded with default decoder options and no scaleImage, unlike the main image.
        imgObjectAlt = LoadImage(resourceId);
    }

    public void setTapContinue(boolean tapContinueNew){
        tapContinue = tapContinueNew;
    }

    /**
     * draw resets this flag from getIsDead before reading it, so the value set here is replaced on
     * the next draw.
     */
    public void setdrawAltBitmap(boolean drawAltBitmapNew){
        drawAltBitmap = drawAltBitmapNew;
    }

    /**
     * j is not range-checked, so an index of size or more throws ArrayIndexOutOfBoundsException.
     */
    public void setDrawMirrorBitmap(int j, boolean boolDrawMirror){

        drawMirrorBitmap[j] = boolDrawMirror;
    }

    /**
     * Clears only the slots handed out so far.
     */
    public void ResetDrawMirrorBitmap(){

        for(int j = 0; j < items; j++){
            drawMirrorBitmap[j] = false;
        }
    }

    /**
     * Resets every slot up to capacity, but does not make hidden items visible again.
     */
    public void resetDeadCounter(){
        for(int j = 0; j < size; j++){
            deadCounter[j] = 0;
        }
    }

    /**
     * Called once per draw while an item is dead. The item is hidden once the count exceeds
     * deadCounterMax.
     */
    public void tickDeadCounter(int pos){

        if(pos >= size) return;

        deadCounter[pos]++; //tick dead counter
        // Lowering the count later does not restore visibility.
        if(deadCounter[pos] > deadCounterMax) Visible[pos] = false;
    }

    /**
     * Sets the count directly and hides the item if the new count is already past the maximum.
     */
    public void setDeadCounter(int pos, int nDeadCounter){
        if(pos >= size) return;

        deadCounter[pos] = nDeadCounter;
        if(deadCounter[pos] > deadCounterMax) Visible[pos] = false;
    }

    /**
     * Reports dead from the hit count alone. An index out of range is reported as dead.
     */
    public boolean getIsDead(int pos){

        if(pos >= size) return true;

        // With a maximum of 4, the fourth hit makes the item dead for drawing.
        if(hitCounter[pos] >= hitCounterMax) return true;

        return false;
    }

    public void setIsDead(int pos, boolean setVal){
        if(pos >= size) return;
        isDead[pos] = setVal;
    }

    public void resetHitCounter(){
        for(int j = 0; j < size; j++){
            hitCounter[j] = 0;
        }
    }

    /**
     * Only slots below items count hits.
     */
    public void tickHitCounter(int pos){

        if(pos >= items) return;

        hitCounter[pos]++; //tick hit counter
        // isDead is set only once the count exceeds the maximum. With a maximum of 4, that happens
        // on the fifth tick, one tick after getIsDead turns true.
        if(hitCounter[pos] > hitCounterMax) setIsDead(pos, true);
    }

    public int getHitCounter(int pos){

        if(pos >= items) return 0;

        return hitCounter[pos];
    }

    /**
     * No bounds check, unlike the other counter setters.
     */
    public void setHitCounter(int pos, int nHitCounter){
        hitCounter[pos] = nHitCounter;
    }

    public void setHitCounterMax(int max){
        hitCounterMax = max;
    }

    public int getHitCounterMax(){
        return hitCounterMax;
    }

    public void setDeadCounterMax(int max){
        deadCounterMax = max;
    }

    /**
     * Not range-checked; an index of size or more throws.
     */
    public boolean drawMirrored(int j){

        return drawMirrorBitmap[j];
    }

    public void setDrawRect(Rect drawRectNew){drawRect = drawRectNew;}

    public Rect getDrawRect(){ return drawRect; }

    public void setAngleX(float newAngle){
        angleX = newAngle;
    }

    public float getAngleX(){
        return angleX;
    }

    public void setAngleY(float newAngle){
        angleY = newAngle;
    }

    public float getAngleY(){
        return angleY;
    }

    /**
     * Also moves drawRect to the negated, truncated position. Both branches give the same result,
     * so x 50 gives left -50 and x -30 gives left 30.
     */
    public void setXpos(int pos, float Xposnew){

        if(pos >= items) return;

        Xpos[pos] = Xposnew;
        if(drawRect != null) {
            if(Xposnew < 0) drawRect.left = Math.abs((int) Xposnew);
            else drawRect.left = -(int) Xposnew;
            drawRect.right = drawRect.left + screenWidth;
        }
    }

    /**
     * Mirrors setXpos on the vertical axis, using the screen height.
     */
    public void setYpos(int pos, float Yposnew){

        if(pos >= items) return;

        Ypos[pos] = Yposnew;
        if(drawRect != null) {
            if(Yposnew < 0) drawRect.top = Math.abs((int) Yposnew);
            else drawRect.top = -(int) Yposnew;
            drawRect.bottom = drawRect.top + screenHeight;
        }
    }

    public void setZpos(int pos, float Zposnew){

        if(pos >= items) return;

        Zpos[pos] = Zposnew;
    }

    /**
     * Shifts every slot up to capacity, including ones not placed yet.
     */
    public void adjustXposAllBy(float amountToAdjust){

        for(int j = 0; j < size; j++){
            Xpos[j] += amountToAdjust;
        }
    }

    public void adjustYposAllBy(float amountToAdjust){

        for(int j = 0; j < size; j++){
            Ypos[j] += amountToAdjust;
        }
    }

    /**
     * Changes the image size used by drawing and wrapping. The board size is left as it is.
     */
    public void setSize(int widthNew, int heightNew){
        Width = widthNew;
        Height = heightNew;
    }

    public void setWidth(int widthNew){Width = widthNew;}

    public void setHeight(int heightNew){Height = heightNew;}

    public float getXpos(int pos){
        if(pos >= items) return 0f;
        else return Xpos[pos];
    }

    public float getYpos(int pos){
        if(pos >= items) return 0f;
        else return Ypos[pos];
    }

    public void setScaleDraw(float newScale){scaleDraw = newScale;}

    /**
     * Image width after scaleDraw. For example, 64 at 1.5 gives 96.
     */
    public int getWidth(){
        return (int) (Width * scaleDraw);}

    public int getHeight(){
        return (int) (Height * scaleDraw);
    }

    public int getImgObjectHeight(){

        if(imgObject == null) return 0;
        else return imgObject.getHeight();
    }

    public int getImgObjectWidth(){

        if(imgObject == null) return 0;
        else return imgObject.getWidth();
    }

    public void setDirectionX(int directionNew){directionX = directionNew;}

    public void setDirectionY(int directionNew){directionY = directionNew;}

    public int getDirectionX(){
        return directionX;
    }

    public int getDirectionY(){
        return directionY;
    }

    /**
     * Returns the first visible, enabled slot whose area holds the point, so among overlapping
     * boards the lowest index wins.
     */
    public int isTapped(int x, int y){

        for(int j = 0; j < items; j++){
            if(!Visible[j] || !Enabled[j]) continue;
            if(isTapPoint(j, x, y)){

                return j;
            }
        }

        return -1;
    }

    /**
     * The same scan as isTapped, returning only whether some board was hit.
     */
    public boolean Tapped(int x, int y){

        for(int j = 0; j < items; j++){
            if(!Visible[j] || !Enabled[j]) continue;
            if(isTapPoint(j, x, y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tests the board area with 1 pixel of slack on every side. Visibility is not checked here.
     */
    public boolean isTapPoint(int pos, float Xtap, float Ytap){

        if(pos >= items) return false;

        // For example, Xpos 100, boardWidth 340 and margins 10 accept x from 99 to 451.
        int boardWidthTmp = boardWidth + boardMargins;
        int boardHeightTmp = boardHeight + boardHeightAdj;
        // Uses the font spacing currently on paintText, which is that of the last item styled.
        if(tapContinue) boardHeightTmp += paintText.getFontSpacing() * BRD_HGT_TAP_FACTOR;

        if(Xtap >= (Xpos[pos] - 1) && Xtap <= (Xpos[pos] + boardWidthTmp + 1)){
            if(Ytap >= (Ypos[pos] - 1) && Ytap <= (Ypos[pos] + boardHeightTmp + 1)){
                return true;
            }
        }

        return false;
    }

    public void setTimerInterval(long nTime){timerInterval = nTime;}

    public long getTimerInterval(){return timerInterval;}

    public void setTimerStart(long nTime){timerStart = nTime;}

    public long getTimerStart(){return timerStart;}

    public void setDefaultPoints(int newPoints){defaultPoints = newPoints;}

    public void setDefaultMessage(int newMessage){defaultMessage = newMessage;}

    public void setDefaultMisc(int newMisc){defaultMisc = newMisc;}

    public int getDefaultPoints(){return defaultPoints;}

    public int getDefaultMessage(){return defaultMessage;}

    public int getDefaultMisc(){return defaultMisc;}

    /**
     * The per-item value setters and getters here don't check pos.
     */
    public void setPointValue(int pos, int pt){Points[pos] = pt;}

    public int getPointValue(int pos){return Points[pos];}

    public void setTextMessage(int pos, int msg){message[pos] = msg;}

    public int getTextMessage(int pos){return message[pos];}

    public void setSpeed(int nSpeed){
        Speed = nSpeed;
    }

    public int getSpeed(){
        return Speed;
    }

    public void setMisc(int pos, int newVal){misc[pos] = newVal;}

    public int getMisc(int pos){
        return misc[pos];
    }

    /**
     * Only slots below items can be shown or hidden.
     */
    public void setVisible(int pos, boolean visible){

        if(pos >= items) return;

        Visible[pos] = visible;
    }

    public boolean getVisible(int pos){

        if(pos >= items) return false;

        return Visible[pos];
    }

    /**
     * This is a high-water mark that counts dead slots too, not the number of live boards.
     */
    public int getCurrentItemsCount(){
        return items;
    }

    public int getMaxSize(){return size;}

    public void setUseZorder(boolean value){ useZorder = value;}

    /**
     * Recycles the canvas bitmaps and nulls them. Draw calls and GL textures are left alone.
     */
    public void recycleResources(){
        if(imgObject != null) {
            imgObject.recycle();
            imgObject = null;
        }
        if(imgObjectAlt != null) {
            imgObjectAlt.recycle();
            imgObjectAlt = null;
        }
    }

    /**
     * Pads str with copies of strType until its measured width reaches maxWidth, and returns the
     * first string that reaches it.
     */
    public String AdjustTextToMatchDrawWidth(String str, String strType, int maxWidth){

        float flCharWidth = paintText.measureText(strType);
        // Estimates how many copies fit. With str 40 wide, maxWidth 100 and strType 5 wide, the
        // estimate is 12.
        int iNumberofChar = (int)((maxWidth - paintText.measureText(str)) / flCharWidth);

        // The estimate is doubled to bound the loop, so at most 23 copies are appended before the
        // loop gives up.
        iNumberofChar = iNumberofChar * 2;

        //increase
        String tmp = str;
        // When str already fills maxWidth, the bound is not above 1 and str comes back unchanged.
        for(int j = 1; j < iNumberofChar; j++){
            tmp += strType;
            if(paintText.measureText(tmp) >= maxWidth) return tmp;
        }

        return tmp;
    }

    /**
     * These callbacks map the listener interface onto this class. Several texture and spawn
     * callbacks have empty bodies or fixed return values.
     */
    @Override
    public int onGetCanvasLayerDefault() {
        return drawLayerDefault;
    }

    @Override
    public void onSetCanvasLayerDefault(int layerDefault) {
        drawLayerDefault = layerDefault;
    }

    @Override
    public void onInitTextures(GL10 gl) { }

    @Override
    public void onInitSplashTextures(GL10 gl) { }

    @Override
    public void onPostInitTextures() {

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

    /**
     * Ignores the layer argument.
     */
    @Override
    public void onDrawObjectLayers(Canvas canvas, int layer) {
        drawLayers(canvas);
    }

    @Override
    public int onSpawnSpriteItem(float Xpos, float Ypos, float Zpos, int skinIndex) { return 0; }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float Xpos, float Ypos, float Zpos, int skinIndex) { return null; }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float Xpos, float Ypos, float Zpos, int skinIndex, ParticleEffect.EmitBuffer emitBuffer) { return null; }

    @Override
    public void onRemoveCanvasPlacementAll() { }

    @Override
    public void onRemoveCanvasPlacement(int item) { }

    @Override
    public boolean onGetIsAnimationComplete(int item) { return false; }

    @Override
    public void onDrawObjectSetLayers(Canvas canvas, int layer) {
        drawSetLayer(canvas);
    }

    /**
     * Draws a single item without clearing draw calls.
     */
    @Override
    public void onDrawObjectSetLayersItem(Canvas canvas, int item) {
        drawSetLayerItem(canvas, item);
    }

    @Override
    public void onDrawObjectLayersItem(Canvas canvas, int item) { }

    @Override
    public void onActivityDestroy() {
        recycleResources();
    }

    /**
     * Returns the live list, which the next drawLayers or drawSetLayer clears.
     */
    @Override
    public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls() { return drawCalls; }

    @Override
    public void onClearObjectDrawCalls() { drawCalls.clear(); }

    @Override
    public void onSetDefaultSkin(int id) { return; }

    /**
     * Sets depth from screen height so that boards lower on the screen get a smaller z. For
     * example, y 240 on a 480-high screen gives 0.5.
     */
    @Override
    public float onSetZorder(int item) {
        if(useZorder){
            if(item < 0) return 0f;
            if(item >= items) return 0f;

            // Overwrites any z given at placement.
            Zpos[item] = 1.0f - (getYpos(item) / screenHeight);
            return Zpos[item];
        } else return 0f;
    }

    @Override
    public float onGetZorder(int item) {
        if(useZorder){
            if(item < 0) return 0f;
            if(item >= items) return 0f;

            return Zpos[item];
        } else return 0f;
    }
}
