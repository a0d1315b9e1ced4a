/*
 * A header strip with a dark "new arrivals" title and a divider line under it, filling the given
 * width. Its height comes from the line's bottom. Unlike the other cards it has no background.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.main;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

/**
 * 사이 간격 등 필요한거 알아서 다 넣을 것.<br>
 * 그냥 Width를 줘서 그 안에 다 꽉차게 만들란 소리.
 */
public class CompNewArrivalsTag extends ZFWResAbstract {
	private MainActivity		mMain;
	
	private final float			padV = GalleryMain.BOX_PAD_V,
								padH = GalleryMain.BOX_PAD_H;
	
	private ResTextClip			mTag;
	private ResHLineShadow		mLineTop;

	
	public CompNewArrivalsTag(MainActivity main, int width){
		super(width, 1);
		mMain = main;
		
		mTag = new ResTextClip(0x99000000, true);
		// The title is 1.3 times the usual tag height.
		mTag.setHeight((int) (GalleryMain.TAG_HEIGHT * 1.3f));
		mTag.setString(mMain.getString(R.string.comp_tag_new_arrivals));
		mTag.offsetTo(padH, padV);
		
		mLineTop = new ResHLineShadow(width, false);
		mLineTop.offsetTo(0, mTag.getBottom() + padV / 3);
		
		// There is no bottom padding; the strip ends exactly at the divider.
		mHeight = (int) (mLineTop.getBottom());
	}

	public void recycle() {
		mTag.recycle();
		mLineTop.recycle(); 
	}

	public void rendering(Canvas c){
		rendering(c, false);
	}
	
	/**
	 * isDown is ignored, so the strip looks the same pressed or not.
	 */
	public void rendering(Canvas c, boolean isDown){
		c.save();
		c.translate(mX, mY);
		
		mTag.rendering(c);
		mLineTop.rendering(c);
		
		c.restore();
	}
}
