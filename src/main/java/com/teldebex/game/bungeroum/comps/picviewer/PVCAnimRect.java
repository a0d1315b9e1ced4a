/*
 * Moves a viewer's display rectangle from one RectF to another over successive touch calls, easing
 * toward the end, then runs an optional action. Each touch advances mRate, interpolates every edge
 * and passes the result to PicViewerCore.setViewRect.
 */
package com.teldebex.game.bungeroum.comps.picviewer;

import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

public class PVCAnimRect extends ResAnimAbstract
{

	private RectF mToRect, mFromRect;
	private float mRate;
	private PicViewerCore mPVC;
	private ActionRes mActionAfter = null;

	private RectF retRect = new RectF();
	
	private boolean readyToComplete = false;
	
	public PVCAnimRect(PicViewerCore pvc, RectF from, RectF to, ActionRes action)
	{
		mPVC = pvc;
		mToRect = to;
		mFromRect = from;
		mActionAfter = action;
	}

	@Override
	public void touch()
	{
		if (mRate == 0)
			mRate = 0.1f;

		// Each step adds a third of the remaining distance plus 0.05, so the rate always reaches
		// 1: from 0 the first call gives 0.45, then about 0.68, 0.84, 0.94, then 1 after clamping.
		mRate += ((1 - mRate) / 3) + 0.05f;

		if (mRate >= 1)
			mRate = 1;

		retRect.set(mFromRect.left + (mToRect.left - mFromRect.left) * mRate,
				mFromRect.top + (mToRect.top - mFromRect.top) * mRate,
				mFromRect.right	+ (mToRect.right - mFromRect.right) * mRate,
				mFromRect.bottom + (mToRect.bottom - mFromRect.bottom) * mRate);

		mPVC.setViewRect(retRect);

		return;
	}

	@Override
	public boolean isComplete()
	{
		// Completion is reported one call after the rate reaches 1, not on the same call.
		if (mRate == 1)
		{
			if (readyToComplete)
				return true;
			readyToComplete = true;
		}
		return false;
	}

	@Override
	public void animAfter()
	{
		if (mActionAfter != null)
			mActionAfter.doAction();

	}

}
