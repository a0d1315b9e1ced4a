/*
 * One draggable edge of the crop frame: a vertical line moves only in x, and a horizontal one only
 * in y. Each ACTION_MOVE shifts the line by the finger's travel since the last event, then reports
 * that delta to the move checker, which may move the line back.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class PECropRectLine extends ZFWResAbstract implements
		ZFWResTouchableInterface {
	
	/**
	 * Half of the pane padding; lines are drawn this far past each end and can be grabbed within
	 * this distance on either side.
	 */
	public static final int MORE = PEPane.PAD / 2;
	
	private PECropRectLineMoveChecker mMoveChecker;

	/**
	 * These paints are shared by every line; a line that is being pressed uses the thicker pDown.
	 */
	private static Paint pDefault = new Paint();
	private static Paint pDown;
	
	private int mSize;
	
	private Paint _p;
	private boolean mIsDown = false;
	
	private float mDownX, mDownY;
	private float _delta = 0;
	
	private boolean mIsVertical;

	public PECropRectLine(int size, boolean isVertical, PECropRectLineMoveChecker moveChecker) {
		super(1, 1);
		
		mMoveChecker = moveChecker;
		
		mSize = size;
		mIsVertical = isVertical;
	}

	public void offsetToX(float x) {
		mX = x;
	}
	public void offsetToY(float y) {
		mY = y;
	}
	public void setSize(int size) {
		mSize = size;
	}
	
	@Override
	public void recycle() {
	}
	
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		_p = mIsDown ? pDown : pDefault;
		if (mIsVertical) {
			c.drawLine(0, -MORE, 0, mSize + MORE, _p);
		} else {
			c.drawLine(-MORE, 0, mSize + MORE, 0, _p);
		}
		c.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float x, float y) {
		// The grab band is 2 * MORE wide across the line but covers only its length, not the extra
		// MORE drawn past each end.
		if (mIsVertical) {
			return (
				x > mX - MORE &&
				x < mX + MORE &&
				y > mY &&
				y < mY + mSize
			);
		} else {
			return (
				x > mX &&
				x < mX + mSize &&
				y > mY - MORE &&
				y < mY + MORE
			);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsDown = true;
			mDownX = evx;
			mDownY = evy;
			break;
		case MotionEvent.ACTION_UP:
			mIsDown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsVertical) {
				_delta = evx - mDownX;
				mX += _delta;
				// The down point is updated on every move, so the delta is incremental; e.g. moves
				// to 105 then 112 after a press at 100 give deltas 5 then 7.
				mDownX = evx;
				mMoveChecker.check(_delta);
			} else {
				_delta = evy - mDownY;
				mY += _delta;
				mDownY = evy;
				mMoveChecker.check(_delta);
			}
			break;
		}
		return true;
	}
	
	static {
		pDefault.setStrokeWidth(ZFW.SIZE_RATE);
		pDefault.setColor(0xffffffff);
		
		pDown = new Paint();
		pDown.setStrokeWidth(ZFW.SIZE_RATE * 5);
		pDown.setColor(0xffbe4a5b);
	}
	
	public interface PECropRectLineMoveChecker {
		public void check(float delta);
	}

}
