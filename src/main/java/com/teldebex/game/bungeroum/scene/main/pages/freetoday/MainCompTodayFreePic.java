/*
 * A paging-view page offering today's free picture: a title, a shadow line and a FreePicComp sized
 * to the remaining height, each registered with the composite. Rendering draws the three children
 * itself and shrinks the picture by 4% around its centre while pressed. Touch handling keeps one
 * press flag: a down inside sets it and plays a click, an up inside with the flag set starts
 * downloading today's free picture from the config, and leaving the bounds or a cancel clears the
 * flag.
 */
package com.teldebex.game.bungeroum.scene.main.pages.freetoday;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.main.MainPageTitle;

public class MainCompTodayFreePic extends ZFWResComposite implements ZFWResTouchableInterface, PagingViewPageInterface {

	private MainActivity		mMain;
	private MainPageTitle		mTitle;
	private ResHLineShadow		mLine;

	private FreePicComp			mPicView;
	
	private boolean		mIsDown = false;

	/**
	 * Width and height are assigned directly because this composite takes no size in its super
	 * call.
	 */
	public MainCompTodayFreePic(MainActivity main, BunPic pic, PicFrame picFrame, int width, int height) {
		mMain = main;
		mWidth = width;
		mHeight = height;
		
		mTitle = new MainPageTitle(mMain.getString(R.string.comp_tag_today_free_pic));
		addResource(mTitle, false);
		mTitle.offsetTo((mWidth -mTitle.getWidth())/2, 0);
		
		mLine = new ResHLineShadow(ZFW.PANE_WIDTH, false);
		mLine.offsetTo((mWidth -mLine.getWidth())/2f, mTitle.getBottom());
		addResource(mLine, false);
		
		// The title sits at y 0, so this subtracts twice the title height: height 1000 with a
		// 60-pixel title leaves 880 for the picture block.
		int maxHeight = (int)(height -mTitle.getBottom() -mTitle.getHeight());
		mPicView = new FreePicComp(main, pic, picFrame, width, maxHeight);
		addResource(mPicView, false);
		// Placed one title height below the title's bottom, the band where the shadow line is
		// drawn.
		mPicView.offsetTo((mWidth -mPicView.getWidth())/2, mTitle.getBottom() +mTitle.getHeight());
	}
	
	@Override
	public void rendering(Canvas c) {
		// Save and restore keep the translate and press scale from leaking into later drawing.
		c.save();
		c.translate(mX, mY);
		
		mTitle.rendering(c);
		mLine.rendering(c);
		
		if (mIsDown) {
			// Pivot is the picture block centre in page-local coordinates, matching the canvas
			// after the translate.
			c.scale(0.96f, 0.96f, mPicView.getCenterX(), mPicView.getCenterY());
		}
		mPicView.rendering(c);
		
		c.restore();
	}

	@Override
	public void recycle() {
		super.recycle();
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event, int action, float evx, float evy) {
		// A move or up outside the bounds clears the press, so lifting off the page starts no
		// download.
		if (contains(evx, evy)) {
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mMain.mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDown) {
					// The picture comes from the config at tap time and is wrapped in a new
					// PicThumb, separate from the one FreePicComp holds for display.
					mMain.downloadPuzzle(new PicThumb(mMain.mThumbDB, mMain.mZConf.getTodayFreePic()), true);
				}
				mIsDown = false;
				break;
			}
			
			return true;
			
		} else {
			mIsDown = false;
		}
		
		return false;
	}

	@Override
	public void touchCancel() {
		mIsDown = false;
	}

}
