/*
 * Draws a button that holds a filled path over a dark translucent box and runs an action on a
 * completed tap. A press inside sets mIsDown and plays a click, and a release inside while pressed
 * fires the action. Any event outside the bounds clears the pressed state, so dragging off cancels
 * the tap. While the press is held, the pressed flag also darkens the background.
 */
package com.teldebex.game.bungeroum.scene.diymake.header;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class MakePanHeaderButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private ZFWResAPath mPath;
	private Paint pBG;

	private ActionRes mAction;
	private SoundFXManager mSound;
	
	private boolean mIsDown = false;
	
	public MakePanHeaderButton(SoundFXManager sound, Path path, ActionRes action, int height) {
		// The width starts as 1 and is computed below, once the path size is known.
		super(1, height);
		
		mSound = sound;
		mAction = action;
		
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFFBE4A5B);
		ZFWPathRenderer renderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				c.drawPath(path, p);
			}
		};
		
		mPath = new ZFWResAPath(path, renderer, (int)(height * 0.5f), 3, false);
		// The pad centres the path vertically and is reused on both sides horizontally. For
		// example, height 60 with a 30-high, 20-wide path gives pad 15 and width 50, which is
		// widened to 60, with the path placed at x 20.
		int pad = (int)((height - mPath.getHeight()) / 2f);
		mWidth = (int)(mPath.getWidth() + pad * 2);
		// keep the button at least square
		if( mWidth < mHeight ) mWidth = mHeight;
		mPath.offsetTo((mWidth - mPath.getWidth()) / 2, pad);
		
		pBG = new Paint();
		pBG.setColor(0x33000000);
	}
	
	@Override
	public void recycle() {
		mPath.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		// Drawing happens in local coordinates, and the translate is undone at the end so later
		// resources are drawn unshifted.
		c.translate(mX, mY);
		pBG.setColor((mIsDown) ? 0x55000000 : 0x33000000);
		c.drawRect(0, 0, mWidth, mHeight, pBG);
		mPath.rendering(c);
		c.translate(mX * -1, mY * -1);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// Returns true only for events inside the bounds, whatever the action.
		boolean res = false;
		if( contains(evx, evy) ) {
			res = true;
			switch( action ) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if( mIsDown ) {
					if(mAction != null ) mAction.doAction();
				}
				mIsDown = false;
				break;
			}
		} else {
			mIsDown = false;
		}
		return res;
	}
}
