/*
 * Overlay scene that fades in a translucent black backdrop with a centered spinner and fades them
 * out again. show() and hide() each queue a MotionShowLoading motion, and mIsEnable both blocks
 * repeated calls and decides whether anything renders. When the show motion ends, a handler posts
 * applyUIChanged every 100 ms so the spinner keeps turning. That loop ends on the first tick after
 * hide's action clears mIsEnable.
 */
package com.teldebex.game.bungeroum.framework.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionCompositeRes;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorAlphaBG;

public class ZFWSceneLoading extends ZFWScene {
	private boolean mIsEnable = false;
	private ZFWResOneColorAlphaBG mBG;
	private LoadingRes mLoading;
	private float mLoadingShowX;
	private float mLoadingHideX;
	private Handler mLoadingMotionHandler;
	
	public ZFWSceneLoading(ZFW fw) {
		super(fw);
		mBG = new ZFWResOneColorAlphaBG(Color.BLACK);
		addResource(mBG);
		mBG.setAlpha(0f);
		
		mLoading = new LoadingRes();
		// Centers the spinner on the pane.
		mLoading.offset((ZFW.PANE_WIDTH-mLoading.getWidth())/2, (ZFW.PANE_HEIGHT-mLoading.getHeight())/2);
		mLoadingHideX = ZFW.PANE_WIDTH*3/2;
		mLoadingShowX = mLoading.getX();
		addResource(mLoading);
		
		mLoadingMotionHandler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				applyUIChanged();
				
				if (mIsEnable)
					mLoadingMotionHandler.sendEmptyMessageDelayed(0, 100);
				return false;
			}});
	}
	public void setRate(float rate) {
		// The backdrop peaks at half opacity: rate 1 gives it alpha (int)(255·0.5) = 127, while
		// the spinner reaches full alpha.
		mBG.setAlpha(rate/2);
		mLoading.setAlpha(rate);
	}
	public void show(final ActionRes showAfter) {
		if (mIsEnable)
			return ;
		
		// Set before the motion starts, so a second show() during the fade-in returns early.
		mIsEnable = true;
		
		ActionRes action = new ActionRes() { @Override public void doAction() {
			mLoadingMotionHandler.sendEmptyMessage(0);
			if (showAfter != null)
				showAfter.doAction();
		}};
		
		MotionShowLoading motion = new MotionShowLoading(this, true, action);
		motionAdd(motion);
	}
	
	public void hide(ActionRes hideAfter) {
		if (!mIsEnable)
			return ;
		
		ActionRes action = new ActionRes() {
			@Override
			public void doAction() {
				mIsEnable = false;
			}
		};
		ActionCompositeRes actions = new ActionCompositeRes();
		// hideAfter is added first, so it runs before the scene is disabled.
		if (hideAfter != null)
			actions.addAction(hideAfter);
		actions.addAction(action);
		
		MotionShowLoading motion = new MotionShowLoading(this, false, actions);
		motionAdd(motion);
	}
	
	public boolean isEnable() {
		return mIsEnable; 
	}
	
	@Override
	public void rendering(Canvas canvas) {
		if (mIsEnable) {
			super.rendering(canvas);
		}
	}

	@Override
	protected void activate() {}

	@Override
	protected void recycleMore() {}

	@Override
	protected void afterSceneChanged() {}

}
