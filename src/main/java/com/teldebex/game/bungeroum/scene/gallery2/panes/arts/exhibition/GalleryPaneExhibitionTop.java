/*
 * Header strip for an opened exhibition: its banner scaled to the pane width, a soft gradient
 * shadow below it and, when the exhibition has a more-info link for the current language, a
 * MoreInfoButton at the right just under the banner. setExhibition can be called again to swap
 * exhibitions, which replaces the banner source and the button. The rectangle, height and shadow
 * bitmap are made only on the first call, so the pane keeps the first exhibition's height.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceFromURL;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

public class GalleryPaneExhibitionTop extends ZFWResCompositeTouchable {
	private MainActivity mMain;
	private ImageDBBuffer mImgDB;
	private Rect mRect = null;
	
	private Bitmap mBmpShadow;
	private Rect mRectShadow;
	private Paint pBmp;
	private MoreInfoButton mMoreInfoButton = null;
	private ImageSourceFromURL mBannerSrc;
	public GalleryPaneExhibitionTop(MainActivity main, BunExhi exhibition, int width) {
		mMain = main;
		mImgDB = main.mImageBuf;
		mWidth = width;
		setExhibition(exhibition);
	}

	/**
	 * Gives the height for a given width while keeping the banner's aspect ratio; a zero width or
	 * height falls back to 1080 or 168. For width 540 with both values missing, s is 0.5 and the
	 * result is 84.
	 */
	public static int COMPUTE_HEIGHT(int width, BunExhi exhibition) {
		int imgW = exhibition.getBannerWidth();
		int imgH = exhibition.getBannerHeight();
		if (imgW == 0)
			imgW = 1080;
		if (imgH == 0)
			imgH = 168;
		float s = (float)width / (float)imgW;
		return (int)(imgH * s);
	}
	
	public void setExhibition(BunExhi exhibition) {
		ActionRes ifLoadAfter = new ActionRes() {
			@Override
			public void doAction() {
				mMain.applyUIChanged();
			}
		};
		mBannerSrc = new ImageSourceFromURL(exhibition.getBannerImageID(), exhibition.getBannerURL(), mWidth, 0, ifLoadAfter);
		
		if(mRect == null) {
			final int hh = COMPUTE_HEIGHT(mWidth, exhibition);
			mRect = new Rect(0, 0, mWidth, hh);
			mHeight = hh;
			// The flag value 7 combines ANTI_ALIAS_FLAG, FILTER_BITMAP_FLAG and DITHER_FLAG, which
			// smooths the scaled bitmaps.
			pBmp = new Paint(7);
			
			// vertical gradient shadow built from stacked translucent rects
			int shadowW = 1;
			int shadowH = (int) (5 * ZFW.SIZE_RATE);
			mBmpShadow = Bitmap.createBitmap(shadowW, shadowH, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mBmpShadow);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xff000000);
			p.setAlpha((int) (255.0f / shadowH));
			// Each pass draws a shorter rect from the top with alpha 255/shadowH, so row y is
			// covered shadowH - y times. With shadowH 5, each layer has alpha 51; the top row gets
			// five layers and the bottom row one, so the shadow fades downward.
			for(int i = 0 ; i < shadowH ; i ++)
				c.drawRect(0, 0, shadowW, shadowH - i, p);
			
			mRectShadow = new Rect(0, mHeight, mWidth, mHeight + shadowH);
		}
		
		if(mMoreInfoButton != null) {
			removeTouchableResource(mMoreInfoButton);
			mMoreInfoButton.recycle();
			mMoreInfoButton = null;
		}
		final String moreInfoUrl = exhibition.getMoreInfoUrl(mMain.LANG);
		if(moreInfoUrl != null) {
			mMoreInfoButton = new MoreInfoButton(mMain, (int)(60 * ZFW.SIZE_RATE), moreInfoUrl);
			mMoreInfoButton.offsetTo(mWidth - mMoreInfoButton.getWidth(), mRect.bottom);
			addTouchableResource(mMoreInfoButton);
		}
	}
	
	@Override
	public boolean isIn(float x, float y) {
		// The button lies below the banner, outside the pane's own bounds, so it is tested
		// separately in local coordinates by subtracting the pane position.
		return contains(x, y) || (mMoreInfoButton != null && mMoreInfoButton.contains(x - mX, y - mY));
	}
	
	@Override
	public void recycle() {
		mBmpShadow.recycle();
		if(mMoreInfoButton != null)
			mMoreInfoButton.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		if(mMoreInfoButton != null)
			mMoreInfoButton.rendering(c);
		c.drawBitmap(mImgDB.getImage(mBannerSrc), null, mRect, pBmp);
		c.drawBitmap(mBmpShadow, null, mRectShadow, pBmp);
		// The translate is undone by hand rather than by save/restore, so these two calls must
		// stay paired.
		c.translate(-mX, -mY);
	}

}
