/*
 * Owns the wallpaper's current image view and, during a swap, the outgoing one. changeImage builds
 * a new view from the settings and starts hiding the old one. The old view stays in mViewBefore
 * until its fade calls back, and meanwhile scroll and wheeling are ignored and draw paints it over
 * the new view. No image appears until resetSize supplies a nonzero size.
 */
package com.teldebex.game.bungeroum.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;

import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.wallpaper.BungeroumWallpaperSetting;

public class BWPane {
	protected ExternStorage mES;
	protected Context mContext;
	
	private BungeroumWallpaperSetting mSetting;
	private int mViewWidth;
	private int mViewHeight;
	/**
	 * Swaps are throttled: a request within 1000 ms of the last accepted one is dropped.
	 */
	private long mBeforeChangeTime = 0;
	
	private BWView mViewCurrent;
	private BWView mViewBefore = null;
	
	public BWPane(Context context){
		mContext = context;
		mES = new ExternStorage(context);
		
		readSetting();
	}
	public void resetSize(int contentWidth, int contentHeight){
		mViewWidth = contentWidth;
		mViewHeight = contentHeight;
		changeImage();
	}
	/**
	 * The settings object is rebuilt each call, so calling again rereads the preferences; the
	 * callback does nothing.
	 */
	public void readSetting(){
		ActionRes initAfter = new ActionRes(){
			@Override
			public void doAction() {
			}
		};
		
		mSetting = new BungeroumWallpaperSetting(mContext);
		mSetting.initFirst(initAfter);
	}
	public void imageChangeByShow(){
		if(mSetting.isChangeWhenShow())
			changeImage();
	}
	public void imageChangeByRub(){
		if(mSetting.isChangeWhenRub())
			changeImage();
	}
	public void imageChangeForce(){
		changeImage();
	}
	public boolean isChanging(){
		return mViewBefore != null;
	}
	private void changeImage(){
		if(mViewWidth == 0 || mViewHeight == 0)
			return;
		
		long now = System.currentTimeMillis();
		if(now - mBeforeChangeTime < 1000){
			return;
		}
		mBeforeChangeTime = now;
		
		if(mViewCurrent != null){
			mViewBefore = mViewCurrent;
			ActionRes hideAfterAction = new ActionRes(){
				@Override
				public void doAction() {
					mViewBefore.recycle();
					mViewBefore = null;
				}
			};
			mViewBefore.hide(hideAfterAction);
		}
		
		mViewCurrent = makeView();
		// Assigned after the hide starts, so the fading view keeps its own reference through
		// mViewBefore.
		mViewCurrent.show(null);
	}
	
	private BWView makeView(){
		// The current view's index is passed so the settings pick relative to it; -1 makes
		// in-order mode start at the first picture.
		int beforeIDX = -1;
		if(mViewCurrent == null)
			beforeIDX = -1;
		else
			beforeIDX = mViewCurrent.getWallIndex();
		return new BWView(this, mSetting, beforeIDX, mViewWidth, mViewHeight);
	}
	

	public void scroll(float dx, float dy){
		if(mViewBefore != null)
			; // D0 nothing
		else if(mViewCurrent != null){
			mViewCurrent.scroll(dx, dy);
			
		}
	}
	public void wheeling(float dx, float dy){
		if(mViewBefore != null)
			; // DO nothing
		else if(mViewCurrent != null){
			mViewCurrent.wheeling(dx, dy);
			
		}
	}
	
	public void draw(Canvas c){
		if(mViewCurrent != null)
			mViewCurrent.draw(c);
		// The outgoing view is drawn last so its fading copy lies on top of the new image.
		if(mViewBefore != null)
			mViewBefore.draw(c);
	}


	
	
}
