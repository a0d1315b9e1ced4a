/*
 * Base for the scene's interchangeable shots. By default it reports no hit and declines every key,
 * so ScenePlay's own back handling applies.
 */
package com.teldebex.game.bungeroum.scene.play;

import android.view.KeyEvent;

import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

public abstract class ShotAbstract extends ZFWResComposite implements ZFWResTouchableInterface {


	
	@Override
	public boolean isIn(float x, float y) {
		
		return false;
	}
	
	
	public boolean onKeyDown( int keyCode , KeyEvent event){
		
		return false;
	}



	
}
