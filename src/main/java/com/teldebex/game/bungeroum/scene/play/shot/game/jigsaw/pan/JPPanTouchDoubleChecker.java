/*
 * Turns a double tap on the pan into an animated zoom. tab() treats two taps less than 500 ms
 * apart as a double tap, and acts only when the last zoom was more than 500 ms earlier. action()
 * picks a target cell size from the current size and the time since the last zoom. It then queues
 * the Zoommer on the scene, which steps the pan toward that size and at the end reloads the
 * high-quality preview.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

public class JPPanTouchDoubleChecker {

    /** Player가 Double Tab이라 판단하는 클릭 Period  */
    private static final int TIME_PERIOD = 500;

    /** Double Tab 후, 다시 이 작업을 수행하기까지의 지연 시간  */
    private static final int ACTION_PERIOD = 500;

    private JPPan mPan;
    private long mBeforeTabTime = 0;
    private long mBeforeActionTime = 0;

    public JPPanTouchDoubleChecker(JPPan pan) {
        mPan = pan;
    }

    /** Tab 이벤트 발생 */
    public void tab(float x, float y) {
        long now = System.currentTimeMillis();
        long term = now - mBeforeTabTime;
        if (term < TIME_PERIOD) {
            if ((now - mBeforeActionTime) > ACTION_PERIOD) {
                action(now, x, y);
            }
        }
        // Each tap's time is stored, so a third quick tap pairs with the second.
        mBeforeTabTime = now;
    }

    /** Zoom이 되어도 좋은 상황이라고 판단되어졌을 때... */
    private void action(long time, float x, float y) {
        int HalfSize = mPan.mPuzzle.mShot.mScene.mSetting.CELLSIZE / 2;
        int ORI_SIZE =  mPan.mPuzzle.mShot.mScene.mSetting.CELLSIZE;
        int beforeSize = mPan.getCellSize();
        int goSize = 0;
        if (beforeSize < HalfSize) goSize = HalfSize;
        else {
            if (time - mBeforeActionTime > 2000)
                goSize = mPan.MIN_CELL_SIZE;
            else {
                if (beforeSize < ORI_SIZE) goSize = ORI_SIZE;
                else goSize = mPan.MIN_CELL_SIZE;
            }
        }
        if (goSize > 0) {
            mBeforeActionTime = time;
            zoomming(goSize, x, y);
        }
    }

    // =========================================================================== Zomm a Little
    private Zoommer mZoommer = new Zoommer();
    private int mGoCellSize = 0;
    private int mZoomDelta = 0;
    private float mZoomTouchX = 0;
    private float mZoomTouchY = 0;
    private void zoomming(int goCellSize, float x, float y) {
        mGoCellSize = goCellSize;
        mZoomTouchX = x;
        mZoomTouchY = y;
        mPan.mPuzzle.mShot.mScene.motionAdd(mZoommer);
    }

    private class Zoommer extends ResAnimAbstract {
        /**
         * Each step covers half the remaining gap, and jumps to the target once integer halving
         * gives 0. Example: 50 to 100 runs 75, 87, 93, 96, 98, 99, 100.
         */
        public void touch() {
            int beforeSize = mPan.getCellSize();
            int deltaSize = (mGoCellSize - beforeSize) / 2;
            int goSize = (deltaSize == 0) ? mGoCellSize : beforeSize + deltaSize;
            mPan.zoom(goSize, mZoomTouchX, mZoomTouchY);
        }
        public boolean isComplete() {
            int beforeSize = mPan.getCellSize();
            return (beforeSize == mGoCellSize);
        }
        public void animAfter() {
            mPan.setDrawHighQuality(true, true);
        }
    }
}
