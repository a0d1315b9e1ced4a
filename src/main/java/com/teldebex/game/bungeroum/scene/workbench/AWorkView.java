/*
 * Drawable card for one work in the workbench. It shows a thumbnail scaled to a given width, a
 * status frame picked from the pane's shared frames, and the picture name and author centred
 * beneath. The constructor fixes all geometry once. The thumbnail bitmap arrives later through
 * setBmp, and this view owns it and recycles it. Until a bitmap arrives, the thumbnail area is
 * filled with a plain rectangle.
 */
package com.teldebex.game.bungeroum.scene.workbench;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class AWorkView extends ZFWResAbstract {

	protected BunWork			mWork;
	protected BunPic			mPic;
	
	private CompWorkBench		mPane;
	
	private Bitmap				mBmp = null;
	private boolean				mIsRecycled = false;

	public final int			mBmpWidth;
	public final int			mBmpHeight;
	
	private Rect				mThumbRect;

	private Paint				p;
	private Paint				pPicName;
	private Paint				pPicAuthor;
	private PointF				pPicNamePos;
	private PointF				pPicAuthorPos;
	
	private String				mPicName;
	private String				mPicAuthorName;
	
	private PicFrame			mFrame;

	public AWorkView(CompWorkBench pane, BunWork work, int width) {
		// Placeholder size; the real width and height are computed below once the frame and text
		// sizes are known.
		super(1, 1);
		mPane = pane;
		mWork = work;
		mPic = work.getPic();
		
		p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		
		// Must run before the layout below, which reads the chosen frame's THICK.
		initFrame();
		
		pPicName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPicName.setColor(0x99000000);
		pPicName.setTextSize(20*ZFW.SIZE_RATE);
		pPicName.setTextAlign(Align.CENTER);
		pPicName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		pPicAuthor = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPicAuthor.setColor(0x55000000);
		pPicAuthor.setTextSize(pPicName.getTextSize()*.8f);
		pPicAuthor.setTextAlign(Align.CENTER);
		pPicAuthor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		int ww = mPic.getImageWidth();
		int hh = mPic.getImageHeight();
		// Scales the image to the requested width, keeping its aspect ratio and truncating to int;
		// a 400x300 image at width 200 gives 200x150.
		hh *= ((float)width) / ww;
		ww = width;

		mBmpWidth = ww;
		mBmpHeight = hh;
		
		mThumbRect = new Rect(0,0,mBmpWidth,mBmpHeight);
		
		float gapPicAndPicname = (float) (mFrame.THICK*.3f);
		float gapPicnameAndAuthorName = gapPicAndPicname*.7f;
		
		mWidth = mBmpWidth;
		// The height stacks the frame thickness, the thumbnail, a gap of 0.3*THICK, the name text
		// size, a gap of 0.7 of that first gap, and the author text size.
		mHeight = (int) (mFrame.THICK + mBmpHeight + gapPicAndPicname + pPicName.getTextSize() +
				gapPicnameAndAuthorName + pPicAuthor.getTextSize());
		
		FontMetrics mFontMetrics = pPicName.getFontMetrics();
		// This baseline centres the name vertically in its band. Ascent is negative, so
		// subtracting (ascent+descent)/2 moves the baseline down from the band centre.
		pPicNamePos = new PointF(width/2f, mFrame.THICK + mBmpHeight + gapPicAndPicname + pPicName.getTextSize()/2f
									- (mFontMetrics.ascent+mFontMetrics.descent)/2f);
		mFontMetrics = pPicAuthor.getFontMetrics();
		// The author line is centred the same way in the last band, measured up from the bottom
		// edge.
		pPicAuthorPos = new PointF(width/2f, mHeight-pPicAuthor.getTextSize()/2f
										- (mFontMetrics.ascent+mFontMetrics.descent)/2f);

		mThumbRect.offsetTo((mWidth-mBmpWidth)/2, 0);

		mPicName = mPic.getPicName();
		mPicAuthorName = mPic.getPicAuthor().getAuthorName();

	}
	
	public void initFrame()
	{
		// Missing valid data takes priority over a backup mismatch, which is a local cached
		// complete rate that differs from the work's own; otherwise the default frame is used.
		if( !((SceneWorkbench) mPane.mScene).mMain.mBData.hasValidData(mWork.getPic()))
		{
			mFrame = mPane.mFrameDataError;
		}
		else if( ((SceneWorkbench) mPane.mScene).mMain.mLocalCompleteRateCache.getLocalCompleteRate(mWork) != mWork.getCompleteRate() )
		{
			mFrame = mPane.mFrameBackupError;
		}
		else
		{
			mFrame = mPane.mFrameDefault;
		}
		
	}

	public void setBmp(Bitmap bmp)
	{
		this.mBmp = bmp;
	}
	
	public boolean isRecycled()
	{
		return mIsRecycled;
	}
	
	@Override
	public void recycle()
	{
		// Guarded so that a bitmap that is null or already recycled is skipped; the flag lets
		// callers tell that this view is finished.
		if( mBmp!=null && mBmp.isRecycled() == false ) mBmp.recycle();
		mIsRecycled = true;
	}
	
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		
		// This is an identity check against the pane's shared frame. The shared backup icon is
		// moved on each draw so it sits just left of the frame, top-aligned with the thumbnail.
		if( mFrame == mPane.mFrameBackupError )
		{
			mPane.mBackupIcon.offsetTo(mThumbRect.left-mFrame.THICK-mPane.mBackupIcon.getWidth(), mThumbRect.top);
			mPane.mBackupIcon.rendering(c);
		}
		mFrame.rendering(c, mThumbRect, mPic);
		
		// A null source rect draws the whole bitmap scaled into the thumbnail rect.
		if( mBmp!=null ) c.drawBitmap(mBmp, null, mThumbRect, p);
		else c.drawRect(mThumbRect, p);
		
		c.drawText(mPicName, pPicNamePos.x, pPicNamePos.y, pPicName);
		c.drawText(mPicAuthorName, pPicAuthorPos.x, pPicAuthorPos.y, pPicAuthor);
		c.translate(-mX, -mY);
	}

	
	

}
