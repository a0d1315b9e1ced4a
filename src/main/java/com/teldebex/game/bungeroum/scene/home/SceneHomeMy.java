/*
 * Shows the signed-in user's own pictures on the home screen in three lists (complete, pioneered,
 * working), each built from the matching list in mMain.mMyWorks. A PicViewer sits above the grid:
 * while it is showing it gets the back key, menu key and touch input, and otherwise the base scene
 * handles them. Picking a thumbnail opens the viewer if the picture's images are already in
 * external storage. If they are not, the user is asked whether to download again, and a finished
 * download runs the selection once more.
 */
package com.teldebex.game.bungeroum.scene.home;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.ReviewRequest;
import com.teldebex.game.bungeroum.comps.picviewer.PicViewer;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.pic.loader.PicLoaderTaskSourceFile;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridData;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

import java.io.File;
import java.util.ArrayList;

public class SceneHomeMy extends SceneHomeAbstract {
	public MainActivity mMain;
	private boolean mWithReviewRequest;
	
	public SceneHomeMy(MainActivity main, boolean withReviewRequest) {
		super(5, main, ParseUser.getCurrentUser());
		mMain = main;
		mWithReviewRequest = withReviewRequest;
		
		// init() runs while mViewer is still null; the viewer is created and registered as
		// touchable only afterwards.
		init();
		
		mViewer = new PicViewer(this, ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT); 
		addTouchableResource(mViewer);
	}

	@Override
	protected void afterSceneChanged() {	
		// 새로 왔을 때에만 리뷰 요청
		if(mWithReviewRequest) {
			// Only a scene built with withReviewRequest true asks for a review, and it asks each
			// time the scene change completes.
			new ReviewRequest(mMain);
		}
	}

	public void editorShowAfter() {
		// Passing null empties the grid instead of reloading it.
		mGridList.setDatas(null);
	}
	public void hideInfoTabs() {
		// Clears the tab selection before the panel starts moving.
		mInfo.tabSelectCancel();
		
		// Slides the info panel left by its own width so it ends just off the left edge, keeping
		// its y.
		ResMotionMove anim = new ResMotionMove(mInfo, mInfo.getX(), mInfo.getY(), -mInfo.getWidth(), mInfo.getY());
		motionAdd(anim);
	}
	public void showInfoTabs() {
		mInfo.tabSelectCancel();
		
		// Slides the panel back to x = 0 at the same y.
		ResMotionMove anim = new ResMotionMove(mInfo, mInfo.getX(), mInfo.getY(), 0, mInfo.getY());
		motionAdd(anim);
	}
	
	private PicViewer mViewer = null;
	
	@Override
	public void rendering(Canvas c) {
		// In view-all mode only the viewer is drawn and the scene beneath is skipped; otherwise
		// the scene is drawn first and the viewer on top of it.
		if(mViewer.isViewAll()) {
			mViewer.rendering(c);
		} else {
			super.rendering(c);
			mViewer.rendering(c);
		}
	}
	

	
	@Override
	protected void recycleMore() {
		super.recycleMore();
		
		mViewer.recycle();
	}

	@Override
	protected ArrayList<AGridData> getCompleteDatas() {
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		
		// Each pic is wrapped in an AGridData, which checks at once whether its images exist
		// locally; the other two list builders follow the same pattern.
		int N = mMain.mMyWorks.countCompletes();
		for(int i=0;i<N;i++) {
			datas.add(new AGridData(mMain.mBData , mMain.mMyWorks.mMyCompletes.get(i).getPic()));
		}
		return datas;
	}

	@Override
	protected ArrayList<AGridData> getPioneeredDatas() {
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		
		int N = mMain.mMyWorks.countPioneer();
		for(int i=0;i<N;i++) {
			datas.add(new AGridData(mMain.mBData , mMain.mMyWorks.mMyPioneer.get(i).getPic()));
		}
		return datas;
	}

	@Override
	protected ArrayList<AGridData> getWorkingDatas() {
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		
		int N = mMain.mMyWorks.countWorking();
		for(int i=0;i<N;i++) {
			datas.add(new AGridData(mMain.mBData , mMain.mMyWorks.mMyWorks.get(i).getPic()));
		}
		return datas;
	}

	@Override
	protected void backKeyAction() {
		// Back closes an open viewer first, and leaves for the main screen only when no picture is
		// shown.
		if(mViewer.isShowing()) {
			mViewer.hidePic();
			applyUIChanged();
		} else {
			mMain.toMain();
		}
	}

	@Override
	protected void menuKeyAction() {
		// The menu key does nothing unless the viewer is showing.
		if(mViewer.isShowing()) {
			mViewer.showPicInfo();
			applyUIChanged();
		}
	}

	@Override
	public void onTouch(View v, MotionEvent event) {
		if(mViewer.isShowing()) {
			// Masking drops the pointer-index bits, so multi-touch down and up events arrive as
			// their base action codes.
			int action = (event.getAction() & MotionEvent.ACTION_MASK);
			float evx = event.getX();
			float evy = event.getY();
			
			mViewer.onTouch(v, event, action, evx, evy);
			applyUIChanged();
		} else {
			super.onTouch(v, event);
		}
	}

	@Override
	public int countCompletes() {
		return mMain.mMyWorks.countCompletes();
	}

	@Override
	public int countWorking() {
		return mMain.mMyWorks.countWorking();
	}

	@Override
	public int countPioneer() {
		return mMain.mMyWorks.countPioneer();
	}
	
	@Override
	public void selectAction(final PicThumb thumb, final RectF thumbRect) {
		// Images already on disk: open the viewer from the thumbnail's rect. Otherwise ask whether
		// to download again.
		if(ImageResInfo.HAS_IMAGES(mMain.mBData.mExternStorage, thumb.mPic)){
			// 이미 다운된 경우
			thumbRect.offset(0, mGridList.getY());
			
			// The grid reports thumbRect relative to itself, so adding the grid's y turns it into
			// scene coordinates; the rect passed in is changed in place.
			PicInfo4ViewerByBunPic info = new PicInfo4ViewerByBunPic(mMain, thumb);
			mViewer.showPic(info, thumbRect);
		} else {
			// 아직 없다면 다시 다운로드
			ActionRes actionYes = new ActionRes() {
				@Override
				public void doAction() {	
					loadImageAgain(thumb, thumbRect);
				}
			};
			// "No" only closes the dialog.
			ActionRes actionNo = new ActionRes() {
				@Override
				public void doAction() {}
			};
			mMain.showYesNoAlert(mMain.getString(R.string.question_redownload), actionYes, actionNo);
		}
	}
	private void loadImageAgain(final PicThumb thumb, final RectF thumbRect) {
		// The loading indicator is hidden on both success and failure.
		mMain.showLoading(null);
		
		PicLoaderTaskSourceFile.PicLoaderTaskSourceFileInterface iface = new PicLoaderTaskSourceFile.PicLoaderTaskSourceFileInterface() {
			@Override
			public void completeSourceImageDownload(File srcFile) {
				mMain.hideLoading(null);
				// Running selectAction again checks HAS_IMAGES once more: if the images are there
				// now the viewer opens, and if not the download question comes back.
				selectAction(thumb, thumbRect);
			}
			@Override
			public File getSouceImageBaseDir() {
				// The download is written under the external-storage base directory for this
				// picture.
				return mMain.mBData.mExternStorage.getBaseDirByPic(thumb.mPic);
			}
			@Override
			public void reportSourceImageDownload(long max, long percent) {
			}
			@Override
			public void failDownload() {
				mMain.showMsg(R.string.question_redownload_fail);
				mMain.hideLoading(null);
			}
		};
		PicLoaderTaskSourceFile task = new PicLoaderTaskSourceFile(iface);
		task.execute(thumb.mPic);
	}
}
