/*
 * Builds and draws the hint thumbnail. reMakeCore renders the image thumbnail into the cached
 * bitmap mBmp under the current color mode and can overlay a grid of the puzzle pieces on it.
 * Rendering then draws the pan's live preview on top with a dark four-way outline. The color mode
 * is created on first read by CM_GET and advanced by CM_CHANGE. Changing the mode or the map
 * setting rebuilds the bitmap. With PlayDataForBunPic data the mode cycles 0,1,2,3. Otherwise it
 * cycles ORIGIN, ALPHA_AA, NONE.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.hintview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.play.PlayData;
import com.teldebex.game.bungeroum.scene.play.PlayDataForBunPic;
import com.teldebex.game.bungeroum.scene.play.ShotAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanPreview;

public class HintThumb extends ZFWResAbstract {
    /**
     * Semi-transparent black and white for the map grid lines, picked with mMapGridColorIdx.
     */
    private static final int[] MAP_GRID_COLORS = {0xAA000000, 0xAAFFFFFF};

    // color matrix type
    private static final int COLOR_MATRIX_ALPHA_AA = 0;
    private static final int COLOR_MATRIX_GRAY = 1;
    private static final int COLOR_MATRIX_INVERT = 2;
    private static final int COLOR_MATRIX_NONE = 3;

    /**
     * Each mode ID equals its index here, so CM_CHANGE can step through the modes with a modulo
     * over the array length.
     */
    private static final int[] COLOR_MATRIXs = {COLOR_MATRIX_ALPHA_AA, COLOR_MATRIX_GRAY, COLOR_MATRIX_INVERT, COLOR_MATRIX_NONE};

    /**
     * This mode is not in COLOR_MATRIXs, so the modulo cycle never reaches it; only the non-BunPic
     * cycle uses it.
     */
    private static final int COLOR_MATRIX_ORIGIN = 100;

    public static final int PAD = (int) (3 * ZFW.SIZE_RATE);

    private ShotGame mShot;
    private Bitmap mBmp = null;
    private Rect mOutRect, mRect;

    private Paint pOut, pBmp, pBmpShadow;
    // color marix
    private final ColorMatrix ColorMatrixGray = new ColorMatrix(new float[]{
            0.3f, 0.59f, 0.11f, 0, 0,
            0.3f, 0.59f, 0.11f, 0, 0,
            0.3f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0,});
    /**
     * For an opaque pixel, each color row gives A minus the channel, which is 255 minus the
     * channel, an inverted color. The alpha row sums all four channels and is clamped, so it stays
     * 255.
     */
    private final ColorMatrix ColorMatrixInvert = new ColorMatrix(new float[]{
            -1, 0, 0, 1, 0,
            0, -1, 0, 1, 0,
            0, 0, -1, 1, 0,
            1, 1, 1, 1, 0,});
    /**
     * Moves to the next color each time the map is switched on and stays the same when the map is
     * switched off.
     */
    private int mMapGridColorIdx = 0;
    private boolean mUseMap;
    /**
     * A value of -1 means no mode has been chosen yet; CM_GET replaces it with the default on
     * first read.
     */
    private int mCurrentColorMatrix = -1;
    private boolean mColorMatrixEnable;


    public HintThumb(ShotGame shot, int width, int height, boolean useMap) {
        super(width, height);

        mShot = shot;
        // Chooses which of the two color-mode cycles CM_CHANGE follows.
        mColorMatrixEnable = mShot.mScene.getPlayData() instanceof PlayDataForBunPic;

        // reMakeCore recycles mBmp before replacing it, so a 1x1 bitmap is made first to give that
        // first call something to release.
        mBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        mUseMap = useMap;

        // Runs after super(width, height), so mWidth and mHeight hold the requested size.
        reMakeCore();

        pBmp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        pBmpShadow = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // SRC_ATOP tints only the pixels that are drawn, turning the preview into a translucent
        // black copy of its own shape for the outline.
        pBmpShadow.setColorFilter(new PorterDuffColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP));

        pOut = new Paint(Paint.ANTI_ALIAS_FLAG);
        pOut.setColor(0xcc000000);
        pOut.setShadowLayer(2, 1, 1, 0x99FFFFFF);
    }

    public void changeFilter(ShotAbstract shot) {
        CM_CHANGE();
        reMakeCore();
    }

    /**
     * Each call rebuilds the whole bitmap, including the image thumbnail and, when the map is on,
     * the grid.
     */
    public void useMapToggle(boolean bool) {
        mUseMap = bool;
        if(mUseMap) {
            mMapGridColorIdx = (mMapGridColorIdx + 1) % MAP_GRID_COLORS.length;
        }
        reMakeCore();
    }

    private void reMakeCore() {
        mBmp.recycle();
        // RGB_565 has no alpha channel, so the cached thumbnail always draws as an opaque
        // rectangle.
        mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        mRect = new Rect(0, 0, mWidth, mHeight);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        ColorMatrix cm = null;
        // Only gray and invert set a matrix; the other modes are handled by the second switch
        // below.
        int cmType = CM_GET();
        switch (cmType) {
            case COLOR_MATRIX_GRAY:
                cm = ColorMatrixGray;
                break;
            case COLOR_MATRIX_INVERT:
                cm = ColorMatrixInvert;
                break;
        }

        // The source thumbnail is fetched again on every rebuild because it is recycled after
        // drawing.
        Bitmap bmpSrc = mShot.mScene.mSetting.IMAGE_INFO.getImageThumb(mShot.mScene.getPlayData(), mShot.mScene.getExternStorage());
        Canvas c = new Canvas(mBmp);
        if(cm != null) { // gray, invert
            p.setColorFilter(new ColorMatrixColorFilter(cm));
            c.drawBitmap(bmpSrc, null, mRect, p);
        } else {
            switch (cmType) {
                // White background with the image at alpha 170 (0xAA), which gives a faded
                // picture.
                case COLOR_MATRIX_ALPHA_AA:
                    c.drawColor(0xFFFFFFFF);
                    p.setAlpha(170);
                    c.drawBitmap(bmpSrc, null, mRect, p);
                    break;
                // A blank white thumbnail with no picture hint.
                case COLOR_MATRIX_NONE:
                    c.drawColor(0xFFFFFFFF);
                    // nothing else
                    break;
                case COLOR_MATRIX_ORIGIN:
                    c.drawColor(0xFFFFFFFF);
                    c.drawBitmap(bmpSrc, null, mRect, p);
                    break;
            }
        }

        bmpSrc.recycle();

        mOutRect = new Rect(mRect);
        mOutRect.left -= PAD;
        mOutRect.top -= PAD;
        mOutRect.right += PAD;
        mOutRect.bottom += PAD;

        if(mUseMap) {
            PlayData pData = mShot.mScene.getPlayData();

            int picWidth = pData.getImageWidth();
            int picHeight = pData.getImageHeight();

            // The puzzle area is the image minus its four paddings. For a 1000x800 image with 100
            // px padding on the left and right, the puzzle is 800 wide and puzzleRateW is 0.8.
            int puzzleWidth = pData.getImageWidth() - pData.getImagePadLeft() - pData.getImagePadRight();
            int puzzleHeight = pData.getImageHeight() - pData.getImagePadTop() - pData.getImagePadBottom();

            float puzzleRateW = (float) puzzleWidth / picWidth;
            float puzzleRateH = (float) puzzleHeight / picHeight;

            // Continuing that example with a 600 px thumbnail, mapW is 480 and padLeft is 100 ×
            // 480 / 800 = 60. The grid then sits 60 px in and covers only the puzzle part of the
            // image.
            float mapW = mRect.width() * puzzleRateW;
            float mapH = mRect.height() * puzzleRateH;

            float padLeft = pData.getImagePadLeft() * (mapW / puzzleWidth);
            float padTop = pData.getImagePadTop() * (mapH / puzzleHeight);

            Bitmap mapBmp = makeMap((int) mapW, (int) mapH);
            c.drawBitmap(mapBmp, padLeft, padTop, null);
            mapBmp.recycle();
        }
    }

    /**
     * Fills a bitmap with the grid color, then punches transparent holes with CLEAR so only lines
     * remain. The map is indexed [x][y], and neighboring cells with equal values are also cleared
     * between them, so lines appear only on the borders between different values.
     */
    private Bitmap makeMap(final int ww, final int hh) {
        int[][] map = mShot.mScene.mData.getMapAsArray();

        Bitmap bmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(MAP_GRID_COLORS[mMapGridColorIdx % MAP_GRID_COLORS.length]);

        // The rows are read from the first column, so the map must have at least one column.
        int rows = map[0].length;
        int cols = map.length;

        Paint pp = new Paint();
        pp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        float cellW = ww / (float) cols;
        float cellH = hh / (float) rows;

        // Line thickness follows the size ratio but is never below 2 pixels.
        int lineSize = (int)(ZFW.SIZE_RATE);
        lineSize = (lineSize < 2) ? 2 : lineSize;
        int lineSizeHalf = lineSize / 2;

        // Each hole is a cell minus lineSize, shifted by half a line. With cellW 50 and lineSize
        // 2, a hole spans x*50+1 to x*50+49, which leaves a 2 px line between neighbors.
        RectF rect = new RectF(0, 0, cellW - lineSize, cellH - lineSize);

        boolean checkRight, checkDown;
        int thisVal;
        for(int x=0; x<cols; ++x) {
            for(int y=0; y<rows; ++y) {
                rect.offsetTo(x * cellW + lineSizeHalf, y * cellH + lineSizeHalf);
                thisVal = map[x][y];

                c.drawRect(rect, pp);

                checkRight = (x + 1 < cols) && map[x+1][y] == thisVal;
                checkDown = (y + 1 < rows) && map[x][y+1] == thisVal;

                if(checkRight) {
                    // Shifting the hole half a cell right makes it cover the border at
                    // (x+1)*cellW, which erases the line to a right neighbor of the same value.
                    rect.offsetTo(x * cellW + lineSizeHalf + cellW / 2, y * cellH + lineSizeHalf);
                    c.drawRect(rect, pp);
                }

                if(checkDown) {
                    rect.offsetTo(x * cellW + lineSizeHalf, y * cellH + lineSizeHalf + cellH / 2);
                    c.drawRect(rect, pp);
                }

                // Where all four cells around a corner share a value, this clears the small
                // crossing point that the right and down holes leave behind.
                if(checkRight && checkDown && map[x+1][y+1] == thisVal) {
                    rect.offsetTo(x * cellW + lineSizeHalf + cellW / 2, y * cellH + lineSizeHalf + cellH / 2);
                    c.drawRect(rect, pp);
                }
            }
        }
        return bmp;
    }

    @Override
    public void recycle() {
        if(mBmp != null) mBmp.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        // Draws the cached thumbnail, then the pan preview four times in the dark paint, each
        // offset diagonally by one scaled pixel. Each offset is undone before the next, so the
        // copies form an outline around the preview.
        c.translate(mX, mY);
        c.drawBitmap(mBmp, 0, 0, pBmp);
        // process shadow
        JPPanPreview panPreview = mShot.mJigsawPuzzle.mPan.mPreview;
        final float shadow = 1 * ZFW.SIZE_RATE;
        c.translate(shadow, shadow);
        panPreview.drawPreviewAt(c, mRect, pBmpShadow);
        c.translate(-shadow, -shadow);

        c.translate(-shadow, -shadow);
        panPreview.drawPreviewAt(c, mRect, pBmpShadow);
        c.translate(shadow, shadow);

        c.translate(-shadow, shadow);
        panPreview.drawPreviewAt(c, mRect, pBmpShadow);
        c.translate(shadow, -shadow);

        c.translate(shadow, -shadow);
        panPreview.drawPreviewAt(c, mRect, pBmpShadow);
        c.translate(-shadow, shadow);

        // The preview is drawn last, unshaded, on top of its outline.
        panPreview.drawPreviewAt(c, mRect, pBmp);

        c.translate(-mX, -mY);
    }

    public void drawGuideAt(Canvas c, Rect rect, Paint p) {
        // Scales the whole cached bitmap into the given rectangle, with the current color mode and
        // grid included.
        c.drawBitmap(mBmp, null, rect, p);
    }

    /**
     * With BunPic data: 0→1→2→3→0. Otherwise: ORIGIN→ALPHA_AA→NONE→ORIGIN, and any other value
     * goes to ORIGIN.
     */
    public void CM_CHANGE() {
        int val = 0;

        if(mColorMatrixEnable) {
            val = CM_GET();
            val = (val + 1) % COLOR_MATRIXs.length;

            CM_SAVE(val);
        } else {
            val = CM_GET();
            if(val == COLOR_MATRIX_ORIGIN) {
                val = COLOR_MATRIX_ALPHA_AA;
            } else if(val == COLOR_MATRIX_ALPHA_AA) {
                val = COLOR_MATRIX_NONE;
            } else {
                val = COLOR_MATRIX_ORIGIN;
            }

            CM_SAVE(val);
        }
    }

    private void CM_SAVE(int colorMatrixID) {
        mCurrentColorMatrix = colorMatrixID;
    }

    /**
     * Supplies the default mode on first use: ALPHA_AA for BunPic data, ORIGIN otherwise.
     */
    private int CM_GET() {
        if(mCurrentColorMatrix < 0) {
            if(mColorMatrixEnable) {
                mCurrentColorMatrix = COLOR_MATRIX_ALPHA_AA;
            } else {
                mCurrentColorMatrix = COLOR_MATRIX_ORIGIN;
            }
        }
        return mCurrentColorMatrix;
    }
}
