/*
 * Exit button for the header: a square icon and a divider line are drawn once into a bitmap, over
 * a translucent background that darkens while pressed. A tap that starts and ends inside the
 * bounds plays a click on press and calls the scene's showNavigation on release.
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
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanEdge;

public class JPHeaderExitButton extends ZFWResAbstract implements ZFWResTouchableInterface
{
	private ScenePlay			mScene;

	private Bitmap				mBmp;

	private Paint pBG;
	private Paint pBGDown;
	
	private boolean mIsDown = false;

	public JPHeaderExitButton(ScenePlay scene, int size)
	{
		// Width is size + 3 + EDGE_TOP and height size + EDGE_TOP, so the button is a little wider
		// than tall; the icon occupies only the top-left size by size square.
		super (size + 3 + JPPanEdge.EDGE_TOP, size + JPPanEdge.EDGE_TOP);
		
		mScene = scene;
		
		Path pathExit = SVG2PathMaker.makePath("M 95.5 311.96875 L 95.5 404.96875 L 120.5 404.96875 L 120.5 336.96875 L 239.5 336.96875 L 239.5 527.96875 L 120.5 527.96875 L 120.5 459.96875 L 95.5 459.96875 L 95.5 552.96875 L 264.5 552.96875 L 264.5 311.96875 L 95.5 311.96875 z M 63.15625 369.65625 L 0 432.46875 L 63.15625 495.3125 L 80.84375 477.65625 L 48.1875 444.96875 L 171 444.96875 L 171 419.96875 L 48.1875 419.96875 L 80.84375 387.3125 L 63.15625 369.65625 z");
		
		ZFWPathRenderer renderer = new ZFWPathRenderer()
		{
			@Override
			public void renderering(Canvas c, Path path)
			{
				Paint pGray = new Paint(Paint.ANTI_ALIAS_FLAG);
				pGray.setColor(0x99000000);
				pGray.setShadowLayer(2f, 1.0f, 1.0f, 0x99FFFFFF);
				c.drawPath(path, pGray);
			}	
		};
		
		// Icon size comes from 60% of size, 60 for size 100, and the offset (size - icon width) /
		// 2 below centers it in that square.
		ZFWResAPath icon = new ZFWResAPath(pathExit, renderer, (int)(size * 0.6f), 3, false);
		
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		
		icon.offsetTo((size-icon.getWidth()) / 2f, (size-icon.getHeight()) / 2f);
		icon.rendering(c);
		icon.recycle();
		
		Paint pLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		pLine.setColor(0x77000000);
		pLine.setShadowLayer(2f, 1.0f, 1.0f, 0x99FFFFFF);
		pLine.setStrokeWidth(2f);
		// The divider at x = size marks the right edge of the icon square.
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
		// The background is drawn every frame so the pressed tint follows mIsDown without
		// rebuilding the bitmap.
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
		// Touches inside the bounds are consumed whatever the action; actions other than down and
		// up, such as moves, leave the state alone.
		boolean ret = true;
		
		if (this.contains(evx, evy))
		{
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mScene.mMain.mSound.click();
				break;
				
			case MotionEvent.ACTION_UP:
				// Release triggers navigation only if the press also began inside; a press that
				// slid out was already cleared by the else branch.
				if (mIsDown)
				{
					mScene.showNavigation();
				}
				mIsDown = false;
				break;
			}
		}
		else
		{
			// Moving outside cancels the pending press and returns false, so the touch is not
			// handled by this button.
			mIsDown = false;
			ret = false;
		}
		
		return ret;
	}

}
