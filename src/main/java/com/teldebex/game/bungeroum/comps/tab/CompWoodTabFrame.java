/*
 * An abstract tab bar background that holds the tab buttons as children. At construction it draws
 * a wood bitmap tinted with overColor and a thin shadow strip. On each frame it draws the shadow
 * below the bar, then the bar, then the children through super. It remembers the selected button
 * by reference. Buttons compare themselves with isSelectedButton when drawing, use mSound for
 * clicks, and call the abstract select when tapped.
 */
package com.teldebex.game.bungeroum.comps.tab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

/**
 * 탭 컴포넌트의 배면 배경 컴포넌트
 */
public abstract class CompWoodTabFrame extends ZFWResCompositeTouchable {

	/**
	 * The default bar height is 50 units scaled by ZFW.SIZE_RATE.
	 */
	public static final int HEIGHT = (int)(50 * ZFW.SIZE_RATE);

	protected SoundFXManager mSound;

	private ZFWResTouchableInterface mSelectedButton = null;

	/** 버튼 중 선택된 버튼을 지정한다 */
	public void selectButton(ZFWResTouchableInterface btn) {
		mSelectedButton = btn;
	}
	
	public boolean isSelectedButton(ZFWResTouchableInterface btn) {
		return (mSelectedButton == btn);
	}
	
	
	
	public CompWoodTabFrame(MainActivity main, int width, int height, int overColor) {
		// Buttons in this package read this sound manager directly to play their click.
		mSound = main.mSound;
		
		mWidth = width;
		mHeight = height;
		
		// makeFrame sizes its bitmaps from mWidth and mHeight, so those must be set first.
		makeFrame(main.mWoodFrame, overColor);
	}
	
	private Bitmap mFrame;
	private Bitmap mFrameBottom;
	
	/** 프레임 자체만들기 */
	private void makeFrame(WoodFrame woodFrame, int overColor) {
		// RGB_565 has no alpha channel, so the frame bitmap is always opaque.
		mFrame = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
	
		Canvas canvas = new Canvas(mFrame);
		woodFrame.drawWood(canvas, new Rect(0, 0, mWidth, mHeight));
		canvas.drawColor(overColor);
		
		int shadowHeight = (int)(2.0f * ZFW.SIZE_RATE);
		mFrameBottom = Bitmap.createBitmap(mWidth, shadowHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(mFrameBottom);
		
		Paint pFrameBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
		pFrameBottom.setColor(0xFF000000);
		pFrameBottom.setShadowLayer(shadowHeight, 0, 0, 0xFF000000);
		
		// The rectangle lies entirely at y 0 or above, outside the strip. Only its blurred shadow
		// falls inside, fading downward over the strip's height.
		canvas.drawRect(-100, -100, mWidth + 100, 0, pFrameBottom);
	}

	/** 
	 * 반드시 recycle
	 */
	public void recycle() {
		// Rendering after this call would draw recycled bitmaps, which Canvas rejects.
		mFrame.recycle();
		mFrameBottom.recycle();
	}
	
	/**
	 * 렌더링
	 * 	상속받는 종류로 rendering를 오버라이드 시킬 때는 하단에 super.rendering(c) 추가할 것
	 */
	public void rendering(Canvas c) {
		// The translation is undone by hand rather than with save and restore, so the children
		// drawn by super get the parent's coordinates.
		c.translate(mX, mY);
		
		// The shadow is drawn at y mHeight, directly under the bar.
		c.drawBitmap(mFrameBottom, 0, mHeight, null);
		c.drawBitmap(mFrame, 0, 0, null);
		
		c.translate(-mX, -mY);
		
		super.rendering(c);
	}

	public abstract void select(ZFWResTouchableInterface btn);
}
