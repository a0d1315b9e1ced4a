/*
 * Final completion stage: moves and resizes the image from getImageThumb from the whole puzzle
 * area into the preview slot of a CompletePane drawn beneath it. Step4Animator raises mRate on
 * each touch() call. At 1 it plays a click, stops drawing the moving bitmap and notifies the pane
 * through animEnd.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.complete.CompletePane;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;

/**
 * State.4 완성된 사진을 공개하고, 완료 Pane 을 보이는 Animation
 */
public class CAStep4 extends CompleteAnimAbstract {
    /**
     * 화면을 터치하면 다음으로 넘어가는 효과로서, 그 넘어가는 과정을 결정한다.
     */
    private class Step4Animator extends ResAnimAbstract {
        @Override
        public void touch() {
            // Starting from 0.001, this reaches the clamp on the 18th call.
            mRate *= 1.5f;
            if (mRate > 1.0f) {
                mRate = 1.0f;
            }
        }

        @Override
        public boolean isComplete() {
            return mRate >= 1.0f;
        }

        @Override
        public void animAfter() {
            mShot.mSound.click();
            // After this, only the pane is rendered.
            isAnimated = false;
            mPane.animEnd();
        }
    }

    // 진행 정도를 나타낸다. 0 에서 시작해서 1이 되면 이미지가 Pane 의 Preview 위치에 도달한다.
    private float mRate = 0.001f;

    // 화면에 표현될 Puzzle Bitmap 이미지의 시작 Rect 와 목표 Rect
    private RectF mRect;
    private RectF mGoRect;
    RectF dRect = new RectF();
    private Bitmap mBitmap;

    private CompletePane mPane;

    private Paint bitmapPaint;

    /**
     * Constructor
     * 
     * @param shot
     */
    public CAStep4(ShotComplete shot) {
        super(shot);
        float dx = (-mShot.mViewColRowRect.left * mShot.mVCellSize);
        float dy = (-mShot.mViewColRowRect.top * mShot.mVCellSize);

        mBitmap = mShot.mSet.IMAGE_INFO.getImageThumb(mShot.mScene.getPlayData(), mShot.mScene.getExternStorage());

        // The start rectangle spans all COLS × ROWS cells, shifted by the visible area's origin as
        // in the earlier stages.
        mRect = new RectF(0, 0, mShot.mVCellSize * mShot.mSet.COLS, mShot.mVCellSize * mShot.mSet.ROWS);
        mRect.offset(dx, dy);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        mPane = new CompletePane(mShot);

        // Read after the pane is constructed; the image lands exactly on this rectangle at mRate
        // 1.
        mGoRect = mPane.getPreviewRect();

        mShot.mScene.motionAdd(new Step4Animator());
    }

    private boolean isAnimated = true;

    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        // Returns true for every event without acting on it; progress comes only from
        // Step4Animator.
        return true;
    }

    @Override
    public void recycle() {
        mPane.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        dRect.left = mRect.left + (mGoRect.left - mRect.left) * mRate;
        dRect.right = mRect.right + (mGoRect.right - mRect.right) * mRate;
        dRect.top = mRect.top + (mGoRect.top - mRect.top) * mRate;
        dRect.bottom = mRect.bottom + (mGoRect.bottom - mRect.bottom) * mRate;

        // The pane goes first so the moving image draws over it.
        mPane.rendering(c);

        if (isAnimated) {
            c.drawBitmap(mBitmap, null, dRect, bitmapPaint);
        }
    }
}
