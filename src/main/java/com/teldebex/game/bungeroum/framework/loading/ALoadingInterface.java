/*
 * Contract for a pending load: it is polled for completion, then given a follow-up call.
 */
package com.teldebex.game.bungeroum.framework.loading;

public interface ALoadingInterface {
	public boolean	isComplete();
	
	public void		afterCompleteAction();
}
