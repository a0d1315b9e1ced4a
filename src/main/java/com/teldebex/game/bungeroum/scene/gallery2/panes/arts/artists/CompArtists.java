/*
 * Holds the author list and, after an author is chosen, a picture pane placed just right of it,
 * then slides the two sideways as one animation. showPicList builds a fresh pane for the author
 * and moves the list off to the left while the pane moves to x 0. hidePicList moves both back.
 * mCurrentAuthor is non-null only while the pane is meant to be shown, and backKeyAction relies on
 * that to close it.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.framework.anim.ResAnimComposite;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.GPane;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneArtist;

public class CompArtists extends ZFWResCompositeTouchable implements GPane.GalleryCompositeInterface {
	protected SceneGallery2 mScene;
	private GalleryPaneArtist mPicList;
	private CompArtistsList mArtistList;
	private BunPicAuthor mCurrentAuthor;
	
	public CompArtists(SceneGallery2 scene, int width, int height, BunPicAuthor willInitAuthor) {
		mScene = scene;
		mPicList = null;
		mCurrentAuthor = null;
		mArtistList = new CompArtistsList(this, width, height);
		addResource(mArtistList, false);
		addTouchableResource(mArtistList);
		// These must be set before showPicList below, since initPicList sizes the pane from mWidth
		// and mHeight.
		mWidth = width;
		mHeight = height;

		if(willInitAuthor != null) {
			showPicList(willInitAuthor);
		}
	}
	
	private void initPicList(BunPicAuthor author) {
		// The previous pane is detached and recycled first, so at most one pane is ever attached.
		if(mPicList != null) {
			removeResource(mPicList);
			removeTouchableResource(mPicList);
			mPicList.recycle();
		}
		mPicList = new GalleryPaneArtist(mScene.mMain, mScene, author, mWidth, mHeight);
		// Starts just past the list's right edge, off to the side until the slide brings it in.
		mPicList.offsetTo(mArtistList.getRight(), 0);
		mPicList.showArtists(mCurrentAuthor);
		addResource(mPicList, false);
		addTouchableResource(mPicList);
	}
	
	
	
	
	public void showPicList(BunPicAuthor author) {
		mCurrentAuthor = author;
		initPicList(mCurrentAuthor);
		
		mScene.mMain.showLoading(null);
		
		ResAnimComposite anims = new ResAnimComposite() {
			@Override
			public void animAfter() {
				
			}
		};
		// Both move by one list width; with width 720 the list goes 0 → −720 and the pane 720 → 0.
		ResMotionMove m1 = new ResMotionMove(mArtistList, mArtistList.getX(), mArtistList.getY(), -mArtistList.getWidth(), mArtistList.getY());
		ResMotionMove m2 = new ResMotionMove(mPicList, mPicList.getX(), mPicList.getY(), 0, mPicList.getY());
		anims.addAnim(m1);
		anims.addAnim(m2);
		
		mScene.motionAdd(anims);
	}
	
	public void hidePicList() {
		mCurrentAuthor = null;
		
		ResAnimComposite anims = new ResAnimComposite() {
			@Override
			public void animAfter() {
				
			}
		};
		ResMotionMove m1 = new ResMotionMove(mArtistList, mArtistList.getX(), mArtistList.getY(), 0, mArtistList.getY());
		// The pane is left attached after sliding out and is only replaced by the next
		// showPicList.
		ResMotionMove m2 = new ResMotionMove(mPicList, mPicList.getX(), mPicList.getY(), mArtistList.getWidth(), mPicList.getY());
		anims.addAnim(m1);
		anims.addAnim(m2);
		
		mScene.motionAdd(anims);
	}


	@Override
	public boolean backKeyAction() {
		boolean ret = false;
		// Returns true only when it consumed the key by closing the pane.
		if(mCurrentAuthor != null) {
			hidePicList();
			ret = true;
		}
		return ret;
	}

}
