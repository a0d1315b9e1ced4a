/*
 * Builds, once, the drawing resources that gallery rows share, and draws a row's text and piece
 * count with them. The constructor pre-renders a wood bar with its shadows into a bitmap and
 * renders an SVG path into a small bitmap. It also sets up paints for the name, author and piece
 * count, and creates the untouched flag and three picture frames. write() and writePiece() draw
 * into the caller's canvas. Each call changes alignment and text scale on paints and scratch
 * fields that every call shares. recycle() frees the bitmaps, the flag and the frames, so it must
 * come after the last draw.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class AGalleryRowResources {
	public static final int WOOD_BAR_STROKE	= 2;
	/**
	 * Integer arithmetic multiplies before it divides, so a pane width of 480 gives 456 rather
	 * than losing precision.
	 */
	public static final int WOOD_BAR_WIDTH 	= ZFW.PANE_WIDTH * 95 / 100;
	public static final int WOOD_BAR_HEIGHT = (int)(ZFW.SIZE_RATE * 15);
	public static final int WOOD_BAR_BOTTOM_SHADOW = WOOD_BAR_HEIGHT;
	public static final int PIC_NAME_MAX_WIDTH =  ZFW.PANE_WIDTH * 8 / 10;
	/**
	 * With a thumb height of 100 the margin is 20, and CURTAIN_WIDTH is the bar width minus 40.
	 */
	public static final int MARGIN = PicThumb.THUMB_HEIGHT / 5;
    public static final int CURTAIN_WIDTH = WOOD_BAR_WIDTH - (MARGIN * 2);
    
    // --------------- //
    
    protected Paint pPicName;
    protected Paint pPicAuthor;
    /**
     * Offsets from the row's top y to the text baselines, computed once from font metrics in the
     * constructor.
     */
    private float pPicNameDY;
	private float pPicAuthorDY;
    
    private Paint pPiecesNumber;
    private float pPiecesNumberDY;
    
    /**
     * Supplied by the caller and never recycled here, so the caller keeps ownership.
     */
    private Badges mBadges;
    
    // --------------- //
    
	protected AUnTouchedFlag mUntouchFlag;
	
    protected Bitmap mBmpWoodBar;
    protected PicFrame mFrameEnable,
					mFrameComplete,
					mFrameInProcess;
    protected Bitmap mBmpPiecesText;


	// ================= //

    public AGalleryRowResources(WoodFrame woodFrame, Badges badges) {
    	// Badge
    	mBadges = badges;

		// 'Not yet TouchSome' flag
    	mUntouchFlag = new AUnTouchedFlag(PicThumb.THUMB_HEIGHT / 5);
    	
    	// WoodBar
    	final Rect rWood = new Rect(WOOD_BAR_STROKE, WOOD_BAR_STROKE, WOOD_BAR_WIDTH - WOOD_BAR_STROKE, WOOD_BAR_HEIGHT - WOOD_BAR_STROKE);
    	// The rectangle is inset by the stroke on every side, so the thin shadow drawn around it
    	// stays inside the bitmap.
    	mBmpWoodBar = Bitmap.createBitmap(WOOD_BAR_WIDTH, WOOD_BAR_HEIGHT + WOOD_BAR_BOTTOM_SHADOW, Bitmap.Config.ARGB_8888);
    	{
    		Canvas c = new Canvas(mBmpWoodBar);
    		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    		p.setColor(0xffffffff);
    		// First pass: a white rectangle with a shadow as wide as the stroke around every edge.
    		p.setShadowLayer(WOOD_BAR_STROKE, 0, 0, 0x99000000);
    		c.drawRect(rWood, p);
    		// Second pass: a stronger shadow as wide as the bar's height, from a rectangle inset
    		// horizontally by that same amount.
    		p.setShadowLayer(WOOD_BAR_BOTTOM_SHADOW, 0, 0, 0xff000000);
    		c.save();
    		// The clip starts at the bar's top edge, which keeps the big shadow from spreading
    		// above the bar. There is no restore, so the clip also applies to drawWood, but it
    		// doesn't cut rWood because its top is the same edge.
    		c.clipRect(0, WOOD_BAR_STROKE, mBmpWoodBar.getWidth(), mBmpWoodBar.getHeight());
    		c.drawRect(WOOD_BAR_BOTTOM_SHADOW, WOOD_BAR_STROKE, WOOD_BAR_WIDTH - WOOD_BAR_BOTTOM_SHADOW, WOOD_BAR_HEIGHT - WOOD_BAR_STROKE, p);
    		// Drawn after both shadow passes, so the wood lies on top of the white rectangles.
    		woodFrame.drawWood(c, rWood);
    	}

    	// Paint
    	pPicName = new Paint(Paint.ANTI_ALIAS_FLAG);
    	pPicName.setColor(0x99000000);
    	pPicName.setTextSize(20 * ZFW.SIZE_RATE);
    	pPicName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	
    	pPicAuthor = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPicAuthor.setColor(0x55000000);        
        pPicAuthor.setTextSize(pPicName.getTextSize() * 0.8f);
        pPicAuthor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	
        Paint.FontMetrics pfm = pPicName.getFontMetrics();
        // Places the name's vertical centre half a text size below y. For example, with size 20,
        // ascent -18 and descent 5, the offset is 10 + 6.5 = 16.5.
        pPicNameDY = pPicName.getTextSize() / 2 - ((pfm.ascent + pfm.descent) / 2);
        
        pfm = pPicAuthor.getFontMetrics();
        pPicAuthorDY = pPicName.getTextSize() * 1.2f + pPicAuthor.getTextSize() / 2 - ((pfm.ascent + pfm.descent) / 2);
        
        // Bitmap for numbers of Pieces
        final int size = mBadges.mSize;
        // The padding is a quarter of the badge size; with a size of 40 it is 10.
        final int pad = mBadges.mSize / 4;
        final Path pathPieces = SVG2PathMaker.makePath("M 8.5625 0 C 8.2305 -0.001375 7.89575 0.108 7.65625 0.3125 C 7.18625 0.71249999 7.2215 1.50825 7.6875 1.90625 C 8.1735 2.32125 8.97875 2.30725 9.46875 1.90625 C 9.95175 1.51125 9.95375 0.71249999 9.46875 0.3125 C 9.22725 0.1135 8.8945 0.001375 8.5625 0 z M 0.03125 0.03125 L 0.03125 1.4375 C 0.03125 1.6425 0.0067500039 1.625 0.21875 1.625 C 0.28375 1.625 0.6875 1.562 0.6875 1.625 L 0.6875 5.625 C 0.6875 5.812 0 5.466 0 5.75 L 0 7.21875 C 0 7.30175 0.63275 7.25 0.71875 7.25 L 3.75 7.25 C 3.942 7.25 3.84375 6.50875 3.84375 6.34375 L 3.84375 5.6875 C 3.84375 5.6045 3.3955 5.65625 3.3125 5.65625 C 3.1055 5.65625 3.1875 5.53575 3.1875 5.34375 L 3.1875 4.71875 C 4.1125 4.83575 5.18175 4.805 5.96875 4.25 C 6.76875 3.689 6.91575 2.54525 6.71875 1.65625 C 6.31375 -0.17574997 4.1495 0.03125 2.6875 0.03125 C 2.4735 0.03125 0.03125 0.02325 0.03125 0.03125 z M 3.46875 1.59375 C 3.59875 1.60425 3.74075 1.617 3.78125 1.625 C 4.11625 1.692 4.344 1.93925 4.375 2.28125 C 4.435 2.94025 4.001 3.28125 3.375 3.28125 C 3.238 3.28125 3.1875 3.3215 3.1875 3.1875 L 3.1875 1.9375 C 3.1875 1.8955 3.1545 1.655 3.1875 1.625 C 3.22 1.596 3.33875 1.58325 3.46875 1.59375 z M 13.34375 2.375 C 12.10325 2.3214219 10.873 3.12575 10.65625 4.4375 C 10.51225 5.3045 10.77975 6.18 11.46875 6.75 C 12.20975 7.363 13.17875 7.43425 14.09375 7.28125 C 14.49775 7.21325 14.883 7.058 15.25 6.875 C 15.595 6.703 15.59375 6.721 15.59375 6.375 L 15.59375 5.71875 C 15.59375 5.66275 15.33025 5.6875 15.28125 5.6875 L 14.53125 5.6875 C 14.25525 5.6875 14.2605 5.65425 14.1875 5.90625 C 14.0805 6.27425 13.6375 6.35575 13.3125 6.21875 C 12.9375 6.05975 12.8125 5.58975 12.8125 5.21875 L 15.46875 5.21875 C 15.51975 5.21875 15.4985 5.238 15.5625 5.25 C 15.6905 5.274 15.6875 4.85425 15.6875 4.78125 C 15.6855 3.93125 15.3085 3.15075 14.5625 2.71875 C 14.18775 2.50175 13.75725 2.3928594 13.34375 2.375 z M 23.75 2.375 C 22.5095 2.3214219 21.248 3.12575 21.03125 4.4375 C 20.88725 5.3045 21.15475 6.18 21.84375 6.75 C 22.58475 7.363 23.55375 7.43425 24.46875 7.28125 C 24.87275 7.21325 25.258 7.058 25.625 6.875 C 25.97 6.703 25.96875 6.721 25.96875 6.375 L 25.96875 5.71875 C 25.96875 5.66275 25.70525 5.6875 25.65625 5.6875 L 24.9375 5.6875 C 24.6615 5.6875 24.66675 5.65425 24.59375 5.90625 C 24.48675 6.27425 24.04375 6.35575 23.71875 6.21875 C 23.34275 6.05975 23.1875 5.58975 23.1875 5.21875 L 25.84375 5.21875 C 25.89475 5.21875 25.8735 5.238 25.9375 5.25 C 26.0655 5.274 26.0625 4.85425 26.0625 4.78125 C 26.0625 3.93225 25.6835 3.15075 24.9375 2.71875 C 24.56275 2.50175 24.1635 2.3928594 23.75 2.375 z M 18.5625 2.40625 C 17.558391 2.2822188 16.5145 3.003 16.1875 4.03125 C 15.7495 5.40625 16.4615 6.98125 17.9375 7.28125 C 18.6635 7.42825 19.5415 7.34575 20.1875 6.96875 C 20.3465 6.87575 20.5 6.78275 20.5 6.59375 L 20.5 6.03125 C 20.498 5.87025 20.60025 5.375 20.40625 5.375 C 20.24725 5.375 19.4615 5.2935 19.4375 5.4375 C 19.3295 6.0835 18.51225 6.10125 18.28125 5.53125 C 18.08825 5.05625 18.09575 4.172 18.59375 3.875 C 18.81175 3.745 19.088 3.81 19.25 4 C 19.371 4.142 19.337 4.46875 19.5 4.46875 L 20.46875 4.46875 C 20.51575 4.46875 20.5 2.916 20.5 2.75 C 20.5 2.436 20.448 2.5 20.125 2.5 L 19.71875 2.5 C 19.67275 2.5 19.55725 2.79375 19.53125 2.84375 C 19.231 2.603 18.897203 2.4475937 18.5625 2.40625 z M 28.375 2.40625 C 28.216438 2.4145625 28.06875 2.41575 27.9375 2.4375 C 27.2615 2.5495 26.715 2.9795 26.625 3.6875 C 26.527 4.4525 26.91275 4.98825 27.59375 5.28125 C 27.78575 5.36425 29.38125 5.817 28.65625 6.25 C 28.41525 6.394 28.11125 6.34525 27.90625 6.15625 C 27.83025 6.08625 27.53125 5.53125 27.53125 5.53125 L 26.59375 5.53125 C 26.57575 5.53125 26.5655 7.05375 26.5625 7.21875 L 27.1875 7.21875 C 27.4125 7.21875 27.391 7.1385 27.5 6.9375 C 28.226 7.6195 29.85125 7.51325 30.40625 6.65625 C 31.03225 5.69325 30.664 4.4855 29.625 4.0625 C 29.353 3.9655 28.5625 3.916 28.5625 3.5 C 28.5625 2.965 29.3985 3.183 29.5625 3.5 C 29.6035 3.578 29.64575 3.826 29.71875 3.875 C 29.76375 3.906 29.947 3.875 30 3.875 C 30.049 3.875 30.625 3.884 30.625 3.875 L 30.625 2.53125 C 30.625 2.38525 30.27425 2.4375 30.15625 2.4375 C 29.87825 2.4375 29.886 2.41525 29.75 2.65625 C 29.40425 2.414 28.850687 2.3813125 28.375 2.40625 z M 7.28125 2.5 C 7.23225 2.5 7.28125 3.5675 7.28125 3.6875 C 7.28125 3.9205 7.258 3.875 7.5 3.875 C 7.717 3.875 7.65625 3.916 7.65625 4.125 L 7.65625 5.71875 C 7.65625 5.91875 7.68175 5.90625 7.46875 5.90625 C 7.20975 5.90625 7.3125 6.002 7.3125 6.25 L 7.3125 7.0625 C 7.3125 7.1885 7.242 7.25 7.375 7.25 L 9.875 7.25 C 10.047 7.25 10.1875 7.34125 10.1875 7.15625 L 10.1875 6.0625 C 10.1875 5.9745 10.221 5.90625 10.125 5.90625 C 10.079 5.90625 9.8125 5.917 9.8125 5.875 L 9.8125 2.5 L 7.28125 2.5 z M 13.3125 3.65625 C 13.7605 3.65625 13.79125 4.12475 13.78125 4.46875 L 13.21875 4.46875 C 13.06875 4.46875 12.8125 4.55 12.8125 4.375 C 12.8125 4.073 12.9365 3.65625 13.3125 3.65625 z M 23.6875 3.65625 C 24.1355 3.65625 24.16625 4.12475 24.15625 4.46875 L 23.625 4.46875 C 23.475 4.46875 23.21875 4.55 23.21875 4.375 C 23.21875 4.073 23.3115 3.65625 23.6875 3.65625 z ");
        ZFWPathRenderer pRenderer = new ZFWPathRenderer() {
			
			@Override
			public void renderering(Canvas c, Path path) {
		        // A new paint is made on each render call and fills the path with translucent
		        // black.
		        Paint pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
		        pnt.setColor(0x77000000);
	            c.drawPath(path, pnt);
			}
		};
        ZFWResAPath resPath = new ZFWResAPath(pathPieces, pRenderer, size, pad, false);
        // The bitmap's height equals the badge size, so in writePiece the badge and this bitmap
        // share the same top, _bmpY.
        mBmpPiecesText = Bitmap.createBitmap(resPath.getWidth() +1, size, Bitmap.Config.ARGB_8888);
        resPath.rendering(new Canvas(mBmpPiecesText));
        
        // for PiecesNumber
        pPiecesNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPiecesNumber.setTextSize(PicThumb.THUMB_HEIGHT * 0.5f);
        pPiecesNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        pPiecesNumber.setColor(0xff643c28);
        
        pfm = pPiecesNumber.getFontMetrics();
        // Moves the baseline so the digits are vertically centred on the y that writePiece
        // computes.
        pPiecesNumberDY = -(pfm.ascent + pfm.descent) / 2;

        // PicFrames
    	mFrameEnable = new PicFrame(4, woodFrame);
    	mFrameComplete = new PicFrame(5, woodFrame);
    	mFrameInProcess = new PicFrame(6, woodFrame);
    }
    
    /**
     * Draws the name and author at x. When isLeftHand is true x is their left edge; otherwise it
     * is their right edge.
     */
    public void write(Canvas c, String picName, String picAuthor, boolean isLeftHand, float x, float y) {
    	if(isLeftHand == true) {
    		pPicName.setTextAlign(Paint.Align.LEFT);
        	pPicAuthor.setTextAlign(Paint.Align.LEFT);
    	} else {
    		pPicName.setTextAlign(Paint.Align.RIGHT);
        	pPicAuthor.setTextAlign(Paint.Align.RIGHT);
    	}
    	
    	// The paint is shared, so without this reset a shrink applied to an earlier long name
    	// would carry over to shorter ones.
    	pPicName.setTextScaleX(1);
    	
    	_pnW = pPicName.measureText(picName);
    	if(_pnW > PIC_NAME_MAX_WIDTH) {
    		// Float division, because _pnW is a float. With a maximum of 384 and a measured width
    		// of 480 the scale is 0.8. Only the name is limited; the author is drawn at full
    		// width.
    		pPicName.setTextScaleX(PIC_NAME_MAX_WIDTH / _pnW);
    	}
    	
        Canvas tc = c;
        
        final float lY = y + pPicNameDY ;
        tc.drawText(picName, x, lY, pPicName);

        tc.drawText(picAuthor, x, y + pPicAuthorDY, pPicAuthor);    		
    }
    
    // ============ //
    
    private float _textY, _bmpY, _bmpBadgeX, _bmpPieceX, _pnW;
    /**
     * Scratch values kept as fields and overwritten on every writePiece or write call, so
     * overlapping calls would clobber each other.
     */
    private String _str;
    
    /**
     * Stacks the badge and the pieces bitmap above the count. The count is centred half a text
     * size above bottomY. For example, bottomY 200, text size 50 and a bitmap 40 high give a
     * bitmap top of 110 and a text centre of 175.
     */
    public void writePiece(Canvas c, int nPieces, boolean isLeftHand, float x, float bottomY, float maxWidth) {
    	_textY = bottomY - (pPiecesNumber.getTextSize() / 2) + pPiecesNumberDY;
    	_bmpY = bottomY - (pPiecesNumber.getTextSize()) - mBmpPiecesText.getHeight();

    	_str = "" + nPieces;

    	if(isLeftHand == true) {
    		pPiecesNumber.setTextAlign(Paint.Align.LEFT);
    		// Left-handed rows run outward from x: badge first, then the pieces bitmap to its
    		// right.
    		_bmpBadgeX = x;
    		_bmpPieceX = _bmpBadgeX + mBadges.mSize;
    	} else {
    		pPiecesNumber.setTextAlign(Paint.Align.RIGHT);
    		// Right-handed rows mirror that: the badge ends at x and the pieces bitmap ends where
    		// the badge starts.
    		_bmpBadgeX = x - mBadges.mSize;
    		_bmpPieceX = _bmpBadgeX - mBmpPiecesText.getWidth();
    	}

    	// The scale is reset each call because the paint is shared. Wider counts are then squeezed
    	// to maxWidth, so 100 px of digits with maxWidth 80 get a scale of 0.8.
    	pPiecesNumber.setTextScaleX(1);
    	final float ww = pPiecesNumber.measureText(_str);
    	if(ww > maxWidth) {
    		pPiecesNumber.setTextScaleX(maxWidth / ww);
    	}

    	// The piece count picks the badge through BunPic.GET_GRADE.
    	mBadges.drawAt(c, BunPic.GET_GRADE(nPieces), _bmpBadgeX, _bmpY);

        c.drawBitmap(mBmpPiecesText, _bmpPieceX, _bmpY, null);

    	// The number is aligned to x itself, on the same side as the badge.
    	c.drawText(_str, x, _textY, pPiecesNumber);
    }
    
    public int computeRowHeight() {
    	// A thumbnail plus one name line and one author line. The cast truncates, so 100 + 20 + 16
    	// gives 136.
    	return (int)(PicThumb.THUMB_HEIGHT + pPicName.getTextSize() + pPicAuthor.getTextSize());
    }
    
    /**
     * Frees only what the constructor created. The Badges and the WoodFrame that were passed in
     * are left to their owners.
     */
    public void recycle() {
    	mBmpWoodBar.recycle();
    	
    	mBmpPiecesText.recycle();
    	
		mUntouchFlag.recycle();
		
		mFrameEnable.recycle();
		mFrameComplete.recycle();
		mFrameInProcess.recycle();
	}
}
