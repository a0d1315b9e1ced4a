/*
 * Renders a trapezoid of wood texture into a transparent bitmap once, then draws that bitmap at
 * its position each frame. The top edge spans topW, and the bottom edge is centred and bottomW
 * wide. The board frames use it as the bevel under a plank.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;

public class WoodPanInner extends ZFWResAbstract {

    private Bitmap mBmp;

    public WoodPanInner(WoodFrame wood, int topW, int bottomW, int height, int overColor) {
        super(topW, height);
        mBmp = Bitmap.createBitmap(topW, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBmp);

        // Inset of the bottom edge on each side. For example, topW 520 with bottomW 500 gives 10.
        float bottomPad = (topW - bottomW) / 2f;

        // trapezoid mask: full width on top, narrower at the bottom
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(topW, 0);
        path.lineTo(topW - bottomPad, height);
        path.lineTo(bottomPad, height);
        path.close();

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The default paint fills the trapezoid in opaque black. Only its coverage matters,
        // because it serves as a mask.
        c.drawPath(path, p);

        p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // SRC_ATOP paints only where the mask already has pixels and keeps the mask's alpha, so
        // the anti-aliased edges survive.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // The texture is stretched over the whole bitmap, and the mask trims it to the trapezoid.
        c.drawBitmap(wood.getWoodTextureBitmap(), null, new RectF(0, 0, mWidth, mHeight), p);

        // The paint is still in SRC_ATOP mode, so the tint rectangle also stays inside the
        // trapezoid.
        p.setColor(overColor);
        c.drawRect(new Rect(0, 0, mWidth, mHeight), p);
    }

    @Override
    public void recycle() {
        mBmp.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        c.translate(mX, mY);

        c.drawBitmap(mBmp, 0, 0, null);

        c.translate(-mX, -mY);
    }
}
