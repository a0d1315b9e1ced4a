/*
 * Animation contract: touch advances it, isComplete ends it, and animAfter follows completion.
 */
package com.teldebex.game.bungeroum.framework.anim;

public abstract class ResAnimAbstract {
	public abstract boolean isComplete();
	public abstract void touch();
	public abstract void animAfter();
};
