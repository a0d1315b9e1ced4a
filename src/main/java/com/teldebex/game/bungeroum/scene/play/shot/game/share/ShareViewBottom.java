/*
 * Draws two centred, bold, semi-transparent black text lines inside a band of the given size. The
 * picture name fills the top 60 percent and the author name the remaining 40 percent, and each
 * text size is 80 percent of its slot's height.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.share;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

public class ShareViewBottom extends ZFWResComposite {

	private String mPicName, mAuthorName;
	
	private RectF mPicRect, mAuthorRect;

	private Paint pPic;
	private float pPicDY;
	
	private Paint pAuthor;
	private float pAuthorDY;
	
	public ShareViewBottom(int width, int height, String picName, String authorName) {
		mPicName = picName;
		mAuthorName = authorName;
		
		mPicRect = new RectF(0, 0, width, height);
		mAuthorRect = new RectF(mPicRect);
		mPicRect.bottom = mPicRect.top + (mPicRect.height() * 0.6F);
		mAuthorRect.top = mPicRect.bottom;
		
		pPic = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPic.setColor(Color.BLACK - 0x66000000);
		pPic.setTextAlign(Align.CENTER);
		pPic.setTextSize(mPicRect.height() * 0.8F);
		pPic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		 
		FontMetrics mFontMetrics = pPic.getFontMetrics();
		// Ascent is negative, so this offset moves the baseline down far enough to centre the
		// glyphs on the slot's middle. With ascent -30 and descent 8, the baseline sits 11 below
		// the centre.
		pPicDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		
		pAuthor = new Paint(Paint.ANTI_ALIAS_FLAG);
		pAuthor.setColor(Color.BLACK - 0x66000000);
		pAuthor.setTextAlign(Align.CENTER);
		pAuthor.setTextSize(mAuthorRect.height() * 0.8F);
		pAuthor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		mFontMetrics = pAuthor.getFontMetrics();
		pAuthorDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		mWidth = width;
		mHeight = height;
	}
	

	@Override
	public void rendering(Canvas c) {	
		// The text rectangles are band-local, so the canvas is shifted to the band's position here
		// and shifted back before the parent rendering.
		c.translate(mX, mY);

		c.drawText(mAuthorName, 
				mAuthorRect.centerX(), mAuthorRect.centerY() + pAuthorDY,
				pAuthor);
		// Concatenating with an empty string means a null picture name is drawn as the text null
		// rather than being passed as null.
		c.drawText(""+mPicName, 
				mPicRect.centerX(), mPicRect.centerY() + pPicDY,
				pPic);
		
		c.translate(-mX, -mY);
		super.rendering(c);
	}

}
