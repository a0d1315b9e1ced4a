/*
 * Shows every loaded notice as a fixed-height row in a clipped, vertically scrolling column, and
 * opens a row's URL when it is tapped. Rows are built once, in the constructor, from the
 * activity's notice data. Dragging moves the offset mScrollY directly. A repeating animator eases
 * mScrollY toward mScrollGoY and pulls it back inside the bounds after an overscroll. A touch
 * starts as a possible tap on a row and becomes a drag once it moves past SCROLL_DISTANCE.
 * Releasing a drag turns it into a fling through the velocity tracker.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.bungeroumparselib.BunNotice;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

import java.util.ArrayList;

public class NoticeList extends ZFWResCompositeTouchable implements PagingViewPageInterface {
    private static final float SCROLL_DISTANCE = 10 * ZFW.SIZE_RATE;

    private ArrayList<ANotice> mRows = new ArrayList<ANotice>();

    /**
     * True only when the rows are taller than the list. When it is false, scroll() ignores every
     * offset.
     */
    private boolean mScrollEnable = false;
    private float mScrollTopBound;
    /**
     * The most negative allowed offset: list height minus total row height.
     */
    private float mScrollBottomBound;
    private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    /**
     * The vertical offset applied to all rows. 0 shows the first row at the top, and negative
     * values move the rows up.
     */
    private float mScrollY = 0f;
    private float mScrollGoY = 0f;
    /**
     * True while a drag is in progress. init leaves it true until the first ACTION_DOWN clears it.
     */
    private boolean mIsScroll = false;
    /**
     * The last touch y during a drag, or -1 when there is no touch.
     */
    private float mDownY = -1f;
    /**
     * The row drawn pressed. It is cleared when a drag starts, on release and on cancel.
     */
    private ANotice mSelectedRow = null;

    protected SceneMain mScene;
    private ZFWAnimator mAnimator;

    public NoticeList(SceneMain scene, int width, int height) {
        mWidth = width;
        mHeight = height;
        mScene = scene;
        init();

        // Each step moves one fifth of the remaining distance. For example, from 0 toward -100 the
        // steps are -20, then -16, and so on. Once the step is under one pixel (less than 5
        // remaining), the rest is snapped. isComplete never reports done, so the animator ends
        // only through stop().
        mAnimator = new ZFWAnimator(mScene, 20, new ZFWAnimator.ZFWACallback() {
            @Override
            public boolean isComplete() {
                return false;
            }

            @Override
            public void completeAction() {
            }

            @Override
            public void animAction() {
                // ease toward the target scroll position
                float dy = (mScrollGoY - mScrollY) / 5.0f;
                if (Math.abs(dy) < 1) {
                    scroll(mScrollGoY - mScrollY);
                    mAnimator.stop();
                } else {
                    scroll(dy);
                }
                mScene.applyUIChanged();
                // After each step, checkBounds retargets to the nearest bound if the offset has
                // overshot one, and restarts the animator.
                checkBounds();
            }
        });
    }

    public void show() {
        // A scrollable list starts one full height below its place, and a short list starts at 0.
        mScrollY = mScrollEnable ? mHeight : 0f;
        mScrollGoY = 0f;

        // wheeling(0) resets the target to the current offset, so the first animator step stops at
        // once. The bounds check then sees the offset above 0, retargets to 0, and the rows slide
        // up into place.
        wheeling(0f);
    }

    @Override
    public void recycle() {
        super.recycle();
        mVelocityTracker.recycle();
    }

    private void recycleRows() {
        while (mRows.size() > 0) {
            // Each row is removed from the front and recycled until the list is empty.
            mRows.remove(0).recycle();
        }
    }

    private void init() {
        recycleRows();
        mScene.mMain.hideLoading(null);

        int N = mScene.mMain.mDataNotice.count();

        int gap = (int) ZFW.SIZE_RATE;
        ANotice an;
        int ww = mWidth;
        // Rows are 55*SIZE_RATE high, with a gap of SIZE_RATE truncated between them.
        int hh = (int) (55 * ZFW.SIZE_RATE);
        BunNotice bn;

        float y = 0;
        for (int i = 0; i < N; i++) {
            bn = mScene.mMain.mDataNotice.get(i);
            an = new ANotice(mScene.mMain, bn, ww, hh);
            mRows.add(an);
            an.offsetTo(0, y);
            addResource(an, false);

            // After the loop, y is the total row height including one trailing gap.
            y += an.getHeight() + gap;
        }

        mScrollEnable = y > mHeight;
        mScrollTopBound = 0;
        // For example, 10 rows of 55 with gap 1 give y = 560. A list 400 high then gets a bottom
        // bound of -160.
        mScrollBottomBound = -y + mHeight;

        mIsScroll = true;
        mScrollY = 0;
    }

    private void checkBounds() {
        if (mScrollEnable) {
            // A scrollable list above 0 or below the bottom bound is eased back to that bound. A
            // short list is never corrected.
            if (mScrollY > mScrollTopBound) {
                mScrollGoY = 0f;
                mAnimator.run();
            } else if (mScrollY < mScrollBottomBound) {
                mScrollGoY = mScrollBottomBound;
                mAnimator.run();
            }
        }
    }

    @Override
    public void rendering(Canvas c) {
        c.save();
        c.translate(mX, mY);
        c.clipRect(0, 0, mWidth, mHeight);

        // Rows are drawn shifted by the scroll offset inside the clip. restore undoes both
        // translations and the clip.
        c.translate(0, mScrollY);
        for (int i = 0; i < mRows.size(); i++) {
            // _row is a reused field that serves as the loop variable.
            _row = mRows.get(i);
            _row.rendering(c, _row == mSelectedRow);
        }

        c.restore();
    }

    private ANotice _row;

    private void scroll(float dy) {
        if (mScrollEnable) {
            int N = mRows.size();
            mScrollY += dy;
        }
    }

    public void wheeling(float dy) {
        // The target is set relative to the current offset. A positive dy moves the rows down.
        mScrollGoY = mScrollY + dy;
        mAnimator.run();
    }

    private ANotice findExhibition(float x, float y) {
        int N = mRows.size();
        for (int i = 0; i < N; i++) {
            if (mRows.get(i).contains(x, y)) {
                return mRows.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsScroll = false;
                mDownY = evy;
                mScrollGoY = mScrollY;
                // The touch is converted into row space by removing the list position and the
                // scroll offset. For example, y 300 with mY 100 and mScrollY -50 gives 250.
                mSelectedRow = findExhibition(evx - mX, evy - mY - mScrollY);
                if (mSelectedRow != null) {
                    mScene.mMain.mSound.click();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Releasing a drag flings. Otherwise, releasing over a pressed row opens it.
                if (mIsScroll) {
                    actionUPWhileScrolling();
                } else {
                    if (mSelectedRow != null) {
                        select(mSelectedRow);
                    }
                }
                mSelectedRow = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsScroll) {
                    // A drag moves the offset by the change since the last event, then records the
                    // new y.
                    scroll(evy - mDownY);
                    mDownY = evy;
                } else if (mScrollEnable && Math.abs(mDownY - evy) > SCROLL_DISTANCE) {
                    mIsScroll = true;
                    mSelectedRow = null;
                } else {
                    // Before a drag starts, the pressed row follows the finger, and moving off
                    // every row clears it.
                    mSelectedRow = findExhibition(evx - mX, evy - mY - mScrollY);
                }
                break;
        }

        return true;
    }

    private void actionUPWhileScrolling() {
        mDownY = -1f;
        // Units of 1 give pixels per millisecond. For example, 0.5 px/ms times a factor of 100
        // gives a 50-pixel fling target.
        mVelocityTracker.computeCurrentVelocity(1);
        float dy = mVelocityTracker.getYVelocity() * (ZFW.PANE_HEIGHT / 10);
        wheeling(dy);
        mIsScroll = false;
    }

    private void select(ANotice row) {
        mScene.mMain.OPEN_URL(row.mNotice.getUrl(mScene.mMain.LANG));
    }

    @Override
    public void touchCancel() {
        mSelectedRow = null;
        mDownY = -1f;

        // A cancelled touch eases the list back to offset 0, showing the first row.
        wheeling(-mScrollY);
    }
}
