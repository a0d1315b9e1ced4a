/*
 * One showcase row for a completed work. It shows a framed thumbnail centred at the top, with the
 * picture name and author name centred beneath it. The constructor computes the whole layout once
 * in local coordinates: the thumbnail rect, text paints, baselines and total height, from the
 * frame thickness, thumbnail size and text sizes. Rendering then only translates to the row's
 * position and draws. The thumbnail comes from a PicThumb built over the owning pane's thumbnail
 * DB, and recycle releases it.
 */
package com.teldebex.game.bungeroum.scene.achievements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class AAchievement extends ZFWResAbstract {
	private CompAchievements mPane;
	private PicFrame mFrame;
	private PicThumb mThumb;
	private Rect mThumbRect;
	private Paint pPicName;
	private Paint pPicAuthor;
	private String mPicName;
	private String mPicAuthorName;
	private PointF pPicNamePos;
	private PointF pPicAuthorPos;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
	protected BunWorkComplete mWork;
	protected BunPic mPic;
	
	public AAchievement(CompAchievements pane, BunWorkComplete work, PicFrame frame, int rowWidth) {
		super(1, 1);	//	너비, 높이 재설정
		mPane = pane;
		mWork = work;
		mPic = work.getPic();
		mFrame = frame;
		pPicName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPicName.setColor(0x99000000);
		pPicName.setTextSize(20*ZFW.SIZE_RATE);
		pPicName.setTextAlign(Paint.Align.CENTER);
		pPicName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		pPicAuthor = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPicAuthor.setColor(0x55000000);
		// The author text is 0.8 of the name size. With SIZE_RATE 1 that gives 20 and 16.
		pPicAuthor.setTextSize(pPicName.getTextSize()*0.8f);
		pPicAuthor.setTextAlign(Paint.Align.CENTER);
		pPicAuthor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mThumb = new PicThumb(mPane.mThumbDB, mPic);
		mThumbRect = new Rect(0, 0, mThumb.mThumbWidth, mThumb.mThumbHeight);
		final float gapPicAndPicname = mFrame.THICK * 0.3f;
		final float gapPicnameAndAuthorName = gapPicAndPicname * 0.7f;
		final int hh = mThumb.mThumbHeight;
		mWidth = rowWidth;
		// The height stacks the frame thickness, thumbnail, gap, name band, smaller gap and author
		// band. For example, THICK 10, a thumbnail 200 high and sizes 20/16 give
		// 10+200+3+20+2.1+16 = 251.1, which truncates to 251.
		mHeight = (int)(mFrame.THICK+hh+gapPicAndPicname+pPicName.getTextSize()+gapPicnameAndAuthorName+pPicAuthor.getTextSize());
		mThumbRect.offsetTo((mWidth-mThumb.mThumbWidth)/2, 0);
		Paint.FontMetrics mFontMetrics = pPicName.getFontMetrics();
		// The name is centred horizontally by Align.CENTER at rowWidth/2. Vertically, the band's
		// middle is 10+200+3+10 = 223, and subtracting the average of ascent (negative) and
		// descent centres the glyphs on that point.
		pPicNamePos = new PointF(rowWidth/2f, mFrame.THICK+hh+gapPicAndPicname+pPicName.getTextSize()/2f - (mFontMetrics.ascent + mFontMetrics.descent)/2f);
		mFontMetrics = pPicAuthor.getFontMetrics();
		// The author baseline is measured up from the row's bottom, and its band centre is 251-8 =
		// 243 in the example.
		pPicAuthorPos = new PointF(rowWidth/2f, mHeight-pPicAuthor.getTextSize()/2f- (mFontMetrics.ascent + mFontMetrics.descent)/2f);
		mThumbRect.offsetTo((mWidth-mThumbRect.width())/2, 0);
		mPicName = mPic.getPicName();
		mPicAuthorName = mPic.getPicAuthor().getAuthorName();
	}

	@Override
	public void recycle() {
		mThumb.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		// The frame is drawn before the bitmap, so the thumbnail paints over whatever the frame
		// puts inside mThumbRect.
		mFrame.rendering(c, mThumbRect, mThumb.mPic);
		// With a null source rect, the whole bitmap from getThumb is scaled into mThumbRect.
		c.drawBitmap(mThumb.getThumb(mThumbRect), null, mThumbRect, null);
		c.drawText(mPicName, pPicNamePos.x, pPicNamePos.y, pPicName);
		c.drawText(mPicAuthorName, pPicAuthorPos.x, pPicAuthorPos.y, pPicAuthor);
		c.translate(-mX, -mY);
	}

}
