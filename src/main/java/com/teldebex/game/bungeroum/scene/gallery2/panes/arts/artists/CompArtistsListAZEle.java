/*
 * One button in the initials column, showing its character, or "etc" for ETC_INITIAL (0). It draws
 * with paints owned by the column.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class CompArtistsListAZEle extends ZFWResAbstract {
	private static final int BG_DEFAULT = 0x11ffffff;
	private static final int BG_DOWN = 0x99000000;
	private static final int TEXT_DEFAULT = 0x77000000;
	private static final int TEXT_DOWN = 0x99ffffff;
	
	public final char mCH;
	private String mViewString;
	protected CompArtistsListAZ mAZ;
	
	public CompArtistsListAZEle(CompArtistsListAZ az, char ch, int width, int height) {
		super(width, height);
		mAZ = az;
		mCH = ch;
		if(ch != 0) {
			mViewString = "" + ch;
		} else {
			mViewString = "etc";
		}
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas c) {
		rendering(c, false);
	}

	@Override
	public void rendering(Canvas c, boolean isDown) {
		c.translate(mX, mY);
		
		// The paints are shared by all elements, so colors are set on every draw; otherwise a
		// pressed element's colors would carry over to the next one drawn.
		if(isDown) {
			mAZ.pEleBG.setColor(BG_DOWN);
			mAZ.pEleText.setColor(TEXT_DOWN);
		} else {
			mAZ.pEleBG.setColor(BG_DEFAULT);
			mAZ.pEleText.setColor(TEXT_DEFAULT);
		}
		c.drawRect(0, 0, mWidth, mHeight, mAZ.pEleBG);
		
		c.drawText(mViewString, ((float)mWidth/2), mAZ.pEleTextY, mAZ.pEleText);
		// Lines at top and bottom; stacked elements draw on the same y where they meet.
		c.drawLine(0, 0, mWidth, 0, mAZ.pEleLine);
		c.drawLine(0, mHeight, mWidth, mHeight, mAZ.pEleLine);
		
		c.translate(-mX, -mY);
	}

}
