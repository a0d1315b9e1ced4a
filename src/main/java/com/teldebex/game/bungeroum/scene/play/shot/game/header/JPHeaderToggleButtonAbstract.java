/*
 * Base for header on/off buttons whose state is kept in the private preferences file "htb" under a
 * key given by each subclass. The constructor loads the flag, and each completed tap flips it,
 * writes it back and passes the new value to the subclass through toggleChanged. Subclasses also
 * supply the icon path, isEnable, which darkens the button and makes it ignore touches, and
 * getDefaultValue for a key never saved. The icon and its divider are pre-rendered into a bitmap
 * aligned to the right end of the button.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanEdge;

public abstract class JPHeaderToggleButtonAbstract extends ZFWResAbstract implements ZFWResTouchableInterface
{
	protected ShotGame				mShot;

	private static final String PREF_NAME = "htb";
	private String mPrefName;

	protected boolean				mIsToggleOn;
	
	private Bitmap					mBmp;
	
	private Rect mBGRect;

	private Paint pBG;
	private Paint pBGDown;
	private Paint pDisable;
	
	private boolean					mIsDown = false;

	public JPHeaderToggleButtonAbstract(String prefName, ShotGame shot, int size, Path path)
	{
		this (prefName, shot, size, path, false);
	}
	
	public JPHeaderToggleButtonAbstract(String prefName, ShotGame shot, int size, Path path, boolean needDoubleLine)
	{
		super (size + 3 + JPPanEdge.EDGE_TOP, size + JPPanEdge.EDGE_TOP);
		
		mPrefName = prefName;
		this.mShot = shot;
		
		// mPrefName and mShot must be set first because GET_VAL uses both; it also calls the
		// subclass getDefaultValue during this constructor, before subclass fields exist, so
		// overrides must not rely on them. toggleChanged is not called for the loaded value.
		mIsToggleOn = GET_VAL();
		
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
		
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		// The last icon argument is true only for paths wider than they are tall.
		boolean fitToHeight = bounds.width() > bounds.height();
		
		ZFWResAPath icon = new ZFWResAPath(path, renderer, (int)(size * 0.6f), 3, fitToHeight);
		
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		
		// Unlike the exit and share buttons, the icon square is anchored at the right end: with
		// size 100 it spans x from mWidth - 100 to mWidth, leaving the 3 + EDGE_TOP strip on the
		// left empty.
		c.translate(mWidth-size, 0);
		
		icon.offsetTo((size-icon.getWidth()) / 2f, (size-icon.getHeight()) / 2f);
		icon.rendering(c);
		icon.recycle();
		
		Paint pLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		pLine.setColor(0x77000000);
		pLine.setShadowLayer(2f, 1.0f, 1.0f, 0x99FFFFFF);
		pLine.setStrokeWidth(2f);
		// After the translate, x = 0 is the left edge of the icon square, and the optional second
		// line at x = size falls on the bitmap's right edge.
		c.drawLine(0, 0, 0, size, pLine);
		if (needDoubleLine)
		{
			c.drawLine(size, 0, size, size, pLine);
		}
		
		// The background covers only the icon column at full height, matching where the icon was
		// drawn.
		mBGRect = new Rect(0,0,size,mHeight);
		mBGRect.offsetTo(mWidth-size, 0);
		
		pBG = new Paint();
		pBG.setColor(0x22FFFFFF);
		pBGDown = new Paint();
		pBGDown.setColor(0x55000000);
		pDisable = new Paint();
		pDisable.setColor(0x99000000);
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
		
		// A disabled button shows a dark overlay instead of the press tint, so the pressed state
		// is not shown.
		if (isEnable())
		{
			c.drawRect(mBGRect, mIsDown?pBGDown:pBG);
		}
		else
		{
			c.drawRect(mBGRect, pDisable);
		}
		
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
		// Starts false so a disabled button, or a touch outside, leaves the touch unhandled for
		// other targets.
		boolean ret = false;

		if (isEnable())
		{
			if (this.contains(evx, evy))
			{
				ret = true;
				
				switch (action)
				{
				case MotionEvent.ACTION_DOWN:
					mIsDown = true;
					mShot.mScene.mMain.mSound.click();
					break;
					
				case MotionEvent.ACTION_UP:
					if (mIsDown)
					{
						// The flip happens only on release after a press inside; the value is
						// saved before the subclass reacts, and commit writes synchronously.
						mIsToggleOn = ! mIsToggleOn;
						
						SAVE_VAL(mIsToggleOn);
						this.toggleChanged(mIsToggleOn);
					}
					mIsDown = false;
					break;
				}
			}
			else
			{
				mIsDown = false;
			}
		}
		
		return ret;
	}
	
	private void SAVE_VAL(boolean value)
	{
		SharedPreferences pref = this.mShot.mScene.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		Editor editor = pref.edit();
		editor.putBoolean(mPrefName, value);
		editor.commit();
	}
	
	private boolean GET_VAL()
	{
		SharedPreferences pref = this.mShot.mScene.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// With no stored entry for mPrefName, the subclass default is returned.
		return pref.getBoolean(mPrefName, this.getDefaultValue());
	}
	
	protected abstract boolean isEnable();
	
	protected abstract void toggleChanged(boolean isOn);
	
	protected abstract boolean getDefaultValue();
}
