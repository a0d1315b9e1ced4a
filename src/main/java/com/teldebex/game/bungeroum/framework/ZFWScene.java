/*
 * A scene owns a list of resources drawn in list order, so later items paint on top. It also keeps
 * a pool of ResAnimAbstract animations that one ZFWAnimator advances every 25 ms, and its own list
 * of animators. motionAdd appends to the pool and starts the animator. Each tick touches every
 * pooled animation, removes finished ones, runs their animAfter and redraws. The loop ends on the
 * first tick that finds the pool empty. deActivate frees resources, force-stops the animators so
 * no tick follows, then calls recycleMore. waitAndDo and waitClick queue delayed actions through
 * the same pool.
 */
package com.teldebex.game.bungeroum.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.framework.anim.ResAnimWaitAndDo;

import java.util.ArrayList;

public abstract class ZFWScene implements ZFWAnimatorHasInterface {
    protected ZFW mFW;

    private ArrayList<ZFWResAbstract> mRes;

    private ArrayList<ResAnimAbstract> mAnimPool;
    private ArrayList<ZFWAnimator> mAnimators;

    /**
     * This field is replaced by a new instance on each waitAndDo call.
     */
    private ResAnimWaitAndDo mWAD = new ResAnimWaitAndDo();

    protected abstract void activate();

    protected abstract void recycleMore();

    protected abstract void afterSceneChanged();

    private ZFWAnimator mResAnimator;

    public boolean isAnimating() {
        // Returns true from motionAdd's run() until the tick after the pool empties.
        return mResAnimator.isRunning();
    }

    public ZFW getFM() {
        return this.mFW;
    }

    public ZFWScene(final ZFW fw) {
        this.mFW = fw;
        this.mRes = new ArrayList<ZFWResAbstract>();
        this.mAnimPool = new ArrayList<ResAnimAbstract>();
        this.mAnimators = new ArrayList<ZFWAnimator>();

        ZFWAnimator.ZFWACallback callBack = new ZFWAnimator.ZFWACallback() {

            @Override
            public boolean isComplete() {
                return mAnimPool.size() == 0;
            }

            @Override
            public void completeAction() {
            }

            @Override
            public void animAction() {
                // Iterating backwards keeps remove(i) from skipping items. Animations appended
                // during animAfter sit past the index already passed, so they first advance on the
                // next tick.
                for (int i = mAnimPool.size() - 1; i >= 0; i--) {
                    ResAnimAbstract anim = mAnimPool.get(i);

                    anim.touch();

                    if (anim.isComplete()) {
                        // The item leaves the pool before animAfter runs. Since the animator is
                        // still running, a motionAdd from animAfter just joins the current loop.
                        mAnimPool.remove(i);
                        anim.animAfter();
                    }
                }

                // Redraws once per tick, whether or not any animation changed.
                mFW.applyUIChanged();
            }
        };

        // The ZFWAnimator needs a Looper, so scenes must be built on the UI thread.
        this.mResAnimator = new ZFWAnimator(this, 25, callBack);

        addAnimator(mResAnimator);
    }


    public void onTouch(View v, MotionEvent event) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default every key is reported as handled.
        return true;
    }


    /**
     * The argument order is reversed from waitAndDo's, with the action first here.
     */
    public void waitClick(final ActionRes action, final int milli) {
        // A fresh instance each call, as in waitAndDo.
        ResAnimWaitAndDo anim = new ResAnimWaitAndDo();
        anim.set(action, milli);

        this.motionAdd(anim);
    }

    @Override
    public void addAnimator(ZFWAnimator animator) {
        this.mAnimators.add(animator);
    }

    @Override
    public void removeAllAnimators() {
        // The animators are stopped but stay listed. Once stopped, the pool animator ignores every
        // later motionAdd.
        for (int i = 0; i < this.mAnimators.size(); i++) {
            this.mAnimators.get(i).forceStop();
        }
    }

    public void animEmptyAfter() {
    }

    public void onPauseByActivity() {
    }

    public Context getContext() {
        return this.mFW;
    }

    public void applyUIChanged() {
        this.mFW.applyUIChanged();
    }

    public void addResource(final ZFWResAbstract res) {
        mRes.add(res);
    }

    public void addResource(final int idx, final ZFWResAbstract res) {
        mRes.add(idx, res);
    }

    public void removeResource(final ZFWResAbstract res) {
        mRes.remove(res);
    }

    public void removeResource(final int idx) {
        mRes.remove(idx);
    }

    public void motionAdd(final ResAnimAbstract anim) {
        mAnimPool.add(anim);
        // run() does nothing while a loop is active, so the new animation joins that loop.
        // Otherwise the first tick is posted at once.
        mResAnimator.run();
    }

    protected void waitAndDo(final int waitTimeMilli, final ActionRes action) {
        // Each call gets its own instance, so an earlier pending action is kept.
        this.mWAD = new ResAnimWaitAndDo();
        this.mWAD.set(action, waitTimeMilli);
        this.motionAdd(this.mWAD);
    }

    public void deActivate() {
        for (int i = 0; i < mRes.size(); i++) {
            ZFWResAbstract res = this.mRes.get(i);
            res.recycle();
        }

        // Animators stop right after the resources are freed, so no later tick touches recycled
        // items.
        this.removeAllAnimators();
        this.recycleMore();
    }

    public void rendering(Canvas c) {
        for (int i = 0; i < this.mRes.size(); i++) {
            ZFWResAbstract res = this.mRes.get(i);
            res.rendering(c);
        }
    }

    public Bitmap capture() {
        // RGB_565 has no alpha channel, and a new bitmap starts black. Only this scene's resources
        // are drawn.
        Bitmap bmp = Bitmap.createBitmap(ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        rendering(c);

        return bmp;
    }

    public Bitmap __XX__captureHalf() {
        // The bitmap is half size, and scaling by 0.5 about the origin fits full-pane coordinates
        // into it. For example, 720x1280 becomes 360x640, and an odd dimension loses a pixel.
        Bitmap bmp = Bitmap.createBitmap(ZFW.PANE_WIDTH / 2, ZFW.PANE_HEIGHT / 2, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        c.scale(0.5f, 0.5f, 0, 0);
        rendering(c);

        return bmp;
    }
}
