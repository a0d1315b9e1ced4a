/*
 * Lays out a square white share card, with every part sized from the given width. A piece-count
 * header sits at the top and the picture and author names at the bottom, with the puzzle preview
 * centred in the space between them. rendering draws the children in card-local coordinates after
 * shifting by the card's position.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.share;

import android.graphics.Canvas;
import android.graphics.Color;

import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.play.PlayData;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;

public class ShareView extends ZFWResComposite {

	private ZFWResOneColorRect mBG;

	private CompShare mShare;

	private ShareViewHeader mHeader;
	private ShareViewPuzzle mPuzzle;
	private ShareViewBottom mBottom;

	
	public ShareView(CompShare share, int width) {
		
		mShare = share;
		
		PlayData pData = mShare.mShot.mScene.getPlayData();

		// With width 900, the pad is 30 and the header and bottom bands are each 69 tall.
		int pad = width / 30;
		
		int height = width;
		int ww, hh;
		
		ww = width - (pad * 2);
		hh = width / 13;
		mHeader = new ShareViewHeader(ww ,hh, pData.getPieceCount());
		
		ww = width - (pad * 2);
		hh = width / 13;
		mBottom = new ShareViewBottom(ww ,hh, pData.getPicName(), pData.getAuthorName());
		
		ww = width - (pad * 2);
		BPDefaultSetting setting = mShare.mShot.mScene.mSetting;
		float rate = setting.IMAGE_INFO.IMAGE_H_by_W;
		hh = (int) (ww * rate);
		
		
		// This is the room left for the puzzle after both bands and four pads. For width 900 that
		// is 900 - 120 - 69 - 69 = 642.
		int maxHeight = height - pad
				- mHeader.getHeight() - pad
				- pad
				- mBottom.getHeight() - pad;
		
		// A picture that is too tall shrinks by one factor on both sides, so its aspect ratio
		// holds; an 840 by 840 puzzle becomes 642 by 642.
		if (hh > maxHeight) {
			
			float rate2 = (float) maxHeight / (float) hh;
			ww = (int) (ww * rate2);
			hh = (int) (hh * rate2);
		}
		
		
		mPuzzle = new ShareViewPuzzle(mShare.mShot
				, ww, hh);
		
		/**************************************************************************
		 * Place
		 **************************************************************************/
		
		mBG = new ZFWResOneColorRect(width ,height, Color.WHITE);
		// The background is added first so that it is drawn beneath the other parts.
		addResource(mBG);
		
		mHeader.offsetTo(pad, pad);
		addResource(mHeader);
		
		mBottom.offsetTo(pad, height - mBottom.getHeight() - pad);
		addResource(mBottom);
		
		// Centres the puzzle horizontally, and vertically within the gap between the header and
		// bottom bands.
		mPuzzle.offsetTo((mWidth - mPuzzle.getWidth()) / 2.0F
				, 
				mHeader.getBottom()
				+
				((
						mBottom.getY() - mHeader.getBottom() - mPuzzle.getHeight())
				/ 2.0F)
				);
		addResource(mPuzzle, false);
	}
	
	@Override
	public void rendering(Canvas c) {
		
		c.save();
		c.translate(mX, mY);
		
		for (int i = 0 ; i < mRes.size() ; i++ ) {
			mRes.get(i).rendering(c);
		}
		
		c.restore();
	}
}
