/*
 * Draws a spinner of N white dots around the resource's center, turns it in steps as time passes,
 * and fades the dots from transparent up to the current alpha rate.
 */
package com.teldebex.game.bungeroum.framework.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class LoadingRes extends ZFWResAbstract {
	private float mOPX;
	private float mOPY;
	private float mRadius;
	private Paint mPaint;
	private float mAlphaRate = 0.0f;
	private long startTime = System.currentTimeMillis();
	private int N = 12;
	/**
	 * With N = 12 the dots are 30 degrees apart.
	 */
	private float mDAngle = 360/N;
	
	public LoadingRes() {
		super(1,1);
		setSize(ZFW.PANE_WIDTH/5);
	}
	public void setAlpha(float rate) {
		mAlphaRate = rate;
	}
	public void setAlphaMore() {
		mAlphaRate += 0.1f;
		if (mAlphaRate > 1)
			mAlphaRate = 1;
	}
	public void setSize(int size) {
		mRadius = size/10f;
		mOPX = size/2f;
		mOPY = mRadius/2f;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		
		mWidth = size;
		mHeight = size;
	}
	
	@Override
	public void recycle() {}

	@Override
	public void rendering(Canvas canvas) {
		canvas.save();
		canvas.translate(mX, mY);
		
		// Elapsed time is cut to whole 100 ms steps, so the ring jumps one dot spacing per step:
		// 250 ms gives 2 steps, or 60 degrees.
		canvas.rotate((mDAngle)*((System.currentTimeMillis()-startTime)/100)%360, mWidth/2, mHeight/2);
		
		for (int i=0; i<N; ++i) {
			// Dot i gets alpha 255·rate·i/N, so dot 0 is invisible and dot 11 reaches 233 at rate
			// 1.
			mPaint.setAlpha((int)(255*mAlphaRate*(float)i/(float)N));
			canvas.drawCircle(mOPX, mOPY, mRadius, mPaint);
			canvas.rotate(mDAngle, mWidth/2, mHeight/2);
		}
		
		canvas.restore();
	}
}
