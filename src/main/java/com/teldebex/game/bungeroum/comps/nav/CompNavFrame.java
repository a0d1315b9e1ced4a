/*
 * Builds, once at construction, an opaque wood-textured bitmap the size of the component and a
 * thin shadow strip, then draws the strip just above the wood on each frame. getBGCanvas returns a
 * canvas over the wood bitmap so that other code can draw onto the background. recycle frees both
 * bitmaps, so rendering must not run after it.
 */
package com.teldebex.game.bungeroum.comps.nav;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;

public class CompNavFrame extends ZFWResAbstract {
	private Bitmap mFrame = null;
	private Bitmap mFrameTop = null;
	
	public CompNavFrame(MainActivity main, int width, int height) {
		super(width, height);
		
		makeFrame(main.mWoodFrame);
	}
	
	public Canvas getBGCanvas() {
		return new Canvas(mFrame);
	}
	
	private void makeFrame(WoodFrame woodFrame) {
		// RGB_565 carries no alpha, which is enough for a fully opaque wood background.
		mFrame = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mFrame);
		woodFrame.drawWood(c, new Rect(0, 0, mWidth, mHeight));
		
		//make shadow
		int shadowSize = (int) (2 * ZFW.SIZE_RATE);
		mFrameTop = Bitmap.createBitmap(mWidth, shadowSize, Bitmap.Config.ARGB_8888);
		c = new Canvas(mFrameTop);
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		int color = 0xFF000000;
		p.setColor(color);
		p.setShadowLayer(shadowSize, 0, 0, color);
		// The black rectangle starts at the strip's bottom edge and runs past both sides, so only
		// its blurred shadow falls inside the strip and fades upward.
		c.drawRect(-100, shadowSize, mWidth + 100, 100, p);
	}
	
	public void recycle() {
		mFrame.recycle();
		mFrameTop.recycle();
	}
	
	public void rendering(Canvas c) {		
		c.translate(mX, mY);
		// A negative y places the strip directly above the frame's top edge.
		c.drawBitmap(mFrameTop, 0, -mFrameTop.getHeight(), null);
		c.drawBitmap(mFrame, 0, 0, null);
		c.translate(-mX, -mY);
	}
}
