/*
 * Horizontal scrolling strip of the pictures chosen for a wall. Columns are laid left to right
 * with a gap between, built from saved picture codes, appended by addPic and removed after a
 * yes/no alert, with the two collections kept in step. An animator eases mScrollX toward
 * mScrollGoX and pulls overscroll back inside bounds taken from the last column. Touch drags,
 * flings, or taps a column to delete it.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimComposite;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class CompWallPicsDrawer extends ZFWResComposite implements
		ZFWResTouchableInterface {
	/**
	 * Mirrors the pictures in mCols for membership checks by grid cells; every add and remove
	 * updates both.
	 */
	private HashSet<BunPic> mPicHash;
	protected SettingList mSetList;
	public final int COL_HEIGHT;
	private final int COL_GAP;
	private CompWallPicsDrawerBG mDrawerBG;
	private final float ENTRY_Y;
	private JustComment mEmptyComment;
	private ArrayList<AWallPic> mCols;
	private PicFrame mFrame;
	private AWallPic mCol;

	private static final float SCROLL_DISTANCE = 10.0f * ZFW.SIZE_RATE;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	/**
	 * mScrollX is the current shift of the columns, 0 or negative when in range; mScrollGoX is
	 * where the animator is heading.
	 */
	private float mScrollLeftBound, mScrollRightBound, mScrollX = 0.0f,
			mScrollGoX = 0.0f;
	private boolean mScrollEnable;
	private boolean mIsScroll = false;
	private float mDownX = -1;
	private AWallPic mSelectedRow = null;
	private ZFWAnimator mAnimator;

	public CompWallPicsDrawer(SettingList sl, int width, int height) {
		this.mSetList = sl;
		this.mFrame = new PicFrame(
				1,
				((SceneMakeWall) this.mSetList.mScene).mMain.mWoodFrame);
		
		this.mWidth = width;
		this.mHeight = height;
		this.COL_GAP = (int) (height * 0.2f);
		this.mDrawerBG = new CompWallPicsDrawerBG(
				((SceneMakeWall) this.mSetList.mScene).mMain.mWoodFrame,
				width, height);
		this.addResource(this.mDrawerBG, false);

		// Column height leaves room for the bottom strip, the pane above it and three frame
		// thicknesses.
		this.COL_HEIGHT = height - (int) this.mDrawerBG.BOTTOM_TH
				- (int) this.mDrawerBG.BOTTOM_PANE_HEIGHT - this.mFrame.THICK
				* 3;
		this.mCols = new ArrayList<AWallPic>();
		this.mPicHash = new HashSet<BunPic>();

		float x = this.COL_GAP;
		// Top of every column, chosen so the picture's lower edge inside its frame sits at
		// mid-height of the pane.
		this.ENTRY_Y = this.mHeight - this.mDrawerBG.BOTTOM_TH
				- this.mDrawerBG.BOTTOM_PANE_HEIGHT / 2 - this.COL_HEIGHT
				- this.mFrame.THICK;

		int cnt = ((SceneMakeWall) this.mSetList.mScene).mMain.mMyWorks
				.countCompletes();
		// Maps each completed work's picture by object ID so saved codes can be resolved.
		Hashtable<String, BunPic> hashPicsByID = new Hashtable<String, BunPic>();
		for (int i = 0; i < cnt; i++) {
			BunWorkComplete work = ((SceneMakeWall) this.mSetList.mScene).mMain.mMyWorks
					.getComplete(i);
			hashPicsByID.put(work.getPic().getObjectId(), work.getPic());
		}
		
		cnt = this.mSetList.mScene.mWSetting.picsCount();
		for (int i = 0; i < cnt; i++) {
			String picID = this.mSetList.mScene.mWSetting.getPicCode(i);
			BunPic pic = hashPicsByID.get(picID);
			// Only pictures for which HAS_IMAGES answers true get a column.
			if (ImageResInfo.HAS_IMAGES(
					((SceneMakeWall) this.mSetList.mScene).mMain.mBData.mExternStorage, pic)){
				AWallPic awp = new AWallPic(this, pic, this.mFrame,
						this.COL_HEIGHT);
				
				awp.offsetTo(x, this.ENTRY_Y);
				this.mCols.add(awp);
				this.mPicHash.add(pic);
				x += awp.getWidth() + this.COL_GAP;
			}
		}

		this.mScrollEnable = x > this.mWidth;

		cnt = this.mCols.size();
		this.computeBounds();
		this.scroll(0);

		this.mAnimator = new ZFWAnimator(this.mSetList.mScene, 20,
				new ZFWAnimator.ZFWACallback() {

					@Override
					public boolean isComplete() {
						return false;
					}

					@Override
					public void completeAction() {
					}

					@Override
					public void animAction() {
						// Each tick moves a fifth of the remaining distance: from 0 toward -100 it
						// steps -20, then -16, then -12.8; once a step is under a pixel it snaps
						// to the target and stops.
						float dx = (mScrollGoX - mScrollX) / 5;
						if (Math.abs(dx) < 1) {
							scroll(mScrollGoX - mScrollX);
							mAnimator.stop();
						} else {
							scroll(dx);
						}

						mSetList.mScene.applyUIChanged();
						// Checking every tick retargets an overshooting fling to the nearest
						// bound.
						checkBounds();
					}
				});

		// start off-screen to the right and slide in
		this.mScrollX = ZFW.PANE_WIDTH;
		wheeling(-ZFW.PANE_WIDTH);
	}
	
	/**
	 * Each listed ID is followed by a comma, the last included; an empty strip gives an empty
	 * string.
	 */
	public String getPicsString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0, N = this.mCols.size(); i < N; i++) {
			BunPic pic = this.mCols.get(i).mPic;
			if (ImageResInfo.HAS_IMAGES(
					((SceneMakeWall) this.mSetList.mScene).mMain.mBData.mExternStorage, pic)) {
				buf.append(pic.getObjectId() + ",");
			}
		}
		return buf.toString();
	}

	public boolean hasIt(BunPic pic) {
		return this.mPicHash.contains(pic);
	}

	/**
	 * A duplicate only shows a message; otherwise the new column goes one gap after the last, or
	 * one gap from the left edge when empty.
	 */
	public void addPic(BunPic pic) {
		if (this.hasIt(pic)) {
			((SceneMakeWall) this.mSetList.mScene).mMain.showMsg(R.string.is_selected);
		} else {
			AWallPic awp = new AWallPic(this, pic, this.mFrame, this.COL_HEIGHT);
			float f = this.mCols.size() > 0 ? this.mCols.get(this.mCols.size() - 1)
					.getRight() : 0;
			awp.offsetTo((f + this.COL_GAP), this.ENTRY_Y);
			this.mCols.add(awp);
			this.mPicHash.add(pic);

			this.computeBounds();
			// The target scroll aligns the new column's right edge plus one gap with the drawer's
			// right edge, never above 0. For example, right 900, gap 20 and width 600 give -320.
			f = Math.min(0, -(this.mCols.get(this.mCols.size() - 1).getRight() + this.COL_GAP - this.mWidth));
			this.wheeling(f - this.mScrollX);
		}
	}

	private void removePic(final AWallPic removePic) {
		// Outside edit mode nothing happens; in edit mode removal waits for confirmation.
		if (this.mSetList.isEditing()) {
			ActionRes actionYes = new ActionRes() {
				@Override
				public void doAction() {
					removePicProc(removePic);
				}
			};
			((SceneMakeWall) this.mSetList.mScene).mMain.showYesNoAlert("Delete ?", actionYes, null);
		}
	}

	private void removePicProc(final AWallPic removePic) {
		float removePicX = removePic.getX();
		// Later columns slide left by the removed width plus one gap, e.g. width 150 and gap 20
		// move them by -170.
		float dx = -(removePic.getWidth() + this.COL_GAP);

		final CompWallPicsDrawer THIS = this;
		ResAnimComposite anims = new ResAnimComposite() {

			@Override
			public void animAfter() {
				THIS.computeBounds();
				THIS.checkBounds();
			}
		};

		for (int i = 0, N = this.mCols.size(); i < N; i++) {
			AWallPic col = this.mCols.get(i);
			if (col.getX() > removePicX) {
				ResMotionMove anim = new ResMotionMove(col, col.getX(),
						col.getY(), col.getX() + dx, col.getY());
				anims.addAnim(anim);
			}
		}

		// The column leaves the list and set at once while the slide runs later; bounds are fixed
		// only in animAfter.
		this.mCols.remove(removePic);
		this.mPicHash.remove(removePic.mPic);
		removePic.recycle();

		this.mSetList.mScene.motionAdd(anims);
	}

	public void removeAllWallpaperEntry() {
		ActionRes actionYes = new ActionRes() {
			@Override
			public void doAction() {
				removeAllWallpaperEntryProc();
			}
		};

		((SceneMakeWall) this.mSetList.mScene).mMain.showYesNoAlert(
				this.mSetList.mScene.getContext().getString(
						R.string.makewall_remove_all_alert), actionYes, null);
	}

	private void removeAllWallpaperEntryProc() {
		int N = this.mCols.size();

		for (int i = 0; i < N; i++) {
			AWallPic col = this.mCols.get(i);
			col.recycle();
		}
		this.mCols.clear();
		this.mPicHash.clear();


		this.computeBounds();
		this.checkBounds();

		this.mSetList.mScene.applyUIChanged();
	}

	private void computeBounds() {
		float totalW = 0;
		if(this.mCols.size()>0)
			totalW = this.mCols.get(this.mCols.size() - 1)
						.getRight() + this.COL_GAP;
			
		// Last right edge 900, gap 20 and width 600 give a right bound of -320; with no columns
		// totalW is 0 and scrolling turns off.
		this.mScrollRightBound = -(totalW - this.mWidth);
		this.mScrollLeftBound = 0;

		// When everything fits, shift and target snap to 0 without animation.
		if (totalW < this.mWidth) {
			this.mScrollEnable = false;
			this.mScrollGoX = 0;
			this.mScrollX = 0;
		} else {
			this.mScrollEnable = true;
		}
	}

	private void checkBounds() {
		// An out-of-range shift is animated back only while scrolling is on.
		if (this.mScrollEnable) {
			if (this.mScrollX > this.mScrollLeftBound) {
				this.mScrollGoX = 0;
				this.mAnimator.run();
			} else {
				if (this.mScrollX < this.mScrollRightBound) {
					this.mScrollGoX = this.mScrollRightBound;
					this.mAnimator.run();
				}
			}
		}
	}

	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
		c.save();
		c.translate(this.mX, this.mY);

		c.clipRect(0, 0, this.mWidth, this.mHeight);

		c.translate(this.mScrollX, 0);

		for (int i = 0, N = this.mCols.size(); i < N; i++) {
			this.mCol = this.mCols.get(i);

			// Columns are in left-to-right order, so the first one starting past the right edge
			// ends the loop; those wholly left of view are skipped.
			if ((this.mCol.getX() + this.mScrollX) > this.mWidth) {
				break;
			}

			if (this.mCol.getRight() + this.mScrollX > 0) {
				{
					// The pressed column is drawn at 98% about its centre as feedback.
					if (this.mCol == this.mSelectedRow) {
						c.save();
						c.scale(0.98f,0.98f, this.mCol.getX()+this.mCol.getWidth()/2.0f, this.mCol.getY()+this.mCol.getHeight()/2.0f);
						this.mCol.rendering(c);
						c.restore();
					} else {
						this.mCol.rendering(c);
					}
				}
			}
		}

		c.restore();
	}

	@Override
	public void recycle() {
		for (int i = 0; i < this.mCols.size(); i++) {
			this.mCols.get(i).recycle();
		}
		this.mPicHash.clear();
		this.mFrame.recycle();
		this.mDrawerBG.recycle();
		this.mVelocityTracker.recycle();
	}

	private void scroll(float dx) {
		this.mScrollX += dx;
	}

	public void wheeling(float dx) {
		this.mScrollGoX = this.mScrollX + dx;
		this.mAnimator.run();
	}

	@Override
	public boolean isIn(float x, float y) {
		return this.contains(x, y);
	}

	private AWallPic find(float x, float y) {
		for (int i = 0; i < this.mCols.size(); i++) {
			if (this.mCols.get(i).contains(x, y)) {
				return this.mCols.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		this.mVelocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.mIsScroll = false;
			this.mDownX = evx;
			// Setting the target to the current shift halts a running ease on its next tick.
			this.mScrollGoX = this.mScrollX;
			// Hit testing uses content coordinates: the drawer's position and the scroll shift are
			// removed first.
			this.mSelectedRow = this.find(evx - this.mX - this.mScrollX, evy
					- this.mY);
			if (this.mSelectedRow != null) {
				((SceneMakeWall) this.mSetList.mScene).mMain.mSound.click();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.mIsScroll) {
				this.scroll(evx - this.mDownX);
				this.mDownX = evx;
			} else {
				// A press becomes a drag only when scrolling is on and the finger moved past
				// SCROLL_DISTANCE; dropping the selection keeps release from deleting.
				if (this.mScrollEnable
						&& Math.abs(this.mDownX - evx) > SCROLL_DISTANCE) {
					this.mIsScroll = true;
					this.mSelectedRow = null;
				} else {
					this.mSelectedRow = this.find(evx - this.mX - this.mScrollX,
							evy - this.mY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.mIsScroll) {
				this.actionUPWhileScrolling();
			} else {
				// A tap in edit mode asks to delete the column; outside edit mode it only switches
				// edit mode on.
				if (this.mSelectedRow != null) {
					this.removePic(this.mSelectedRow);
					if (!this.mSetList.isEditing()) {
						this.mSetList.editToggle();
					}
				}
			}
			this.mSelectedRow = null;
			break;
		}

		return true;
	}

	private void actionUPWhileScrolling() {
		this.mDownX = -1;
		// Velocity in pixels per millisecond times a tenth of the pane height gives the fling
		// distance: 2 px/ms with pane height 1000 moves the target by 200.
		this.mVelocityTracker.computeCurrentVelocity(1);

		float dx = this.mVelocityTracker.getXVelocity()
				* (ZFW.PANE_HEIGHT / 10);

		this.wheeling(dx);

		this.mIsScroll = false;
	}
}
