/*
 * Takes a picture from a gallery thumbnail, free or paid, into the user's works. download turns
 * away pictures that are already in progress or complete, and paid picks the user cannot afford.
 * It then asks for confirmation, and for files over 1 MB asks again with the size. After that,
 * selectStep1 registers the pick on the server, selectStep2 loads the file, and prepareComplete
 * refreshes the works and coin count before afterMessage offers the workbench.
 */
package com.teldebex.game.bungeroum;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.pic.loader.PicLoader;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

public class DownloadBunPic {
	
	private MainActivity mMain;
	private PicThumb mThumb;
	private boolean mIsFree;
	
	public DownloadBunPic(MainActivity main, PicThumb thumb, boolean isFree) {
		this.mMain = main;
		this.mThumb = thumb;
		this.mIsFree = isFree;
	}
	
	public void download() {
		
		mThumb.getPicID();
		
		if (mMain.mMyWorks.isInProcess(mThumb.mPic)) {
			// 현재 작업중인 그림을 선택하였습니다. 나의 작업 화면으로 이동하여 작업을 계속 진행해 주세요.
			mMain.showMsg(mMain.getString(R.string.err_msg_current_working_pic));
		}
		
		// 완료된 그림은 더 이상 구매라든지 무료 다운로드가 불가하다. 
		else if (mMain.mMyWorks.isComplete(mThumb.mPic)) {
			mMain.showMsg(mMain.getString(R.string.err_msg_complete_pic));
		}
		
		// 구매할때 코인이 부족하면 메시지 보이고 종료
		else if ((mIsFree == false) && (mMain.getCurrentUserCoin() < mThumb.mPic.getPieceCount())) {
			mMain.showMsg(R.string.err_msg_hungry_coin);
		}
		
		else {
	
			final ActionRes actionYesCoin = new ActionRes() {
				
				@Override
				public void doAction() {
					
					final ActionRes actionYes = new ActionRes() {
						
						@Override
						public void doAction() {
	
							// 서버에 그림 참여로 선언하기
							selectStep1();
							
						}
					};
					
		
					final ActionRes actionNo = new ActionRes() {
						
						@Override
						public void doAction() {
							
						}
					};
					

					int filesize = mThumb.mPic.getFileSourceSize();
					// Converts bytes to megabytes; exactly 1,048,576 bytes gives 1.0, which is not
					// over 1 MB, so no size prompt appears.
					float mb = filesize / 1024.0f / 1024.0f;
					
					// 다운로드 받기전에 1mb 이상이면 물어보고 진행
					if( mb > 1.0f ) {
						// Rounds to two decimals: 2,500,000 bytes is about 2.3842 MB, which times
						// 100 rounds to 238, giving "2.38MB".
						String sizeStr = Math.round((mb * 100.0f)) / 100.0f + "MB";
						String msg = mMain.getString(R.string.alert_download_network).replace("000", sizeStr);
						mMain.showYesNoAlert(msg, actionYes, actionNo);
					}
					else {
						actionYes.doAction();
					}
					
				}
			};
			
			final ActionRes actionNoCoin = new ActionRes() {
				
				@Override
				public void doAction() {
	
				}
			};
			
			String msg;
			
			if( mIsFree ) {
				msg = mMain.getString(R.string.alert_download_question);
			}
			else {
				msg = mMain.getString(R.string.alert_download_coin);
				int buy = mThumb.mPic.getPieceCount();
				// For example, a picture of 50 pieces costs 50 and shows 100 as the payback.
				int payback = buy * 2;
				
				msg = msg.replace("xxx", "" + buy);
				msg = msg.replace("yyy", "" + payback);
			
			}
			
			mMain.showYesNoAlert(msg, actionYesCoin, actionNoCoin);
			
		}
	}
	
	private void selectStep1() {
		mMain.showLoading(null);
		mMain.hideMemberHome(null);
		ActionSF asf = new ActionSF() {
			
			@Override
			public void afterSuccess() {
				selectStep2();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				mMain.showMsg(errorMessage);
				mMain.hideLoading(null);
			}
		};
		// The server selection comes before any file is fetched, so a failed selection shows the
		// server's message and downloads nothing.
		BunWork.selectPic(ParseUser.getCurrentUser(), mThumb.mPic, mIsFree, asf);
	}
	
	private void selectStep2() {
		// 다운로드
		ActionRes completeAction = new ActionRes() {
			
			@Override
			public void doAction() {
				// 그림 파일 받기 완료 이후 처리
				prepareComplete();
			}
		};
		new PicLoader(mMain.mBData, mThumb.mPic, completeAction);
	}
	
	private void prepareComplete() {
		
		ActionSF asf = new ActionSF() {
			
			@Override
			public void afterSuccess() {
				afterMessage();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				mMain.showMsg(errorMessage);
			}
		};
		
		this.mMain.mMyWorks.refresh(asf, true, true);
		
		// 코인을 구매하여 가지고 있는 총 코인수가 바뀔수 있으므로
		mMain.resetCurrentCoin();
	}
	
	private void afterMessage() {
		
		mMain.showYesNoAlert(mMain.getString(R.string.alert_download_success), mMain.getString(R.string.tag_check_list), new ActionRes() {
			
			@Override
			public void doAction() {

				mMain.toWorkbench();
			}
		}, mMain.getString(R.string.tag_download_yet), null);
	}
	
	
	
}
