/*
 * Keeps the app's list of notices, loaded through BunNotice and read by index.
 */
package com.teldebex.game.bungeroum;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunNotice;

import java.util.ArrayList;

public class DataNotice {

	private MainActivity mMain;
	private ArrayList<BunNotice> mNotices;
	private boolean mIsReady = false;
	
	public DataNotice(MainActivity main) {
		this.mMain = main;
		this.mNotices = new ArrayList<BunNotice>();
	}
	
	public boolean isReady() {
		return this.mIsReady;
	}
	
	public void refresh(final ActionSF asf) {
		// Loading fills a separate list, and mNotices is replaced only on success, so a failed
		// refresh keeps the previous notices and readiness.
		final ArrayList<BunNotice> exes = new ArrayList<BunNotice>();
		ActionSF actionSF = new ActionSF() {
			
			@Override
			public void afterSuccess() {
				init(exes);
				mIsReady = true;
				asf.afterSuccess();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				asf.afterFail(errorMessage);
			}
		};
		
		BunNotice.getNoticeListData(exes, actionSF);
		
	}
	
	private void init(ArrayList<BunNotice> exes) {
		this.mNotices.clear();
		this.mNotices.addAll(exes);
	}
	
	public int count() {
		return this.mNotices.size();
	}
	
	/**
	 * row must lie between 0 and count()-1; ArrayList throws otherwise.
	 */
	public BunNotice get(int row) {
		return this.mNotices.get(row);
	}
	
}
