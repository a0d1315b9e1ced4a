/*
 * Lays out the picture editor's top bar with Cancel at the left, Save at the right, thin vertical
 * dividers at their inner edges, and an image-info panel centred between the dividers. Cancel asks
 * for confirmation through a yes/no alert and cancels the scene only on yes. Save hands straight
 * to the editor's save. mInfo is public because the size gage reaches it through the editor to
 * apply size changes.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.comps.TextBoxButton;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.comps.VLine;
import com.teldebex.game.bungeroum.scene.diymake.step1.img.MakeImageInfo;

public class PEHeader extends ZFWResCompositeTouchable {
	public MakeImageInfo mInfo;
	
	private PicEditor mEditor;
	private ZFWResOneColorRect mBG, mBGShadow;
	private TextBoxButton mBtnCancel, mBtnSave;
	
	public PEHeader(final PicEditor editor, int width, int height) {
		mEditor = editor;
		
		mBG = new ZFWResOneColorRect(width, height, 0x55FFFFFF);
		addResource(mBG);
		
		// A dark strip one SIZE_RATE high sits at y = height, just under the bar, as its shadow.
		mBGShadow = new ZFWResOneColorRect(width, (int)ZFW.SIZE_RATE, 0x99000000 );
		mBGShadow.offsetTo(0, height);
		addResource(mBGShadow, false);
		
		ActionRes actionCancel = new ActionRes() {
			@Override
			public void doAction() {
				String message = mEditor.mScene.mMain.getString(R.string.question_cancel);
				ActionRes actionYes = new ActionRes() {
					@Override
					public void doAction() {
						mEditor.mScene.cancel();
					}
				};
				// The no choice has no action attached.
				mEditor.mScene.mMain.showYesNoAlert(message, actionYes, null);
			}
		};
		
		String textCancel = editor.mMain.getString(R.string.tag_cancel);
		mBtnCancel = new TextBoxButton(editor.mMain.mSound, actionCancel, textCancel, height, 0.4f);
		mBtnCancel.offsetTo(0, 0);
		addResource(mBtnCancel);
		addTouchableResource(mBtnCancel);

		
		ActionRes actionSave = new ActionRes() {
			@Override
			public void doAction() {
				mEditor.save();
			}
		};
		
		String textSave = editor.mMain.getString(R.string.tag_save);
		mBtnSave = new TextBoxButton(editor.mMain.mSound, actionSave, textSave, height, 0.4f);
		mBtnSave.offsetTo(mWidth - mBtnSave.getWidth(), 0);
		addResource(mBtnSave);
		addTouchableResource(mBtnSave);
		
		// The dividers are 70% of the bar height and centred vertically. The first sits at the
		// cancel button's right edge and the second at the save button's left edge.
		int lineH = (int)(height * 0.7f);
		VLine line1 = new VLine((int)ZFW.SIZE_RATE, lineH, 0x77000000);
		line1.offsetTo(mBtnCancel.getRight(), (height - line1.getHeight()) / 2);
		addResource(line1);

		VLine line2 = new VLine((int)ZFW.SIZE_RATE, lineH, 0x77000000);
		line2.offsetTo(mBtnSave.getX(), (height - line2.getHeight()) / 2);
		addResource(line2);
		
		// The info panel spans exactly the gap between the two dividers and is centred in the bar.
		mInfo = new MakeImageInfo((int)(line2.getX() - line1.getX()), mHeight);
		mInfo.offsetTo((mWidth - mInfo.getWidth()) / 2, 0);
		addResource(mInfo);
	}
}
