/*
 * Base for scene-change transitions. It holds the before and after scenes, the owning renderer and
 * an optional action to run with the new scene. Subclasses supply drawing, progress stepping, the
 * completion test and teardown.
 */
package com.teldebex.game.bungeroum.framework;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.framework.anim.ActionScene;

//SceneChange 동작을 담당한다.
public abstract class ZFWSceneRendererChangeAnimAbstract {
	protected ZFWScene mBefore = null;
	protected ZFWScene mAfter = null;
	protected ZFWSceneRenderer mRenderer = null;
	protected ActionScene mAnimAfter = null;
	
	public ZFWSceneRendererChangeAnimAbstract( ZFWSceneRenderer renderer, ZFWScene before , ZFWScene after , ActionScene afterAnimAction ) {
		mRenderer = renderer;
		mBefore = before;
		mAfter = after;
		mAnimAfter = afterAnimAction; 
	}
	public abstract void rendering( Canvas canvas );
	public abstract void destroyMe();
	public abstract boolean isComplete();
	public abstract void touch();
};
