/*
 * Loads and holds another user's puzzle records: pictures in progress, completed works, and the
 * completed works that user pioneered. init chains two fetches, in-progress pictures first and
 * completed works second. Only after both succeed does it build the pioneer list and report
 * success, and a failure at either step reports the error instead. Either way, the loading
 * indicator shown at the start is hidden at the end.
 */
package com.teldebex.game.bungeroum.scene.home;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;

import java.util.ArrayList;

public class MemberWorkDatas {
	protected MainActivity mMain;
	protected ParseUser mUser;

	public ArrayList<BunWork> mMyWorks = new ArrayList<BunWork>();
	public ArrayList<BunWorkComplete> mMyCompletes = new ArrayList<BunWorkComplete>();
	public ArrayList<BunWorkComplete> mMyPioneer = new ArrayList<BunWorkComplete>();
	
	public MemberWorkDatas(MainActivity main, ParseUser user) {
		mMain = main;
		mUser = user;
	}
	
	public void init(final ActionSF actionSF) {
		// New lists replace the old ones, so anyone holding a reference from a previous load keeps
		// the old contents.
		mMyWorks = new ArrayList<BunWork>();
		mMyCompletes = new ArrayList<BunWorkComplete>();
		mMyPioneer = new ArrayList<BunWorkComplete>();
		
		ActionSF asf = new ActionSF() {
			@Override public void afterSuccess() {
				ActionSF asfInner = new ActionSF() {
					@Override public void afterSuccess() {
						// Pioner 정보 가져옴
						initMyPioneer();
						// init Working task가 끝났음. afterSuccess()
						actionSF.afterSuccess();
						mMain.hideLoading(null);
					}
					@Override public void afterFail(String errorMessage) {
						actionSF.afterFail(errorMessage);
						mMain.hideLoading(null);
					}
				};
				// Completed works are fetched only after the in-progress fetch succeeds, and the
				// pioneer list is built from them, so this order matters.
				BunWorkComplete.getMyCompleteWorks(mUser, mMyCompletes, asfInner, true);
			}
			@Override public void afterFail(String errorMessage) {
				actionSF.afterFail(errorMessage);
				mMain.hideLoading(null);
			}
		};
		
		// 현재 Working중인 Pic들 가져옴. 완료되면 후속 task 실행 (끝나면 actionSF 실행)
		mMain.showLoading(null);
		BunWork.getMyPics(mUser, mMyWorks, asf, true);
	}
	
	private void initMyPioneer() {
		String myID = mUser.getObjectId();
		for (int i = 0; i < mMyCompletes.size(); i++) {
			BunWorkComplete wc = mMyCompletes.get(i);
			ParseUser pioneer = wc.getPic().getPioneer();
			// A picture with no pioneer set is passed to checkPioneer and not counted here; only
			// pictures whose pioneer's object id equals this user's are added.
			if (pioneer == null) {
				BunPic.checkPioneer(wc.getPic());
			} else if (pioneer.getObjectId().equals(myID)) {
				mMyPioneer.add(wc);
			}
		}
	}
	
	
	public int countWorking() {
		return mMyWorks.size();
	}
	public BunWork getWorking(int idx) {
		return mMyWorks.get(idx);
	}
	public int countCompletes() {
		return mMyCompletes.size();
	}
	public BunWorkComplete getComplete(int idx) {
		return mMyCompletes.get(idx);
	}
	public int countPioneered() {
		return mMyPioneer.size();
	}
}
