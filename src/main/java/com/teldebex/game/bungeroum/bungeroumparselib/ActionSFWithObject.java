/*
 * Same callback pair, except that success hands over the loaded object of type T.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

public interface ActionSFWithObject<T> {
    public void afterSuccess(T obj);
    public void afterFail(String errorMessage);
}
