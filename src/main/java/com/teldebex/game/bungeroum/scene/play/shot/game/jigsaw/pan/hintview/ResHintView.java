/*
 * Touchable container for one HintPane and the PicFrame that the pane draws around its thumbnail.
 * It slides up out of view and back down with ResMotionMove animations added to the scene.
 * mIsEnable controls hit-testing and touch dispatch, and nothing is drawn while the view sits
 * exactly at its hidden position.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.hintview;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class ResHintView extends ZFWResCompositeTouchable {
    private boolean mIsEnable = true;
    public ShotGame mShot;

    public HintPane mPane;
    public PicFrame mFrame;

    public ResHintView(ShotGame shot, int maxHeight, boolean useMap) {
        mShot = shot;
        mFrame = new PicFrame(1, mShot.mScene.mMain.mWoodFrame);
        mPane = new HintPane(this, maxHeight, useMap);
        addResource(mPane, false);
        mWidth = mPane.getWidth();
        // The height uses the pane's bottom edge, so any vertical offset of the pane is included.
        mHeight = (int)mPane.getBottom();

        // The pane is registered both for drawing and for touch dispatch.
        addTouchableResource(mPane);
    }

    public void useMapToggle(boolean bool) {
        mPane.useMapToggle(bool);
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void toggleEnable() {
        // Flips the state and animates: y moves to 0 when shown and to -mHeight when hidden, with
        // x unchanged.
        mIsEnable = mIsEnable ? false : true;
        if(mIsEnable) {
            // hide -> show
            showMotion();
        } else {
            // show -> hide
            hideMotion();
        }
    }

    public void showMotion() {
        // Does nothing while disabled, so calling it cannot reveal a view the user has hidden.
        if(mIsEnable) {
            ResMotionMove anim = new ResMotionMove(this, mX, mY, mX, 0);
            mShot.mScene.motionAdd(anim);
        }
    }

    public void hideMotion() {
        // Runs whatever the enable state, and starts from the current position.
        ResMotionMove anim = new ResMotionMove(this, mX, mY, mX, -mHeight);
        mShot.mScene.motionAdd(anim);
    }

    @Override
    public void recycle() {
        super.recycle();
        // The frame is not added with addResource in this class, so it is released here
        // separately.
        mFrame.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        if(mY != -mHeight) { // skip rendering while fully hidden
            super.rendering(c);
        }
    }

    @Override
    public boolean isIn(float x, float y) {
        // While disabled the view reports no hit, so touches pass through it.
        return (mIsEnable) && contains(x, y);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        return mIsEnable ? super.onTouch(v, event, action, evx, evy) : false;
    }
}
