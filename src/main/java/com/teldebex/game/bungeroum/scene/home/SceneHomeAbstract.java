package com.teldebex.game.bungeroum.scene.home;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.MyWorkDatas;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridData;
import com.teldebex.game.bungeroum.scene.home.gridlist.CompGridList;
import com.teldebex.game.bungeroum.scene.home.info.CompInfo;

import java.util.ArrayList;

/**
 * Home layout: the top background, the info panel over its upper part, and the grid list below.
 */
public abstract class SceneHomeAbstract extends FramedScene {
	/**
	 * Top의 높이 
	 */
	public final static int TOP_HEIGHT = ZFW.PANE_WIDTH/3;
	
	protected CompInfo mInfo;
	protected CompGridList mGridList;
	
	private int mUserMaxPiece;
	// Background Top
	public CompHomeTopBG mTopBG;
	
	public SceneHomeAbstract(final int navValue, final MainActivity main, final ParseUser user) {
		super(navValue, main, user, false);
		
		// The max piece value is read once, when the scene is built.
		mUserMaxPiece = MyWorkDatas.GET_MAX_PIECE(user);
	}
	
	/**
	 * Not called by this constructor. Subclasses call it at the end of their own constructor,
	 * after their fields are set.
	 */
	protected void init() {
		int ww = ZFW.PANE_WIDTH;
		// background. 배경 자료만 넣어준다.
		mTopBG = new CompHomeTopBG(mMain.mWoodFrame, ww, TOP_HEIGHT);
		mTopBG.offsetTo(0, TOP);
		
		// Main Body에 대응되는 미리보기 컴포넌트
		CompGridList.GridListSelectAction selAction = new CompGridList.GridListSelectAction() {
			@Override
			public void select(PicThumb thumb, RectF thumbRect) {
				selectAction(thumb, thumbRect);
			}
		};
		// The grid takes the rest of the area below the top background, so the two heights add up
		// to AREA_HEIGHT.
		mGridList = new CompGridList(this, selAction, mMain.mWoodFrame, mMain.mThumbDB, ww, AREA_HEIGHT - TOP_HEIGHT);
		mGridList.offsetTo(0, mTopBG.getBottom());
		
		// Information. parseUser로부터 각 상태별 갯수/정보 세팅하기 위해 만듦.
		// CompHomeTopBG의 하단 영역을 뺀 높이가 Information's Height.
		// 즉, mTopBG.BOTTOM_TH + mTopBG.BOTTOM_PANE_HEIGHT만큼 빼줌. 
		int infoHeight = TOP_HEIGHT - (mTopBG.BOTTOM_TH + mTopBG.BOTTOM_PANE_HEIGHT);
		// For example, PANE_WIDTH 720 makes TOP_HEIGHT 240. With TH 12, the info panel gets 240 -
		// (12 + 12) = 216.
		mInfo = new CompInfo(this, mUserMaxPiece, ww, infoHeight);
		mInfo.offsetTo(0, TOP);
		
		addTouchableResource(mGridList);
		addTouchableResource(mInfo);
	}
	
	/** GridList에서 선택했을때 액션 @param thumbRect - 뒤따라 나타날 애니메이션을 위한 현재 클릭한 이미지의 위치 */
	public abstract void selectAction(PicThumb thumb, RectF thumbRect);
	
	
	public void showInfoComplete() {
		mGridList.setDatas(getCompleteDatas());
	}
	public void showInfoWorking() {
		mGridList.setDatas(getWorkingDatas());
	}
	public void showInfoPioneered() {
		mGridList.setDatas(getPioneeredDatas());
	}
	
	/**
	 * 완료한 데이터들 
	 * @return 완료한 Thumb Datas
	 */
	protected abstract ArrayList<AGridData> getCompleteDatas() ;
	/**
	 * 진행중인 Thumb Datas
	 * @return 진행중인 Thumb Datas
	 */
	protected abstract ArrayList<AGridData> getWorkingDatas() ;
	/**
	 * 선구자 Thumb Datas
	 * @return 선구자 Thumb Datas
	 */
	protected abstract ArrayList<AGridData> getPioneeredDatas() ;

	/**
	 * 현재까지 완성한 전체 갯수
	 */
	public abstract int countCompletes();
	/** 현재까지 선구자로 활동한 퍼즐의 갯수 */
	public abstract int countPioneer();
	/** 현재 진행중인 개수 */
	public abstract int countWorking();

	
	@Override
	public void rendering(Canvas c) {
		// Draw order matters: the background first, then the info panel on it, then the grid.
		super.renderingWithoutWallpaper(c);

		mTopBG.rendering(c);
		mInfo.rendering(c);
		mGridList.rendering(c);
	}

	@Override
	protected void afterSceneChanged() {
	}	
	@Override
	protected void activate() {
	}
	@Override
	protected void recycleMore() {
		mTopBG.recycle();
		mInfo.recycle();
		mGridList.recycle();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are always consumed. Other keys return false so they pass on.
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyAction();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuKeyAction();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * back key를 눌렀을때
	 */
	protected abstract void backKeyAction(); 
	protected abstract void menuKeyAction();
	
}
