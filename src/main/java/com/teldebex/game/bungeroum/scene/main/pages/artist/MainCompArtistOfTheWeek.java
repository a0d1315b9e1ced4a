/*
 * The artist-of-the-week page: a title and line, a framed thumbnail loaded from the artist's
 * picture URL, and the name and period beneath it. Layout is first computed for a square
 * thumbnail. The image callback then resizes the rect to the bitmap's aspect ratio, refits the
 * frame, moves the text under it and calls applyUIChanged. A press inside the page shrinks the
 * thumbnail, and a release after that press opens the artist's gallery.
 */
package com.teldebex.game.bungeroum.scene.main.pages.artist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceFromURL;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.gallery2.panes.main.GalleryMain;
import com.teldebex.game.bungeroum.scene.main.MainPageTitle;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class MainCompArtistOfTheWeek extends ZFWResComposite implements ZFWResTouchableInterface, PagingViewPageInterface {
	private static final int TAG_HEIGHT = GalleryMain.TAG_HEIGHT;
	private static final int FRAME_PAD = (int) (5 * ZFW.SIZE_RATE);
	
	private MainActivity mMain;
	private MainPageTitle mTitle;
	private ResHLineShadow mLine;
	private JustCommentOneLine mAuthorName, mAuthorPeriod;
	private Rect mThumbRect;
	private ImageSourceInterface mThumbIS;
	private ZFWResOneColorRectShadowed mThumbFrame;
	
	/**
	 * Set by a press inside the page. It is cleared on release, on a touch outside the page, or on
	 * cancel, and it both drives the shrink effect and gates the gallery jump.
	 */
	private boolean mIsDown = false;

	public MainCompArtistOfTheWeek(MainActivity main, BunPicAuthor artist, int width, int height) {
		mMain = main;
		mWidth = width;
		mHeight = height;
		
		mTitle = new MainPageTitle(mMain.getString(R.string.comp_tag_artist_of_the_week));
		mTitle.offsetTo((mWidth - mTitle.getWidth()) / 2, 0);
		addResource(mTitle, false);
		
		mLine = new ResHLineShadow(ZFW.PANE_WIDTH, false);
		mLine.offsetTo((mWidth - mLine.getWidth()) / 2.0f, mTitle.getBottom());
		addResource(mLine, false);
		
		// Name and period are placed at the top at first only so their combined height can be
		// measured when sizing the thumbnail.
		mAuthorName = new JustCommentOneLine(mWidth, 0x77000000, 23 * ZFW.SIZE_RATE, artist.getAuthorName());
		mAuthorName.setAlign(Paint.Align.CENTER);
		mAuthorName.offsetTo(0, 0);
		addResource(mAuthorName, false);
		
		mAuthorPeriod = new JustCommentOneLine(mWidth, 0x55000000, 20 * ZFW.SIZE_RATE, artist.getYearlyPeriod());
		mAuthorPeriod.setAlign(Paint.Align.CENTER);
		mAuthorPeriod.offsetTo(0, mAuthorName.getBottom() + (mAuthorPeriod.getHeight() / 2));
		addResource(mAuthorPeriod, false);
		
		final int pad = mTitle.getHeight();
		// The square side is what remains after the title, the text block, a full pad and a half
		// pad. For example, height 600, title 50 and a text block of 60 give 600 - 50 - 60 - 50 -
		// 25 = 415.
		final int picHeight = (int) (mHeight - mTitle.getHeight() - (mAuthorPeriod.getBottom() - mAuthorName.getY()) - pad - (pad / 2));
		mThumbRect = new Rect(0, 0, picHeight, picHeight);
		mThumbRect.offsetTo((mWidth - mThumbRect.width()) / 2, (int) (mLine.getBottom() + pad));
		
		mAuthorName.offsetTo(0, mThumbRect.bottom + (pad / 2));
		mAuthorPeriod.offsetTo(0, mAuthorName.getBottom() + (mAuthorPeriod.getHeight() / 2));
		
		ActionRes ifLoadingAfterAction = new ActionRes() {
			@Override
			public void doAction() {
				Bitmap bmp = mMain.mImageBuf.getImage(mThumbIS);
				int bmpW = bmp.getWidth();
				int bmpH = bmp.getHeight();
				int limitH = mThumbRect.height();
				
				// Scales to fill the rect's height. For example, an 800x400 bitmap with height 300
				// becomes 600x300, and on a page 480 wide it shrinks again by 480/600 to 480x240.
				float scale = (float) limitH / (float) bmpH;
				
				int rectW = (int) (bmpW * scale);
				int rectH = (int) (bmpH * scale);
				
				if (rectW > mWidth) {
					scale = (float) mWidth / (float) rectW;
					rectW = (int) (rectW * scale);
					rectH = (int) (rectH * scale);
				}
				
				mThumbRect.right = mThumbRect.left + rectW;
				mThumbRect.bottom = mThumbRect.top + rectH;
				mThumbRect.offsetTo((mWidth - mThumbRect.width()) / 2, mThumbRect.top);
				
				mThumbFrame.setWidth(mThumbRect.width() + FRAME_PAD * 2);
				mThumbFrame.setHeight(mThumbRect.height() + FRAME_PAD * 2);
				mThumbFrame.offsetTo(mThumbRect.left - FRAME_PAD, mThumbRect.top - FRAME_PAD);
				
				mAuthorName.offsetTo(0, mThumbRect.bottom + (pad / 2));
				mAuthorPeriod.offsetTo(0, mAuthorName.getBottom() + (mAuthorPeriod.getHeight() / 2));
				
				mMain.applyUIChanged();
			}
		};
		// The cache key is the artist's object id with a prefix, and the request is sized by the
		// thumbnail height.
		mThumbIS = new ImageSourceFromURL("bpo_" + artist.getObjectId(), artist.getPicURL(), 0, mThumbRect.height(), ifLoadingAfterAction);
		
		mThumbFrame = new ZFWResOneColorRectShadowed(mThumbRect.width() + FRAME_PAD * 2, mThumbRect.height() + FRAME_PAD * 2
				, 0xEEFFFFFF, 0x55000000, 0x2, 0, 1);
		mThumbFrame.offsetTo(mThumbRect.left - FRAME_PAD, mThumbRect.top - FRAME_PAD);
	}
	
	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
		
		// Save and restore keep the translation and the press scale from leaking into later
		// drawing.
		c.save();
		c.translate(mX, mY);
		
		// A press shrinks the frame and thumbnail together to 96% about the thumbnail's center.
		if (mIsDown)
			c.scale(0.96f, 0.96f, mThumbRect.centerX(), mThumbRect.centerY());
		
		mThumbFrame.rendering(c);
		// A null source rect draws the whole bitmap stretched into mThumbRect.
		c.drawBitmap(mMain.mImageBuf.getImage(mThumbIS), null, mThumbRect, null);
		
		c.restore();
	}
	
	@Override
	public void recycle() {
		super.recycle();
		// The frame was never added as a child resource, so it is recycled here separately.
		mThumbFrame.recycle();
	}
	
	@Override
	public boolean isIn(float x, float y) { return contains(x, y); }
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		boolean ret = false;
		
		if (contains(evx, evy)) {
			ret = true;
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mMain.mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				// Only a release that follows a press inside the page opens the gallery; the flag
				// is cleared either way.
				if (mIsDown) {
					/* go to the artist gallery */
					mMain.toGalleryArtist(mMain.mZConf.getArtistOfTheWeek());
				}
				
				mIsDown = false;
				break;
			}
		
		} else
			mIsDown = false;
		
		return ret;
	}
	
	@Override
	public void touchCancel() { mIsDown = false; }
}
