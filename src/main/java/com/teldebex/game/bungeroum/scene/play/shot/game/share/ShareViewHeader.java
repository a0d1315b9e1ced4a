/*
 * Builds the "N pieces" label and its bold, centred paint once. Rendering draws the label in the
 * middle of its band, then lets the composite draw its children.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.share;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

/**
 * One centred text line with the piece count, e.g. "500 pieces", in the style of ShareViewBottom.
 */
public class ShareViewHeader extends ZFWResComposite {

	private String mPieces;

	private Paint pPieces;
	private float pPiecesDY;

	public ShareViewHeader(int width, int height, int pieceCount) {
		mPieces = pieceCount + " pieces";

		pPieces = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 0xFF000000 - 0x66000000 = 0x99000000, which is black with alpha 0x99.
		pPieces.setColor(Color.BLACK - 0x66000000);
		pPieces.setTextAlign(Align.CENTER);
		pPieces.setTextSize(height * 0.6F);
		pPieces.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// A long count is narrowed to fit the band.
		final float textW = pPieces.measureText(mPieces);
		// This only narrows the glyphs. With width 300 and text measuring 400, the scale is 0.75
		// and the text size stays the same.
		if (textW > width) pPieces.setTextScaleX(width / textW);

		FontMetrics mFontMetrics = pPieces.getFontMetrics();
		// This offset puts the glyphs' vertical centre on the y given to drawText.
		pPiecesDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;

		mWidth = width;
		mHeight = height;
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);

		c.drawText(mPieces, mWidth / 2.0F, mHeight / 2.0F + pPiecesDY, pPieces);

		// The canvas is translated back before super.rendering, so the children get the canvas as
		// it came in.
		c.translate(-mX, -mY);
		super.rendering(c);
	}

}
