/*
 * Paints the drawer's background once into a bitmap at construction: darkened wood, a wood strip
 * along the bottom, an equal-height shaded pane just above it and a light edge line, plus two thin
 * shadow bitmaps stretched to the full width above and below. rendering draws these, and recycle
 * frees all three bitmaps.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;

public class CompWallPicsDrawerBG extends ZFWResAbstract {
	private Bitmap mBmp;
	private Bitmap mTopShadow;
	private Rect mTopShadowRect;
	public final int BOTTOM_TH, BOTTOM_PANE_HEIGHT;
	private Bitmap mBottomShadow;
	private Rect mBottomShadowRect;
	
	public CompWallPicsDrawerBG(WoodFrame wf, int width, int height) {
		super(width, height);
		
		
		// RGB_565 has no alpha, which suits a fully opaque background and takes half the memory of
		// ARGB_8888.
		this.mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(this.mBmp);

		Rect rWhole = new Rect(0, 0, width, height);
		Rect rBottomTH = new Rect(rWhole);
		Rect rCenter = new Rect(rWhole);

		rBottomTH.top = rBottomTH.bottom - WoodFrame.TH;
		rCenter.bottom = rBottomTH.top;

		Rect rBottomUp = new Rect(rBottomTH);
		rBottomUp.bottom = rBottomTH.top;
		// The pane strip has the same height as the bottom strip, so BOTTOM_TH and
		// BOTTOM_PANE_HEIGHT are both WoodFrame.TH.
		rBottomUp.top = rBottomUp.bottom - rBottomTH.height();
		
		BOTTOM_TH = rBottomTH.height();
		BOTTOM_PANE_HEIGHT = rBottomUp.height();

		int cDarkDark = 0x77000000;
		int cDark = 0x55000000;
		int cLightDark = 0x33000000;
		
		// draw background - wood 
		wf.drawWood(c, rWhole);
		
		// make the background darker
		c.drawColor(cDarkDark);
		
		// draw wood bottom strip
		wf.drawWood(c, rBottomTH);
		
		// draw wood strip just above the bottom strip
		wf.drawWood(c, rBottomUp);

		wf.drawGrad(c, rBottomUp, 0x77000000, 0x55000000);

		// A gradient a few scaled pixels tall fades into shadow just above the pane.
		wf.drawGrad(c, new Rect(0, (int) (rBottomUp.top - 5.0f * ZFW.SIZE_RATE), width, rBottomUp.top),
				0x00000000, cLightDark);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0x00000000);
		p.setShadowLayer(1.0f, 0, 0, 0x55FFFFFF);
		p.setStrokeWidth(1.0f * ZFW.SIZE_RATE);
		p.setStyle(Paint.Style.STROKE);
		// The outline runs 100 pixels past both sides so only its top and bottom lines land in the
		// bitmap.
		c.drawRect(rBottomTH.left - 100, rBottomTH.top, rBottomTH.right + 100,
				rBottomTH.bottom, p);

		// Shadow bitmaps are 3 pixels wide and stretched to the full width at draw time.
		this.mTopShadow = Bitmap.createBitmap(3,
				(int) (3 * ZFW.SIZE_RATE), Bitmap.Config.ARGB_8888);
		Canvas cTop = new Canvas(this.mTopShadow);
		this.mTopShadowRect = new Rect(0, 0, this.mTopShadow.getWidth(),
				this.mTopShadow.getHeight());
		wf.drawGrad(cTop, this.mTopShadowRect, 0x00000000, 0x55000000);
		// The top shadow sits just above the component and the bottom one just below, both outside
		// its own bounds.
		this.mTopShadowRect.offsetTo(0, -this.mTopShadowRect.height());
		this.mTopShadowRect.right = this.mTopShadowRect.left + width;

		this.mBottomShadow = Bitmap.createBitmap(3,
				(int) (3 * ZFW.SIZE_RATE), Bitmap.Config.ARGB_8888);
		Canvas cBottom = new Canvas(this.mBottomShadow);
		this.mBottomShadowRect = new Rect(0, 0, this.mBottomShadow.getWidth(),
				this.mBottomShadow.getHeight());
		wf.drawGrad(cBottom, this.mBottomShadowRect, 0x55000000, 0x00000000);
		this.mBottomShadowRect.offsetTo(0, this.mHeight);
		this.mBottomShadowRect.right = this.mBottomShadowRect.left + width;
	}

	@Override
	public void recycle() {
		this.mBmp.recycle();
		this.mTopShadow.recycle();
		this.mBottomShadow.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(this.mX, this.mY);
		c.drawBitmap(this.mTopShadow, null, this.mTopShadowRect, null);
		c.drawBitmap(this.mBottomShadow, null, this.mBottomShadowRect, null);
		c.drawBitmap(this.mBmp, 0, 0, null);	
		c.translate(-this.mX, -this.mY);
	}
}
