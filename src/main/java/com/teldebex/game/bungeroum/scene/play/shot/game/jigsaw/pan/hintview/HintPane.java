/*
 * Shows a framed thumbnail of the puzzle image inside the hint view and handles taps on it. The
 * constructor sizes the thumbnail from the image's height-to-width ratio, builds a HintThumb at
 * that size and takes the same size for itself. Rendering draws the owner's PicFrame and then the
 * thumbnail, both in this pane's local coordinates. A press plays a click, a release moves the
 * thumbnail to its next color mode, and guide drawing and map toggling are passed straight to the
 * thumbnail.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.hintview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;

public class HintPane extends ZFWResComposite implements ZFWResTouchableInterface {
    private Paint pBG;
    private ResHintView mHint;
    protected HintThumb mPreview;
    private Rect mFrameRect;

    public static final int BG_COLOR = 0xFFB2AF94;

    public HintPane(ResHintView hint, int maxHeight, boolean useMap) {
        mHint = hint;

        pBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        pBG.setColor(BG_COLOR);

        BPDefaultSetting setting = mHint.mShot.mScene.mSetting;
        float rate = setting.IMAGE_INFO.IMAGE_H_by_W;

        // Multiplication runs before the integer division. With PANE_WIDTH 1000 and ratio 1.5,
        // width 900 gives height 1350; if maxHeight is 900, moreRate is 0.667, so the width
        // becomes 600 and the height is recomputed as 900 to keep the ratio.
        int previewW = ZFW.PANE_WIDTH * 9/10;
        int previewH = (int)(previewW * rate);
        if(maxHeight < previewH) {
            float moreRate = (float)maxHeight / previewH;
            previewW = (int)(previewW * moreRate);
            previewH = (int)(previewW * rate);
        }

        mPreview = new HintThumb(mHint.mShot, previewW, previewH, useMap);
        addResource(mPreview, false);
        // The frame rectangle starts at 0,0 because rendering translates the canvas to the pane's
        // position first.
        mFrameRect = new Rect(0, 0, mPreview.getWidth(), mPreview.getHeight());
        mWidth = mPreview.getWidth();
        mHeight = mPreview.getHeight();
    }

    public void drawGuideAt(Canvas c, Rect rect, Paint p) {
        mPreview.drawGuideAt(c, rect, p);
    }

    public void useMapToggle(boolean bool) {
        mPreview.useMapToggle(bool);
    }

    @Override
    public void rendering(Canvas c) {
        c.translate(mX, mY);

        mHint.mFrame.rendering(c, mFrameRect);
        mPreview.rendering(c);

        // Undoing the translation leaves the canvas unchanged for whatever draws after this pane.
        c.translate(-mX, -mY);
    }

    @Override
    public boolean isIn(float x, float y) {
        return contains(x, y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        float dx = evx - mX;
        float dy = evy - mY;

        switch (action) {
            case MotionEvent.ACTION_UP:
                mPreview.changeFilter(mHint.mShot);
                break;
            case MotionEvent.ACTION_DOWN:
                mHint.mShot.mScene.mMain.mSound.click();
                break;
        }

        // Every action is consumed, including moves, which do nothing here.
        return true;
    }
}
