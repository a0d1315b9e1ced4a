/*
 * Shows a scrollable list of user puzzle files inside a DIY pane. refreshAction asks UBListData to
 * search storage, and entries arrive through add. Each add stacks a new UBListEntry under the
 * previous one, grows the scroll height and requests a redraw. Selecting an entry shows a loading
 * indicator and fetches working data for it. On success, UBEntryMenu opens for that entry. Touches
 * outside the menu close it. One UBListRes holds the sizes and paints for every row, and recycle
 * releases it together with the menu.
 */
package com.teldebex.game.bungeroum.scene.diy.list;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.diy.DIYPane;
import com.teldebex.game.bungeroum.scene.diy.DIYPaneInnerAbstract;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diy.list.data.UBListAData;
import com.teldebex.game.bungeroum.scene.diy.list.data.UBListData;
import com.teldebex.game.bungeroum.scene.diy.list.menu.UBEntryMenu;

import java.util.ArrayList;

public class UBList extends DIYPaneInnerAbstract {
	
    public SceneDIY	mScene ;

    
	private DIYListEmptyMessage mEmptyMsg = null ;
	
	private ArrayList<UBListEntry> mEntries = new ArrayList<UBListEntry>() ;
	private UBListEntry _row ;
	
	private int mBottom ;
	
	public final int ROW_WIDTH ;

	private boolean mIsRecycled = false ;
	
	public UBListRes mRes ;

	private UBListData mListData ;
	
	/**
	 * Read once at construction. A logged-in Parse user must exist by then. It is later used to
	 * mark which entries belong to this user.
	 */
	private final String mMyParseUserObjectID = ParseUser.getCurrentUser().getObjectId() ;
	
	/**
	 * Converts the list's offset to scene coordinates by adding the pane's origin.
	 */
	public float getYByScene() {
		return mPane.getY() + mY ;
	}

	public float getXByScene() {
		return mPane.getX() + mX ;
	}
	
	public UBEntryMenu mEntryMenu ;
	
	public UBList(DIYPane aPane, int aWidth) {
		super(aPane, ((SceneDIY)aPane.mScene).mMain.getString(R.string.diy_list_seek_outer_dir));

    	mWidth = aWidth ;
    	mScene = aPane.mScene ;
    	
		
		ROW_WIDTH = aWidth ;
		mRes = new UBListRes(ROW_WIDTH) ;

		mBottom = 0 ;
		
		
		mListData = new UBListData(this , ((SceneDIY)mScene).mMain.mBData.mExternStorage) ;
		
		mEntryMenu = new UBEntryMenu(this, mWidth, mHeight) ;
		addTouchableResource(mEntryMenu) ;
	}


	
	public void showEmptyMessage() {
		// The text block is 70% of the list width. It is centered by (list width - message width)
		// / 2 and placed one message-height below the top.
		mEmptyMsg = new DIYListEmptyMessage(mScene.getContext() , (int)(mWidth * 0.7f) ) ;
		mEmptyMsg.offsetTo( (mWidth - mEmptyMsg.getWidth()) / 2f , mEmptyMsg.getHeight()) ;
		addResource(mEmptyMsg, false) ;
	}

	public void add(UBListAData aData) {
		UBListEntry row ;
		
		row = new UBListEntry(this, ((SceneDIY)mScene).mMain.mImageBuf,  aData, ROW_WIDTH, aData.ownerCheck(mMyParseUserObjectID)) ;
		// Each row starts at the current bottom, and mBottom then moves to that row's bottom. With
		// 85-pixel rows, the rows sit at 0, 85, 170 and so on.
		row.offsetTo(0, mBottom) ;
		mBottom = (int)row.getBottom() ;
		addResource(row, false) ;
		mEntries.add(row) ;
		
		// The scrollable height leaves room for two menu button heights below the last row.
		int hh = mBottom + (UBEntryMenu.BTN_HEIGHT * 2) ;
		
		checkBounds() ;
		setScrollHeight(hh);
		
		mScene.applyUIChanged() ;
	}

	public boolean isRecycled() {
		return mIsRecycled ;
	}

	@Override
	public void recycle() {
		
		mRes.recycle() ;
		
		// The flag is set before the menu and the base class are recycled, so isRecycled already
		// reports true during that teardown.
		mIsRecycled = true ;
		
		mEntryMenu.recycle() ;
		
		super.recycle();
	}


	@Override
	public void rendering(Canvas c) {
		super.rendering(c) ;

		c.translate(mX, mY) ;
		// The menu is drawn in list coordinates with the current scroll offset passed through. The
		// empty message is drawn after the translation is undone, so its position is in the
		// caller's coordinate space.
		mEntryMenu.rendering(c, mScrollY) ;
		c.translate(-mX, -mY) ;

		if (mEmptyMsg != null) {
			mEmptyMsg.rendering(c);
		}
	}
	
	@Override
	public void renderingInner(Canvas c) {
		
		// Only rows that overlap the visible band are drawn: the row's top plus mScrollY must be
		// below mHeight, and its bottom plus mScrollY above 0. The row under the pointer gets the
		// pressed highlight.
		for(int i=0 ; i<mEntries.size() ; i++) {
			_row = mEntries.get(i) ;
			if (_row.getY() + mScrollY < mHeight) {
				if (_row.getBottom() + mScrollY > 0) {
					_row.rendering(c , (_row == mSelectedRow)) ;
				}
			}
		}
		
		// After the loop, _row holds the last entry, so a shadow line is drawn under the final
		// row. _row is null only until the first entry exists.
		if (_row != null) {
			mRes.drawShadowLine(c, _row.getX(), _row.getBottom());
		}
		
	}

	@Override
	protected ZFWResAbstract findRes(float fx, float fy) {
		
		// Returns the first entry containing the point. Rows are stacked without overlap, so at
		// most one matches.
		final int N = mEntries.size() ;
		
		for(int i=0 ; i<N; i++) {
			if (mEntries.get(i).contains(fx, fy)) {
				return mEntries.get(i) ;
			}
		}
		
		return null ;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// Touches inside the menu are passed on in list-local coordinates. Any other touch first
		// closes an open menu, then goes to the base class.
		if (mEntryMenu.isIn(evx, evy)) {
			return mEntryMenu.onTouch(v, event, action, evx - mX , evy - mY) ;
		}else {
			if (mEntryMenu.isEnable()) {
				mEntryMenu.entrySelect(null, null);
			}
			return super.onTouch(v, event, action, evx , evy);
		}
	}

	/**
	 * Shows the loading indicator, then asks UserBunWork for the entry's working data. On success
	 * the menu opens for this row. A disabled bun hides the indicator and shows a message instead.
	 */
	private void select(final UBListEntry row) {
		
		UserBunWork.GET_WORKING_DATA_Callback callback = new UserBunWork.GET_WORKING_DATA_Callback() {
			@Override
			public void returnValue(UserBunWork aWork) {
				mEntryMenu.entrySelect(row, aWork) ;
			}
			   
			@Override
			public void disabledBun() {
				((SceneDIY)mPane.mScene).mMain.hideLoading(null);
				((SceneDIY)mPane.mScene).mMain.showMessageDialog(((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_disabled_bun) , null);
			}
		} ;

		((SceneDIY)mPane.mScene).mMain.showLoading(null);
		
		// Passes a key-only UserBun and the row's thumbnail.
		UserBunWork.GET_WORKING_DATA(ParseUser.getCurrentUser() , row.getEmptyUserBun() , row.getThumbBitmap() , callback , false) ;
	}
	

	@Override
	public boolean backKeyDown() {
		// Closing an open menu consumes the back key. Otherwise false lets the caller handle it.
		if (mEntryMenu.isEnable()) {
			mEntryMenu.entrySelect(null, null) ;
			mPane.mScene.applyUIChanged();
			return true ;
		}else {
			return false ;
		}
	}



	@Override
	protected void refreshAction() {
		mListData.searchAllDir() ;
	}



	@Override
	protected void selectAction(ZFWResAbstract aSelectedRes) {
		// Only list entries start a fetch. Other selected resources are ignored.
		if (aSelectedRes instanceof UBListEntry) {
			select( (UBListEntry)aSelectedRes) ;
		}
	}
	
}
