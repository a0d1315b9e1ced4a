/*
 * Builds one row's thumbnail off the main thread: a solid fill, grid lines for the picture's
 * columns and rows, then the cached preview scaled over it. On the main thread the bitmap goes to
 * the view, or is recycled if the view was recycled meanwhile, and the workbench is asked to load
 * the next queued view.
 */
package com.teldebex.game.bungeroum.scene.workbench;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanGrid;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanPreviewCacheFileLib2;

import java.util.ArrayList;

public class WorkingThumbLoadTask extends AsyncTask<AWorkView, Void, Bitmap> {
	private CompWorkBench mWorkbench;
	private ArrayList<AWorkView> mViews;
	private AWorkView mWV = null;
	
	public WorkingThumbLoadTask(CompWorkBench wb, ArrayList<AWorkView> views) {
		mWorkbench = wb;
		mViews = views;
	}

	@Override
	protected Bitmap doInBackground(AWorkView...workViews) {
		mWV = workViews[0];
		int ww = mWV.mBmpWidth;
		int hh = mWV.mBmpHeight;
		Bitmap mBmp = null;
		
		if (mWV.isRecycled() == false) {
			// Skipped for a recycled view, returning null.
			mBmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);
			
			Canvas c = new Canvas(mBmp);
			c.drawColor(0xff4e716e);
			
			// grid
			int cols = mWV.mPic.getCols();
			int rows = mWV.mPic.getRows();
			// Example: ww 300 and 4 columns gives lines at 75, 150 and 225; the outer edges get no
			// line.
			float dx = ((float)ww) / cols;
			float dy = ((float)hh) / rows;
			for (int i=1; i<cols; i++) {
				float x = i * dx;
				c.drawLine(x, 0, x, hh, JPPanGrid.pLINE);
			}
			for (int i=1; i<rows; i++) {
				float y = i * dy;
				c.drawLine(0, y, ww, y, JPPanGrid.pLINE);
			}

			Bitmap bmpPreview = JPPanPreviewCacheFileLib2.GET_PREVIEW_IMAGE(mWorkbench.mScene.mMain.mBData.mExternStorage, mWV.mPic);
			if (bmpPreview != null) {
				c.drawBitmap(bmpPreview, null, new Rect(0, 0, ww, hh), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
				// The preview is recycled right after being drawn into the thumbnail.
				bmpPreview.recycle();
			}
		}
		
		return mBmp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			// The view may have been recycled while this ran in the background.
			if (mWV.isRecycled()) {
				result.recycle();
			} else {
				mWV.setBmp(result);
			}
		}
		
		// The chain continues even when no bitmap was made, so later rows still load.
		mWorkbench.loadImages(mViews);
		mWorkbench.mScene.applyUIChanged();
	}
}
