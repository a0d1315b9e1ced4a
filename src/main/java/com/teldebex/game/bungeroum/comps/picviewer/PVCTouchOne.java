/*
 * Handles a single-finger gesture for PicViewerCore. A press and release with little movement
 * shows the info overlay, while movement beyond SLIDE_DISTANCE on either axis becomes dragging the
 * image.
 */
package com.teldebex.game.bungeroum.comps.picviewer;

import android.view.MotionEvent;

import com.teldebex.game.bungeroum.framework.ZFW;

public class PVCTouchOne implements PicViewerCore.PVCTouch {

	private static final float SLIDE_DISTANCE = 5 * ZFW.SIZE_RATE;
	
	private float mDownX = -1;
	private float mDownY = -1;
	
	private boolean mIsSliding = false;
	
	private PicViewerCore mPVC;
	
	public PVCTouchOne(PicViewerCore pvc)
	{
		mPVC = pvc;
	}
	
	@Override
	public void onTouch(MotionEvent ev, int action, float evx, float evy)
	{
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			mIsSliding = false;
			mDownX = evx;
			mDownY = evy;
			break;
		case MotionEvent.ACTION_UP:
			if (!mIsSliding)
			{
				mPVC.showInfo(); // 정보 보여주기
			}
			mDownX = -1;
			mDownY = -1;
			cancel();
			mIsSliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 미는 이미지 움직임.
			if (Math.abs(evx - mDownX) > SLIDE_DISTANCE
					|| Math.abs(evy - mDownY) > SLIDE_DISTANCE)
				mIsSliding = true;
			// Once sliding, each move passes only the delta since the previous event and resets
			// the reference point, so the threshold applies just once per press.
			if (mIsSliding)
			{
				mPVC.moveImage(evx - mDownX, evy - mDownY);
				mDownX = evx;
				mDownY = evy;
			}
			break;
		}
	}

	@Override
	public void cancel()
	{		

	}

}
