/*
 * Acts as an invisible touch area for the entry menu: it draws nothing and consumes every touch. A
 * down followed by an up on it calls the menu's entrySelect with two nulls.
 */
package com.teldebex.game.bungeroum.scene.diy.list.menu;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class UBEntryMenuEmptyTouchBG
extends ZFWResAbstract
implements ZFWResTouchableInterface {

    private UBEntryMenu mMenu;

    @Override public void recycle() {}

    public UBEntryMenuEmptyTouchBG(UBEntryMenu menu, int width, int height) {
        super(width, height);
        mMenu = menu;
    }

    @Override public void rendering(Canvas canvas) {}

    @Override
    public boolean isIn(float x, float y) {
        return contains(x, y);
    }

    private boolean mIsDown = false;
    @Override
    public boolean onTouch(View view, MotionEvent event, int pars, float evx, float evy) {
        // The coordinates are not tested here, so only the pairing of down and up decides whether
        // entrySelect runs.
        switch (pars) {
            case MotionEvent.ACTION_DOWN:
                mIsDown = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDown) {
                    mMenu.entrySelect(null, null);
                }
                mIsDown = false;
                break;
        }
        // Returning true for every event means no touch passes through this layer.
        return true;
    }
}
