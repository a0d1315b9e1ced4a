/*
 * A three-column grid of AGridView cells that can scroll vertically, with an optional header above
 * the cells, all clipped to the list's bounds. setDatas lays the cells out row by row and works
 * out how far the list can scroll. scroll() moves the offset and recomputes which cell indices are
 * drawn. A touch that is released without moving far selects a cell. A drag past a threshold
 * scrolls the list, and on release the drag velocity sets a target that an animator eases toward,
 * springing back when the list passes its bounds.
 */
package com.teldebex.game.bungeroum.scene.home.gridlist;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

import java.util.ArrayList;

public class CompGridList extends ZFWResComposite implements ZFWResTouchableInterface {
	private static final int COLS = 3;

	private static final float SCROLL_DISTANCE = 10*ZFW.SIZE_RATE;
	
	private ZFWScene mScene;
	
	private float mScrollTopBound = 0;
	private float mScrollBottomBound = 0;
	
	private GridListSelectAction mSelAction;
	private SoundFXManager mSound;
	
	protected PicFrame mFrame, mFrameDataError;
	protected BunPicThumbDB mThumbDB;
	
	private ZFWResAbstract mHeader = null;
	
	protected Paint pViewBG;
	
	protected final int SIZE;
	private final float PAD;
	
	protected AGridView[] mViews;

	private ZFWResOneColorRect mBG, mBGShadow;
	private boolean mScrollEnable;
	public CompGridList(ZFWScene scene, GridListSelectAction selAction, WoodFrame wf, BunPicThumbDB thumbDB, int width, int height) {
		mScene = scene;
		mSelAction = selAction;
		mSound = SoundFXManager.getInstance(scene.getContext());
		
		mFrame = new PicFrame( 1, wf );
		mFrameDataError = new PicFrame( 2, wf );
		mThumbDB = thumbDB;
		
		pViewBG = new Paint(); 
		pViewBG.setStyle(Paint.Style.STROKE);
		pViewBG.setStrokeWidth(ZFW.SIZE_RATE);
		pViewBG.setColor(0x77ffffff);
		
		// Cell size leaves ten scaled pixels of gap on each side of every column. With width 330
		// and SIZE_RATE 1, SIZE = (330-40)/3 = 96, and PAD = (330-288)/4 = 10.5, which spreads the
		// leftover from integer truncation across the gaps.
		SIZE = (int) ((width - (10*ZFW.SIZE_RATE)*(COLS+1) )/COLS);
		PAD = (width - SIZE*COLS)/(COLS+1.0f);
		mViews = new AGridView[]{};
		
		// Inset by one pixel on each side.
		mBG = new ZFWResOneColorRect(width-2, height-2, 0xffb2af94); 
		mBG.offset(1 , 1);
		addResource(mBG , false);
		
		mWidth = width;
		mHeight = height;
		
		// Each tick moves a fifth of the remaining distance to mScrollGoY; once a step would be
		// under one pixel it snaps to the target and stops. From 100 px away the steps are 20, 16,
		// 12.8 and so on. isComplete never ends it, so only that snap stops it, and checkBounds
		// can set a new target after any step.
		mAnimator = new ZFWAnimator(scene, 20, new ZFWAnimator.ZFWACallback() {
			@Override
			public boolean isComplete() {	return false;	}
			@Override	public void completeAction() {	}
			
			@Override
			public void animAction() {
				if(mScrollEnable) {
					float dy = (mScrollGoY - mScrollY) / 5;
					if(Math.abs(dy) < 1) {
						scroll(mScrollGoY - mScrollY);
						mAnimator.stop();					
					}else
						scroll(dy);
					mScene.applyUIChanged();
					checkBounds();
				}
			}
		});
	}
	
	public void setHeader(ZFWResAbstract header) {
		mHeader = header;
		
		int N = mViews.length;
		// Existing cells shift down by the header height plus one gap. The same amount raises the
		// scroll range, so a header can make scrolling possible.
		float dy = mHeader.getHeight() + PAD;
		for(int i=0;i<N;i++) {
			mViews[i].offset( 0 , dy);
		}
		mScrollBottomBound -= dy;
		mScrollEnable = mScrollBottomBound < 0;
		scroll(0);
	}
	
	public AGridView makeAGridView(AGridData data) {
		return new AGridView(mThumbDB, this, SIZE, data);
	}
	
	public void setDatas(ArrayList<AGridData> datas){
		int i;
		// Old cells are recycled before the new array replaces them.
		for(i=0;i<mViews.length;i++) {
			mViews[i].recycle();
		}
		mViews = new AGridView[]{};
		
		if(datas==null) {
			datas = new ArrayList<AGridData>();
		}
		
		int N = datas.size();
		mViews = new AGridView[N];
		
		// Cell i goes in column i % 3. After the third column x goes back to PAD and y drops one
		// row, so with no header cell 4 is at (2*PAD+SIZE, 2*PAD+SIZE).
		float x=PAD, y=PAD;
		if(mHeader != null) y += mHeader.getHeight() + PAD;
		
		for(i=0;i<N;i++) {
			AGridView v = makeAGridView(datas.get(i));
			v.offsetTo( x , y);
			
			if((i%COLS) == COLS-1) {
				x = PAD;
				y += SIZE+PAD;					
			} else {
				x += SIZE+PAD;
			}
			mViews[i] = v;
		}	
		
		// Rows are rounded up: 7 cells need 3 rows, giving 3*(SIZE+PAD)+PAD; no cells leaves only
		// PAD.
		float totalH = (float) ((SIZE+PAD) * Math.ceil( N/((float)COLS)) + PAD);
		if(mHeader != null) totalH += mHeader.getHeight() + PAD;
		
		mScrollEnable = mHeight < totalH;
		// mScrollY runs from 0 down to this negative overflow; when the content fits, the bound is
		// positive and scrolling is turned off.
		mScrollBottomBound = -(totalH - mHeight);
		
		mScrollY = 0;
		mScrollGoY = 0;
		scroll(0);
	}
	
	@Override
	public void recycle() {
		super.recycle();
		int i;
		for(i=0;i<mViews.length;i++) {
			mViews[i].recycle();
		}
		
		if(mHeader!=null) {
			mHeader.recycle();
		}
		// The tracker is released here and must not receive movements afterwards.
		mVelocityTracker.recycle();
	}
	
	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
		
		// With no cells, only the background is drawn, and the header is skipped too.
		if(mViews.length > 0) {
			c.save();
			c.translate(mX, mY);
			c.clipRect(0, 0, mWidth, mHeight);
			
			c.translate(0, mScrollY);
			
			int i;
			// The header is drawn only while some of it is below the top edge.
			if(mHeader!=null && mScrollY + mHeader.getBottom() > 0) {
				mHeader.rendering(c);
			}
			
			// The loop covers the wider pre-fetch window. drawAView draws only cells inside
			// sIDX..eIDX and only prepares thumbnails for the margin rows.
			if(mCurrentScrollDirIsUp) {
				for( i=sIDXPre; i <= eIDXPre; i++){
					drawAView(i, c);
				}
			} else {
				for( i=eIDXPre; i >= sIDXPre; i--){
					drawAView(i, c);
				}
			}
			c.restore();
		}
	}

	private void drawAView(int idx, Canvas c) {
		// The windows can go below 0 or past the last cell, so each index is checked against the
		// array.
		if( idx < 0 || idx >= mViews.length ) return;
		if(idx>=sIDX && idx<=eIDX)
			mViews[idx].rendering(c);
		else
			mViews[idx].touch();
	}
	
	
	// 터치 영역 =======================================
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	// 애니메이터 ======================================
	private ZFWAnimator mAnimator;
	/**
	 * 바운드 영역에 들어간 경우 바운드 안쪽으로 최저 거리로 이동시켜준다.
	 */
	private void checkBounds() {
		// The top bound is 0; going past either bound sets the nearest bound as the target and
		// starts the animator.
		if(mScrollY > mScrollTopBound) {
			mScrollGoY = 0;
			mAnimator.run();
		}else if(mScrollY < mScrollBottomBound) {
			mScrollGoY = mScrollBottomBound;
			mAnimator.run();
		}
	}
	
	/**
	 * 스크롤 클리핑을 설정한다
	 */
	private int sIDX=0, eIDX=0;
	private int sIDXPre=0, eIDXPre=0;
	private boolean mCurrentScrollDirIsUp = false;
	/**
	 * mScrollY is 0 at the top and negative when scrolled down. Example: with SIZE+PAD = 100,
	 * height 600, no header and mScrollY = -250, sIDX = 2*3-3 = 3 and eIDX = 9*3+3 = 30, so the
	 * pre window is -3..36.
	 */
	private void scroll(float dy) {
		mScrollY += dy;
		mCurrentScrollDirIsUp = dy <= 0;
		float sy = mScrollY;
		if(mHeader != null) sy += mHeader.getHeight() + PAD;
		sIDX = (int)Math.floor(-sy/(SIZE+PAD)) * COLS - COLS;
		eIDX = (int)Math.ceil((-sy + mHeight)/(SIZE+PAD)) * COLS + COLS;
		
		/**
		 * 최대한 스크롤중에 보이는 문제 없이 하기 위해서
		 * idx Range 에 좀더 크게 주어서 퀄러티를 보장한다.
		 */
		final int CLIP_M = 2;
		sIDXPre = sIDX - CLIP_M*COLS;
		eIDXPre = eIDX + CLIP_M*COLS;
	}
	
	private float mScrollY = 0, mScrollGoY = 0;
	private boolean mIsScroll = false;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	private float mDownY = -1;
	
	/**
	 * 휠 액션 ( Animation )
	 * @param dy - 이동시킬 y 값
	 */
	public void wheeling(float dy) {
		// The target is relative to the current offset, and the animator moves toward it
		// gradually.
		mScrollGoY = mScrollY + dy;
		mAnimator.run();
	}
	
	/**
	 * @param x - 찾을 위치 x값
	 * @param y - 찾을 위치 y값
	 * @return 위치에 해당하는 뷰를 반환한다.
	 */
	private AGridView find(float x, float y) {
		for(int i=0;i<mViews.length;i++) {
			// Coordinates are in content space; the first cell that contains the point wins.
			if(mViews[i].contains(x , y)) {
				return mViews[i];
			}
		}
		return null;
	}
	
	protected AGridView mSelectedView = null;
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// Every event goes to the velocity tracker so the fling speed is available on release.
		mVelocityTracker.addMovement(event);
		switch(action){
		case MotionEvent.ACTION_DOWN :
			mIsScroll = false;
			mDownY = evy;
			// Setting the target to the current offset stops any fling: the next animator tick
			// sees a step of 0, snaps and stops.
			mScrollGoY = mScrollY;
			// Removes the list position and scroll offset to turn the touch into content
			// coordinates.
			mSelectedView = find(evx - mX, evy - mY - mScrollY);
			if(mSelectedView!=null) {
				mSound.click();
			}
			break;
		case MotionEvent.ACTION_UP :
			if(mIsScroll) {
				actionUPWhileScrolling();
			} else {
				if(mSelectedView != null) {
					PicThumb thumb = mSelectedView.mPicThumb;
					RectF thumbRect = mSelectedView.getRect();
					// Moves the rect into list coordinates, taking the cell's position and the
					// current scroll into account.
					thumbRect.offset(mSelectedView.getX(), mSelectedView.getY() + mScrollY);
					// The selection is cleared and redrawn before the callback, so the cell no
					// longer appears shrunk.
					mSelectedView = null;
					mScene.applyUIChanged();
					mSelAction.select(thumb , thumbRect);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE : 
			if(mIsScroll) {
				/**
				 * 스크롤 모드거나 스크롤을 시작해야 하는 경우
				 */
				scroll(evy - mDownY);
				mDownY = evy;
			} else {
				if(mScrollEnable) {
					// Scrolling starts only on a scrollable list once the finger has moved more
					// than SCROLL_DISTANCE. mDownY still holds the down point, so the first scroll
					// step applies the whole distance moved so far, and dropping the selection
					// stops the release from picking a cell.
					if(Math.abs(mDownY - evy) > SCROLL_DISTANCE) {
						mIsScroll = true;
						mSelectedView = null;
					}
				}
			}				
			
			break;
		}
		// Every event is reported as handled.
		return true;
	};
	
	private void actionUPWhileScrolling() {
		mDownY = -1;
		// Velocity is in pixels per millisecond. At 2 px/ms with PANE_HEIGHT / 10 equal to 100,
		// the fling target is 200 px away.
		mVelocityTracker.computeCurrentVelocity(1);
		float dy = mVelocityTracker.getYVelocity() * (ZFW.PANE_HEIGHT / 10);
		wheeling(dy);
		mIsScroll = false;
	}
	
	/**
	 * 그리드그리드뷰의 선택을 수행하기 위한 인터페이스 
	 *
	 */
	public static interface GridListSelectAction {
		/**
		 * rectReadyAni is the thumbnail's rect in list coordinates, ready to animate from.
		 */
		public void select(PicThumb thumb, RectF rectReadyAni);
	}
}
