/*
 * Groups actions so they run as one: doAction runs each added action in insertion order, and does
 * nothing when none were added.
 */
package com.teldebex.game.bungeroum.framework.anim;

import java.util.ArrayList;

public class ActionCompositeRes implements ActionRes {
	
	private ArrayList<ActionRes> mActions = new ArrayList<ActionRes>();
	
	/**
	 * 액션을 추가한다.
	 * @param action
	 */
	public void addAction( ActionRes action ) {
		mActions.add( action );
	}
	@Override
	public void doAction() {
		for( int i = 0; i < mActions.size(); i++ ) {
			mActions.get(i).doAction();
		}
	}
}
