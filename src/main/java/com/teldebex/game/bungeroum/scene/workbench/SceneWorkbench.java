/*
 * Screen that places a CompWorkBench between TOP and BOTTOM and handles refresh and giving up a
 * work. giveUp asks for confirmation; on yes it shows loading and calls BunWork.DELETE_PUZZLE,
 * then on success removes the work from local data, refreshes the list and reopens the workbench
 * so the rows are rebuilt.
 */
package com.teldebex.game.bungeroum.scene.workbench;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.FramedScene;

/**
 * 작업벤치씬
 */
public class SceneWorkbench extends FramedScene {
	private CompWorkBench mWorkbench;
	
	public SceneWorkbench(MainActivity main) {
		super(4, main, true);
		
		int h = BOTTOM - TOP;

		mWorkbench = new CompWorkBench(this, ZFW.PANE_WIDTH, h);
		mWorkbench.offsetTo(0, TOP);
		// Registered both for drawing and for touch, so CompWorkBench receives touches.
		addResource(0, mWorkbench);
		addTouchableResource(mWorkbench);
	}

	@Override
	protected void recycleMore() {

	}

	@Override
	protected void afterSceneChanged() {
	}

	@Override
	protected void activate() {
	}

	@Override
	protected void refreshButtonAction() {
		ActionSF asf = new ActionSF() {
			@Override
			public void afterSuccess() {
				mMain.toWorkbench();
			}

			@Override
			public void afterFail(String errorMessage) {
				mMain.showMsg(errorMessage);
			}
		};

		// After a successful refresh the scene is rebuilt through toWorkbench so the rows match
		// the new list.
		mMain.mMyWorks.refresh(asf, true, true);
	}

	public void initFrames() {
		mWorkbench.initFrames();
	}

	/**
	 * 퍼즐을 중도포기해서 버리겠다는 의미임.
	 * @param work 포기할 작업
	 */
	public void giveUp(BunWork work) {
		ActionRes actionYes = new ActionRes() {
			@Override
			public void doAction() {
				ActionSF asf = new ActionSF() {
					@Override
					public void afterSuccess() {
						mMain.mMyWorks.deleteAWorkAtLocalData(work);
						giveUpComplete();
					}

					@Override
					public void afterFail(String errorMessage) {
						mMain.showMsg("Delete Error !!");
					}
				};

				mMain.showLoading(null);
				BunWork.DELETE_PUZZLE(work, asf);
			}
		};

		String msg = "<" + work.getPic().getPicName() + ">" + "\n\n" + mMain.getString(R.string.question_giveup_puzzle);
		mMain.showYesNoAlert(msg, "YES", actionYes, "NO", null);
	}

	private void giveUpComplete() {
		ActionSF asf = new ActionSF() {
			@Override
			public void afterSuccess() {
				mMain.toWorkbench();
			}

			@Override
			public void afterFail(String errorMessage) {
				// The workbench is reopened even if the refresh fails, since the local entry is
				// already deleted.
				mMain.toWorkbench();
			}
		};

		mMain.mMyWorks.refresh(asf, true, true);
	}
}
