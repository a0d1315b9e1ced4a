/*
 * Draws one settings row with a check box at the left and a label at the right, on a shadowed
 * background that switches to a darker version while the row is pressed. The check state is only
 * changed from outside through setChecked.
 */
package com.teldebex.game.bungeroum.scene.main.pages.setting;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.comps.ResCheckBox;
import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class CompCheckBox extends ZFWResAbstract{
	private ResCheckBox mCheck;
	private ResTextClip mText;
	/**
	 * Both backgrounds fill the whole row; the second one, with its darker fill, is used only for
	 * the pressed state.
	 */
	private ZFWResOneColorRectShadowed mBG = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0x33FFFFFF, 0x55000000, 2, 0, 1);
	private ZFWResOneColorRectShadowed mBGDown = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0x77000000, 0x55FFFFFF, 2, 0, 1);
	public CompCheckBox(String tag, int width, int height, boolean isChecked){
		super(width, height);
		mCheck = new ResCheckBox((int)(height * 0.6f), isChecked);
		// The box is 60% of the row height, inset by a third of the height and centered
		// vertically; for a height of 60 the box is 36 wide, at x 20 and y 12.
		mCheck.offsetTo(height / 3, (height - mCheck.getHeight())/2f);
		
		mText = new ResTextClip(0x99ffffff, true);
		mText.setHeight(height * 0.45f);
		mText.setString(tag);
		// The label is right-aligned, with the same height/3 margin from the right edge as the box
		// has from the left.
		mText.offsetTo(mWidth - mText.getWidth() - (height/3), (mHeight - mText.getHeight()) / 2f);
	}
	public void setChecked(boolean check){
		mCheck.setCheck(check);
	}
	@Override
	public void recycle() {
		mCheck.recycle();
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
		mCheck.rendering(c);	
		mText.rendering(c);
		c.restore();
		
	}
}
