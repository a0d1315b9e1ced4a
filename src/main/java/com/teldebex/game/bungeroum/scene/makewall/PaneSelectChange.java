/*
 * Shows two check boxes, one for changing the picture when it is shown and one for changing it
 * when it is rubbed, each seeded from the scene's saved wallpaper setting. Both boxes share one
 * SelCheckBoxRes, which this pane releases in recycle after the parent's recycle. The getters
 * return the boxes' live values to the editor.
 */
package com.teldebex.game.bungeroum.scene.makewall;

import android.util.Log;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.makewall.libs.SelCheckBox;
import com.teldebex.game.bungeroum.scene.makewall.libs.SelCheckBoxRes;

/** 변화 선택 판넬 */
public class PaneSelectChange extends ZFWResCompositeTouchable {
	private SelCheckBoxRes mRes;
	
	private SelCheckBox mCheckShow;
	private SelCheckBox mCheckRub;
	
	public boolean getChangeWhenShow() { return mCheckShow.getValue(); }
	public boolean getChangeWhenRub() { return mCheckRub.getValue(); }
	
	@Override
	public void recycle() {
		super.recycle();
		mRes.recycle();
	}
	
	public PaneSelectChange(SceneMakeWall scene, int width) {
		final int txtSize = (int)(30 * ZFW.SIZE_RATE);
		
		final int heightCheckBox = (int)(30 * ZFW.SIZE_RATE);

		mRes = new SelCheckBoxRes(scene.mMain.mSound, heightCheckBox);
		
		Log.i("XXXXXXXXXX", scene.mWSetting.isChangeWhenShow() + " : " + scene.mWSetting.isChangeWhenRub() );
		
		mCheckShow = new SelCheckBox(mRes, scene.getContext().getString(R.string.makewall_pref_picchange_when__show), scene.mWSetting.isChangeWhenShow());
		mCheckRub = new SelCheckBox(mRes, scene.getContext().getString(R.string.makewall_pref_picchange_when__rub), scene.mWSetting.isChangeWhenRub());
		
		addResource(mCheckShow, false);
		addResource(mCheckRub, false);
		mCheckShow.offsetTo(0, 0);
		// The show box sits at the left and the rub box is right-aligned within the given width.
		// The pane height is taken from the show box alone.
		mCheckRub.offsetTo(width - mCheckRub.getWidth(), 0);
		
		mHeight = (int) mCheckShow.getBottom();
		mWidth = width;
				
		addTouchableResource(mCheckShow);
		addTouchableResource(mCheckRub);
	}
}
