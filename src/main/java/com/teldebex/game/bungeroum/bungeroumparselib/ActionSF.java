/*
 * Callbacks a background load reports to: success, or failure with a message.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

public interface ActionSF {
    //===========================
    // 통신 이후 사용되는 인터페이스
    //===========================
    public void afterSuccess();
    public void afterFail(String errorMessage);
}
