/*
 * Composite that also routes touches to a separate list of touchable children, so a child must be
 * added to both lists to be drawn and touched. A down event picks the target, and the later events
 * of that gesture go to the same target until an up event clears it.
 */
package com.teldebex.game.bungeroum.framework.res;

import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

import java.util.ArrayList;

public class ZFWResCompositeTouchable extends ZFWResComposite 
										implements ZFWResTouchableInterface {
	private ArrayList<ZFWResTouchableInterface> _mTouchableReses;
	private ZFWResTouchableInterface mTouchRes = null;
	private int touchableCount;
	
	public ZFWResCompositeTouchable() {
		super();
		_mTouchableReses = new ArrayList<ZFWResTouchableInterface>();
	}
	public void addTouchableResource(ZFWResTouchableInterface res) {
		_mTouchableReses.add(res);
	}
	public void addTouchableResource(int idx, ZFWResTouchableInterface res) {
		_mTouchableReses.add(idx, res);
	}
	public void removeTouchableResource(ZFWResTouchableInterface res) {
		_mTouchableReses.remove(res);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	protected ZFWResTouchableInterface find(float x, float y) {
		touchableCount = _mTouchableReses.size();
		// When touchables overlap, the first match in list order wins.
		for (int i=0 ; i<touchableCount ; ++i) {
			if (_mTouchableReses.get(i).isIn(x, y)) 
				return _mTouchableReses.get(i);
		}
		return null;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event,
			int action, float evx, float evy) {

		// Child hit tests and handlers get coordinates relative to the group's position.
		float localX = evx-mX;
		float localY = evy-mY;
		
		if (action == MotionEvent.ACTION_DOWN) 
			mTouchRes = find(localX, localY);
		
		if (mTouchRes != null)
			mTouchRes.onTouch(view, event, action, localX, localY);
		
		if (action == MotionEvent.ACTION_UP)
			mTouchRes = null;
		
		return mTouchRes!=null;
	}
}
