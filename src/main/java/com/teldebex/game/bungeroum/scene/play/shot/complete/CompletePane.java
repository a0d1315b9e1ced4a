/*
 * Builds the completion panel: the puzzle's thumbnail, shrunk to at most 80% of the pane width, is
 * centred in the pane, and a stamp is added over it. animEnd or showStamp then enables the stamp
 * at the preview's centre, which is why the preview is placed first.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPDefault;

public class CompletePane extends ZFWResComposite {
	private ShotComplete mShot;
	private ZFWResBMPDefault mPreview;
	private CompleteStamp mStamp;
	public CompletePane(ShotComplete shot) {this.mWidth = ZFW.PANE_WIDTH;this.mHeight = ZFW.PANE_HEIGHT;		
		mShot = shot;
		// Integer math: for a pane 720 wide, 720*8/10 gives 576.
		int maxW = (mWidth * 8/10);
		//미리보기 이미지가 패널 폭의 80%를 넘으면 축소
		Bitmap bmp = mShot.mScene.mSetting.IMAGE_INFO.getImageThumb(mShot.mScene.getPlayData(),mShot.mScene.getExternStorage());
		if(bmp.getWidth()>maxW) {
			// Height scales by the same ratio to keep the aspect: 800x600 with a maxW of 576
			// becomes 576x432.
			float scale = (float)maxW / bmp.getWidth();
			int ww = maxW;
			int hh = (int)(bmp.getHeight()*scale);
			Bitmap sBmp = Bitmap.createScaledBitmap(bmp, ww, hh, true);
			// The original is recycled once the scaled copy exists, so only the scaled bitmap is
			// kept.
			bmp.recycle();
			bmp = sBmp;
		}
		
		mPreview = new ZFWResBMPDefault(bmp);
		mPreview.offsetTo((mWidth-mPreview.getWidth())/2.0F, (mHeight-mPreview.getHeight())/2.0F);
		addResource(mPreview,false);
		
		mStamp = new CompleteStamp(shot,mShot.mScene.mMain.mSound);
		addResource(mStamp);
	}

	public void animEnd() {
		showStamp(true);
	}
	
	public void showStamp(boolean withMotion) {
		RectF rect = getPreviewRect();
		mStamp.enable(mShot.mScene,rect.centerX(), rect.centerY(),withMotion);
	}
	
	public RectF getPreviewRect() {
		// Rebuilds the preview's bounds in pane coordinates from its size and current position.
		RectF rect = new RectF(0,0,mPreview.getWidth(),mPreview.getHeight());
		rect.offsetTo(mPreview.getX(),mPreview.getY());	
		return rect;
	}
}
