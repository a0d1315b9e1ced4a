/*
 * Builds the top bar of the puzzle screen: a wood strip with a centered title baked into one
 * bitmap, exit and share buttons packed from the left, and two saved toggle buttons packed from
 * the right. The constructor sizes and places every child once and registers each through both
 * addResource and addTouchableResource. rendering then draws the cached bitmap and the children in
 * the header's own coordinates. isUseMap and isUseCreeper expose the current toggle states to
 * other code.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.header;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.comps.CompBungeroumTitle;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class JPHeader extends ZFWResCompositeTouchable
{
	private ShotGame						mShot;

	private Bitmap							mBmp;
	
	private JPHeaderExitButton				mBtnExit;

	private JPHeaderShareButton				mBtnShare;
	
	private JPHeaderToggleButtonUseMap		mToggleMap;
	private JPHeaderToggleButtonUseCreeper	mToggleCreeper;

	public JPHeader(ShotGame mShot, int width)
	{
		mWidth = width;
		// Height scales with the device factor, so SIZE_RATE 2 gives 100 px; every button receives
		// this value as its size.
		mHeight = (int)(50 * ZFW.SIZE_RATE);
		this.mShot = mShot;
		
		mBtnExit = new JPHeaderExitButton(this.mShot.mScene, mHeight);
		mBtnExit.offsetTo(0, 0);
		this.addResource(mBtnExit, false);
		this.addTouchableResource(mBtnExit);

		mBtnShare = new JPHeaderShareButton(this.mShot, mHeight);
		// The share button sits right after the exit button; its own width works as the offset
		// because both buttons compute width as size + 3 + EDGE_TOP.
		mBtnShare.offsetTo(mBtnShare.getWidth(), 0);
		this.addResource(mBtnShare, false);
		this.addTouchableResource(mBtnShare);
		
		mToggleMap = new JPHeaderToggleButtonUseMap(this.mShot, mHeight);
		mToggleCreeper = new JPHeaderToggleButtonUseCreeper(this.mShot, mHeight);
		
		// Toggle buttons are laid out from the right edge towards the left
		float xp = mWidth;
		JPHeaderToggleButtonAbstract[] rightBtns = {mToggleMap, mToggleCreeper};
		// Walking the array backwards puts the last entry at the right edge: with width 480 and
		// button width 60, the creeper toggle lands at x=420 and the map toggle at x=360.
		for (int i=rightBtns.length-1; i>=0; --i)
		{
			JPHeaderToggleButtonAbstract btn = rightBtns[i];
			xp -= btn.getWidth();
			btn.offsetTo(xp, 0);
			this.addResource(btn, false);
			this.addTouchableResource(btn);
		}
		
		// RGB_565 has no alpha, which is fine because the wood fill covers the whole rectangle;
		// the title is painted into it once and recycled at once, so it costs nothing per frame.
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBmp);
		WoodFrame frame = this.mShot.mScene.mMain.mWoodFrame;
		frame.drawWood(c, new Rect(0,0,mWidth,mHeight));
		
		ZFWResAbstract title = new CompBungeroumTitle((int)(mHeight * 0.5f), false);
		title.offsetTo((mBmp.getWidth()-title.getWidth()) / 2f, (mBmp.getHeight()-title.getHeight()) / 2f);
		title.rendering(c);
		title.recycle();
	}
	
	public boolean isUseMap()
	{
		return mToggleMap.mIsToggleOn;
	}

	public boolean isUseCreeper()
	{
		return mToggleCreeper.mIsToggleOn;
	}

	@Override
	public void recycle()
	{
		mBmp.recycle();
		super.recycle();
	}
	
	@Override
	public void rendering(Canvas c)
	{
		// Children were positioned relative to the header, so the canvas is shifted by the header
		// offset and shifted back afterwards.
		c.translate(mX, mY);
		
		c.drawBitmap(mBmp, 0, 0, null);
		
		mBtnExit.rendering(c);
		mBtnShare.rendering(c);
		mToggleCreeper.rendering(c);
		mToggleMap.rendering(c);
		
		c.translate(-mX, -mY);
	}
}
