/*
 * Third completion stage: reveals the puzzle's cells around the block. The block's own area comes
 * first, then ring by ring outward, each ring in random order, with each cell fading in over the
 * shared background bitmap. The constructor fills mCellIDStack once, and each
 * Step3Animator.touch() call moves a growing batch of IDs into mAnimStack. Rendering advances
 * those and bakes finished cells into mShot.mBmpBG. Once both lists are empty, animAfter calls
 * mShot.step4.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;

import java.util.ArrayList;

/**
 * 석판 주변의 Cell 이미지들을 Animation과 함께 채워 넣는 작업.
 */
public class CAStep3 extends CompleteAnimAbstract {

    /**
     * One cell's fade-in: mRate rises by 0.2 per draw call, so the cell is drawn at alpha 0, 51,
     * 102, 153 and 204 and reports done on the fifth call.
     */
    public class AnimCellData {
        // 본 Animation 의 목적은 Cell 을 Fade in 하는 것이다.
        public Bitmap mBmp;
        public RectF mRect;
        private float mRate;

        public AnimCellData(Bitmap bmp, float x, float y, int realWidth, int realHeight) {
            mBmp = bmp;
            mRect = new RectF(x, y, x + realWidth, y + realHeight);
            mRate = 0;
        }

        public void recycle() {
            mBmp.recycle();
        }

        public boolean draw(Canvas c) {
            // Alpha 처리한다..
            // 완료 전에는 테두리와 BG 를 그리고, 그 위에 Cell 을 그린다.
            if (mRate < 1.0f) {
                c.drawRect(mRect, pCellBorder);
                c.drawRect(mRect, pCellBG);
            }
            pCell.setAlpha((int) (255 * mRate));
            c.drawBitmap(mBmp, null, mRect, pCell);
            mRate += 0.2f;
            if (mRate > 1.0f) {
                mRate = 1.0f;
            }

            // Once mRate is clamped at 1, further calls skip the outline and backing and draw the
            // cell fully opaque; rendering uses this to bake the cell into the background.
            return mRate >= 1.0f;
        }
    }

    /**
     * 화면을 터치하면 다음으로 넘어가는 효과로서, 그 넘어가는 과정을 결정한다.
     */
    private class Step3Animator extends ResAnimAbstract {
        @Override
        public void touch() {
            // The batch grows by one per call, capped at 30: the first call takes 2 IDs, the next
            // 3, and so on.
            touchCnt++;
            if (touchCnt > 30) {
                touchCnt = 30;
            }
            for (int i = 0; i < touchCnt; i++) {
                if (mCellIDStack.size() > 0) {
                    // Removing from the front makes the list first-in first-out, so cells appear
                    // in the order addCells queued them.
                    int cellID = mCellIDStack.remove(0);
                    // 출력 좌표 선정 위함.
                    int cellSize = mShot.mVCellSize;
                    int col = mShot.mSet.computeIndex2Col(cellID);
                    int row = mShot.mSet.computeIndex2Row(cellID);

                    float x = (col * cellSize) + mDX;
                    float y = (row * cellSize) + mDY;
                    mAnimStack.add(new AnimCellData(mShot.mSet.IMAGE_INFO.getCellBitmap(mShot.mScene.getContext(), cellID, cellSize,
                            cellSize), x, y, cellSize, cellSize));
                }
            }
        }

        @Override
        public boolean isComplete() {
            // Both lists must drain: the queued IDs and the cells still fading in.
            return mCellIDStack.size() <= 0 && mAnimStack.size() <= 0;
        }

        @Override
        public void animAfter() {
            mShot.step4();
        }
    }

    // Animation Touch 가 불려진 Cnt
    private int touchCnt = 1;

    private RectF mBlockRect;

    // 나타날 Cell 들의 ID Stack
    private ArrayList<Integer> mCellIDStack;

    private float mDX;
    private float mDY;
    // Animation 리스트업..
    private ArrayList<AnimCellData> mAnimStack;
    // Cell 그림 그릴 Paint
    private Paint pCell;
    private Paint pCellBG;
    private Paint pCellBorder;
    // BG Cell 을 그려 놓기 위한 Bitmap Canvas
    protected Canvas mBGBmpCanvas;

    /**
     * Constructor
     * 
     */
    public CAStep3(ShotComplete shot, RectF blockRect) {
        super(shot);
        mCellIDStack = new ArrayList<Integer>();
        mAnimStack = new ArrayList<CAStep3.AnimCellData>();
        pCell = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        pCellBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        pCellBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.mDX = (-mShot.mViewColRowRect.left * mShot.mVCellSize);
        this.mDY = (-mShot.mViewColRowRect.top * mShot.mVCellSize);

        mBlockRect = blockRect;
        mBGBmpCanvas = new Canvas(mShot.mBmpBG);

        // 초기화
        Rect rect = new Rect(mShot.mBlockColMin, mShot.mBlockRowMin, mShot.mBlockColMax, mShot.mBlockRowMax);
        pCellBG.setColor(0xAAFFFFFF);
        pCellBorder.setColor(0x33000000);
        pCellBorder.setStyle(Paint.Style.STROKE);
        pCellBorder.setStrokeWidth(1 * ZFW.SIZE_RATE);

        initCells(rect);

        mShot.mScene.motionAdd(new Step3Animator());
    }

    private void initCells(Rect rectFrom) {
        // Order matters: initCellsOuter widens rectFrom in place, so the inner pass must read it
        // first.
        initCellsInner(rectFrom);
        initCellsOuter(rectFrom);
    }

    private void initCellsInner(Rect rectFrom) {
        ArrayList<Integer> cellIDs = new ArrayList<Integer>();
        for (int c = rectFrom.left; c <= rectFrom.right; c++) {
            for (int r = rectFrom.top; r <= rectFrom.bottom; r++) {
                cellIDs.add(mShot.mSet.computeColRow2Index(c, r));
            }
        }
        addCells(cellIDs);
    }

    private void initCellsOuter(Rect rectFrom) {
        while (true) {
            ArrayList<Integer> cellIDs = new ArrayList<Integer>();

            // Each pass widens the rectangle by one cell per side and collects the ring on its
            // border.
            rectFrom.left--;
            rectFrom.right++;
            rectFrom.top--;
            rectFrom.bottom++;

            int col = rectFrom.left;
            int row = rectFrom.top;
            for (col = rectFrom.left; col <= rectFrom.right; col++) {
                row = rectFrom.top;
                // Rect.contains is half-open, so a ring cell counts only if col is in [left,
                // right) and row is in [top, bottom) of the visible area.
                if (mShot.mViewColRowRect.contains(col, row)) {
                    cellIDs.add(mShot.mSet.computeColRow2Index(col, row));
                }
                row = rectFrom.bottom;
                if (mShot.mViewColRowRect.contains(col, row)) {
                    cellIDs.add(mShot.mSet.computeColRow2Index(col, row));
                }
            }

            // Side columns skip the top and bottom rows, which the loop above already took, so
            // corners are not added twice.
            for (row = rectFrom.top + 1; row <= rectFrom.bottom - 1; row++) {
                col = rectFrom.left;
                if (mShot.mViewColRowRect.contains(col, row)) {
                    cellIDs.add(mShot.mSet.computeColRow2Index(rectFrom.left, row));
                }
                col = rectFrom.right;
                if (mShot.mViewColRowRect.contains(col, row)) {
                    cellIDs.add(mShot.mSet.computeColRow2Index(rectFrom.right, row));
                }
            }

            // A ring with no visible cells ends the loop.
            if (cellIDs.size() <= 0) {
                break;
            }

            addCells(cellIDs);
        }

    }

    private void addCells(ArrayList<Integer> cellIDs) {
        int cellID;
        while (cellIDs.size() > 0) {
            // Moving IDs out at random indexes shuffles each batch, so cells within one ring
            // appear in random order while the rings still go outward.
            cellID = cellIDs.remove(ZFWFunc.MAKE_RANDOM_INT(0, cellIDs.size() - 1));
            mCellIDStack.add(cellID);
        }
    }

    @Override
    public void recycle() {
    }

    @Override
    public void rendering(Canvas c) {
        c.drawBitmap(mShot.mBmpBG, 0, 0, null);
        AnimCellData acd;
        // Iterating backward lets finished entries be removed without skipping the next one.
        for (int i = mAnimStack.size() - 1; i >= 0; i--) {
            acd = mAnimStack.get(i);
            if (acd.draw(c)) {
                // 완성된 Cell 을 BG Bitmap 에 그려 놓는다.
                acd.draw(mBGBmpCanvas);
                mAnimStack.remove(i);
                acd.recycle();
            }
        }

        // The block is drawn last, so revealed cells do not cover it.
        c.drawBitmap(mShot.mBlockBitmap, null, mBlockRect, mBmpPaint);
    }

    private Paint mBmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
}
