/*
 * Lays out a framed picture thumbnail with three centred text rows under it (name, author, piece
 * count) inside a given width and maximum height. The constructor first stacks the three rows at
 * 30, 24 and 36 units tall times SIZE_RATE. It then scales the image so that the image, frame
 * thickness on both sides, the 90-unit text block and the padding fit maxHeight, and shrinks it
 * again if it is too wide. Next it moves the rows below the thumbnail, builds paints and
 * baselines, and sets mHeight to the bottom of the last row. Rendering draws the bitmap, frame and
 * text at those precomputed positions.
 */
package com.teldebex.game.bungeroum.scene.main.pages.freetoday;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class FreePicComp extends ZFWResAbstract {
	
	private PicThumb mPicThumb;
	private PicFrame mPicFrame;
	private Rect mThumbRect;
	
	private String mPicName;
	private String mPicAuthorName;
	private String mPieceCount;

	protected Paint pPicName;
	protected Paint pPicAuthor;
	private Paint pPiecesNumber;
	
	private float pPicNameDY;
	private float pPicAuthorDY;
	private float pPiecesNumberDY;

	private MainActivity mMain;
	
	public FreePicComp(MainActivity main, BunPic pic, PicFrame picFrame, int width, int maxHeight) {
		super(width, 1);
		
		mMain = main;
		mPicFrame = picFrame;
		mPicThumb = new PicThumb(mMain.mThumbDB, pic);
		
		// Truncated to whole pixels: SIZE_RATE 1.5 gives 22, not 22.5.
		float pad = (int) (15 *ZFW.SIZE_RATE);
		RectF rectPicName = new RectF(0, 0, mWidth, 1);
		// Offsetting a 1-pixel rect by its own height puts the first row at y 1; its bottom is
		// then reset so the row is 30 times SIZE_RATE tall.
		rectPicName.offset(0, rectPicName.height());
		rectPicName.bottom = rectPicName.top + 30 *ZFW.SIZE_RATE;
		
		RectF rectPicAuthor = new RectF(rectPicName);
		rectPicAuthor.offset(0, rectPicAuthor.height());
		// Author row is 0.8 and piece row 1.2 of the name row height, so the three rows total 3
		// name-row heights.
		rectPicAuthor.bottom = rectPicAuthor.top +rectPicName.height()*0.8f;
		
		RectF rectPiece = new RectF(rectPicAuthor);
		rectPiece.offset(0, rectPiece.height());
		rectPiece.bottom = rectPiece.top +rectPicName.height()*1.2f;
		
		int picW = pic.getImageWidth();
		int picH = pic.getImageHeight();
		// Example with SIZE_RATE 1, THICK 10 and maxHeight 800: 800-20-90-15 = 675 pixels for the
		// image; a 1350-pixel-tall picture gets scale 0.5. The available height is truncated to
		// int before dividing.
		float scale = (float)(int)(maxHeight -picFrame.THICK*2 -(rectPiece.bottom-rectPicName.top) -pad) /picH;
		int rectW = (int)(picW*scale);
		int rectH = (int)(picH*scale);
		// Too wide after fitting height: scale down both sides by the same factor, e.g. 900x1200
		// in width 720 becomes 720x960.
		if (rectW > width) {
			scale = (float)width / rectW;
			rectW = (int)(rectW*scale);
			rectH = (int)(rectH*scale);
		}
		mThumbRect = new Rect(0, 0, rectW, rectH);
		mPicName = mPicThumb.mPic.getPicName();
		mPicAuthorName = mPicThumb.mPic.getAuthorName();
		mPieceCount = mPicThumb.mPic.getPieceCount()+" pieces";
		
		// Centred horizontally and pushed down by THICK, leaving that space above the image for
		// the frame.
		mThumbRect.offsetTo((mWidth -mThumbRect.width())/2, picFrame.THICK);
		
		// The rows move below the thumbnail, the bottom frame edge and the padding; they keep
		// their initial 1-pixel start offset.
		float dy = mThumbRect.bottom +picFrame.THICK +pad;
		rectPicName.offset(0, dy);
		rectPicAuthor.offset(0, dy);
		rectPiece.offset(0, dy);
		
		pPicName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPicName.setTextAlign(Paint.Align.CENTER);
		pPicName.setColor(0x99000000);
		// Each text size is 70% of its row height.
		pPicName.setTextSize(rectPicName.height() *0.7f);
		pPicName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		pPicAuthor = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPicAuthor.setTextAlign(Paint.Align.CENTER);
		pPicAuthor.setColor(0x55000000);
		pPicAuthor.setTextSize(rectPicAuthor.height() *0.7f);
		pPicAuthor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		pPiecesNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPiecesNumber.setTextAlign(Paint.Align.CENTER);
		pPiecesNumber.setColor(0x55000000);
		pPiecesNumber.setTextSize(rectPiece.height() *0.7f);
		pPiecesNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		float textW = pPicName.measureText(mPicName);
		// A name wider than the component is squeezed horizontally to fit; the author gets the
		// same treatment, the piece count does not.
		if (textW > mWidth) {
			pPicName.setTextScaleX(mWidth/textW);
		}
		textW = pPicAuthor.measureText(mPicAuthorName);
		if (textW > mWidth) {
			pPicAuthor.setTextScaleX(mWidth/textW);
		}

		Paint.FontMetrics mFontMetrics = pPicName.getFontMetrics();
		// Ascent is negative, so this puts the text's vertical middle on the row centre: ascent
		// -28 and descent 7 give a baseline 10.5 below centerY.
		pPicNameDY = rectPicName.centerY() -(mFontMetrics.ascent +mFontMetrics.descent)/2f;
		mFontMetrics = pPicAuthor.getFontMetrics();
		pPicAuthorDY = rectPicAuthor.centerY() -(mFontMetrics.ascent +mFontMetrics.descent)/2f;
		mFontMetrics = pPiecesNumber.getFontMetrics();
		pPiecesNumberDY = rectPiece.centerY() -(mFontMetrics.ascent +mFontMetrics.descent)/2f;
		
		// Replaces the placeholder height 1 given to super; it can be less than maxHeight when
		// width limits the image.
		mHeight = (int)rectPiece.bottom;
	}
	
	@Override
	public void recycle() {
		mPicThumb.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		// Undone by the reverse translate at the end instead of save and restore, so all drawing
		// below uses component-local coordinates.
		c.translate(mX, mY);

		// rendering pic
	    c.drawBitmap(mPicThumb.getThumb(mThumbRect), null, mThumbRect, null);
	    
	    // rendering frame
		mPicFrame.rendering(c, mThumbRect, mPicThumb.mPic);
		
		// rendering pic name
		c.drawText(mPicThumb.getPicName(), mWidth/2f, pPicNameDY, pPicName);
		
		// rendering author name
		c.drawText(mPicThumb.mPic.getAuthorName(), mWidth/2f, pPicAuthorDY, pPicAuthor);
		
		// rendering pieces
		c.drawText(mPicThumb.mPic.getPieceCount()+" pieces", mWidth/2f, pPiecesNumberDY, pPiecesNumber);

		c.translate(-mX, -mY);
	}
	
}
