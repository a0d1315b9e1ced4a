/*
 * Contract for items that handle a touch given the action and point, plus a hit test.
 */
package com.teldebex.game.bungeroum.framework;

import android.view.MotionEvent;
import android.view.View;

public interface ZFWResTouchableInterface {

    boolean onTouch(final View v, final MotionEvent event, final int action, final float px, final float py);
    boolean isIn(final float px, final float py);
}
