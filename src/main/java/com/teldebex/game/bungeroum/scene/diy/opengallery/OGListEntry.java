/*
 * Draws one card in the open-gallery list. The card shows a shadow, a paper background, the
 * thumbnail inside a border, and centred lines for the file name and the piece count. Its height
 * follows the thumbnail's aspect ratio scaled to the shared inner width. The card also serves as
 * the image source for ImageDBBuffer: getID gives the cache key, load downloads the thumbnail from
 * its URL, and loadAfterAction asks the main UI to redraw. Sizes and paints come from the shared
 * OGListRes.
 */
package com.teldebex.game.bungeroum.scene.diy.opengallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

import java.io.InputStream;
import java.net.URL;

public class OGListEntry
extends ZFWResAbstract
implements ImageSourceInterface {

    @Override
    public void recycle() {
    }

    @Override
    public void rendering(Canvas canvas) {
        rendering(canvas, false);
    }

    @Override
    public void rendering(Canvas canvas, boolean isDown) {
        // save and restore undo both translations, including the extra pressed offset.
        canvas.save();

        canvas.translate(mX, mY);

        // A pressed card shifts down by S and skips its bottom shadow strip, so it looks pushed
        // in.
        if (isDown) {
            canvas.translate(0, S);
        }
        canvas.drawRect(0, 0, mWidth, mHeight, mRes.pShadow);
        // 그림자 하단
        if (!isDown) {
            // The shadow strip is inset by S on each side and runs from S above the bottom edge to
            // S below it.
            canvas.drawRect(S, mHeight-S, mWidth-S, mHeight+S, mRes.pShadow);
        }
        // 카드페이퍼
        canvas.drawRect(0, 0, mWidth, mHeight, pPaper);
        // 이미지
        _r.set(0, 0, mRes.INNER_WIDTH, mThumbHeight);
        _r.offset(mRes.PAD, mRes.PAD);
        // 외곽
        canvas.drawRect(_r, mRes.pImageBorder);
        // 그림
        canvas.drawBitmap(mIDB.getImage(this), null, _r, null);
        // 현재 위치
        canvas.translate(0, _r.bottom);
        canvas.drawText(mFileName, _r.centerX(), mRes.pFileNameDY, mRes.pTextFileName);
        canvas.drawText(mPieceCount + " pieces", _r.centerX(), mRes.pPieceCountDY, mRes.pTextPieceCount);

        canvas.restore();
    }


    private ImageDBBuffer mIDB;
    private OGListRes mRes;
    private Paint pPaper;

    private int mPieceCount;
    public final long   mFileSize;
    private String mThumbImageURL;
    private String mThumbImageID;
    private int    mThumbHeight;

    private final static int S = (int)(ZFW.SIZE_RATE * 5 + 1);

    private String mFileName;

    private UserBunOpenGallery mOGData;
    public UserBunOpenGallery getUserBunOpenGallery() { return mOGData; }

    public OGListEntry(OGListRes res, UserBunOpenGallery ogData, ImageDBBuffer idb, int width) {
        // The height of 1 is replaced below, once the thumbnail height is known.
        super(width, 1);
        mOGData = ogData;

        mWidth = width;
        mIDB = idb;
        mRes = res;

        mFileName = ogData.getFileName();
        mPieceCount = ogData.getPieceCount();
        mFileSize = ogData.getFileSize();

        final UserBun bun = ogData.getBun(); 
        Log.i("XXXXXXXXXX", bun + " <<<<");

        // The prefixed object id is the cache key returned by getID.
        mThumbImageID = "opg_" + bun.getObjectId();
        mThumbImageURL = ogData.getThumbUrl();

        final int IMG_W = bun.getImageWidth();
        final int IMG_H = bun.getImageHeight();

        // The thumbnail keeps the image's aspect ratio at INNER_WIDTH. For example, a 540x720
        // image with INNER_WIDTH 270 gives f = 0.5 and a height of 360.
        float f = (float)mRes.INNER_WIDTH / IMG_W;
        mThumbHeight = (int)(IMG_H * f);

        mHeight = mRes.computeEntryHeight(mThumbHeight);

        pPaper = mRes.pPaperGet;
    }

    /**
     * This scratch rectangle is shared by every entry and reset at the start of each rendering
     * call, so its value is only meaningful inside one call.
     */
    private final static Rect _r = new Rect();

    @Override public String getID() {
        return mThumbImageID;
    }

    /**
     * The stream is closed even if decoding throws. Any failure is printed and yields null.
     */
    @Override public Bitmap load() {
        Bitmap ret = null;
        try {
            InputStream in = new URL(mThumbImageURL).openStream();
            try {
            	ret = BitmapFactory.decodeStream(in);
            } finally {
            	in.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    @Override public int getUseWidth() {
        return mRes.INNER_WIDTH;
    }
    @Override public int getUseHeight() {
        return 0;
    }

    /**
     * Once the thumbnail has loaded, the main UI is asked to redraw so the bitmap appears.
     */
    @Override public void loadAfterAction() {
        mIDB.mMain.applyUIChanged();
    }
}
