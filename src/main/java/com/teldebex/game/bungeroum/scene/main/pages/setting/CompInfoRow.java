/*
 * Draws a tappable settings row made of a left-aligned label on a shadowed background that darkens
 * while pressed. Tapping the row runs the ActionRes given to the constructor, through doAction.
 */
package com.teldebex.game.bungeroum.scene.main.pages.setting;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class CompInfoRow extends ZFWResAbstract{
	private ResTextClip mText;
	private ZFWResOneColorRectShadowed mBG = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0x33FFFFFF, 0x55000000, 2, 0, 1);
	private ZFWResOneColorRectShadowed mBGDown = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0x77000000, 0x55FFFFFF, 2, 0, 1);
	/**
	 * A null action is allowed; doAction then does nothing.
	 */
	private ActionRes mAction = null;
	public void doAction(){
		if(mAction != null){
			 mAction.doAction();
		}
	}
	public CompInfoRow(int width, int height, String tag, ActionRes action){
		super(width, height);
		mAction = action;
		mText = new ResTextClip(0x99ffffff, true);
		mText.setHeight(height * 0.45f);
		mText.setString(tag);
		// The label starts height/3 from the left edge and is centered vertically, with its height
		// at 45% of the row height.
		mText.offsetTo(height / 3, (height - mText.getHeight()) / 2f);
	}


	@Override
	public void recycle() {
		mText.recycle();
		mBG.recycle();
		mBGDown.recycle();
		
	}

	@Override
	public void rendering(Canvas c) {
		rendering(c, false);
	}
	@Override
	public void rendering(Canvas c, boolean isDown){
		c.save();
		c.translate(mX, mY);
		((isDown)? mBGDown:mBG).rendering(c);
		mText.rendering(c);
		c.restore();
		
	}
}
