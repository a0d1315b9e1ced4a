package com.teldebex.game.bungeroum.scene.diymake.piceditor;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWSceneTouchable;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

/**
 * Full-screen editor that crops, rotates and sizes the picture picked in the make wizard.
 * Saving or cancelling rebuilds the wizard with the edited or the original picture.
 */
public class ScenePicEditor extends ZFWSceneTouchable {
	public MainActivity mMain;
	
	private String mImagePath;
	private PicEditor mEditor;
	
	public ScenePicEditor(MainActivity main, String imagePath) {
		super(main);
		mMain = main;
		mImagePath = imagePath;
		
		mEditor = new PicEditor(this, ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT);
		addResource(mEditor);
		addTouchableResource(mEditor);
	}
	
	public String getImagePath() {
		return mImagePath;
	}
	
	/**
	 * Leaves the editor without saving: the wizard starts again on the unedited picture.
	 */
	void cancel() {
		mMain.toDIYMake(mImagePath);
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
	
	@Override
	public void rendering(Canvas c) {
		c.drawColor(0xFFB2AF94);
		super.rendering(c);
	}
	
	/**
	 * Back asks the same question as the header's cancel button; only Yes cancels.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActionRes actionYes = new ActionRes() {
				@Override
				public void doAction() {
					cancel();
				}
			};
			mMain.showYesNoAlert(mMain.getString(R.string.question_cancel), actionYes, null);
		}
		return true;
	}
}
