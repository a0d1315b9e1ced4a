/*
 * Keeps an off-screen bitmap, the size of this resource, filled with full-size cell images for the
 * cells around the pan's visible area, and draws wrong cells as a red tint over it. check() turns
 * the pan offset and cell size into a window of columns and rows and hands it to IThread.set(),
 * which clears the bitmap and resets the thread's cursor. The worker thread walks that window,
 * draws each cell found in the pan's map, and posts a UI redraw after each batch. rendering() runs
 * check(false) every frame, so a pan move or zoom restarts loading. The bitmap, the window and the
 * cache fields are shared with the thread under the loader's own monitor.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.play.data.MData;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;

/**
 * Puzzle Area에서 Preview를 High로 바꾸면, 현재 보여지는 위치의 image들을 로딩해놓는다.
 */
public class JPPanPreviewImageLoader extends ZFWResAbstract {

    private static final Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);

    private IThread iThread;

    /** 부모 */
    private JPPan mPan;

    /** 캐시 그림에 대한 PAN 정보 */
    private float cachePanX = -1000, cachePanY = -1000;
    private int cachePanCS = 0;

    /** Bitmap */
    private Bitmap mBmp;
    private Canvas mCanvas;

    /**
     * The bitmap matches the resource size passed to super, and the worker thread gets the scene's
     * main object as its Context for decoding cells.
     */
    public JPPanPreviewImageLoader(JPPan thePan, int w, int h) {
        super(w, h);
        mPan = thePan;

        mBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBmp);
        iThread = new IThread(mPan.mPuzzle.mShot.mScene.mMain);
    }

    /**
     * rendering() draws mBmp only while this is true, and check() clears it again when the pan is
     * zoomed out.
     */
    private boolean mIsDrawHighQuality = false;

    /** 고화질 이미지로 그리기 */
    public void setDrawHighQuality(boolean is, boolean again) {
        mIsDrawHighQuality = is;
        if (is) {
            check(again);
        } else iThread.set(0, 0, 0, 0);
    }
    
    /** 시작 */
    public void start() {
    	if (mIsDrawHighQuality == false) {
    		mIsDrawHighQuality = true;
    		if (iThread.mIsRunning == false) iThread.mIsRunning = true;
    		iThread.start();
    	}
    }

    /**
     * Clearing the run flag ends the worker loop after its current sleep. Freeing the bitmap under
     * the lock means it is never freed in the middle of a cell draw.
     */
    public void recycle() {
        iThread.mIsRunning = false;
        synchronized (this) {
            if (mBmp != null) {
                mBmp.recycle();
                mBmp = null;
            }
        }
    }

    public void rendering(Canvas c) {
        if (mIsDrawHighQuality) {
            // mX and mY place this resource; the translate is undone right after, so later drawing
            // on c is unaffected.
            c.translate(mX, mY);
            c.drawBitmap(mBmp, 0, 0, null);
            c.translate(-mX, -mY);
            check(false);
        }

        // drawFalseCells
        if (mPan.mPuzzle.mShot.mFalseCells != null) {
            pFillFalse = new Paint();
            pFillFalse.setColor(0x33ff0000);

            int cs = mPan.getCellSize(), N = mPan.mPuzzle.mShot.mFalseCells.size();
            RectF rect = new RectF(0, 0, cs, cs);
            SpecCellSimple mCell;
            for (int i=0; i<N; i++) {
                mCell = mPan.mPuzzle.mShot.mFalseCells.get(i);
                if (mCell.whichDrawer == 0) {
                    rect.offsetTo(mCell.currentX * cs, mCell.currentY * cs);
                    c.drawRect(rect, pFillFalse);
                }
            }
        }
    }
    
    private Paint pFillFalse;
    private RectF mRect = new RectF();

    /** again이 false일 경우, PAN이 움직였거나 PAN의 CELLSIZE가 달라졌을 때만 이미지를 다시 로딩한다. */
    private void check(boolean again) {
        if (mPan.getCellSize() <= mPan.mPreview.PREVIEW_CELL_SIZE * 2.0f) {
            mIsDrawHighQuality = false;
        } else {
        	boolean imageCheck = false;
        	if (cachePanX != mPan.getX()) imageCheck = true;
        	if (cachePanY != mPan.getY()) imageCheck = true;
        	if (cachePanCS != mPan.getCellSize()) imageCheck = true;
        	if (imageCheck || again) {
        		cachePanX = mPan.getX();
        		cachePanY = mPan.getY();
        		cachePanCS = mPan.getCellSize();
        		
        		// The first column sits one cell left of the first visible one. Example: pan x
        		// -350 and cell size 100 give floor(3.5) - 1 = 2, which is clamped at 0 when
        		// negative.
        		int _cs = (int)Math.floor(-cachePanX / (float)cachePanCS) - 1;
        		int _rs = (int)Math.floor(-cachePanY / (float)cachePanCS) - 1;
        		if (_cs < 0) _cs = 0;
        		if (_rs < 0) _rs = 0;
        		// Rounded-up division, plus two cells to cover partly visible cells at both edges.
        		// Example: width 480 and cell size 100 give 5 + 2 = 7 columns.
        		int _cols = (int)Math.ceil(mBmp.getWidth() / (float)cachePanCS) + 2;
        		int _rows = (int)Math.ceil(mBmp.getHeight() / (float)cachePanCS) + 2;
        		// The window is cut at the grid edge. Example: 8 columns, start 2 and 7 columns
        		// make 9 ≥ 8, so 6 columns remain.
        		if (_cs+_cols >= mPan.mSet.COLS) _cols = mPan.mSet.COLS - _cs;
        		if (_rs+_rows >= mPan.mSet.ROWS) _rows = mPan.mSet.ROWS - _rs;
        		
        		iThread.set(_cs, _rs, _cols, _rows);
        	}
        }
    }

    // ====================================================================== Thread
    class IThread extends Thread {
        /**
         * Volatile, so the stop from recycle() on another thread is seen by run().
         */
        private volatile boolean mIsRunning = false;
        /**
         * mCS and mRS are the window's top-left cell, mCols and mRows its size. mIndex is a
         * row-major cursor that runs up to mIndexMax inclusive.
         */
        private int mCS = -1, mRS = -1, mCols = -1, mRows = -1, mIndex = -1, mIndexMax = 0;
        private Paint pBmp = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
        /**
         * A no-arg Handler binds to the looper of the thread that builds the loader, so
         * applyUIChanged runs there and not on the worker.
         */
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mPan.mPuzzle.mShot.mScene.applyUIChanged();
            }
        };
        private Context mContext;
        private Bitmap drawBmp = null;
        private float drawX = 0, drawY = 0;
        private RectF __rect = new RectF();
        public IThread(Context _context) {
            mContext = _context;
        }

        /**
         * It runs under the loader's lock, so run() never sees a half-updated window. Example: 7
         * by 5 cells give indexes 0 to 34. Erasing the bitmap removes cells from the old position.
         */
        private void set(int _cs, int _rs, int _cols, int _rows) {
          synchronized (JPPanPreviewImageLoader.this) {
            mCS = _cs;
            mRS = _rs;
            mCols = _cols;
            mRows = _rows;
            if (cachePanCS == 0) cachePanCS = mPan.getCellSize();
            mIndex = 0;
            mIndexMax = (_cols * _rows) - 1;
            mBmp.eraseColor(Color.TRANSPARENT);
          }
		}

		public void run() {
            while (mIsRunning) {
            	// Each pass draws at most 10 found cells, asks the UI to redraw, then sleeps 10
            	// ms. The lock is held per cell, so set() and recycle() wait for one cell at most.
            	if (mIndex >= 0 && mIndex <= mIndexMax) {
            		int _cnt = 0;
            		while (true) {
            			synchronized (JPPanPreviewImageLoader.this) {
            				// Checked again inside the lock because set() may have replaced the
            				// window between cells. After the tenth drawn cell it breaks before
            				// the increment, so the next pass starts on that same cell.
            				if (mIndex < 0 || mIndex > mIndexMax) break;
	            			if (loadImage()) _cnt++;
	            			if (_cnt >= 10) break;
	            			mIndex++;
            			}
            		}
            		mHandler.sendEmptyMessage(0);
            	}
            	try {
                    Thread.sleep(10);
                } catch (InterruptedException e) { }
            }
        }

        /**
         * The cursor maps to a column and row. Example: mCols 7, mCS 2, mRS 1 and mIndex 9 give
         * column 4, row 2. Cells missing from the pan's map are skipped, returning false. The
         * image is decoded at cell size, drawn at the cached pan offset, and freed at once.
         */
        private boolean loadImage() {
        	int _cs = mIndex % mCols + mCS;
        	int _rs = mIndex / mCols + mRS;
        	int imgIDX = mPan.mSet.computeColRow2Index(_cs, _rs);
        	if (mPan.mMap.containsKey(imgIDX)) {
        		MData dd = mPan.mMap.get(imgIDX);
        		drawX = cachePanX + (_cs * cachePanCS);
        		drawY = cachePanY + (_rs * cachePanCS);
        		if (mBmp != null) {
        			__rect.set(drawX, drawY, drawX+cachePanCS, drawY+cachePanCS);
                    drawBmp = mPan.mSet.IMAGE_INFO.getCellBitmap(mContext, dd.cellID, cachePanCS, cachePanCS);
            		mCanvas.drawBitmap(drawBmp, null, __rect, null);
            		drawBmp.recycle();
        		}
        		return true;
        	}
        	return false;
        }
        
    }
    
}
