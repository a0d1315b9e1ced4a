/*
 * Runs several animations as one. Each touch advances the unfinished children, while finished ones
 * run animAfter and are dropped. The composite is complete once no children remain.
 */
package com.teldebex.game.bungeroum.framework.anim;

import java.util.ArrayList;

/**
 * ZFWAction에 들어가는 ResourceAnimation을 여러개 합성하여 하나로 만들기 위한 일반화된 구현체 
 *
 */
abstract public class ResAnimComposite extends ResAnimAbstract {
	private ArrayList <ResAnimAbstract> mAnims = new ArrayList<ResAnimAbstract>();

	public void addAnim( ResAnimAbstract anim ) {
		mAnims.add( anim );
	}
	
	@Override
	public boolean isComplete() {
		if( mAnims.size() == 0 ) {
			return true;
		}
		return false;
	}
	
	@Override
	public void touch() {
		ResAnimAbstract anim = null;
		// Iterates backward so that removing index i does not shift the entries still to be
		// visited.
		for( int i = mAnims.size() -1; i >= 0; i--  ) {
			anim = mAnims.get(i);
			if( anim.isComplete() == true ) {
				anim.animAfter();
				mAnims.remove( i );
			} else {
				anim.touch();
			}
		}
	}
	
	@Override
	abstract public void animAfter();
}
