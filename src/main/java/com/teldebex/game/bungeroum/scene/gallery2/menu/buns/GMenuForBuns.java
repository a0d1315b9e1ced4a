/*
 * Builds the buns gallery's side menu. It has a translucent white background, a vertical shadow
 * line kept at the left edge, and one right-aligned entry that asks SceneGallery2 to open the
 * gallery. Layout matches the arts menu: entries are stacked from one pad down, widened to the
 * widest one, and the background is then sized to them. Drawing and hit testing both depend on the
 * visibility flag, which starts false.
 */
package com.teldebex.game.bungeroum.scene.gallery2.menu.buns;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.ResVLineLinearShadow;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.menu.GMenuElement;

public class GMenuForBuns extends ZFWResCompositeTouchable {
	private SceneGallery2 mScene;
	private GMenuElement[] mEles;
	private ZFWResOneColorRect mBG;
	private ResVLineLinearShadow mLineShadow;
	
	private boolean mIsVisible = false;
	public void setVisible(boolean bool) {
		mIsVisible = bool;
	}
	public boolean isVisible() {
		return this.mIsVisible;
	}
	
	public GMenuForBuns(SceneGallery2 scene, int height) {
		mScene = scene;
		
		// Width 1 is provisional; it becomes mWidth after layout.
		mBG = new ZFWResOneColorRect(1, height, 0xddffffff);
		this.addResource(mBG);
		
		mLineShadow = new ResVLineLinearShadow((int)(2f*ZFW.SIZE_RATE), height, true);
		this.addResource(mLineShadow, false);		
		
		int eleHeight = (int)(55*ZFW.SIZE_RATE);
		
		ActionRes actionOpenGallery = new ActionRes() {
			@Override
			public void doAction() {
				mScene.changeBunsOpenGallery();
			}
		};
		
		mEles = new GMenuElement[] {
				new GMenuElement(((SceneGallery2)mScene).mMain.mSound
						, actionOpenGallery
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_buns_tag_opengallery)
						, eleHeight)
		};
		
		// With a single entry the loop runs once. The i==0 gap is added, but y is not read after
		// the loop, so it has no effect, and the i==3 gap never applies.
		int pad = eleHeight/4;
		float y = pad;
		
		int maxW = 0;
		for (int i=0; i<mEles.length; i++) {
			GMenuElement ele = mEles[i];
			ele.offsetTo(0, y);
			this.addResource(ele, false);
			this.addTouchableResource(ele);
			if (mWidth < ele.getRight()) 
				mWidth = (int)ele.getRight();
			if (maxW < ele.getWidth()) 
				maxW = ele.getWidth();
			y += ele.getHeight();
			
			if (i==0 || i==3)
				y += pad*2;
		}
		for (int i=0; i<mEles.length; i++) {
			mEles[i].setWidth(maxW);
			// Right alignment is applied only after the width is fixed, so the text lines up
			// against the common right edge.
			mEles[i].setAlign(Paint.Align.RIGHT);
		}
		mBG.setWidth(mWidth);
		// The shadow stays at the panel's origin, its left edge.
		mLineShadow.offsetTo(0,0);
	}
	
	@Override
	public void rendering(Canvas c) {
		if (mIsVisible)
			super.rendering(c);
	}
	
	/**
	 * While visible, every point counts as a hit, whatever its coordinates.
	 */
	@Override
	public boolean isIn(float x, float y) {
		return mIsVisible;
	}
	
}
