/*
 * Holds the layout metrics and paints shared by every open-gallery card, all derived from one
 * entry width. It places the file-name and piece-count text rows below the thumbnail and works out
 * their baselines. computeEntryHeight adds these fixed parts to a thumbnail height.
 */
package com.teldebex.game.bungeroum.scene.diy.opengallery;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFW;

public class OGListRes {

    public Rect mRectFileName;
    public Rect mRectPieceCount;

    public Paint pShadow;
    public Paint pImageBorder;

    public Paint pPaperMy;
    public Paint pPaperGet;

    public Paint pTextFileName;
    public Paint pTextPieceCount;

    public final float pFileNameDY;
    public final float pPieceCountDY;

    public final int PAD;
    public final int INNER_WIDTH;

    public OGListRes(int aEntryWidth) {
        // For example, an entry width of 300 gives PAD 15 and INNER_WIDTH 270.
        PAD = aEntryWidth / 20;
        INNER_WIDTH = aEntryWidth - (PAD * 2);

        // With INNER_WIDTH 270, the name row is 18 tall and the piece-count row is (int) 21.6 = 21
        // tall. Each text size equals its row height.
        mRectFileName   = new Rect(0, 0, INNER_WIDTH, INNER_WIDTH/15);
        mRectPieceCount = new Rect(0, 0, INNER_WIDTH, (int)(mRectFileName.height() * 1.2f));

        // Continuing the example, the name row starts at y 7 and the piece-count row spans y 32 to
        // 53, both measured from the thumbnail's bottom.
        mRectFileName.offsetTo(PAD, PAD/2);
        mRectPieceCount.offsetTo(PAD, mRectFileName.bottom + (PAD/2));

        pShadow = new Paint();
        pShadow.setStyle(Paint.Style.FILL_AND_STROKE);
        pShadow.setStrokeWidth(ZFW.SIZE_RATE * 2);
        pShadow.setColor(0x55000000);

        pImageBorder = new Paint();
        pImageBorder.setStyle(Paint.Style.STROKE);
        pImageBorder.setStrokeWidth(ZFW.SIZE_RATE * 2);
        pImageBorder.setColor(0x55000000);

        pPaperMy  = new Paint();
        pPaperMy.setColor(0xFFB2AF94);

        pPaperGet = new Paint();
        pPaperGet.setColor(0xFFFFFFFF);

        pTextFileName = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTextFileName.setTextAlign(Paint.Align.CENTER);
        pTextFileName.setColor(0x99000000);
        pTextFileName.setTextSize(mRectFileName.height());
        pTextFileName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        pTextPieceCount = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTextPieceCount.setTextAlign(Paint.Align.CENTER);
        pTextPieceCount.setColor(0x77000000);
        pTextPieceCount.setTextSize(mRectPieceCount.height());
        pTextPieceCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Paint.FontMetrics mFontMetrics = pTextFileName.getFontMetrics();
        // The same centring is used as in the button: half of (ascent + descent) is subtracted
        // from the row's centre to get the baseline.
        pFileNameDY = mRectFileName.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;

        mFontMetrics = pTextPieceCount.getFontMetrics();
        pPieceCountDY = mRectPieceCount.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
    }

    public int computeEntryHeight(int thumbHeight) {
        // mRectPieceCount.bottom covers both text rows and their gaps. For example, a thumbnail of
        // 360 gives 15 + 360 + 53 + 15 = 443.
        return PAD + thumbHeight + mRectPieceCount.bottom + PAD;
    }
}
