/*
 * Hosts two panes side by side: the scrolling exhibition list and, once an exhibition is chosen, a
 * picture pane placed right after it. Choosing an exhibition builds a fresh picture pane and
 * animates both panes left by the list's width, so the picture pane fills the view; hidePicList
 * reverses the slide. mCurrentExhi records whether the picture pane is open, and backKeyAction
 * uses it to decide whether to take the back key.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition;

import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.framework.anim.ResAnimComposite;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.GPane;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneExhibition;

public class CompExhibition extends ZFWResCompositeTouchable implements GPane.GalleryCompositeInterface {
	protected SceneGallery2 mScene;
	private CompExhibitionList mExhiList;
	private GalleryPaneExhibition mPicList = null;
	private BunExhi mCurrentExhi = null;
	public CompExhibition(SceneGallery2 scene, int width, int height, BunExhi initExhi) {
		mScene = scene;
		mExhiList = new CompExhibitionList(this, width, height, initExhi);
		addResource(mExhiList, false);
		addTouchableResource(mExhiList);
		
		mWidth = width; 
		mHeight = height;
	}
	
	private void initPicList(BunExhi exhibition) {
		// Any earlier picture pane is removed from both the drawing and touch lists and recycled
		// before it is replaced, so only one exists at a time.
		if (mPicList != null) {
			removeResource(mPicList);
			removeTouchableResource(mPicList);
			mPicList.recycle();
		}

		mPicList = new GalleryPaneExhibition(((SceneGallery2) mScene).mMain, mScene, exhibition, mWidth, mHeight);
		mPicList.offsetTo(mExhiList.getRight(), 0);
		
		mPicList.showExhibition(mCurrentExhi);
		addResource(mPicList, false);
		addTouchableResource(mPicList);
	}
	
	public void showPicList(BunExhi exhibition) {
		mCurrentExhi = exhibition;
		initPicList(mCurrentExhi);
		((SceneGallery2) mScene).mMain.showLoading(null);
		
		ResAnimComposite anims = new ResAnimComposite() {
			@Override
			public void animAfter() {}
		};
		// With a 400-wide list at x 0, the list moves to -400 while the picture pane, created at x
		// 400, moves to 0.
		ResMotionMove m1 = new ResMotionMove(mExhiList, mExhiList.getX(), mExhiList.getY(), -mExhiList.getWidth(), mExhiList.getY());
		ResMotionMove m2 = new ResMotionMove(mPicList, mPicList.getX(), mPicList.getY(), 0, mPicList.getY());
		anims.addAnim(m1);
		anims.addAnim(m2);
		mScene.motionAdd(anims);
	}
	
	public void hidePicList() {
		mCurrentExhi = null;
		ResAnimComposite anims = new ResAnimComposite() {
			@Override
			public void animAfter() {}
		};
		ResMotionMove m1 = new ResMotionMove(mExhiList, mExhiList.getX(), mExhiList.getY(), 0, mExhiList.getY());
		// The picture pane is not removed, only slid back to the list's right edge; the next
		// showPicList replaces it.
		ResMotionMove m2 = new ResMotionMove(mPicList, mPicList.getX(), mPicList.getY(), mExhiList.getWidth(), mPicList.getY());
		anims.addAnim(m1);
		anims.addAnim(m2);
		mScene.motionAdd(anims);
	}

	@Override
	public boolean backKeyAction() {
		boolean res = false;
		// Returns true only when it closed the picture pane; otherwise the key is left unhandled
		// here.
		if (mCurrentExhi != null) {
			res = true;
			hidePicList();
		}
		return res;
	}

}
