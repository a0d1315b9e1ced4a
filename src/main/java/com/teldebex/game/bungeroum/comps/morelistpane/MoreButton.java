/*
 * Draws a full-width "More" button as a filled rectangle with a centered text label. The
 * constructor sizes the label to 60% of the button height and centers it once. Painting picks one
 * of two colour schemes from the pressed flag. The single-argument rendering always paints the
 * unpressed look.
 */
package com.teldebex.game.bungeroum.comps.morelistpane;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

//---------------------------------------------------------------------------------------------------
public class MoreButton extends ZFWResAbstract {
//===================================================================================================
private MoreLIst mMore;
private Paint pBG = new Paint();
private ResTextClip mText = new ResTextClip(Color.BLACK, true);
//---------------------------------------------------------------------------------------------------
public MoreButton(MoreLIst more, int width, int height) {
	super(width, height);
	mText.setString("More");
	mText.setHeight(height * 0.6F);
	// Centers the label on each axis as (container − label) / 2; e.g. a 100-wide button with a
	// 40-wide label puts the label at x = 30.
	mText.offsetTo((mWidth - mText.getWidth()) / 2, (mHeight - mText.getHeight()) / 2);
}
//---------------------------------------------------------------------------------------------------
@Override
public void recycle() {
}
//---------------------------------------------------------------------------------------------------
@Override
public void rendering(Canvas c) {
	rendering(c, false);
}
//---------------------------------------------------------------------------------------------------
@Override
public void rendering(Canvas c, boolean isDown) {
	// Draws in the button's own coordinates; the matching translate at the end restores the
	// caller's canvas.
	c.translate(mX, mY);
	// Pressed shows a light background with coloured text; unpressed shows a translucent dark
	// background with translucent white text.
	if (isDown) {
		mText.setTextColor(0xFFBE4A5B);
		pBG.setColor(0xAAFFFFFF);
	} else {
		mText.setTextColor(0x99FFFFFF);
		pBG.setColor(0x77000000);
	}
	c.drawRect(0, 0, mWidth, mHeight, pBG);
	mText.rendering(c);
	c.translate(-mX, -mY);
}
//---------------------------------------------------------------------------------------------------
}
