/*
 * Square touch button that draws a centred path icon, dims the icon when disabled and shades
 * itself while pressed. When a press that began inside is released inside, it runs an ActionRes
 * passed in at construction. The owning ResRankingHeader supplies the scene used for the click
 * sound. setEnable both blocks touches, through isIn and onTouch, and sets the icon colour.
 */
package com.teldebex.game.bungeroum.scene.rank.monthly;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;

public class ArrButton extends ZFWResAbstract implements ZFWResTouchableInterface {

	private ActionRes mAction;
	
	private ResRankingHeader mHeader;
	
	/**
	 * Disabled buttons reject hit tests and touches. The button starts enabled, but the icon
	 * colour is only set when setEnable runs, so until then the icon paint keeps Paint's default
	 * opaque black.
	 */
	private boolean mIsEnable = true;
	/**
	 * Set on ACTION_DOWN inside the bounds and cleared on ACTION_UP or on any event outside, so
	 * the action fires only for a press that stays within the button.
	 */
	private boolean mIsDown = false;
	
	private Paint pIcon;
	private ZFWResAPath mIcon;
	
	private Paint pBGDown;
	
	public ArrButton(ResRankingHeader header, int size, boolean isLeft, ActionRes action) {
		super(size, size);
		
		mHeader = header;
		mAction = action;
		
		pIcon = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = SVG2PathMaker.makePath("M 82.875 0 C 80.455584 -0.028063965 77.618406 1.04375 74.59375 3.3125 L 6.59375 54.3125 C -2.2062501 60.9125 -2.2062501 71.7125 6.59375 78.3125 L 74.59375 129.3125 C 83.39375 135.9125 90.59375 132.3125 90.59375 121.3125 L 90.59375 11.3125 C 90.59375 4.0937499 87.493886 0.053576661 82.875 0 z ");
		// The path is mirrored horizontally for the non-left button, so both buttons share one
		// outline.
		if( !isLeft )
		{
			Matrix m = new Matrix();
			m.postScale(-1, 1);
			path.transform(m);
		}
		ZFWPathRenderer renderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				c.drawPath(path, pIcon);
			}
		};
		// The icon is requested at 60% of the button side and then centred by half the leftover
		// space; for size 50 the requested icon size is 30.
		mIcon = new ZFWResAPath(path, renderer, (int) (size*0.6f), 3, false);
		mIcon.offsetTo((mWidth-mIcon.getWidth())/2f, (mHeight-mIcon.getHeight())/2f);
		
		pBGDown = new Paint();
		pBGDown.setColor(0x33000000);
	}
	
	public void setEnable(boolean bool)
	{
		mIsEnable = bool;
		if( bool )
		{
			pIcon.setColor(0x99000000);
		}
		else
		{
			pIcon.setColor(0x22000000);
		}
	}
	
	@Override
	public void recycle() {
		mIcon.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		
		// The icon draws in local coordinates, so the canvas is shifted to the button origin and
		// shifted back afterwards; the pressed shade is drawn over the icon.
		c.translate(mX, mY);
		mIcon.rendering(c);
		if( mIsDown )
		{
			c.drawRect(0,0,mWidth,mHeight, pBGDown);
		}
		c.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float x, float y) {
		return mIsEnable && contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		if( !mIsEnable ) return false;
		
		if( contains(evx, evy))
		{
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				((SceneRank)mHeader.mScene).mMain.mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if( mIsDown ) mAction.doAction();
				mIsDown = false;
				break;
			}
			return true;
		}
		else
		{
			mIsDown = false;
		}
		return false;
	}
	

}
