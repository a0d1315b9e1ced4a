/*
 * Draws its source bitmap stretched to the current width and height by cutting both into a three
 * by three grid. The constructor fixes the source cut lines from the source size; setBound,
 * setWidth and setHeight change only the target size, and each rendering call recomputes the
 * target cut lines from it.
 */
package com.teldebex.game.bungeroum.framework.res.bitmap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

/**
 * Nine-slice box: the corners and edges (mEdge pixels) of the source keep their size, the edges
 * stretch along their length and the middle stretches to fill the bound.
 */
public class ZFWResBMPBoxExtends extends ZFWResAbstract {
	private ZFWResBMPFullAlpha mSource;
	private final int mEdge;
	private final int[] mSrcX, mSrcY;
	private final int[] mDstX = new int[4], mDstY = new int[4];
	private final Rect mSrc = new Rect(), mDst = new Rect();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	public ZFWResBMPBoxExtends(ZFWResBMPFullAlpha source, int edge) {
		super(source.getWidth(), source.getHeight());
		mSource = source;
		mEdge = edge;
		// Source cut lines: a 40 pixel wide source with edge 10 gives 0, 10, 30, 40.
		mSrcX = new int[] {0, edge, mWidth - edge, mWidth};
		mSrcY = new int[] {0, edge, mHeight - edge, mHeight};
	}
	
	public void setBound(Rect bound) {
		offsetTo(bound.left, bound.top);
		mWidth = bound.width();
		mHeight = bound.height();
	}
	
	public void setWidth(int width) {
		mWidth = width;
	}
	
	public void setHeight(int height) {
		mHeight = height;
	}
	
	@Override
	public void recycle() {
		mSource.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		// Index 0 stays 0 from the array's creation; width 100 with edge 10 gives 0, 10, 90, 100,
		// so the middle column stretches from 20 to 80 pixels.
		mDstX[1] = mEdge;
		mDstX[2] = mWidth - mEdge;
		mDstX[3] = mWidth;
		mDstY[1] = mEdge;
		mDstY[2] = mHeight - mEdge;
		mDstY[3] = mHeight;
		canvas.translate(mX, mY);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mSrc.set(mSrcX[i], mSrcY[j], mSrcX[i + 1], mSrcY[j + 1]);
				mDst.set(mDstX[i], mDstY[j], mDstX[i + 1], mDstY[j + 1]);
				canvas.drawBitmap(mSource.mBmp, mSrc, mDst, mPaint);
			}
		}
		canvas.translate(-mX, -mY);
	}
}
