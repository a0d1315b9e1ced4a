package com.teldebex.game.bungeroum.scene.play.shot.complete.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMoverBitmapDataForEnding;

/**
 * 입력된 석판 이미지에 테두리가 발생하면서 그림자도 생기고 하는 Animation
 */
public class CAStep1 extends CompleteAnimAbstract {
    /**
     * 화면을 터치하면 다음으로 넘어가는 효과로서, 그 넘어가는 과정을 결정한다.
     */
    private class Step1Animator extends ResAnimAbstract {
        @Override
        public void touch() {
            // Growth is geometric: starting from 0.0001, 22 touches give about 0.75 and the 23rd
            // passes 1, so it is clamped. A start of 0 would never move.
            mRate *= 1.5f;
            if (mRate > 1.0f) {
                mRate = 1.0f;
            }
        }

        @Override
        public boolean isComplete() {
            // Exact equality is reachable only because touch() clamps the rate to exactly 1.0f.
            return mRate == 1.0f;
        }

        @Override
        public void animAfter() {
            // blockRect holds whatever the last rendering() computed. The path has already been
            // rescaled in place by rendering().
            mShot.step2(blockRect, mBlockOutPath, mPathShadowMax);
        }
    }

    // 진행 정도를 나타낸다. 0 에서 시작해서 1이 되면 완료 상태.
    private float mRate = 0.0001f;
    // 석판 최대 그림자 보여지는 크기..
    private float mPathShadowMax = 10f * ZFW.SIZE_RATE;
    // 석판 최대 각인 테두리 Stroke 크기
    private float mPathStrokeWidthMax;
    // 석판의 ori 사각형 Rect
    private RectF mBlockRect;
    // 석판이 커져서 도달할 목표 Rect
    private RectF mBlockGoRect;
    // 블럭을 둘러쌓고 있는 외곽선 Path
    private Path mBlockOutPath;
    // State.1 BG Render 용 및 그 Path 용 Paint
    private Paint pPath;
    // State.1 BG Stroke Render 용 Paint
    private Paint pPathStroke;

    /**
     * Constructor
     * 
     * @param shot
     * @param moverData
     */
    public CAStep1(ShotComplete shot, JPMoverBitmapDataForEnding moverData) {
        super(shot);
        // 시작 위치는 moverData 의 mRect 와 같다...
        // 마지막 위치는 mVCellSize * 2 / moverData 의 cellSize 비율만큼 키운 크기...
        mBlockRect = new RectF(moverData.mRect);
        mBlockGoRect = new RectF(mBlockRect);
        // Growth factor for the block. For example, mVCellSize 40 and mCellSize 20 give rate 4.
        // When mCellSize is twice mVCellSize, rate is 1 and the block does not grow.
        float rate = (float) ((float) (mShot.mVCellSize * 2) / (float) moverData.mCellSize);

        // Half the growth goes to each side, so the rect keeps its center. A width of 100 with
        // rate 1.5 gives dw 25: left moves by -25 and right by +25.
        float dw = ((mBlockGoRect.width() * rate) - mBlockGoRect.width()) / 2;
        float dh = ((mBlockGoRect.height() * rate) - mBlockGoRect.height()) / 2;
        mBlockGoRect.left -= dw;
        mBlockGoRect.right += dw;
        mBlockGoRect.top -= dh;
        mBlockGoRect.bottom += dh;

        // 각인 Path를 만들되 Scale을 사용하여 cellsize 에 알맞게 줄여줌..
        mBlockOutPath = JPABlock.makeOutPath(mShot.mBlockMap, mShot.mSet.CELLSIZE);

        // The path is built in its own units, so it is scaled to the block rect's size here.
        RectF rect = new RectF();
        mBlockOutPath.computeBounds(rect, true);

        float sx = (float) mBlockRect.width() / (float) rect.width();
        float sy = (float) mBlockRect.height() / (float) rect.height();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(sx, sy);
        mBlockOutPath.transform(scaleMatrix);

        // postScale about the origin also scales left and top, so the bounds are read again before
        // the path is moved onto the block rect.
        mBlockOutPath.computeBounds(rect, true);
        // left, top 위치를 석판 Rect 에 맞춘다.
        mBlockOutPath.offset(-rect.left + mBlockRect.left, -rect.top + mBlockRect.top);
        // Render 용 Paint 들 생성...
        pPathStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL_AND_STROKE with a stroke up to PANE_HEIGHT wide lets the translucent white spread
        // far past the block as mRate grows.
        pPathStroke.setStrokeJoin(Paint.Join.ROUND);
        pPathStroke.setStyle(Paint.Style.FILL_AND_STROKE);
        pPathStroke.setColor(0x55FFFFFF);
        mPathStrokeWidthMax = ZFW.PANE_HEIGHT;

        pPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPath.setColor(Color.BLACK);

        // Registered last because the animator reads the fields set above.
        mShot.mScene.motionAdd(new Step1Animator());
    }

    @Override
    public void recycle() {
    }

    RectF blockRect = new RectF();
    RectF blockPathRect = new RectF();
    RectF tmpRect = new RectF();
    Matrix scaleMatrix = new Matrix();

    private Paint mBmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    @Override
    public void rendering(Canvas c) {
        // At full progress the background bitmap is no longer shown; the screen is cleared to
        // white instead.
        if (mRate < 1.0f) {
            c.drawBitmap(mShot.mBmpBG, 0, 0, null);
        } else {
            c.drawColor(Color.WHITE);
        }
        // 석판 중심에서 퍼져 나가는 Effect.

        blockRect.left = mBlockRect.left + (mBlockGoRect.left - mBlockRect.left) * mRate;
        blockRect.right = mBlockRect.right + (mBlockGoRect.right - mBlockRect.right) * mRate;
        blockRect.top = mBlockRect.top + (mBlockGoRect.top - mBlockRect.top) * mRate;
        blockRect.bottom = mBlockRect.bottom + (mBlockGoRect.bottom - mBlockRect.bottom) * mRate;

        // blockRect is the linear blend of mBlockRect (rate 0) and mBlockGoRect (rate 1).
        blockPathRect.set(blockRect);
        mBlockOutPath.computeBounds(tmpRect, true);

        float sx = (float) blockPathRect.width() / (float) tmpRect.width();
        float sy = (float) blockPathRect.height() / (float) tmpRect.height();

        scaleMatrix.reset();
        // The transform is applied to the path itself, scaled about the current rect's center.
        // Each frame therefore resizes the path left by the previous frame, and the path carries
        // into step 2.
        scaleMatrix.postScale(sx, sy, blockPathRect.centerX(), blockPathRect.centerY());
        mBlockOutPath.transform(scaleMatrix);

        // The stroke is drawn into mShot.mBmpBG, not c, so the glow builds up in the background
        // bitmap from frame to frame.
        pPathStroke.setStrokeWidth(mPathStrokeWidthMax * mRate);
        (new Canvas(mShot.mBmpBG)).drawPath(mBlockOutPath, pPathStroke);

        float shadow = mPathShadowMax * mRate;
        // Blur and offset grow with mRate, with the offset half the blur toward the lower right.
        // At mRate 1 the blur is 10 * SIZE_RATE and the offset is 5 * SIZE_RATE.
        pPath.setShadowLayer(shadow, shadow / 2, shadow / 2, Color.BLACK);
        c.drawPath(mBlockOutPath, pPath);

        // Drawn last so the block sits above its outline shadow.
        c.drawBitmap(mShot.mBlockBitmap, null, blockRect, mBmpPaint);
    }
}
