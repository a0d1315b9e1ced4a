/*
 * Builds a translucent list backdrop with an outer glow. The constructor paints a small 20×20
 * template bitmap and wraps it in a box resource stretched to the requested size. Rendering then
 * overlays two offset translucent rectangles. The constructor height is kept as the fully open
 * height for the opening motion.
 */
package com.teldebex.game.bungeroum.comps.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPBoxExtends;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPFullAlpha;

public class ResListBG extends ZFWResComposite {
	// 리스트 배경
	public final int mPad = (int)(ZFW.SIZE_RATE * 1);
	/**
	 * One less than the pad, so the glow fits inside the inset. When mPad is 1 the radius is 0,
	 * which makes Paint.setShadowLayer remove the glow.
	 */
	public final int mShadowSize = mPad - 1;
	public final int mShadowDX = 1, mShadowDY = 1;
	private ZFWResBMPBoxExtends mBG;
	private Paint pBlack, pWhite;
	private int mOpenHeight;

	public int getOpenHeight() {
		return mOpenHeight;
	}
	
	public ResListBG(int w, int h) {
		super();
		// Kept apart from mHeight, because setHeight changes mHeight while the list animates open.
		mOpenHeight = h;
		Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0x77000000);
		p.setShadowLayer(mShadowSize, mShadowDX, mShadowDY, 0x77FFFFFF);
		// With mPad 2, for example, the rectangle spans 2..18 on both axes, leaving room for the
		// glow.
		RectF rect = new RectF(mPad, mPad, bmp.getWidth() - mPad, bmp.getHeight() - mPad);
		Canvas c = new Canvas(bmp);
		c.drawRect(rect, p);
		mBG = new ZFWResBMPBoxExtends(new ZFWResBMPFullAlpha(bmp), 2);
		mBG.setBound(new Rect(0, 0, w, h));
		addResource(mBG);
		pBlack = new Paint();
		pBlack.setColor(0x77000000);
		pWhite = new Paint();
		pWhite.setColor(0x77FFFFFF);
	}
	
	public void setHeight(int h) {
		mHeight = h;
		mBG.setHeight(mHeight);
	}
	
	public void setWidth(int w) {
		mWidth = w;
		mBG.setWidth(mWidth);
	}
	
	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
		c.translate(mX, mY);
		// Both rectangles are drawn in local coordinates after the translate. The white one is
		// shifted down-right by mPad and the black one ends mPad short, so a white edge shows on
		// the right and bottom.
		c.drawRect(mPad, mPad, mWidth, mHeight, pWhite);
		c.drawRect(0, 0, mWidth - mPad, mHeight - mPad, pBlack);
		c.translate(-mX, -mY);
	}

}
