/*
 * Builds the editor's bottom button bar: cancel and apply on the left, a list-edit toggle on the
 * right, and a wood bitmap filling the gap between them, with a shadow line resource added first.
 * Apply and cancel each ask a yes/no question and act only on yes, passing null as the no action.
 * The edit button toggles the scene editor's list editing directly. The bar's height is BTN_HEIGHT
 * and its width is the width passed in.
 */
package com.teldebex.game.bungeroum.scene.makewall.btns;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.ResHLineLinearShadow;
import com.teldebex.game.bungeroum.comps.button.WoodButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPDefault;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;

public class BtnPane extends ZFWResCompositeTouchable {
	public static final int BTN_HEIGHT = (int)(55 * ZFW.SIZE_RATE);
	
	public SceneMakeWall mScene;
	
	private ResHLineLinearShadow mShadow;
	private WoodButton mBtnApply;
	private WoodButton mBtnEdit;
	private WoodButton mBtnCancel;
	
	private ZFWResBMPDefault mBG;
	
	public BtnPane(SceneMakeWall scene, int width) {
		mScene = scene;
		
		int height = BTN_HEIGHT;
		
		/** 그림자 */
		mShadow = new ResHLineLinearShadow(width, true);
		addResource(mShadow, false);
		
		mBtnApply = new WoodButton(mScene.mMain.mSound, mScene.mMain.mWoodFrame, 
				mScene.getContext().getString(R.string.makewall_btn_apply), 
				height, new ActionRes() {
					@Override
					public void doAction() {
						ActionRes actionYes = new ActionRes() {
							@Override
							public void doAction() {
								BtnPane.this.mScene.applySetting();
							}
						};
						BtnPane.this.mScene.mMain.showYesNoAlert(BtnPane.this.mScene.mMain.getString(R.string.makewall_apply_question_message), actionYes, null);
					}
				}, false);
		mBtnCancel = new WoodButton(mScene.mMain.mSound, mScene.mMain.mWoodFrame, 
				mScene.getContext().getString(R.string.makewall_btn_cancel), 
				height, new ActionRes() {
					@Override
					public void doAction() {
						ActionRes actionYes = new ActionRes() {
							@Override
							public void doAction() {
								// Switches via toMakeWallpaper without calling applySetting.
								BtnPane.this.mScene.mMain.toMakeWallpaper();
							}
						};
						BtnPane.this.mScene.mMain.showYesNoAlert(BtnPane.this.mScene.mMain.getString(R.string.makewall_cancel_message), actionYes, null);
					}
				}, false);
		
		mBtnEdit = new WoodButton(mScene.mMain.mSound, mScene.mMain.mWoodFrame, 
				mScene.getContext().getString(R.string.makewall_btn_editlist), 
				height, new ActionRes() {
					@Override
					public void doAction() {
						// Reaches through the scene to mEditor, which SceneMakeWall.init creates
						// after this pane, so it depends on clicks only arriving once init has
						// finished.
						BtnPane.this.mScene.mEditor.mSetList.editToggle();
					}
				}, true, 0x33ffffff);
		
		mWidth = width;
		mHeight = height;
		
		
		// This is the gap left after the three buttons. For example, a width of 720 with buttons
		// of 200, 200 and 150 gives 170, placed at x=400. If the buttons fill or exceed the width,
		// the gap is zero or less and Bitmap.createBitmap throws.
		int bgWidth = width - mBtnApply.getWidth() - mBtnCancel.getWidth() - mBtnEdit.getWidth();
		
		Bitmap bmp = Bitmap.createBitmap(bgWidth, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmp);
		
		mScene.mMain.mWoodFrame.drawWood(c, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()));
		c.drawColor(0x22000000);
		
		mBG = new ZFWResBMPDefault(bmp);
		addResource(mBG, false);
		
		mBtnCancel.offsetTo(0,0);
		mBtnApply.offsetTo(mBtnCancel.getRight(),0);
		mBtnEdit.offsetTo(mWidth - mBtnEdit.getWidth(),0);
		mBG.offsetTo(mBtnApply.getRight(),0);

		addResource(mBtnApply, false);
		addResource(mBtnCancel, false);
		addResource(mBtnEdit, false);
		
		addTouchableResource(mBtnApply);
		addTouchableResource(mBtnCancel);
		addTouchableResource(mBtnEdit);
	}
}
