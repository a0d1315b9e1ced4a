/*
 * Builds the editing area of the wallpaper setup scene: a background rect, the picture
 * SettingList, and two titled option boxes laid out in the space below the list's height. The
 * getters let SceneMakeWall read the picture string, the two change-trigger flags and the order
 * type straight from the child panes when it compares or saves settings. All layout is fixed once
 * in the constructor.
 */
package com.teldebex.game.bungeroum.scene.makewall;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.makewall.libs.TitleBox;
import com.teldebex.game.bungeroum.scene.makewall.list.SettingList;

/** 편집 작업 창 */
public class CompMakeWallEditor extends ZFWResCompositeTouchable{
	public SceneMakeWall mScene;
	
	public SettingList mSetList;
	
	private PaneSelectChange mSetPicChange;
	private PaneSelectOrder mSetPicOrder;
	
	private ZFWResOneColorRect mBG;
	
	
	private boolean mIsVisible = true;
	public boolean isVisible() { return mIsVisible; }
	
	public String getPicsString() { return mSetList.getPicsString(); }
	
	public boolean getChangeWhenShow() { return mSetPicChange.getChangeWhenShow(); }
	public boolean getChangeWhenRub() { return mSetPicChange.getChangeWhenRub(); }
	public int getChangeOrderType() { return mSetPicOrder.getValue(); }
	
	public CompMakeWallEditor(SceneMakeWall scene, int width, int height) {
		mScene = scene;
		mBG = new ZFWResOneColorRect(width, height, 0x55ffffff);
		addResource(mBG);
		
		// List height follows the pane width, not this component's height; for example, a 720-wide
		// pane gives 288.
		int listHeight = (int)(ZFW.PANE_WIDTH * 0.4f);
		
		mSetList = new SettingList(mScene, width, listHeight, height - listHeight);
		addTouchableResource(mSetList);
		
		
		final int marginW = width / 30;
		final int contentsW = width - marginW * 2;
		
		TitleBox boxSetChange = new TitleBox(scene, contentsW, scene.getContext().getString(R.string.makewall_pref_picchange_when)); 
		mSetPicChange = new PaneSelectChange(scene, boxSetChange.getContentsWidth());
		boxSetChange.setContents(mSetPicChange);
		
		TitleBox boxSetOrder = new TitleBox(scene, contentsW, scene.getContext().getString(R.string.makewall_pref_picchange_order));
		mSetPicOrder = new PaneSelectOrder(scene, boxSetChange.getContentsWidth());
		boxSetOrder.setContents(mSetPicOrder);
		
		final float top = listHeight;
		final float bottom = height;
		
		ZFWResCompositeTouchable[] comps = {
			boxSetChange,
			boxSetOrder
		};
		
		int totalHeight = 0;
		int i;
		
		for (i=0; i<comps.length; i++) {
			totalHeight += comps[i].getHeight();
		}
		
		float areaHeight = bottom - top;
		
		// Splits the leftover height into equal gaps before, between and after the boxes. With an
		// area of 600 and two boxes of 100, the margin is 400/3 ≈ 133, so the boxes start at
		// top+133 and top+367. If the boxes are taller than the area, the margin is negative and
		// they overlap.
		float margin = (areaHeight - totalHeight) / (comps.length + 1) ;
		
		float curTop = top + margin;
		
		for (i=0; i<comps.length; i++) {
			ZFWResCompositeTouchable comp = comps[i];
			comp.offsetTo(marginW, curTop);
			curTop += (comp.getHeight() + margin);
			
			addResource(comp, false);
			addTouchableResource(comp);
		}
		
		addResource(mSetList, false);
	}
}
