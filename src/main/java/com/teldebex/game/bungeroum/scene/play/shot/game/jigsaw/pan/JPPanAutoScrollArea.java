/*
 * Splits the pan's view into an inner rectangle and four edge bands. The bands are a tenth of
 * ZFW.PANE_WIDTH deep, with the bottom band twice that. isAutoScrollArea tells whether a dragged
 * block reaches into a band. autoScroll then moves the pan one fifth of the block's overshoot, so
 * repeated calls ease the block back toward the inner area.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class JPPanAutoScrollArea extends ZFWResAbstract {
	
	private JPPan mPan;
	private RectF mAreaInner = new RectF();
	
	private final static int AUTO_SCROLL_PADDING = ZFW.PANE_WIDTH / 10; 
	private final static int AUTO_SCROLL_PADDING_BOTTOM = AUTO_SCROLL_PADDING * 2; 
	private RectF mAutoScrollAreaTop;
	private RectF mAutoScrollAreaBottom;
	private RectF mAutoScrollAreaLeft;
	private RectF mAutoScrollAreaRight;

	private Path mAutoScrollAreaPath;

	private Paint mAutoScrollAreaPathPaint;

	public JPPanAutoScrollArea(JPPan pan, int width, int height) {
		super(width, height);
		mPan = pan;
		
		
		RectF area = new RectF(0, 0, width, height);
		
		mAreaInner.set(area);
		mAreaInner.left += AUTO_SCROLL_PADDING;
		mAreaInner.top += AUTO_SCROLL_PADDING; 
		mAreaInner.right -= AUTO_SCROLL_PADDING ;
		mAreaInner.bottom -= AUTO_SCROLL_PADDING_BOTTOM;
		
		mAutoScrollAreaTop = new RectF(area.left, area.top, area.right, mAreaInner.top);
		mAutoScrollAreaBottom = new RectF(area.left, mAreaInner.bottom, area.right, area.bottom);
		mAutoScrollAreaLeft = new RectF(area.left, mAreaInner.top, mAreaInner.left, mAreaInner.bottom);
		mAutoScrollAreaRight = new RectF(mAreaInner.right, mAreaInner.top, area.right, mAreaInner.bottom);

		mAutoScrollAreaPath = new Path();
		mAutoScrollAreaPath.addRect(mAutoScrollAreaLeft, Path.Direction.CCW);
		mAutoScrollAreaPath.addRect(mAutoScrollAreaTop, Path.Direction.CCW);
		mAutoScrollAreaPath.addRect(mAutoScrollAreaRight, Path.Direction.CCW);
		mAutoScrollAreaPath.addRect(mAutoScrollAreaBottom, Path.Direction.CCW);
		
		mAutoScrollAreaPathPaint = new Paint();
		mAutoScrollAreaPathPaint.setColor(0x22ff0000);
	}
	
	public boolean isAutoScrollArea(RectF blockRect) {
		return (blockRect.top < mAreaInner.top       // up
				|| blockRect.bottom > mAreaInner.bottom  // down
				|| blockRect.left < mAreaInner.left      // left
				|| blockRect.right > mAreaInner.right);    // right
	}

	/**
	 * Scratch values kept as fields and overwritten on every autoScroll call.
	 */
	float dx, dy;
	boolean isLeft;
	boolean isRight;
	boolean isTop;
	boolean isBottom;
	public void autoScroll(RectF objRect) {
			isLeft = objRect.left < mAreaInner.left;
			isRight = objRect.right > mAreaInner.right;
			isTop = objRect.top < mAreaInner.top;
			isBottom = objRect.bottom > mAreaInner.bottom;
			
			// A block wider than the inner area overlaps both sides; only the side holding its
			// center scrolls.
			if (isLeft && isRight) {
				if (objRect.centerX() < mAreaInner.centerX()) {
					isRight = false;
				} else {
					isLeft = false;
				}
			}
			if (isTop && isBottom) {
				if (objRect.centerY() < mAreaInner.centerY()) {
					isBottom = false;
				} else {
					isTop = false;
				}
			}
			
			if (isLeft) {
				// AUTO_SCROLL_PADDING equals mAreaInner.left because the area starts at 0. For
				// example, with a padding of 72 and a block left of 32, dx is 40.
				dx = AUTO_SCROLL_PADDING - objRect.left;
			} else if (isRight) {
				dx = - (objRect.right - mAreaInner.right);
			} else {
				dx = 0;
			}
			
			if (isBottom) {
				dy = - (objRect.bottom - mAreaInner.bottom);
			} else if (isTop) {
				dy = AUTO_SCROLL_PADDING - objRect.top;
			} else {
				dy = 0;
			}
			
			// Each call moves the pan one fifth of the overshoot, so the 40 above becomes 8.
			// movePan then clamps the result to the pan's scroll limits.
			mPan.movePan(dx/5, dy/5);


	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		if (mPan.mPuzzle.mMover.isActive()) {
		}
		
		c.translate(-mX, -mY);
	}
	
	
}
