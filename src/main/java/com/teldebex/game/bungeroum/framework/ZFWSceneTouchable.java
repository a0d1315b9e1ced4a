package com.teldebex.game.bungeroum.framework;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * <pre>
 * Touchable Resource를 갖는  Scene.
 * 등록된 Touchable Resource를 기반으로 
 * onTouch 이벤트를 처리한다.
 * </pre>
 *
 */
public abstract class ZFWSceneTouchable extends ZFWScene {
 	private ZFWResTouchableInterface mTouchRes = null;
 	/**
 	 * Order decides priority: the first entry whose area contains the point wins.
 	 */
 	private ArrayList <ZFWResTouchableInterface> _mTouchableReses = new ArrayList<ZFWResTouchableInterface>();
 	
	public ZFWSceneTouchable( ZFW zfw ) {
		super(zfw);
	}
	public void addTouchableResource( ZFWResTouchableInterface res ) {
		_mTouchableReses.add(res);
	}
	
	/**
	 * @brief touchable 추가시 list 우선순위를 명시적으로 지정
	 * @param idx Resources list의 index. 작을수록 우선순위가 높다.
	 * @param res resource
	 */
	public void addTouchableResource( int idx , ZFWResTouchableInterface res ) {
		_mTouchableReses.add(idx, res);
	}


	/**
	 * @brief touchable에서 해당 객체를 제거한다.
	 */
	public void removeTouchableResource( ZFWResTouchableInterface res ) {
		_mTouchableReses.remove(res);
	}
	private int touchableCount;
	/**
	 * Returns null when no entry contains the point, or when the list is empty.
	 */
	private ZFWResTouchableInterface find( float x , float y ) {
		touchableCount = _mTouchableReses.size();
		for( int i = 0; i < touchableCount; i++ ) {
			if( _mTouchableReses.get(i).isIn( x , y ) == true ) {
				return _mTouchableReses.get(i);
			}
		}
		return null;
	}
	@Override
	public void onTouch( View v, MotionEvent event ) {
		int action = (event.getAction() & MotionEvent.ACTION_MASK);
		float evx = event.getX();
		float evy = event.getY();
		if( action == MotionEvent.ACTION_DOWN ) {
			// The target is chosen only on DOWN, so later moves outside its area still go to it.
			mTouchRes = find( evx, evy );
		}
		if( mTouchRes != null ) {
			mTouchRes.onTouch(v, event, action, evx, evy );	
		}
		// Cleared on UP so the next gesture picks its target again.
		if( action == MotionEvent.ACTION_UP ) {
			mTouchRes = null;
		}
		// The scene is marked changed on every event, even if no resource handled it.
		applyUIChanged();
	}
}
