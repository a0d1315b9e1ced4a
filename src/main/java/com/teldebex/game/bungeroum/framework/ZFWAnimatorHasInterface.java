/*
 * Lets an owner collect ZFWAnimator instances and force-stop them together.
 */
package com.teldebex.game.bungeroum.framework;

public interface ZFWAnimatorHasInterface {
    public void addAnimator(ZFWAnimator animator);
    public void removeAllAnimators();
}
