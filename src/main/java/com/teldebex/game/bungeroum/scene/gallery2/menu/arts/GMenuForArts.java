/*
 * Builds the arts gallery's side menu. It has a translucent white background, a vertical shadow
 * line, and six stacked entries, each asking the owning SceneGallery2 to switch the arts listing.
 * The constructor lays out the entries from the top, makes them all as wide as the widest one, and
 * sizes the background to fit. It then places the shadow just past the right edge. A single
 * visibility flag gates both drawing and hit testing.
 */
package com.teldebex.game.bungeroum.scene.gallery2.menu.arts;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.ResVLineLinearShadow;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.menu.GMenuElement;

public class GMenuForArts extends ZFWResCompositeTouchable {
	private SceneGallery2 mScene;
	private GMenuElement[] mEles;
	private ZFWResOneColorRect mBG;
	private ResVLineLinearShadow mLineShadow;
	
	/**
	 * Starts hidden, so setVisible(true) is needed before the menu draws or accepts touches.
	 */
	private boolean mIsVisible = false;
	public void setVisible(boolean bool) {
		mIsVisible = bool;
	}
	public boolean isVisible() {
		return this.mIsVisible;
	}
	
	public GMenuForArts(SceneGallery2 scene, int height) {
		mScene = scene;
		
		// Width 1 is provisional; the background is resized to mWidth once the entries have been
		// measured.
		mBG = new ZFWResOneColorRect(1, height, 0xddffffff);
		this.addResource(mBG);

		mLineShadow = new ResVLineLinearShadow((int)(2f*ZFW.SIZE_RATE), height, false);
		this.addResource(mLineShadow, false);	
		
		// Entry height scales with ZFW.SIZE_RATE; for example, a rate of 2 gives 110 px.
		int eleHeight = (int)(55*ZFW.SIZE_RATE);
		
		ActionRes actionExhibitions = new ActionRes() {
			@Override
			public void doAction() {
				mScene.changeArtsExhibitions(null);
			}
		};
		ActionRes actionNew = new ActionRes() {
			@Override
			public void doAction() {
				mScene.changeArtsData4New();
			}
		};
		ActionRes actionUnTouched = new ActionRes() {
			@Override
			public void doAction() {
				mScene.changeArtsData4Untouched();
			}
		};
		ActionRes actionArtists = new ActionRes() {
			@Override
			public void doAction() {
				mScene.changeArtsArtists(null);
			}
		};
		ActionRes actionGrade = new ActionRes() {
			@Override
			public void doAction() {
				// The grade is not fixed. It is computed each time the entry is tapped, from
				// mMyWorks.getMaxPiece() through BunPic.GET_GRADE.
				int myGrade = BunPic.GET_GRADE(((SceneGallery2)mScene).mMain.mMyWorks.getMaxPiece());
				mScene.changeArtsDataByGrade(myGrade);
			}
		};
		ActionRes actionBeginner = new ActionRes() {
			@Override
			public void doAction() {
				mScene.changeArtsData4Beginner();
			}
		};
		
		// Array order is display order from top to bottom, which differs from the order in which
		// the actions were declared.
		mEles = new GMenuElement[] {
				new GMenuElement(((SceneGallery2)mScene).mMain.mSound, actionNew 
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_arts_tag_new)
						, eleHeight)
				, new GMenuElement(((SceneGallery2)mScene).mMain.mSound, actionExhibitions 
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_arts_tag_exhibition)
						, eleHeight)
				, new GMenuElement(((SceneGallery2)mScene).mMain.mSound, actionArtists 
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_arts_tag_artists)
						, eleHeight)
				, new GMenuElement(((SceneGallery2)mScene).mMain.mSound, actionGrade 
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_arts_tag_grade)
						, eleHeight)
				, new GMenuElement(((SceneGallery2)mScene).mMain.mSound, actionUnTouched 
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_arts_tag_untouched)
						, eleHeight)
				, new GMenuElement(((SceneGallery2)mScene).mMain.mSound, actionBeginner 
						, ((SceneGallery2)mScene).mMain.getString(R.string.gallery_menu_arts_tag_beginner)
						, eleHeight)
		};
		
		// The first entry starts one pad down. For example, eleHeight 110 gives pad 27 (integer
		// division), so the entries start at y 27, then 27+110+54=191 after the first group gap.
		int pad = eleHeight/4;
		float y = pad;
		int maxW = 0;
		for (int i=0; i<mEles.length; i++) {
			GMenuElement ele = mEles[i];
			ele.offsetTo(0, y);
			this.addResource(ele, false);
			this.addTouchableResource(ele);
			// mWidth ends up as the largest right edge of any entry, and that value later sizes
			// the background and places the shadow.
			if (mWidth < ele.getRight()) 
				mWidth = (int)ele.getRight();
			if (maxW < ele.getWidth()) 
				maxW = ele.getWidth();
			y += ele.getHeight();
			
			// Two extra pads after the first and fourth entries split the menu into groups: New |
			// Exhibitions, Artists, Grade | Untouched, Beginner.
			if (i==0 || i==3)
				y += pad*2;
		}
		// Runs only after the first loop, because maxW is known only once every entry has been
		// measured.
		for (int i=0; i<mEles.length; i++) {
			mEles[i].setWidth(maxW);
		}
		mBG.setWidth(mWidth);
		// Puts the shadow at x = mWidth, directly right of the background.
		mLineShadow.offsetTo(mWidth, 0);
	}
	
	@Override
	public void rendering(Canvas c) {
		if (mIsVisible)
			super.rendering(c);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return mIsVisible;
	}
	
}
