package com.teldebex.game.bungeroum.framework.anim;

/**
 * <pre>
 *  밀리세컨드 시간 만큼 기달린 후 
 * 액션을 수행하도록  ResAnimAbstract 구현 객체
 * </pre>
 *
 */
public class ResAnimWaitAndDo extends ResAnimAbstract {
	
	private long mTheTime 		= 0;
	private ActionRes mAction 	= null;
	
	public void set( ActionRes action, long millitime ) {
		mAction  = action;
		// The deadline is fixed at set(). Before set() it is 0, so the animation counts as
		// complete at once.
		mTheTime = System.currentTimeMillis() + millitime ;
	}

	@Override
	public boolean isComplete() {
		// The strict compare means completion comes only once the deadline has passed.
		return ( mTheTime < System.currentTimeMillis() );
	}

	@Override
	public void touch() {
//		do nothing
	}

	@Override
	public void animAfter() {
		if( mAction != null ) { 
			mAction.doAction();
		}
	}
}
