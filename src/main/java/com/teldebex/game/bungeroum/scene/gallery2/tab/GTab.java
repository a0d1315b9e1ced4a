/*
 * Builds the gallery's top strip: a wood-textured background baked once into a bitmap, a shadow
 * line just under it, and two half-width tabs. Through the scene, the left tab toggles the arts
 * menu and the right tab toggles the buns menu. Each change method sets one tab's label and resets
 * the other tab to its default, so at most one tab shows a custom label.
 */
package com.teldebex.game.bungeroum.scene.gallery2.tab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.comps.ResHLineLinearShadow;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;

/**
 * 탭들이 들어가는 부분 
 */
public class GTab extends ZFWResCompositeTouchable {
	private SceneGallery2 mScene;
	
	private ResHLineLinearShadow mLineShadow;
	private GATab mTabArts;
	private GATab mTabBuns;
	
	private Bitmap mBmp;
	public GTab(SceneGallery2 scene, int scrWidth) {
		mWidth = scrWidth;
		// Strip height scales a 55-unit design value by ZFW.SIZE_RATE.
		mHeight = (int) (55f * ZFW.SIZE_RATE);
		mScene = scene;
		
		// The background is painted once here and only copied to the screen in rendering.
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBmp);
		c.drawColor(0xaa000000);
		mScene.mMain.mWoodFrame.drawWood(c, new Rect(0,0,mWidth,mHeight));
		c.drawColor(0x22000000);
		////////
		mLineShadow = new ResHLineLinearShadow(mWidth, false);
		// Placed at y = mHeight so the shadow falls just below the strip.
		mLineShadow.offsetTo(0, mHeight);
		addResource(mLineShadow, false);
		
		//////// GATab
		int ww = mWidth / 2;
		int hh = mHeight;
		
		ActionRes actionArts = new ActionRes() {
			@Override
			public void doAction() {
				mScene.toggleArtsMenu();
			}
		};
		mTabArts = new GATab(mScene.mMain.mSound, actionArts, "ARTs", ww, hh, true);
		addResource(mTabArts, false);
		addTouchableResource(mTabArts);
		
		ActionRes actionBuns = new ActionRes() {
			@Override
			public void doAction() {
				mScene.toggleBunsMenu();
			}
		};
		mTabBuns = new GATab(mScene.mMain.mSound, actionBuns, "BUNs", ww, hh, false);
		addResource(mTabBuns, false);
		// With a 720-wide screen each tab is 360 wide, and this moves the buns tab to x = 720 -
		// 360 = 360.
		mTabBuns.offsetTo(mWidth - mTabBuns.getWidth(), 0);
		addTouchableResource(mTabBuns);
	}
	
	public void changeArtsTabTag(String tag) {
		mTabArts.changeTag(tag);
		mTabBuns.changeTag(null);
	}
	public void changeBunsTabTag(String tag) {
		mTabBuns.changeTag(tag);
		mTabArts.changeTag(null);
	}
	
	@Override
	public void recycle() {
		mBmp.recycle();
	}
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		c.drawBitmap(mBmp, 0,0,null);
		c.translate(-mX, -mY);
		// The bitmap goes first so the shadow and tabs drawn by the parent appear on top of it.
		super.rendering(c);
	}
}
