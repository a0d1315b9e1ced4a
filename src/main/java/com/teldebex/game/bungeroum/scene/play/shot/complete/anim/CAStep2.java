/*
 * Second completion stage: moves and resizes the block image from the rectangle the first stage
 * ended on to its cell-aligned place on the puzzle grid, while a white veil and the block's drop
 * shadow fade out. The constructor paints a wood frame into the shared mShot.mBmpBG once and
 * registers Step2Animator. Each touch() call raises mRate, rendering interpolates from it, and
 * completion passes the target rectangle to mShot.step3.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;

/**
 * State.2 석판을 하얗게 빛나게 만들면서, 조각맞추기로 변경하는 Animation
 */
public class CAStep2 extends CompleteAnimAbstract {
    /**
     * 화면을 터치하면 다음으로 넘어가는 효과로서, 그 넘어가는 과정을 결정한다.
     */
    private class Step2Animator extends ResAnimAbstract {
        @Override
        public void touch() {
            // Growth is geometric from 0.001: after 17 calls mRate is about 0.985, and the 18th
            // call overshoots and is clamped to exactly 1, which isComplete tests for.
            mRate *= 1.5f;
            if (mRate > 1.0f) {
                mRate = 1.0f;
            }
        }

        @Override
        public boolean isComplete() {
            return mRate == 1.0f;
        }

        @Override
        public void animAfter() {
            mShot.step3(mBlockGoRect);
        }
    }

    // 진행 정도를 나타낸다. 0 에서 시작해서 1이 되면 석판이 제자리에 들어온 상태.
    private float mRate = 0.001f;
    // 화면에 표현될 석판의 시작 Rect 와 목표 Rect
    private RectF mBlockRect;
    private RectF mBlockGoRect;
    // 블럭을 둘러쌓고 있는 외곽선 Path
    private Path mBlockOutPath;
    // State.1 BG Render 용 및 그 Path 용 Paint
    private Paint pPath;

    // Cell Resize or Moving 될 움직임의 좌표 차이...
    private float mDX;
    private float mDY;
    // 석판 최대 그림자 보여지는 크기..
    private float mPathShadowMax;

    /**
     * Constructor
     * 
     * @param shot
     * @param blockRect
     */
    public CAStep2(ShotComplete shot, RectF blockRect, Path outPath, float pathShadowMax) {
        super(shot);
        mBlockOutPath = outPath;

        pPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPath.setColor(Color.BLACK);

        mBlockRect = blockRect;
        mDX = (float) (-mShot.mViewColRowRect.left * mShot.mVCellSize);
        mDY = (float) (-mShot.mViewColRowRect.top * mShot.mVCellSize);

        // Spans the block's columns and rows inclusively; e.g. columns 2..4 at mVCellSize 100 give
        // width 300, and with a view left of 1 the left edge lands at -100 + 200 = 100.
        mBlockGoRect = new RectF(0, 0, (mShot.mBlockColMax - mShot.mBlockColMin + 1) * mShot.mVCellSize,
                (mShot.mBlockRowMax - mShot.mBlockRowMin + 1) * mShot.mVCellSize);
        mBlockGoRect.offset(mDX + (mShot.mBlockColMin * mShot.mVCellSize), mDY + (mShot.mBlockRowMin * mShot.mVCellSize));

        mPathShadowMax = pathShadowMax;

        /**
         * 여기서 Wood Frame을 만들어 놓는다.
         */
        Canvas c = new Canvas(mShot.mBmpBG);
        // The frame is drawn into the shared background once here, not on every frame.
        mShot.mScene.mMain.mWoodFrame.drawWoodLoop(c, new Rect(0, 0, mShot.mBmpBG.getWidth(), mShot.mBmpBG.getHeight()));

        mShot.mScene.motionAdd(new Step2Animator());
    }

    @Override
    public void recycle() {
    }

    private RectF dRect = new RectF();
    private RectF tmpRect = new RectF();
    private Matrix scaleMatrix = new Matrix();

    private Paint mBmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    @Override
    public void rendering(Canvas c) {
        c.drawBitmap(mShot.mBmpBG, 0, 0, null);

        // Opacity drops from 254 at the starting mRate to 0 at 1, fading out the white screen the
        // first stage ended on.
        int alpha = (int) (255 * (1 - mRate));
        if (alpha < 0) {
            alpha = 0;
        }
        c.drawColor(Color.argb(alpha, 255, 255, 255));

        dRect.left = mBlockRect.left + (mBlockGoRect.left - mBlockRect.left) * mRate;
        dRect.right = mBlockRect.right + (mBlockGoRect.right - mBlockRect.right) * mRate;
        dRect.top = mBlockRect.top + (mBlockGoRect.top - mBlockRect.top) * mRate;
        dRect.bottom = mBlockRect.bottom + (mBlockGoRect.bottom - mBlockRect.bottom) * mRate;

        mBlockOutPath.computeBounds(tmpRect, true);

        // The path is transformed in place each frame, so scale is taken against its current
        // bounds; this makes it exactly dRect's size instead of compounding.
        float sx = (float) dRect.width() / (float) tmpRect.width();
        float sy = (float) dRect.height() / (float) tmpRect.height();

        scaleMatrix.reset();
        scaleMatrix.postScale(sx, sy);
        mBlockOutPath.transform(scaleMatrix);

        mBlockOutPath.computeBounds(tmpRect, true);
        // Scaling about the origin displaced the path, so this realigns its top-left corner with
        // dRect.
        mBlockOutPath.offset(-tmpRect.left + dRect.left, -tmpRect.top + dRect.top);

        // The shadow shrinks from the size the first stage ended at to nothing as the block
        // settles.
        float shadow = mPathShadowMax * (1 - mRate);
        pPath.setShadowLayer(shadow, shadow / 2, shadow / 2, Color.BLACK);
        c.drawPath(mBlockOutPath, pPath);

        c.drawBitmap(mShot.mBlockBitmap, null, dRect, mBmpPaint);
    }
}
