/*
 * Hosts the wallpaper editing screen. It loads BungeroumWallpaperSetting, then builds the editor
 * and button pane once the setting reports it is ready. Leaving by navigation or the back key
 * first compares the editor's values with the stored ones. If they differ, it asks whether to save
 * before going on. applySetting does the saving for these prompts and for BtnPane's apply button.
 */
package com.teldebex.game.bungeroum.scene.makewall;

import android.view.KeyEvent;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.makewall.btns.BtnPane;
import com.teldebex.game.bungeroum.wallpaper.BungeroumWallpaperSetting;

/** 배경화면 설정 편집 메인 화면
 * 
 * 환경 변수 값 처리는 <b>BungeroumWallpaperSetting</b> 클래스가 하고
 * 이 씬은 사용자와의 화면 인터페이스 처리를 주로 한다.
 * 정보 처리는 CompMakeWallEditor, BtnPane 컴포넌트가 주로 한다.
 * 
 * @see BungeroumWallpaperSetting
 * @see CompMakeWallEditor
 * @see BtnPane
 */
public class SceneMakeWall extends FramedScene {
	public CompMakeWallEditor mEditor;
	
	private BtnPane mBtns;
	
	public BungeroumWallpaperSetting mWSetting; 
	
	public SceneMakeWall(MainActivity main) {
		super(7, main);
		
		ZFWResOneColorRect bg = new ZFWResOneColorRect(ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT, 0x55ffffff);
		addResource(bg);
		
		
		mWSetting = new BungeroumWallpaperSetting(getContext());
		// init runs only from this callback, so mEditor and mBtns stay null until initFirst
		// invokes it. isChanged and onKeyDown dereference mEditor and rely on that having
		// happened.
		ActionRes settingInitedAfter = new ActionRes() {
			@Override
			public void doAction() {
				SceneMakeWall.this.init();
			}
		};
		
		mWSetting.initFirst(settingInitedAfter);
	}
	
	@Override
	public void beforeActionWhenExitSceneByNavigation(final ActionRes goAction) {
		// Yes saves and then runs goAction, No runs goAction without saving, and unchanged
		// settings run it at once.
		if (isChanged()) {
			ActionRes actionYes = new ActionRes() {
				@Override
				public void doAction() {
					SceneMakeWall.this.applySetting();
					goAction.doAction();
				}
			};
			
			ActionRes actionNo = new ActionRes() {
				@Override
				public void doAction() {
					goAction.doAction();
				}
			};
			
			mMain.showYesNoAlert(mMain.getString(R.string.makewall_apply_question_message), actionYes, actionNo);
		} else {
			goAction.doAction();
		}
	}
	
	private boolean isChanged() {
		return mWSetting.isChanged(mEditor.getPicsString(), 
				mEditor.getChangeWhenShow(), 
				mEditor.getChangeWhenRub(), 
				mEditor.getChangeOrderType());
	}
	
	private void init() {
		mBtns = new BtnPane(this, ZFW.PANE_WIDTH);
		mBtns.offsetTo(0, BOTTOM - mBtns.getHeight()); // 아래로 붙임
		
		// Editor height is AREA_HEIGHT plus TOP minus the button pane's height, with the editor
		// placed at the origin above the bottom-pinned buttons.
		mEditor = new CompMakeWallEditor(this, ZFW.PANE_WIDTH, AREA_HEIGHT + TOP - mBtns.getHeight());
		mEditor.offsetTo(0, 0);
		
		
		/** 작업 창 */
		addResource(mEditor);
		
		/** 버튼 창 */
		addResource(mBtns);
		
		addTouchableResource(mEditor);
		addTouchableResource(mBtns);
		// after the adds, which put the top bar back last
		hideTop();
	}

	@Override
	protected void afterSceneChanged() {
	}

	@Override
	protected void activate() {
	}

	@Override
	protected void recycleMore() {
	}

	public void applySetting() {
		mWSetting.PREF_SAVE(mEditor.getPicsString(), 
				mEditor.getChangeWhenShow(), 
				mEditor.getChangeWhenRub(), 
				mEditor.getChangeOrderType());
		mMain.showMsg(R.string.makewall_apply_after_message);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first leaves list editing if it is on, without leaving the scene. Otherwise it
			// uses the same save prompt as navigation but ends on the main screen.
			if (mEditor.mSetList.isEditing()) {
				mEditor.mSetList.editToggle();
			} else {
				if (isChanged()) {
					ActionRes actionYes = new ActionRes() {
						@Override
						public void doAction() {
							SceneMakeWall.this.applySetting();
							SceneMakeWall.this.mMain.toMain();
						}
					};
					
					ActionRes actionNo = new ActionRes() {
						@Override
						public void doAction() {
							SceneMakeWall.this.mMain.toMain();
						}
					};
					
					mMain.showYesNoAlert(mMain.getString(R.string.makewall_apply_question_message), actionYes, actionNo);
				} else {
					mMain.toMain();
				}
			}
			break;
		}
		// Every key, not only back, is reported as handled.
		return true;
	}
}
