/*
 * Callback given the scene that a change has just switched to.
 */
package com.teldebex.game.bungeroum.framework.anim;

import com.teldebex.game.bungeroum.framework.ZFWScene;

public interface ActionScene {
	void animAfter( ZFWScene theScene );
}
