/*
 * Handles two fingers on the pan: spreading or pinching zooms it, and moving both fingers pans it.
 * Pointer down stores the fingers' midpoint and distance. A move first checks whether the distance
 * changed by more than 1 px; if so, zooming starts from the current cell size. Later moves set the
 * cell size from the distance change, clamped to a range, and zoom around the stored midpoint.
 * Until zooming starts, midpoint movement pans the pan.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.teldebex.game.bungeroum.framework.ZFW;

/**
 * 두개의 터치 이벤트가 들어왔을때, PAN을 Zoom하거나, 움직여준다.
 */
public class JPPanTouchTwo implements JPPan.JPPanTouch2 {

    /** Zoom의 진행 속도. 클수록 천천히 진행 */
    private static final int ZOOM_DELTA = 1;

    /** TOUCH의 MID Position */
    private PointF mDownMidPoint = new PointF(), mMoveMidPoint = new PointF();

    /** TOUCH의 DISTANCE */
    private float mDownDistance = 0, mCurrentDistance = 0;

    /** ZOOM되었는가 */
    private boolean mIsZooming = false;

    private float mBeforeZoomCellSize = 0;

    private float mCurrentZoomCellSize = 0;

    private JPPan mPan;

    private int mMinCellSize;

    private int mMaxCellSize;

    /**
     * The minimum starts as the current cell size. The default CELLSIZE is doubled when under a
     * tenth of PANE_WIDTH. Example: width 1080 and CELLSIZE 80 give a maximum of 160.
     */
    public JPPanTouchTwo(JPPan pan) {
        mPan = pan;
        mMinCellSize = mPan.getCellSize();
        mMaxCellSize = mPan.mPuzzle.getDefaultSetting().CELLSIZE;
        if (mMaxCellSize < ZFW.PANE_WIDTH/10)
            mMaxCellSize *= 2;
    }

    public void onTouch(MotionEvent event, int action, float ev_x, float ev_y) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                midPoint(mDownMidPoint, event);
                mIsZooming = false;
                mDownDistance = touchDistance(event);
                mCurrentDistance = mDownDistance;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mIsZooming = false;
                break;

            case MotionEvent.ACTION_MOVE:
                mCurrentDistance = touchDistance(event);
                if (mIsZooming) {
                    // Ten pixels of finger distance change equal one pixel of cell size. Example:
                    // fingers moving from 200 to 350 px apart add 15.
                    float scale = (mCurrentDistance - mDownDistance) / (ZOOM_DELTA * 10);
                    mCurrentZoomCellSize = mBeforeZoomCellSize + scale;
                    if (mCurrentZoomCellSize < mMinCellSize) mCurrentZoomCellSize = mMinCellSize;
                    if (mCurrentZoomCellSize > mMaxCellSize) mCurrentZoomCellSize = mMaxCellSize;
                    mPan.zoom(mCurrentZoomCellSize, mDownMidPoint.x, mDownMidPoint.y);
                    // Once zooming, the move ends here, so the midpoint no longer pans.
                    break;
                } else {
                    float d = Math.abs(mCurrentDistance - mDownDistance);
                    if (d > 1.0f) {
                        mIsZooming = true;
                        mBeforeZoomCellSize = mPan.getCellSize();
                        mCurrentZoomCellSize = 0;
                        // From the first zoom on, the lower bound is the pan's MIN_CELL_SIZE and
                        // no longer the starting size.
                        mMinCellSize = mPan.MIN_CELL_SIZE;
                    }
                }
                midPoint(mMoveMidPoint, event);
                // The pan moves by the midpoint's change since the last event, and the stored
                // midpoint follows it.
                mPan.movePan(mMoveMidPoint.x - mDownMidPoint.x, mMoveMidPoint.y - mDownMidPoint.y);
                mDownMidPoint.set(mMoveMidPoint);
                break;
        }
    }

    /** 터치 취소 */
    public void cancel() {
        mPan.mPuzzle.mMover.ROLL_BACK();
    }

    /**
     * 두개의 터치 좌표간의 거리
     */
    private float touchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * 두 터치 좌표의 중간점
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
