/*
 * Tracks pending loads and keeps a loading indicator up while any remain. add() shows the
 * indicator and starts a handler loop that polls the tasks every 20 ms and runs
 * afterCompleteAction on the finished ones. Once the list is empty, the loop stops and hides the
 * indicator.
 */
package com.teldebex.game.bungeroum.framework.loading;

import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.framework.ZFWSceneRenderer;

import java.util.ArrayList;

public class LoadingPool {
	private ArrayList<ALoadingInterface> mPool;
	private Handler mHandler;
	private boolean mHandlerIsRunning = false;
	private ZFWSceneRenderer mSceneRenderer;
	public LoadingPool(ZFWSceneRenderer sceneRenderer) {
		mSceneRenderer = sceneRenderer;
		mPool = new ArrayList<ALoadingInterface>();
		mHandler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				int N = mPool.size();
				if (N > 0) {
					mHandlerIsRunning = true;
					// Walks backwards so removing index i does not shift the items still to visit.
					for (int i=N-1; i>=0; --i) {
						ALoadingInterface aLoading = mPool.get(i);
						if (aLoading.isComplete()) {
							mPool.remove(i);
							aLoading.afterCompleteAction();
						}
					}
					mHandler.sendEmptyMessageDelayed(0, 20);
				} else {
					mHandlerIsRunning = false;
					mSceneRenderer.hideLoading(null);
				}
				return true;
			}});
	}
	
	public void add(ALoadingInterface loading) {
		mPool.add(loading);
		if (!mHandlerIsRunning)
			mHandler.sendEmptyMessage(0);
		
		mSceneRenderer.showLoading(null);
	}
}
