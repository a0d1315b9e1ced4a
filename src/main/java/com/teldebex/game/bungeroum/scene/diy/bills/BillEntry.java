/*
 * Draws one fixed-height row of a bills list: a paper card with a shadow, an optional thumbnail,
 * the buyer's name, a coin amount and a coin icon. All positions and paints come from the BillsRes
 * held by the parent Bills. The entry is also its own image source for ImageDBBuffer. Rendering
 * asks the buffer for the thumbnail by ID, load fetches the bitmap from the stored URL, and
 * loadAfterAction asks the main object to refresh the UI.
 */
package com.teldebex.game.bungeroum.scene.diy.bills;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

import java.io.InputStream;
import java.net.URL;

public class BillEntry extends ZFWResAbstract implements ImageSourceInterface {

    /**
     * Row height scales with ZFW.SIZE_RATE; Bills stacks entries by this value, and BillsRes is
     * built from it.
     */
    public static final int HEIGHT = (int) (70 * ZFW.SIZE_RATE);
    /**
     * At least one pixel plus a scaled 5; with SIZE_RATE 1 this is (int) 6f = 6. A pressed row is
     * shifted down by this amount.
     */
    private static final int SHADOW_OFFSET = (int) (1f + 5 * ZFW.SIZE_RATE);

    private ImageDBBuffer mIDB = null;
    private Bills mList = null;

    private Paint pPaper = null;

    private String mBuyer = null;
    private int mCoin = 0;

    private String mThumbImageID = null;
    private String mThumbImageURL = null;
    private Rect mThumbRect = null;
    private Bitmap _bmp = null;

    public BillEntry(Bills list, UserBunWork data, String thumbURL, ImageDBBuffer idb, int width) {
        super(width, HEIGHT);
        mWidth = width;
        mIDB = idb;
        mList = list;
        ParseUser person = data.getUser();
        // The username is shown only when the account has an email; otherwise the localized
        // anonymous tag is shown.
        mBuyer = person.getEmail() != null ? person.getUsername() : idb.mMain.getString(R.string.anonymous_user_tag);
        mCoin = data.getPayCoin();
        if(thumbURL != null) {
            // The cache key is "bt_" plus the bun's object ID, so entries for the same bun share
            // one cached image. With no URL the ID stays null and rendering skips the thumbnail.
            mThumbImageID = "bt_" + data.getBun().getObjectId();
            mThumbImageURL = thumbURL;
        }
        // The paper paint belongs to the parent's shared resources, not to this entry.
        pPaper = mList.mRes.pPaperGet;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void rendering(Canvas c) {
        rendering(c, false);
    }

    @Override
    public void rendering(Canvas c, boolean isDown) {
        // All later coordinates are relative to the entry; the restore at the end undoes the
        // translate.
        c.save();
        c.translate(mX, mY);
        // Pressed: the canvas moves down by SHADOW_OFFSET, but the card starts at -SHADOW_OFFSET.
        // Its top edge stays in place while the card, text and thumbnail move down.
        if(isDown) {
            c.translate(0, SHADOW_OFFSET);
            c.drawRect(0, - SHADOW_OFFSET, mWidth, mHeight, mList.mRes.pShadow);
            c.drawRect(0, - SHADOW_OFFSET, mWidth, mHeight, pPaper);
        } else {
            c.drawRect(0, 0, mWidth, mHeight, mList.mRes.pShadow);
            c.drawRect(0, 0, mWidth, mHeight, pPaper);
        }

        if(mThumbImageID != null) {
            _bmp = mIDB.getImage(this);
            if(_bmp != null) {
                // The first call that finds the bitmap only sizes the rect, so drawing starts on
                // the next rendering. If setThumbRect returns early, the rect stays null and
                // nothing is drawn.
                if (mThumbRect == null) {
                    setThumbRect(_bmp.getWidth(), _bmp.getHeight());
                } else
                    c.drawBitmap(mIDB.getImage(this), null, mThumbRect, null);
            }
        }

        c.drawText(mBuyer, mList.mRes.mRectUser.left, mList.mRes.pTextUserDY, mList.mRes.pTextUser);
        c.drawText("" + mCoin, mList.mRes.mRectCoin.right, mList.mRes.pTextCoinDY, mList.mRes.pTextCoin);

        c.drawBitmap(mList.mRes.mBmpCoin, mList.mRes.mCoinDrawX, mList.mRes.mCoinDrawY, null);

        c.restore();
    }

    private void setThumbRect(int bmpW, int bmpH) {
        if(bmpW == 1 || bmpH == 1) {
            return;
        }
        int ww, hh;
        // The longer side is fitted to mRectThumb. Example: slot width 60 and a 120x80 bitmap give
        // scale 0.5, so the rect is 60x40.
        if(bmpW > bmpH) {
            ww = mList.mRes.mRectThumb.width();
            float scale = (float) ww / (float) bmpW;
            hh = (int) ((float) bmpH * scale);
        } else {
            hh = mList.mRes.mRectThumb.height();
            float scale = (float) hh / (float) bmpH;
            ww = (int) ((float) bmpW * scale);
        }
        mThumbRect = new Rect(0, 0, ww, hh);
        // The rect is centred in a HEIGHT-sized square. Example: HEIGHT 70 and a 60x40 rect place
        // it at (5, 15).
        mThumbRect.offsetTo((HEIGHT - ww) / 2, (HEIGHT - hh) / 2);
    }

    @Override
    public String getID() {
        return mThumbImageID;
    }

    @Override
    public Bitmap load() {
        // Any failure to open or decode is printed and null is returned; the stream is closed in
        // finally even when decoding throws.
        Bitmap bmp = null;
        try {
            URL aURL = new URL(mThumbImageURL);
            InputStream in = aURL.openStream();
            try {
            	bmp = BitmapFactory.decodeStream(in);
            } finally {
            	in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    public int getUseWidth() {
        // Reports the thumbnail slot width from the shared layout.
        return mList.mRes.mRectThumb.width();
    }

    @Override
    public int getUseHeight() {
        return 0;
    }

    @Override
    public void loadAfterAction() {
        // Asks the main object to refresh the UI after an image load.
        mIDB.mMain.applyUIChanged();
    }
}
