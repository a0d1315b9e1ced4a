/*
 * Offers two radio buttons for the picture change order, with values 10 and 20, and keeps the
 * chosen one in mValue. The pane is the buttons' value handler: they read the selection through
 * getSelectedValue and write it through setSelectedValue. So mValue starts from the saved setting
 * and then follows the user's pick. Both buttons share one SelRadioBtnRes, released in recycle.
 */
package com.teldebex.game.bungeroum.scene.makewall;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.makewall.libs.SelRadioBtn;
import com.teldebex.game.bungeroum.scene.makewall.libs.SelRadioBtnRes;

/** 변경 순서 선택 판넬 */
public class PaneSelectOrder extends ZFWResCompositeTouchable implements SelRadioBtn.SelRadioBtnValueHandler {
	private SelRadioBtnRes mRes;
	
	private SelRadioBtn mCheckOrder;
	private SelRadioBtn mCheckRandom;
	protected int mValue;
	
	public int getValue() { return mValue; }
	
	@Override
	public int getSelectedValue() { return mValue; }
	@Override
	public void setSelectedValue(int val) { mValue = val; }
	
	@Override
	public void recycle() {
		super.recycle();
		mRes.recycle();
	}
	
	public PaneSelectOrder(SceneMakeWall scene, int width) {
		final int heightCheckBox = (int)(30 * ZFW.SIZE_RATE);

		mRes = new SelRadioBtnRes(scene.mMain.mSound, heightCheckBox);
		
		mValue = scene.mWSetting.getChangeOrderType();
		
		// 10: 순서대로, 20: 무작위
		mCheckOrder = new SelRadioBtn(mRes, this, scene.getContext().getString(R.string.makewall_pref_picchange_order__order), 10);
		mCheckRandom  = new SelRadioBtn(mRes, this, scene.getContext().getString(R.string.makewall_pref_picchange_order__random), 20);
		
		
		mCheckOrder.offsetTo(0, 0);
		// Uses the same row layout as the change pane: the first button at the left, the second
		// right-aligned, and the height taken from the first.
		mCheckRandom.offsetTo(width - mCheckRandom.getWidth(), 0);
				
		mHeight = (int) mCheckOrder.getBottom();
		mWidth = width;
		
		addResource(mCheckOrder, false);
		addResource(mCheckRandom, false);
		addTouchableResource(mCheckOrder);
		addTouchableResource(mCheckRandom);
	}
}
