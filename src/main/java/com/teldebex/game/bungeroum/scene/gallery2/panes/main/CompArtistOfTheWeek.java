/*
 * Card for the artist of the week: a translucent background, a title tag, a divider, a framed
 * thumbnail, and two text lines with the artist's name and active years. The constructor reads the
 * artist from mMain.mZConf. It starts the thumbnail as a square box filling the height below the
 * divider and loads the image from the artist's picture URL. Once loaded, a callback resizes the
 * box to the image's proportions and moves the frame and both text lines after it. The frame and
 * bitmap are drawn directly by rendering, not added as child resources.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceFromURL;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class CompArtistOfTheWeek extends ZFWResCompositeTouchable {
	private final static int	TAG_HEIGHT	= GalleryMain.TAG_HEIGHT;
	/**
	 * Margin of the white frame on each side of the thumbnail, scaled by the screen size rate.
	 */
	private final static int	FRAME_PAD	= (int) (5 * ZFW.SIZE_RATE); 
	private MainActivity				mMain;
	
	private final float	padV, padH;
	
	private ZFWResOneColorRectShadowed	mBG;
	private ResTextClip			mTag;
	private ResHLineShadow		mLine;
	
	private Rect				mThumbRect;
	private ImageSourceInterface mThumbIS;
	
	private ZFWResOneColorRectShadowed mThumbFrame;
	
	/** 작가 이름 */
	private JustCommentOneLine mAuthorName;
	/** 활동연도 */
	private JustCommentOneLine mAuthorPeriod;

	
	public CompArtistOfTheWeek(MainActivity main, int width, int height){
		mMain = main;
		mWidth = width;
		mHeight = height;
		
		padV = GalleryMain.BOX_PAD_V;
		padH = GalleryMain.BOX_PAD_H;
		
		mBG = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0x33ffffff, 0x55000000, 2, 0, 1);
		addResource(mBG, false);
		
		mTag = new ResTextClip(0xffffffff, true);
		mTag.setHeight(TAG_HEIGHT);
		mTag.setString(mMain.getString(R.string.comp_tag_artist_of_the_week));
		mTag.offsetTo(padH, padV);
		addResource(mTag, false);
		
		mLine = new ResHLineShadow(width, false);
		mLine.offsetTo(0, mTag.getBottom() + padV / 3);
		addResource(mLine, false);

		// Height left below the divider minus two padV. It is used for both sides of the initial
		// square box.
		int picHeight = (int) (height - mLine.getBottom() - padV - padV);
		// 등록된 아티스트 정보 불러옴. 
		BunPicAuthor artist = mMain.mZConf.getArtistOfTheWeek();
		mThumbRect = new Rect(0, 0, picHeight, picHeight);
		mThumbRect.offsetTo((int)padH, (int)(mLine.getBottom() + padV / 2));
		
	
		// 이미지 로딩 후 실제 비율에 맞춰 썸네일과 글자 위치를 다시 잡음.
		ActionRes ifLoadingAfterAction = new ActionRes(){
			// For example, a box height of 200 and a 400x300 image give scale 0.667 and a 266x200
			// rect. A second shrink happens only when that width exceeds mWidth.
			@Override public void doAction() {
				Bitmap bmp = mMain.mImageBuf.getImage(mThumbIS);
				int bmpW = bmp.getWidth();
				int bmpH = bmp.getHeight();
				
				// TODO 너비, 높이가 순차적으로 최적화해서 작아지는 아름다운 결정 방법은 없는가.
				int limitH = mThumbRect.height();
				float scale = (float)limitH / bmpH;
				int rectW = (int) (bmpW * scale);
				int rectH = (int) (bmpH * scale);
				if (rectW > mWidth) {
					// The second pass keeps the proportions, shrinking both sides by mWidth /
					// rectW.
					scale = (float) mWidth / (float) rectW;
					rectW = (int) (rectW * scale);
					rectH = (int) (rectH * scale);
				}
				mThumbRect.right = mThumbRect.left + rectW;
				mThumbRect.bottom = mThumbRect.top + rectH;
				mThumbFrame.setWidth(mThumbRect.width() + FRAME_PAD * 2);
				mThumbFrame.setHeight(mThumbRect.height() + FRAME_PAD * 2);
				mThumbFrame.offsetTo( mThumbRect.left - FRAME_PAD, mThumbRect.top - FRAME_PAD);
				
				// The text width is what remains right of the frame, minus a half padH gap before
				// the text and a full padH at the card's right edge.
				int textW = (int) (mWidth - mThumbFrame.getRight() - padH / 2 - padH);
				mAuthorName.setWidth(textW);
				mAuthorName.offsetTo(mThumbFrame.getRight() + padH / 2, mThumbRect.top);
				mAuthorPeriod.setWidth(textW);
				mAuthorPeriod.offsetTo(mAuthorName.getX(), mAuthorName.getBottom() + padV / 2);
				mMain.applyUIChanged();
			}
		};
		// The image source is keyed by the artist's object id, loads from the picture URL, and is
		// given ifLoadingAfterAction for the layout update after loading.
		mThumbIS = new ImageSourceFromURL("bpo_" + artist.getObjectId(), artist.getPicURL(), 0, mThumbRect.height(), ifLoadingAfterAction);
		
		// The first frame wraps the square box; the callback later resets its size and position.
		mThumbFrame = new ZFWResOneColorRectShadowed(mThumbRect.width() + FRAME_PAD * 2, mThumbRect.height() + FRAME_PAD * 2, 0xeeffffff, 0x55000000, 2, 0, 1);
		mThumbFrame.offsetTo( mThumbRect.left - FRAME_PAD, mThumbRect.top - FRAME_PAD);
		
		int textW = (int) (mWidth - mThumbFrame.getRight() - padH / 2 - padH);
		int hh = TAG_HEIGHT;
		mAuthorName = new JustCommentOneLine(textW, 0xccffffff, hh, artist.getAuthorName());
		mAuthorName.offsetTo(mThumbFrame.getRight() + padH / 2, mThumbRect.top);
		addResource(mAuthorName, false);
		
		mAuthorPeriod = new JustCommentOneLine(textW, 0x99ffffff, (int) (hh * 0.8f), artist.getYearlyPeriod());
		mAuthorPeriod.offsetTo(mAuthorName.getX(), mAuthorName.getBottom() + padV / 2);
		addResource(mAuthorPeriod, false);
		
	}
	
	public void rendering(Canvas c, boolean isDown){
		c.save();
		if (isDown) {
			// The pressed look shrinks the whole card to 96% around its centre.
			c.scale(0.96f, 0.96f, mX + mWidth / 2.0f, mY + mHeight / 2.0f);
		}

		super.rendering(c);
		
		// mThumbFrame and mThumbRect hold card-local coordinates, so the origin moves to the
		// card's corner before they are drawn. restore undoes both this move and any press scale.
		c.translate(mX, mY);
		
		mThumbFrame.rendering(c);
		// The cached bitmap is stretched to fill mThumbRect, with no paint.
		c.drawBitmap(mMain.mImageBuf.getImage(mThumbIS), null, mThumbRect, null);
		
		c.restore();
	}
	
	
	public void rendering(Canvas c){
		rendering(c, false);
	}
	
	
	@Override
	public void recycle() {
		super.recycle();
	}


}
