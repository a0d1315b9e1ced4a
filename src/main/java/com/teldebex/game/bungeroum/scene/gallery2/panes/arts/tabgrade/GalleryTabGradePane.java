/*
 * Builds a strip of wood tabs, one per picture grade from 0 to BunPic.MAX_GRADE, each showing a
 * grade badge. The tabs are spread across the given width, and the tab matching selectedGrade is
 * highlighted. When select gets a new button, it shows the loading indicator, highlights that
 * button and asks the owning SceneGallery2 to reload its art for that grade. Selecting the same
 * button twice in a row is ignored.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.tabgrade;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.comps.tab.CompWoodTabFrame;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;

public class GalleryTabGradePane extends CompWoodTabFrame implements ZFWResTouchableInterface {
	protected SceneGallery2 mScene;
	
	/** 현재 선택된 Sort type. */
	private int mSortType;
	/**
	 * Last button handled by select; it starts null, and the constructor's selectButton call does
	 * not set it.
	 */
	private ZFWResTouchableInterface mBeforeButton = null;
	
	protected GalleryTabGradePaneTabButton[] mTabs;
	
	public GalleryTabGradePane(SceneGallery2 scene, int selectedGrade, int width, int height){
		super(scene.mMain, width, height, 0x33000000);

		mScene = scene;
		
		// 등급마다 탭 하나
		int N = BunPic.MAX_GRADE + 1;
		mTabs = new GalleryTabGradePaneTabButton[N];
		Bitmap bm;
		/**탭 버튼 하나 크기 */
		int ww = (width / N);
		int hh = height;
		
		int badgeSize = (int) (height * 0.6f);
		// Shares the leftover from the integer division out as gaps so the last tab ends at width.
		// For example, width 100 and N 3 give ww 33 and pad 0.5, so the tabs sit at x 0, 33.5 and
		// 67.
		float pad = (width - ww * N) / (float) (N - 1);
		float x = 0;
		for(int i=0; i<mTabs.length; i++){
			bm = Badges.MAKE_A_BADGE_BY_GRADE(badgeSize, i); 
			mTabs[i] = new GalleryTabGradePaneTabButton(this, bm, ww, hh, i);
			
			if (mTabs[i].getGrade() == selectedGrade) {
				selectButton(mTabs[i]);
			}
			
			mTabs[i].offsetTo(x, 0);
			addResource(mTabs[i]);
			addTouchableResource(mTabs[i]);
			
			x += ww + pad;
		}
	}
	
	public void recycle(){
		super.recycle();
	}


	public int getOrderType(){
		return mSortType;
	}
	
	public void select(ZFWResTouchableInterface btn){
		if (btn != null && btn != mBeforeButton) {
			mBeforeButton = btn;
			((SceneGallery2) mScene).mMain.showLoading(null);
			selectButton(btn);
	
			if (btn instanceof GalleryTabGradePaneTabButton) {
				mScene.changeArtsDataByGrade(((GalleryTabGradePaneTabButton)btn).getGrade());
			}
		}
	}
	
	
}
