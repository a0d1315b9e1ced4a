/*
 * Common base of the completion stages: it stores the ShotComplete they share, and it reports
 * every point as inside and every touch as handled.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete.anim;

import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;

public class CompleteAnimAbstract extends ZFWResComposite implements ZFWResTouchableInterface {

    /**
     * Shared scene state that the stages read and draw into, such as mBmpBG.
     */
    protected ShotComplete mShot;

    /**
     * Constructor
     * 
     * @param shot
     */
    public CompleteAnimAbstract(ShotComplete shot) {
        mShot = shot;
    }

    @Override
    public boolean isIn(float x, float y) {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        return true;
    }

}
