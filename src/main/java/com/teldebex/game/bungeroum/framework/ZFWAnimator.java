/*
 * Runs a repeated step on a Handler until a callback reports it is complete. run() posts the first
 * message, and each message performs one step and then reposts itself after the delay. When
 * isComplete returns true, the running flag is cleared and completeAction is called once. stop()
 * lets the pending message arrive and do nothing, while forceStop disables the animator for good.
 * The constructor registers the animator with its owner.
 */
package com.teldebex.game.bungeroum.framework;

import android.os.Handler;
import android.os.Message;

public class ZFWAnimator {

    private Handler mHandler;
    private int mDelayMillis;
    private ZFWACallback mCallback;
    private boolean mIsRunning = false;
    /**
     * This flag is never cleared once set, so no later run() makes the callbacks fire again.
     */
    private boolean mForceStop = false;

    public ZFWAnimator(ZFWAnimatorHasInterface where, final int delayMillis, final ZFWACallback callBack) {
        this.mDelayMillis = delayMillis;
        this.mCallback = callBack;

        // A Handler built with only a callback binds to the constructing thread's Looper. The
        // animator must therefore be created on a thread that has one, and every callback runs
        // there.
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!mForceStop) {
                    if (mIsRunning) {
                        if (!mCallback.isComplete()) {
                            mCallback.animAction();
                            // The next step is queued only after the current one runs, so slow
                            // steps stretch the interval. A step that called stop() and run()
                            // has posted one already; it is replaced, so one loop goes on.
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessageDelayed(0, mDelayMillis);
                        } else {
                            // The flag is cleared before completeAction so that completeAction can
                            // call run() to start a new cycle.
                            mIsRunning = false;
                            mCallback.completeAction();
                        }
                    }
                }

                return true;
            }
        });

        where.addAnimator(this);
    }

    public boolean isRunning() {
        return this.mIsRunning;
    }

    public void run() {
        if (!mIsRunning) {
            this.mIsRunning = true;
            // This drops a step still queued from before a stop(). For example, a call sequence of
            // run, stop, run inside one delay leaves a single loop that starts immediately.
            this.mHandler.removeMessages(0);
            this.mHandler.sendEmptyMessage(0);
        }
    }

    public void stop() {
        // The queued message still fires, but it finds the flag cleared and does nothing, and
        // completeAction is not called.
        this.mIsRunning = false;
    }

    public void forceStop() {
        this.mForceStop = true;
        this.mIsRunning = false;
    }

    public interface ZFWACallback {
        public boolean isComplete();

        public void animAction();

        public void completeAction();
    }
}
