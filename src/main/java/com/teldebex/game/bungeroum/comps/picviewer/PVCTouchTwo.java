package com.teldebex.game.bungeroum.comps.picviewer;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.teldebex.game.bungeroum.framework.ZFWFunc;

/**
 * 두개의 터치 이벤트가 들어왔을때, 이미지를 Zoom한다.
 */
public class PVCTouchTwo implements PicViewerCore.PVCTouch {

	/** TOUCH의 MID Position (뷰 좌표) */
	private PointF mDownMidPoint = new PointF();

	/** TOUCH의 DISTANCE. 0 means no pinch is running. */
	private float mDownDistance = 0;

	private PicViewerCore mPVC;

	public PVCTouchTwo(PicViewerCore pvc)
	{
		mPVC = pvc;
	}

	@Override
	public void onTouch(MotionEvent ev, int action, float evx, float evy)
	{
		switch (action)
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			// evx is ev.getX() less the view's offset; the same offset brings the mid point
			// into view coordinates.
			mDownMidPoint.set((ev.getX(0) + ev.getX(1)) / 2 + evx - ev.getX(),
					(ev.getY(0) + ev.getY(1)) / 2 + evy - ev.getY());
			mDownDistance = touchDistance(ev);
			mPVC.zoomInit();
			break;
		case MotionEvent.ACTION_MOVE:
			// The rate is the finger distance over the distance at the start, about the start
			// mid point: fingers twice as far apart show the image twice as large.
			if (mDownDistance > 0)
				mPVC.zoomIng(touchDistance(ev) / mDownDistance, mDownMidPoint.x, mDownMidPoint.y);
			break;
		}
	}

	/** 터치 취소 */
	@Override
	public void cancel()
	{
		mDownDistance = 0;
	}

	/**
	 * 두개의 터치 좌표간의 거리
	 */
	private float touchDistance(MotionEvent event)
	{
		return ZFWFunc.GET_DISTANCE(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}
}
