/*
 * Keeps an off-screen bitmap of the jigsaw that shows each placed cell at PREVIEW_CELL_SIZE per
 * cell, framed by four edge bitmaps placed around it at negative and beyond-bound coordinates.
 * Construction loads the cached image through JPPanPreviewCacheFileLib2 and reuses it only if its
 * width and sampled pixels match mPan.mMap; otherwise it rebuilds the image and saves a copy in
 * the background. After that, cellFill and cellErase patch single cells through mCanvas, setSize
 * sets the on-screen size, and rendering or drawPreviewAt paint the bitmap into mViewBound
 * together with the edges.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.play.PreviewSaveTask;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

public class JPPanPreview extends ZFWResAbstract {
	
	
	private Canvas mCanvas;
	private Bitmap mBmp = null;

	// for Edge
	private Bitmap mBmpTop 		= null;
	private Bitmap mBmpBottom 	= null;
	private Bitmap mBmpLeft 	= null;
	private Bitmap mBmpRight 	= null;
	private Rect mPosTop 		= new Rect();
	private Rect mPosBottom 	= new Rect();
	private Rect mPosLeft 		= new Rect();
	private Rect mPosRight 		= new Rect();
	
	/**
	 * Pixel size of one cell inside mBmp; it fixes the bitmap size and every cell's offset,
	 * independent of the display size passed to setSize.
	 */
	public final int PREVIEW_CELL_SIZE;
	
	private JPPan mPan;
	
	private Paint pErase;
	
	private Paint mBmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	
	
	/**
	 * Display rect for mBmp; it stays empty until setSize() runs, so the cell image is not visible
	 * before then.
	 */
	private Rect mViewBound  = new Rect();
	
	public JPPanPreview(JPPan pan, int previewCellSize) {
		super(1, 1);
		mPan = pan;
		PREVIEW_CELL_SIZE = previewCellSize;
		
		pErase = new Paint(Paint.ANTI_ALIAS_FLAG);
		pErase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		
		init();
	}
	
	public void drawPreviewAt(Canvas canvas, Rect dest, Paint paint) {
		drawPreviewAt(canvas, dest, paint, true);
	}
	public void drawPreviewAt(Canvas canvas, Rect dest, Paint paint, boolean drawEdge) {
		// Scales by the framed width: a 200-pixel view with 10-pixel side pads makes mPosTop 220
		// wide, so a 110-wide dest gives a ratio of 0.5.
		float ratio = (float)dest.width() / (float)mPosTop.width();
		canvas.save();
		// The translate followed by a scale about (mPosLeft.left, mPosTop.top) puts the frame's
		// top-left corner at the canvas's current origin; dest supplies only its width.
		canvas.translate(-mPosLeft.left, -mPosTop.top);
		canvas.scale(ratio, ratio, mPosLeft.left, mPosTop.top);
		renderingCore(canvas, paint, drawEdge);
		canvas.restore();
	}
	
	/**
	 * Resizes the display only, so mBmp keeps its PREVIEW_CELL_SIZE pixels and is stretched: 4
	 * columns at 30 give a 120-wide view whatever the bitmap width.
	 */
	public void setSize(int previewPan_PREVIEWCELLSIZE) {
		mViewBound.right 		= mPan.mSet.COLS * previewPan_PREVIEWCELLSIZE;
		mViewBound.bottom 	= mPan.mSet.ROWS * previewPan_PREVIEWCELLSIZE;
		
		ImageResInfo iInfo = mPan.mSet.IMAGE_INFO;
		int hhTop 		= iInfo.GET_PAD_TOP(previewPan_PREVIEWCELLSIZE);
		int hhBottom 	= iInfo.GET_PAD_BOTTOM(previewPan_PREVIEWCELLSIZE);
		int wwLeft 		= iInfo.GET_PAD_LEFT(previewPan_PREVIEWCELLSIZE);
		int wwRight 	= iInfo.GET_PAD_RIGHT(previewPan_PREVIEWCELLSIZE);
		int edgeW 		= mViewBound.width() +wwLeft+wwRight;
		int edgeH 		= mViewBound.height();
		
		mPosTop.set(0,0, edgeW, hhTop); 
		mPosBottom.set(0,0, edgeW, hhBottom); 
		mPosLeft.set(0,0, wwLeft, edgeH); 
		mPosRight.set(0,0, wwRight, edgeH);
		
		// Content occupies (0,0) to the view size; the top and bottom strips span both side pads,
		// the left strip sits at negative x and the right strip starts at the view width.
		mPosTop.offsetTo(-wwLeft, 		-hhTop);
		mPosBottom.offsetTo(-wwLeft, 	edgeH);
		mPosLeft.offsetTo(-wwLeft, 		0);
		mPosRight.offsetTo(mViewBound.width(), 			0);
	}
	
	public int getViewWidth() {
		return mViewBound.width();
	}
	
	public int getViewHeight() {
		return mViewBound.height();
	}
	
	public void cellErase(int col, int row) {
		float x = PREVIEW_CELL_SIZE*col;
		float y = PREVIEW_CELL_SIZE*row;
		// SRC_OUT keeps the paint only where the bitmap is transparent, so an opaque cell is
		// cleared to transparency, the state checkCacheImageIsValid expects for empty cells.
		tmpEraseRect.set(x,y,x+PREVIEW_CELL_SIZE, y+PREVIEW_CELL_SIZE);
		mCanvas.drawRect(tmpEraseRect, pErase);
	}
	
	private RectF tmpEraseRect = new RectF();

	private Rect __rect = new Rect();
	public void cellFill(int cellID, int col, int row) {
		
		__rect.set(0,0, PREVIEW_CELL_SIZE, PREVIEW_CELL_SIZE);
		__rect.offsetTo(PREVIEW_CELL_SIZE * col, PREVIEW_CELL_SIZE * row);
		// The cell bitmap is fetched on each call at preview size, drawn, then recycled at once,
		// because only mBmp keeps its pixels.
		Bitmap bmp = mPan.mSet.IMAGE_INFO.getCellBitmap(mPan.mPuzzle.mShot.mScene.mMain, cellID, PREVIEW_CELL_SIZE, PREVIEW_CELL_SIZE);
		mCanvas.drawBitmap(bmp, null, __rect, null);
		bmp.recycle();
	}
	
	// ==============================
	// Initialization
	// ==============================
	private void init() {
		mBmp = JPPanPreviewCacheFileLib2.GET_PREVIEW_IMAGE(mPan.mPuzzle.mShot.mScene.mMain.mBData.mExternStorage, mPan.mPuzzle.mShot.mScene.getPlayData());
		
		// The width check rejects caches built with another cell size or column count; a cache
		// that is too short fails the in-bounds test in checkCacheImageIsValid.
		if (mBmp != null && mBmp.getWidth() == computePreviewSize()[0]) {
			if ( !checkCacheImageIsValid(mBmp) ) {
				makeNewPreviewImage();
			} else {
				// A reused cache still needs mCanvas, because cellFill and cellErase draw through
				// it.
				mCanvas = new Canvas(mBmp);
			}
		} else {
			makeNewPreviewImage();
		}
		
		ImageResInfo iInfo = mPan.mSet.IMAGE_INFO;
		int previewW 	= PREVIEW_CELL_SIZE * mPan.mSet.COLS;
		int previewH 	= PREVIEW_CELL_SIZE * mPan.mSet.ROWS;
		int hhTop 		= iInfo.GET_PAD_TOP(PREVIEW_CELL_SIZE);
		int hhBottom 	= iInfo.GET_PAD_BOTTOM(PREVIEW_CELL_SIZE);
		int wwLeft 		= iInfo.GET_PAD_LEFT(PREVIEW_CELL_SIZE);
		int wwRight 	= iInfo.GET_PAD_RIGHT(PREVIEW_CELL_SIZE);
		int edgeW 		= previewW+wwLeft+wwRight;
		int edgeH 		= previewH;

		mBmpTop = iInfo.getEdgeTopBitmap(mPan.mPuzzle.mShot.mScene.getExternStorage(), edgeW, hhTop);
		mBmpBottom = iInfo.getEdgeBottomBitmap(mPan.mPuzzle.mShot.mScene.getExternStorage(), edgeW, hhBottom);
		mBmpLeft = iInfo.getEdgeLeftBitmap(mPan.mPuzzle.mShot.mScene.getExternStorage(), wwLeft, edgeH);
		mBmpRight = iInfo.getEdgeRightBitmap(mPan.mPuzzle.mShot.mScene.getExternStorage(), wwRight, edgeH);
		
		
		mPosTop.set(0,0, edgeW, hhTop); 
		mPosBottom.set(0,0, edgeW, hhBottom); 
		mPosLeft.set(0,0, wwLeft, edgeH); 
		mPosRight.set(0,0, wwRight, edgeH);
		
		// Same layout as setSize(), computed with PREVIEW_CELL_SIZE, so the edge rects are set
		// before any setSize call.
		mPosTop.offsetTo(-wwLeft, 		-hhTop);
		mPosBottom.offsetTo(-wwLeft, 	edgeH);
		mPosLeft.offsetTo(-wwLeft, 		0);
		mPosRight.offsetTo(previewW, 			0);

	}
	
	// Samples the center of every cell: placed cells must be opaque, empty cells transparent
	private boolean checkCacheImageIsValid(Bitmap cacheBitmap) {
		for (int col = 0; col < mPan.mSet.COLS; ++ col) {
			for(int row = 0; row< mPan.mSet.ROWS; ++ row) {
				int __x = col* PREVIEW_CELL_SIZE + PREVIEW_CELL_SIZE/2;
				int __y = row* PREVIEW_CELL_SIZE + PREVIEW_CELL_SIZE/2;
				
				// A cache too small to hold a cell's centre fails; with 40-pixel cells, column 2
				// row 1 is sampled at (100, 60).
				if (!( __x < cacheBitmap.getWidth() && __y < cacheBitmap.getHeight() )) {
					return false;
				}
				int id = mPan.mSet.computeColRow2Index(col, row);
				int color = cacheBitmap.getPixel(__x, __y);
				if (mPan.mMap.containsKey(id)) {
					if ( color == Color.TRANSPARENT) {
						return false;
					}
				} else {
					if ( color != Color.TRANSPARENT) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	private int[] computePreviewSize() {
		int previewW 	= PREVIEW_CELL_SIZE * mPan.mSet.COLS;
		int previewH 	= PREVIEW_CELL_SIZE * mPan.mSet.ROWS;
		return new int[] {previewW, previewH};
	}
	
	private void makeNewPreviewImage() {
		int[] pSizes = computePreviewSize();
		int previewW = pSizes[0];
		int previewH = pSizes[1];
		// An ARGB_8888 bitmap starts fully transparent, so cells absent from mMap stay
		// transparent, as the validity check requires.
		mBmp = Bitmap.createBitmap(previewW, previewH, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBmp);

		// load
		Context context = mPan.mPuzzle.mShot.mScene.mMain;
		ImageResInfo iInfo = mPan.mSet.IMAGE_INFO;
		
		int x,y;
		__rect.set(0,0, PREVIEW_CELL_SIZE, PREVIEW_CELL_SIZE);
		for (int col = 0; col < mPan.mSet.COLS; ++ col) {
			for(int row = 0; row< mPan.mSet.ROWS; ++ row) {
				x = col*PREVIEW_CELL_SIZE;
				y = row*PREVIEW_CELL_SIZE; 
				int id = mPan.mSet.computeColRow2Index(col, row);
				if (mPan.mMap.containsKey(id)) {
					Bitmap bmp = iInfo.getCellBitmap(context, mPan.mMap.get(id).cellID, PREVIEW_CELL_SIZE, PREVIEW_CELL_SIZE);
					__rect.offsetTo(x, y);
					mCanvas.drawBitmap(bmp, null, __rect, mBmpPaint);
					bmp.recycle();
				}
			}
		}

		// A separate immutable copy goes to the background save thread, so later cellFill and
		// cellErase calls on mBmp do not alter the saved pixels.
		JPPanPreviewCacheFileLib2.SAVE_PREVIEW_IMAGE(mPan.mPuzzle.mShot.mScene.mMain.mBData.mExternStorage, mPan.mPuzzle.mShot.mScene.getPlayData(), mBmp.copy(Bitmap.Config.ARGB_8888, false));
	}
	
	// ==============================
	public void previewSave(ActionRes afterSaveAction) {
		ScenePlay scene = mPan.mPuzzle.mShot.mScene;
		PreviewSaveTask task = new PreviewSaveTask(scene.mMain.mBData.mExternStorage, scene.getPlayData(), mBmp, afterSaveAction);
		task.execute();
	}
	
	@Override
	public void recycle() {
		// After this, renderingCore skips all drawing, because it checks mBmp.isRecycled().
		mBmp.recycle();
		mBmpLeft.recycle();
		mBmpRight.recycle();
		mBmpTop.recycle();
		mBmpBottom.recycle();
	}
	
	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);
		renderingCore(canvas, mBmpPaint, true);
		canvas.translate(-mX, -mY);
	}

	private void renderingCore(Canvas canvas, Paint paint, boolean drawEdge) {
		// Skips the cell image and the edges once recycle() has run.
		if (!mBmp.isRecycled()) {
		// mBmp is stretched into mViewBound, so a setSize cell size that differs from
		// PREVIEW_CELL_SIZE scales the image.
		canvas.drawBitmap(mBmp,  null, mViewBound, paint);
		}
		if (drawEdge && !mBmp.isRecycled()) {
			canvas.drawBitmap(mBmpTop,  	null, mPosTop, 		paint);
			canvas.drawBitmap(mBmpBottom, 	null, mPosBottom, 	paint);
			canvas.drawBitmap(mBmpLeft,  	null, mPosLeft, 	paint);
			canvas.drawBitmap(mBmpRight,  	null, mPosRight, 	paint);
		}
	}
}
