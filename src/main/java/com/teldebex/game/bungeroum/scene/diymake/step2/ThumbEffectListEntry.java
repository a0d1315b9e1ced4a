/*
 * Draws one square effect tile, a centred text label over a background that switches between a
 * default and a highlighted look, and carries the effect code and default rate that the list hands
 * to the maker when the tile is chosen.
 */
package com.teldebex.game.bungeroum.scene.diymake.step2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class ThumbEffectListEntry extends ZFWResAbstract{
	private ZFWResOneColorRectShadowed mBGDefault;
	private ZFWResOneColorRectShadowed mBGSelected;
	private JustComment mTag;

	private int mValue;
	public int getValue(){return mValue;}
	private float mDefaultRate;
	public float getDefaultRate(){return mDefaultRate;}
	
	public ThumbEffectListEntry(int val, float defaultRate, String title, int width, int height) {
		super(width, height);
		mValue = val;
		mDefaultRate = defaultRate;
		// Label width is 80% of the tile and its text size a quarter of that width; the label is
		// centred in the tile.
		int tw = (int) (width* 0.8f);
		mTag = new JustComment(tw, 0xFF643C28, tw/4.0f, 0.3f, title);
		mTag.setAlign(Paint.Align.CENTER);
		mTag.offsetTo((width - mTag.getWidth())/2, (mHeight - mTag.getHeight())/2);
		
		mBGDefault =new ZFWResOneColorRectShadowed(width, height, 0xFFDDDDDD, 0x77000000, 2, 1, 1);
		mBGSelected =new ZFWResOneColorRectShadowed(width, height, 0xFFBE4A5B, 0x77000000, 1, 0, 0);
	}
	
	@Override
	public void recycle(){
		mTag.recycle();
		mBGDefault.recycle();
		mBGSelected.recycle();
	}
	

	@Override
	public void rendering(Canvas canvas) {
		// The label colour is shared state, so each draw sets it before painting: dark on the
		// default background, light on the highlighted one.
		mTag.setColor(0x99000000);
		renderingCore(canvas, false);
		
	}

	
	public void renderingDown(Canvas canvas) {
		mTag.setColor(0xCCFFFFFF);
		renderingCore(canvas, true);
	}

	public void renderingCore(Canvas canvas,boolean down) {
		// Translating by the tile position and back, instead of save and restore, keeps the
		// caller's clip and scroll transform in place.
		canvas.translate(mX, mY);
		(down?mBGSelected:mBGDefault).rendering(canvas);
		mTag.rendering(canvas);
		canvas.translate(-mX, -mY);
	}
	



	
}
