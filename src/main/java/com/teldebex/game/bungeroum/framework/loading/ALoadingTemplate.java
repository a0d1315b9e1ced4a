/*
 * Basic loading task that counts as finished once complete() is called; its after-completion hook
 * does nothing unless overridden.
 */
package com.teldebex.game.bungeroum.framework.loading;

public class ALoadingTemplate implements ALoadingInterface {
	private boolean mIsComplete = false;
	
	public void complete() {
		mIsComplete = true;
	}
	@Override
	public boolean isComplete() {
		return mIsComplete;
	}

	@Override
	public void afterCompleteAction() {}

}
