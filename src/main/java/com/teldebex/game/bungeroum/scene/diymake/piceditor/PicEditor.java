package com.teldebex.game.bungeroum.scene.diymake.piceditor;

import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.comps.PathBoxButton;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.image.PEPane;

/**
 * The picture editor: header (cancel, piece count, save) on top, the crop pane in the middle, and
 * the size gauge with the rotate and rotation-reset buttons at the bottom.
 */
public class PicEditor extends ZFWResCompositeTouchable {
	public ScenePicEditor mScene;
	public MainActivity mMain;
	public PEHeader mHeader;
	
	private PEPane mPane;
	private PESizeGage mGage;
	private PathBoxButton mBtnRotate, mBtnRotateCancel;
	
	public PicEditor(ScenePicEditor scene, int width, int height) {
		mScene = scene;
		mMain = scene.mMain;
		
		int headerH = (int)(ZFW.SIZE_RATE * 70);
		int bottomH = (int)(ZFW.SIZE_RATE * 80);
		int pad = (int)(ZFW.SIZE_RATE * 20);
		
		// The header comes first: the pane's crop box writes its size into mHeader.mInfo while
		// the pane is being built.
		mHeader = new PEHeader(this, width, headerH);
		mPane = new PEPane(this, scene.getImagePath(), width, height - headerH - bottomH);
		mPane.offsetTo(0, headerH);
		
		ActionRes actionRotate = new ActionRes() {
			@Override
			public void doAction() {
				mPane.rotatePic(90);
			}
		};
		mBtnRotate = new PathBoxButton(mMain.mSound, actionRotate, makeRotateIconPath(), bottomH, 0.5f);
		
		ActionRes actionRotateCancel = new ActionRes() {
			@Override
			public void doAction() {
				mPane.rotatePicCancel();
			}
		};
		mBtnRotateCancel = new PathBoxButton(mMain.mSound, actionRotateCancel, BBText.makeBBText().makePath("0°", 1, 1), bottomH, 0.5f);
		
		// Buttons sit at the bottom right; the gauge takes the rest of the row.
		float bottomY = height - bottomH;
		mBtnRotateCancel.offsetTo(width - mBtnRotateCancel.getWidth(), bottomY);
		mBtnRotate.offsetTo(mBtnRotateCancel.getX() - mBtnRotate.getWidth(), bottomY);
		
		mGage = new PESizeGage(this, (int)(mBtnRotate.getX() - pad * 2));
		mGage.offsetTo(pad, bottomY + (bottomH - mGage.getHeight()) / 2);
		
		// The header is drawn after the pane so its shadow line stays on top of the picture.
		addResource(mPane);
		addResource(mHeader);
		addResource(mGage);
		addResource(mBtnRotate);
		addResource(mBtnRotateCancel);
		
		addTouchableResource(mHeader);
		addTouchableResource(mPane);
		addTouchableResource(mGage);
		addTouchableResource(mBtnRotate);
		addTouchableResource(mBtnRotateCancel);
	}
	
	/**
	 * Writes the cropped, rotated picture and returns to the make wizard with it.
	 */
	void save() {
		mPane.save();
	}
	
	/**
	 * A clockwise arrow: a three-quarter ring from 3 o'clock round to 12 o'clock, with its head
	 * at 12 o'clock pointing right.
	 */
	private static Path makeRotateIconPath() {
		Path path = new Path();
		path.arcTo(new RectF(-10, -10, 10, 10), 0, 270, true);
		path.lineTo(0, -6);
		path.arcTo(new RectF(-6, -6, 6, 6), 270, -270);
		path.close();
		
		path.moveTo(0, -13);
		path.lineTo(5, -8);
		path.lineTo(0, -3);
		path.close();
		return path;
	}
}
