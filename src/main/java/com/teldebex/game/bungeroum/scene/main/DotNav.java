/*
 * Draws a row of page-indicator dots. pageCountChanged sets the number of dots and recenters the
 * row, pageChanged picks the highlighted dot, and rendering draws each dot over a light offset
 * shadow, drawing the current one larger and filled with the accent color. The height is a
 * fortieth of the pane width, so the radius and spacing scale with it.
 */
package com.teldebex.game.bungeroum.scene.main;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPaneChangeInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class DotNav extends ZFWResAbstract implements PagingViewPaneChangeInterface {
	private Paint pBG = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pBGShadow;
	private Paint pCurrent;
	private int mDotCount;
	private int mCurrentDot;
	private int mRadius;
	private int mGap;
	private int mSX;
	
	public DotNav(int width) {
		super(width, ZFW.PANE_WIDTH / 40);
		pBG.setColor(0x99000000);
		pBGShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
		pBGShadow.setColor(0x55FFFFFF);
		pCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
		pCurrent.setColor(0xFF6CA099);
		mDotCount = 0;
		mCurrentDot = 0;
		mRadius = mHeight / 2;
		// Centers sit three heights apart, so with a diameter of one height there are two heights
		// of space between neighbouring dots.
		mGap = mHeight * 3;
		mSX = mWidth / 2;
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		
		float x = mSX;
		float y = mHeight / 2;
		
		for (int i = 0; i < mDotCount; i++) {
			c.drawCircle(x, ZFW.SIZE_RATE + y, mRadius, pBGShadow);
			c.drawCircle(x, y, mRadius, pBG);
			
			if (i == mCurrentDot) {
				c.drawCircle(x, ZFW.SIZE_RATE + y, mRadius * 1.2f, pBGShadow);
				c.drawCircle(x, y, mRadius * 1.5f, pBG);
				c.drawCircle(x, y, mRadius * 1.5f - ZFW.SIZE_RATE, pCurrent);
			}
			
			x += mGap;
		}
		
		c.translate(-mX, -mY);
	}
	
	@Override
	public void pageCountChanged(int count) {
		mDotCount = count;
		
		// The row spans gap times (count - 1) from its first center to its last. For example,
		// width 400, gap 30 and 5 dots give a span of 120, so the first center is at 140.
		int ww = mGap * (mDotCount - 1);
		mSX = (mWidth - ww) / 2;
	}
	
	@Override
	public void pageChanged(int idx) {
		mCurrentDot = idx;
	}
}
