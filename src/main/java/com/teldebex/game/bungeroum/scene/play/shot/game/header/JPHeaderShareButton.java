/*
 * Share button for the header, built like the exit button: the icon and a right-hand divider are
 * rendered once into an ARGB bitmap, and each frame only a background rectangle, lighter or darker
 * by press state, is drawn under it. A completed tap inside the bounds clicks on press and calls
 * shareShow on the owning ShotGame at release.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.header;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanEdge;

public class JPHeaderShareButton extends ZFWResAbstract implements ZFWResTouchableInterface
{
	private ShotGame			mShot;

	private Bitmap				mBmp;

	private Paint pBG;
	private Paint pBGDown;
	
	private boolean mIsDown = false;

	public JPHeaderShareButton(ShotGame shot, int size)
	{
		// Same footprint as the other header buttons, size + 3 + EDGE_TOP wide by size + EDGE_TOP
		// high, which is what lets JPHeader place it at x equal to its own width, right after the
		// exit button.
		super (size + 3 + JPPanEdge.EDGE_TOP, size + JPPanEdge.EDGE_TOP);
		
		mShot = shot;
		
		// SVG path syntax is parsed into an android Path that the icon resource scales and draws.
		Path pathExit = SVG2PathMaker.makePath(
				"M 20.8125 0 C 18.5135 0 16.65625 1.8572501 16.65625 4.15625 C 16.65625 4.51725 16.69525 4.88475 16.78125 5.21875 L 7.40625 9.90625 C 6.64325 8.95225 5.47325 8.3125 4.15625 8.3125 C 1.8572501 8.3125 0 10.201 0 12.5 C 0 14.798 1.8572501 16.65625 4.15625 16.65625 C 5.38125 16.65625 6.489 16.12325 7.25 15.28125 L 19.96875 22.65625 C 19.83675 23.06225 19.78125 23.4875 19.78125 23.9375 C 19.78125 26.2365 21.6385 28.09375 23.9375 28.09375 C 26.2365 28.09375 28.09375 26.2365 28.09375 23.9375 C 28.09375 21.6385 26.2355 19.78125 23.9375 19.78125 C 22.7125 19.78125 21.60475 20.31325 20.84375 21.15625 L 8.125 13.78125 C 8.257 13.37525 8.3125 12.95 8.3125 12.5 C 8.3125 12.139 8.2735 11.7725 8.1875 11.4375 L 17.5625 6.75 C 18.3255 7.705 19.4965 8.3125 20.8125 8.3125 C 23.1105 8.3125 24.96875 6.4552499 24.96875 4.15625 C 24.96875 1.8572501 23.1105 0 20.8125 0 z "
				);
		
		ZFWPathRenderer renderer = new ZFWPathRenderer()
		{
			@Override
			public void renderering(Canvas c, Path path)
			{
				// A new Paint is made on each call; the shadow layer puts a light offset edge
				// under the semi-transparent dark fill.
				Paint pGray = new Paint(Paint.ANTI_ALIAS_FLAG);
				pGray.setColor(0x99000000);
				pGray.setShadowLayer(2f, 1.0f, 1.0f, 0x99FFFFFF);
				c.drawPath(path, pGray);
			}	
		};
		
		ZFWResAPath icon = new ZFWResAPath(pathExit, renderer, (int)(size * 0.6f), 3, false);
		
		// ARGB_8888 keeps transparency, so the background rectangle drawn in rendering shows
		// through around the icon.
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		
		icon.offsetTo((size-icon.getWidth()) / 2f, (size-icon.getHeight()) / 2f);
		icon.rendering(c);
		// The icon is needed only to paint the bitmap, so it is recycled as soon as it has been
		// drawn.
		icon.recycle();
		
		Paint pLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		pLine.setColor(0x77000000);
		pLine.setShadowLayer(2f, 1.0f, 1.0f, 0x99FFFFFF);
		pLine.setStrokeWidth(2f);
		c.drawLine(size, 0, size, size, pLine);
		
		pBG = new Paint();
		pBG.setColor(0x22FFFFFF);
		pBGDown = new Paint();
		pBGDown.setColor(0x33000000);
	}
	
	@Override
	public void recycle()
	{
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c)
	{
		c.translate(mX, mY);		
		// pBGDown is translucent black and pBG a faint white, so a press visibly darkens the
		// button.
		c.drawRect(0,0,mWidth,mHeight, mIsDown?pBGDown:pBG);		
		c.drawBitmap(mBmp, 0, 0, null);
		c.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float x, float y)
	{
		return this.contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy)
	{
		// ret stays true for any action inside the bounds, so the caller treats the touch as
		// handled.
		boolean ret = true;
		
		if (this.contains(evx, evy))
		{
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mShot.mScene.mMain.mSound.click();
				break;
				
			case MotionEvent.ACTION_UP:
				// shareShow fires only when the matching press happened inside; an up with no
				// recorded down just resets the flag.
				if (mIsDown)
				{
					mShot.shareShow();
				}
				mIsDown = false;
				break;
			}
		}
		else
		{
			// Leaving the bounds drops the pending press and reports the touch as not handled.
			mIsDown = false;
			ret = false;
		}
		
		return ret;
	}

}
