/*
 * Abstract hooks for a play session plus PicInterface geometry; ScenePlay calls initBeforePlay
 * when built, initAfterAllPrepare after the scene switch, and saveGameData when caching.
 */
package com.teldebex.game.bungeroum.scene.play;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.map.AMapData;

public abstract class PlayData implements PicInterface{
	
	public abstract void initBeforePlay();
	public abstract void initAfterAllPrepare();
	
	public abstract void saveGameData(AMapData pData, ActionSF asf);
	public abstract void saveCompleteData(ActionSF asf);
	
	public abstract void afterCompleteAction();
}
