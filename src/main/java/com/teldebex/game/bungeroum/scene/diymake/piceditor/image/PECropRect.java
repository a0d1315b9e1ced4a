/*
 * A crop frame of four draggable lines over the picture that tracks the chosen area in output
 * pixels and draws the usable area with its size labels. init places the lines and their limits
 * from the displayed picture size and the display-to-output scales. Each drag calls
 * checkHorizontal or checkVertical, which may undo the move. computeSizeApply recomputes the
 * output size, passes it to the header info and shrinks the usable rectangle by the remainder that
 * info reports.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

public class PECropRect extends ZFWResCompositeTouchable {
	private PEPane mPane;
	
	private PECropRectLine mLeft, mRight, mTop, mBottom;
	
	/**
	 * Output pixels per displayed pixel on each axis, set by init; these scales turn line
	 * distances into output size and turn remainders back into screen pixels.
	 */
	private float mScaleX = 1, mScaleY = 1;
	
	private Rect mUseRect = new Rect();
	
	private int mLimLeft, mLimRight, mLimTop, mLimBottom;
	
	private Paint pUseRect, pSize;
	private float pSizeDY;

	public PECropRect(PEPane pane, int width, int height) {
		mPane = pane;
		mWidth = width;
		mHeight = height;
		
		mLeft = new PECropRectLine(height, true, new PECropRectLine.PECropRectLineMoveChecker() {
			@Override
			public void check(float delta) {
				checkHorizontal(mLeft, delta);
			}
		});
		mRight = new PECropRectLine(height, true, new PECropRectLine.PECropRectLineMoveChecker() {
			@Override
			public void check(float delta) {
				checkHorizontal(mRight, delta);
			}
		});
		mTop = new PECropRectLine(width, false, new PECropRectLine.PECropRectLineMoveChecker() {
			@Override
			public void check(float delta) {
				checkVertical(mTop, delta);
			}
		});
		mBottom = new PECropRectLine(width, false, new PECropRectLine.PECropRectLineMoveChecker() {
			@Override
			public void check(float delta) {
				checkVertical(mBottom, delta);
			}
		});
		addResource(mLeft, false);
		addResource(mRight, false);
		addResource(mTop, false);
		addResource(mBottom, false);
		addTouchableResource(mLeft);
		addTouchableResource(mRight);
		addTouchableResource(mTop);
		addTouchableResource(mBottom);
		
		pUseRect = new Paint();
		pUseRect.setStyle(Paint.Style.STROKE);
		pUseRect.setStrokeWidth(ZFW.SIZE_RATE);
		pUseRect.setColor(0xffbe4a5b);
		
		pSize = new Paint(Paint.ANTI_ALIAS_FLAG);
		pSize.setColor(0xffffffff);
		pSize.setTextAlign(Paint.Align.CENTER);
		pSize.setTextSize(ZFW.PANE_WIDTH / 22f);
		
		pSize.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		pSizeDY = pSize.getTextSize() / 2;
	}

	public float innerLeft() {
		return mX + mLeft.getX();
	}
	
	public float innerRight() {
		return mX + mRight.getX();
	}
	
	public float innerTop() {
		return mY + mTop.getY();
	}
	
	public float innerBottom() {
		return mY + mBottom.getY();
	}
	
	private int _computedWidth = 0, _computedHeight = 0;
	public int getUseWidth() {
		return _computedWidth;
	}
	public int getUseHeight() {
		return _computedHeight;
	}
	private void computeSizeApply() {
		_computedWidth = Math.round((mRight.getX() - mLeft.getX()) * mScaleX);
		_computedHeight = Math.round((mBottom.getY() - mTop.getY()) * mScaleY);
		
		mPane.mEditor.mHeader.mInfo.set(_computedWidth, _computedHeight);
		
		// The reported remainders are in output pixels; dividing by the scale turns them into
		// screen pixels, and half is taken off each side so mUseRect stays centred between the
		// lines.
		float rw = mPane.mEditor.mHeader.mInfo.getRemainWidth() / mScaleX;
		float rh = mPane.mEditor.mHeader.mInfo.getRemainHeight() / mScaleY;
		
		mUseRect.set(
			(int) (mLeft.getX() + rw / 2),
			(int) (mTop.getY() + rh / 2),
			(int) (mRight.getX() - rw / 2),
			(int) (mBottom.getY() - rh / 2)
		);
	}

	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
		c.save();
		c.translate(mX, mY);
		c.drawRect(mUseRect, pUseRect);
		// The width label sits centred above the usable rect; the height label is drawn after
		// rotating -90 degrees about a point left of that rect, so it reads upward along its left
		// side.
		c.drawText("" + mPane.mEditor.mHeader.mInfo.getAreaWidth(), mUseRect.centerX(), mUseRect.top - pSizeDY, pSize);
		c.rotate(-90, mUseRect.left - pSizeDY, mUseRect.centerY());
		c.drawText("" + mPane.mEditor.mHeader.mInfo.getAreaHeight(), mUseRect.left - pSizeDY, mUseRect.centerY(), pSize);
		c.restore();
	}

	private void checkHorizontal(PECropRectLine line, float delta) {
		// A line past its limit is moved back by its delta. Within the limits the new size is
		// applied first, and if the info then reports fewer than 20 pieces the move is undone and
		// the size applied again.
		if (line.getX() < mLimLeft || line.getX() > mLimRight) {
			line.offset(-delta, 0);
		} else {
			computeSizeApply();
			if (mPane.mEditor.mHeader.mInfo.getPieceCount() < 20) {
				line.offset(-delta, 0);
				computeSizeApply();
			}
		}
	}
	
	private void checkVertical(PECropRectLine line, float delta) {
		if (line.getY() < mLimTop || line.getY() > mLimBottom) {
			line.offset(0, -delta);
		} else {
			computeSizeApply();
			if (mPane.mEditor.mHeader.mInfo.getPieceCount() < 20) {
				line.offset(0, -delta);
				computeSizeApply();
			}
		}
	}

	public void init(int width, int height, float scaleX, float scaleY) {
		// The lines are sized to the picture's diagonal and centred on it: width 300 and height
		// 400 give diagonal 500, the left line at (0, -50), the top at (-100, 0), and limits -100
		// to 400 across and -50 to 450 down.
		int diagonal = (int) Math.sqrt(width * width + height * height);
		
		mLeft.setSize(diagonal);
		mRight.setSize(diagonal);
		mTop.setSize(diagonal);
		mBottom.setSize(diagonal);
		
		mLeft.offsetTo(0, - (diagonal - height) / 2);
		mRight.offsetTo(width, - (diagonal - height) / 2);
		mTop.offsetTo(- (diagonal - width) / 2, 0);
		mBottom.offsetTo(- (diagonal - width) / 2, height);
		
		mWidth = width;
		mHeight = height;
		mScaleX = scaleX;
		mScaleY = scaleY;
		
		computeSizeApply();
		
		mLimLeft = -(diagonal - mWidth) / 2;
		mLimRight = mLimLeft + diagonal;
		mLimTop = -(diagonal - mHeight) / 2;
		mLimBottom = mLimTop + diagonal;
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return (
			x > mX + mLimLeft - PECropRectLine.MORE &&
			x < mX + mLimRight + PECropRectLine.MORE &&
			y > mY + mLimTop - PECropRectLine.MORE &&
			y < mY + mLimBottom + PECropRectLine.MORE
		);
	}
}
