/*
 * Renders a wooden plank into a bitmap once, at construction, and then draws it at its position
 * each frame under a soft drop shadow. The plank is always painted with its long side horizontal.
 * A request that is not wider than tall is painted width-for-height and rotated a quarter turn, so
 * the grain runs along the plank either way. The shadow path is sized from getOutPadding and
 * extends a little beyond the bitmap, mostly below it.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;

public class WoodPan extends ZFWResAbstract {
    private Bitmap mBmp;
    private Path mShadowPath;
    private Paint pShadowPath;

    /**
     * Returns three times SIZE_RATE truncated, with a minimum of 3. For example, SIZE_RATE 2.5
     * gives 2 * 3 = 6.
     */
    public static int getOutPadding() {
        int pad = (int) (ZFW.SIZE_RATE);
        if (pad < 1) pad = 1;
        return (pad * 3);
    }

    public WoodPan(WoodFrame wood, int width, int height, int overColor) {
        super(width, height);
        boolean isVertical;
        int ww, hh;
        // A square takes the vertical branch, and rotating it leaves its size unchanged.
        if (width > height) {
            isVertical = false;
            ww = width;
            hh = height;
        } else {
            isVertical = true;
            ww = height;
            hh = width;
        }
        // RGB_565 has no alpha channel, so the plank bitmap is fully opaque.
        Bitmap bmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);

        Canvas c = new Canvas(bmp);

        Rect rect = new Rect(0, 0, ww, hh);
        wood.drawWood(c, rect);

        // The overColor values passed in this package are translucent black, so a higher alpha
        // gives a darker plank.
        c.drawColor(overColor);

        int lineColor = 0x33ffffff;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2f * ZFW.SIZE_RATE);
        p.setColor(lineColor);
        // The stroke and a glow in the same translucent white give the plank a light rim.
        p.setShadowLayer(5f * ZFW.SIZE_RATE, 0f, 0f, lineColor);
        c.drawRect(rect, p);

        // vertical pans are drawn horizontally, then rotated by 90 degrees
        if (isVertical) {
            mBmp = Bitmap.createBitmap(bmp.getHeight(), bmp.getWidth(), Bitmap.Config.RGB_565);
            Canvas cc = new Canvas(mBmp);
            Matrix m = new Matrix();
            // Rotating 90 degrees about the origin puts the content at negative x, and translating
            // by the source height moves it back. For example, a 300x10 source lands at x 0..10, y
            // 0..300.
            m.postRotate(90f, 0f, 0f);
            m.postTranslate(bmp.getHeight(), 0f);
            cc.drawBitmap(bmp, m, null);
            bmp.recycle();
        } else {
            mBmp = bmp;
        }
        mWidth = mBmp.getWidth();
        mHeight = mBmp.getHeight();

        // unit equals SIZE_RATE truncated, with a minimum of 1.
        int unit = getOutPadding() / 3;
        mShadowPath = new Path();
        mShadowPath.moveTo(-unit, -unit);
        mShadowPath.lineTo(mWidth + unit, -unit);
        mShadowPath.lineTo(mWidth + unit, mHeight + unit);
        // The bottom edge drops 3 units below the plank with its corners cut in by 2 units, so the
        // shadow is heaviest underneath.
        mShadowPath.lineTo(mWidth - unit * 2, mHeight + unit * 3);
        mShadowPath.lineTo(unit * 2, mHeight + unit * 3);
        mShadowPath.lineTo(-unit, mHeight + unit);
        mShadowPath.close();

        pShadowPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        pShadowPath.setColor(0x55000000);
    }

    @Override
    public void recycle() {
        mBmp.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        c.translate(mX, mY);

        // The shadow is drawn first, so the opaque plank hides its interior and only the margin
        // shows.
        c.drawPath(mShadowPath, pShadowPath);

        c.drawBitmap(mBmp, 0, 0, null);

        c.translate(-mX, -mY);
    }
}
