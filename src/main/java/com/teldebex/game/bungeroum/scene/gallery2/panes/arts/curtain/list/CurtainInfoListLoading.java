/*
 * Draws a spinner centred on the info list while it loads, fading in through a self-rescheduling
 * Handler loop. show schedules the first message after 200 ms; while visible, each message raises
 * the alpha, requests a redraw and queues the next one 100 ms later. After hide, the next message
 * resets the alpha to zero and ends the loop.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.loading.LoadingRes;

/**
 * 정보 LIST 가 로딩될때 중앙에서 돌아가는 원
 */
public class CurtainInfoListLoading extends ZFWResAbstract {
    private ZFWScene mScene;
    private LoadingRes mRes;
    private boolean mIsVisible = false;
    private Handler mHandler;

    public CurtainInfoListLoading(ZFWScene scene, int size) {
        super(size, size);
        mScene = scene;
        mRes = new LoadingRes();
        mRes.setSize(size);
        // Starts fully transparent, so the spinner fades in instead of appearing at once.
        mRes.setAlpha(0);

        mWidth = mRes.getWidth();
        mHeight = mRes.getHeight();

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (mIsVisible) {
                    mRes.setAlphaMore();
                    mScene.applyUIChanged();
                    // Re-posting from inside the callback keeps the loop going for as long as
                    // mIsVisible stays true.
                    mHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    mRes.setAlpha(0);
                }
                return false;
            }
        });
    }

    public void show() {
        mIsVisible = true;
        // Clearing pending messages stops a repeated show from starting a second, faster loop.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    public void hide() {
        // Only clears the flag: rendering stops at once, and the pending message resets the alpha
        // and does not re-post.
        mIsVisible = false;
    }

    @Override
    public void recycle() {
        // Drops queued messages so the loop cannot touch the resource after it is recycled.
        mHandler.removeCallbacksAndMessages(null);
        mRes.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        if (!mIsVisible) return;
        c.save();
        c.translate(mX, mY);
        mRes.rendering(c);
        c.restore();
    }
}
