/*
 * Hosts at most one PicViewerCore and routes drawing and touches to it while a picture is shown.
 * showPic hides the scene navigation and replaces any current core. hidePic restores the
 * navigation and starts the core's closing animation, whose end calls hideComplete to free the
 * core. mIsViewAll becomes true only after the opening animation finishes and is cleared on hide.
 */
package com.teldebex.game.bungeroum.comps.picviewer;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.scene.FramedScene;

public class PicViewer extends ZFWResAbstract implements
		ZFWResTouchableInterface
{

	private PicViewerCore mView = null;

	private boolean mIsViewAll = false;

	protected FramedScene mScene;

	public PicViewer(FramedScene scene, int w, int h)
	{
		super(w, h);
		mScene = scene;
	}

	public boolean isShowing()
	{
		return mView != null;
	}

	public void showPic(PicInfo4Viewer picInfo, RectF startRect)
	{
		mScene.mMain.mNavigation.hide(null); // 네비게이션 지우기

		if (mView != null)
		{
			mView.recycle();
			mView = null;
		}
		// The new core starts its opening animation from startRect inside its constructor.
		mView = new PicViewerCore(this, mWidth, mHeight, picInfo, startRect);
	}

	public void showPicInfo()
	{
		mView.showInfo();
	}

	public boolean isViewAll()
	{
		return mIsViewAll;
	}

	public void showComplete()
	{
		mIsViewAll = true;
	}

	public void hidePic()
	{
		mScene.mMain.mNavigation.show(mScene.NAV_VALUE); // 네비게이션 보이기
		mIsViewAll = false;
		mView.hideImage();
	}

	protected void hideComplete()
	{
		mView.recycle();
		mView = null;
	}

	@Override
	public void recycle()
	{
		if (mView != null)
			mView.recycle();
	}

	@Override
	public void rendering(Canvas c)
	{
		c.translate(mX, mY);
		if (mView != null)
			mView.rendering(c);
		c.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float x, float y)
	{
		// While no picture is shown, touches are not claimed.
		return mView != null && contains(x, y);
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev, int action, float evx,
			float evy)
	{
		return (mView != null) ? mView.onTouch(view, ev, action, evx, evy)
				: false;
	}
}
