/*
 * Precomputes the layout and paints shared by every bill entry of the given width and height. A
 * pad of one tenth of the height surrounds a thumbnail square at the left and a coin icon at the
 * right. The coin amount text sits right-aligned just left of the icon, and the user name fills
 * the space between. Text baselines are centred once here. The coin bitmap is owned here and
 * released by recycle.
 */
package com.teldebex.game.bungeroum.scene.diy.bills;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.comps.top.CompCoinView;
import com.teldebex.game.bungeroum.framework.ZFW;

public class BillsRes {

    public final Bitmap mBmpCoin;
    public final int mCoinDrawX;
    public final int mCoinDrawY;
    public Rect mRectThumb;
    public Rect mRectCoin;
    public Rect mRectUser;

    public Paint pShadow;
    public Paint pPaperGet;

    public Paint pTextUser;
    public Paint pTextCoin;



    public final float pTextUserDY;
    public final float pTextCoinDY;

    public BillsRes(int aEntryWidth, int aEntryHeight) {

        // Example with width 400 and height 70: pad is 7 and a 42-pixel coin gives draw x 400 - 14
        // - 42 = 344 and y 14. The thumbnail is (7,7)-(63,63), the coin rect moves to left 344 -
        // 203 - 7 = 134, and the user rect spans 84 to 127.
        int pad = aEntryHeight / 10;
        mBmpCoin = CompCoinView.MAKE_COIN_BITMAP((int) (aEntryHeight * 0.6f), 0);
        mCoinDrawX = aEntryWidth - pad * 2 - mBmpCoin.getWidth();
        mCoinDrawY = (aEntryHeight - mBmpCoin.getHeight()) / 2;

        mRectThumb = new Rect(pad,						pad,	aEntryHeight - pad,		aEntryHeight - pad);
        mRectCoin = new Rect(pad, pad, aEntryHeight * 3, aEntryHeight - pad);
        mRectCoin.offsetTo(mCoinDrawX - mRectCoin.width() - pad, mRectCoin.top);
        mRectUser = new Rect(mRectThumb.right + pad * 3,  pad,	mRectCoin.left - pad,	aEntryHeight - pad);

        pShadow = new Paint();
        pShadow.setStyle(Paint.Style.FILL_AND_STROKE);
        pShadow.setStrokeWidth(2 * ZFW.SIZE_RATE);
        pShadow.setColor(0x55000000);

        pPaperGet = new Paint();
        pPaperGet.setColor(0xffeeeeee);

        pTextUser = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTextUser.setTextAlign(Paint.Align.LEFT);
        pTextUser.setColor(0x99000000);
        pTextUser.setTextSize(mRectUser.height() * 0.5f);
        pTextUser.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        pTextCoin = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTextCoin.setTextAlign(Paint.Align.RIGHT);
        pTextCoin.setColor(0x77000000);
        pTextCoin.setTextSize(mRectCoin.height() * 0.5f);
        pTextCoin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        Paint.FontMetrics mFontMetrics = pTextUser.getFontMetrics();
        // Centres each baseline in its rect; the ascent is negative, so subtracting half of
        // (ascent + descent) lowers the baseline below the centre.
        pTextUserDY = mRectUser.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;

        mFontMetrics = pTextCoin.getFontMetrics();
        pTextCoinDY = mRectCoin.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
    }

    public void recycle() {
        mBmpCoin.recycle();
    }

}
