/*
 * Handles one finger on the pan: a tap can pick a block, a drag moves the pan. On down it finds
 * the block under the finger in pan coordinates. A locked pan picks that block at once; otherwise
 * a long-click check is armed for 300 ms later. Its callback picks the block only if no drag began
 * and the pressed block matches. Moving more than 20 px on either axis starts a drag, which drops
 * the candidate block and pans by each move's delta.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.view.MotionEvent;

import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.BPLongClickHandler;

/**
 * 터치가 한개 들어왔을 경우, PAN과 BLOCK MOVING을 담당한다.
 */
public class JPPanTouchOne implements JPPan.JPPanTouch2 {

    /** PARENT */
    private JPPan mPan;

    /** Drag가 시작되었는가? */
    private boolean isMoving = false;
    
    /** 마지막으로 터치한 곳의 좌표 */
    private float mDownX = -1, mDownY = -1;
    
    // ================================================================================ Long-Click-Handler
    private BPLongClickHandler mLongClickHandler = new BPLongClickHandler(new BPLongClickHandler.JPDLCHCallback() { 
        // mMaybeBlockID is reset to -1 on drag, lift and cancel, so a late long click after any of
        // these does nothing.
        public void callback(int pressIndex) {
            if (!isMoving && mMaybeBlockID >= 0){
                if (pressIndex == mMaybeBlockID) {	// 같은 블럭선택
                    mPan.pickBlock(pressIndex, mDownX, mDownY);
                }
            }
        }
    });
    private int mMaybeBlockID = -1;

    /** Constructor */
    public JPPanTouchOne(JPPan pan) {
        mPan = pan;
    }
    
    public void onTouch(MotionEvent event, int action, float ev_x, float ev_y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev_x;
                mDownY = ev_y;
                isMoving = false;
                
                // The pan offset is subtracted so the lookup uses pan coordinates; a negative
                // result counts as no block.
                mMaybeBlockID = mPan.findBlockID(ev_x - mPan.getX(), ev_y - mPan.getY());
                
            	if (mMaybeBlockID >= 0 && mPan.isLocked()) {	// 잠긴 상태에서는 바로 블럭선택
                    mPan.pickBlock(mMaybeBlockID, mDownX, mDownY);
                } else {
	                long ms = System.currentTimeMillis();
	                mLongClickHandler.set(mMaybeBlockID, (ms+300));
                }
                break;
                
            case MotionEvent.ACTION_UP:
                mDownX = -1;
                mDownY = -1;
                mMaybeBlockID = -1;
                isMoving = false;
                cancel();
                break;
                
            case MotionEvent.ACTION_MOVE:
                if (!isMoving) {	// 움직임 시작하는가
                	float dx = Math.abs(ev_x - mDownX);
                	float dy = Math.abs(ev_y - mDownY);
                	// Example: a move of 25 px right and 5 px down passes the 20 px limit, so a
                	// drag begins.
                	if (dx > 20 || dy > 20) {
	                	isMoving = true;
	                    mMaybeBlockID = -1;
	                    // The anchor moves to where the drag begins, so the first pan step does
	                    // not jump by the 20 px already moved.
	                    mDownX = ev_x;
	                    mDownY = ev_y;
            		}
                }
                
                if (isMoving) {
                	// On a locked pan the anchor is still updated, but the pan stays put.
                	if (!mPan.isLocked()) mPan.movePan(ev_x-mDownX , ev_y-mDownY);
                	mDownX = ev_x;
                    mDownY = ev_y;
                }
                
                break;
        }
    }
    /**
     * ACTION_UP also calls this, so the mover's ROLL_BACK runs on every lift.
     */
    public void cancel() {
        mPan.mPuzzle.mMover.ROLL_BACK();
        mMaybeBlockID = -1;
    }
}
