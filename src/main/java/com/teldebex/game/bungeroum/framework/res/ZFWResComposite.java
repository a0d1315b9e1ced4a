/*
 * Groups child resources into one resource whose position and size are the union of the children's
 * rectangles. Children render in list order inside a translation by the group's own position, and
 * recycle is passed on to every child.
 */
package com.teldebex.game.bungeroum.framework.res;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

import java.util.ArrayList;

public class ZFWResComposite extends ZFWResAbstract {
	protected ArrayList<ZFWResAbstract> mRes;
	private RectF mRect;
	
	public ZFWResComposite() {
		super(0, 0);
		mRes = new ArrayList<ZFWResAbstract>();
		mRect = new RectF();
	}

	public void addResource(ZFWResAbstract res) {
		addResource(res, true);
	}
	public void removeResource(ZFWResAbstract res) {
		mRes.remove(res);
	}
	public void removeResourceAll() {
		mRes.clear();
	}
	public void addResource(int idx, ZFWResAbstract res) {
		addResource(idx, res, true);
	}
	public void addResource(ZFWResAbstract res, boolean computeSize) {
		addResource(mRes.size(), res, computeSize);
	}
	public void addResource(int idx, ZFWResAbstract res, boolean computeSize) {
		mRes.add(idx, res);
		// Passing false leaves mX, mY, mWidth and mHeight as they were.
		if (computeSize) {
			// The first child sets the rectangle outright and later ones grow it: a 30x40 child at
			// (10, 20), then a 10x10 child at (50, 0), give bounds (10, 0) to (60, 60), so mX is
			// 10, mY is 0, width is 50 and height is 60.
			if (mRes.size() == 1)
				mRect.set(res.getX(), res.getY(), res.getX()+res.getWidth(), res.getY()+res.getHeight());
			else
				mRect.union(res.getX(), res.getY(), res.getX()+res.getWidth(), res.getY()+res.getHeight());
			mX = mRect.left;
			mY = mRect.top;
			mWidth = (int)mRect.width();
			mHeight = (int)mRect.height();
		}
	}
	
	@Override
	public void recycle() {
		for (int i = 0; i < mRes.size(); i++) {
			mRes.get(i).recycle();
		}
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);
		for (int i = 0; i < mRes.size(); i++) {
			mRes.get(i).rendering(canvas);
		}
		canvas.translate(-mX, -mY);
	}
	@Override
	public void rendering(Canvas canvas, boolean isDown) {
		canvas.translate(mX, mY);
		for (int i = 0; i < mRes.size(); i++) {
			mRes.get(i).rendering(canvas, isDown);
		}
		canvas.translate(-mX, -mY);
	}
}
