/*
 * Draws one exhibition as a tappable card: a bitmap scaled into a fixed width×height box, a
 * stroked border and, when not pressed, a faint shadow strip underneath. The constructor builds
 * two image sources, poster and banner, which share a callback that asks the main activity to
 * refresh the UI. On every draw, getBmp fetches one of them from the shared image buffer, chosen
 * by the useFullImage flag.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceFromURL;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

public class AExhibition extends ZFWResAbstract {
	protected BunExhi mExhibition;
	private ImageDBBuffer mImgDB;
	private Rect mRect;
	private boolean mUseFullImage;
	private Paint pShadow;
	private Paint pBorder;
	private Rect pShadowRect;
	private ImageSourceFromURL mBannerSrc;
	private ImageSourceFromURL mPosterSrc;
	
	public BunExhi getExhibition() {
		return mExhibition;
	}

	public AExhibition(ImageDBBuffer imgDB, BunExhi exhibition, int width, int height, boolean useFullImage) {
		super(width, height);
		mUseFullImage = useFullImage;
		mImgDB = imgDB;
		mExhibition = exhibition;
		
		ActionRes ifLoadingAfter = new ActionRes() {
			@Override
			public void doAction() {
				mImgDB.mMain.applyUIChanged();		
			}
		};
		mPosterSrc = new ImageSourceFromURL(mExhibition.getPosterImageID(), mExhibition.getPosterURL(), mWidth, 0, ifLoadingAfter);
		mBannerSrc = new ImageSourceFromURL(mExhibition.getBannerImageID(), mExhibition.getBannerURL(), mWidth, 0, ifLoadingAfter);

		mRect = new Rect(0, 0, width, height);
		
		pShadow = new Paint();
		pShadow.setColor(0x33000000);
		
		// thin shadow strip just below the bottom edge
		int sPad = (int) (3 * ZFW.SIZE_RATE);
		// With sPad 3 and a 300×100 card, the strip becomes (3,100,297,103): inset 3 px on each
		// side, 3 px tall, and lying just outside the card rectangle.
		pShadowRect = new Rect(mRect);
		pShadowRect.left += sPad;
		pShadowRect.right -= sPad;
		pShadowRect.top = pShadowRect.bottom;
		pShadowRect.bottom += sPad;
		
		pBorder = new Paint();
		pBorder.setStyle(Paint.Style.STROKE);
		pBorder.setStrokeWidth((int)(2 * ZFW.SIZE_RATE));
		pBorder.setColor(0x55000000);
	}
	
	@Override
	public void recycle() {}

	@Override
	public void rendering(Canvas c) {
		rendering(c, false);
	}
	
	@Override
	public void rendering(Canvas c, boolean isDown) {
		c.save();
		c.translate(mX, mY);
		// A pressed card shrinks to 98% about its centre and drops the shadow, which looks pushed
		// in; restore undoes both the translate and the scale.
		if(isDown) {
			c.scale(0.98f, 0.98f, mRect.centerX(), mRect.centerY());
		} else {
			c.drawRect(pShadowRect, pShadow);
		}
		c.drawRect(mRect, pBorder);
		// The bitmap is drawn after the border, so it covers the inner half of the stroke.
		c.drawBitmap(getBmp(), null, mRect, null);
		c.restore();
	}
	
	public Bitmap getBmp() {
		return mUseFullImage ? mImgDB.getImage(mPosterSrc) : mImgDB.getImage(mBannerSrc);
	}
}
