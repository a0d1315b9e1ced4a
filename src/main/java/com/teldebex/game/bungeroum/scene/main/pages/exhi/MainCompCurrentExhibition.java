/*
 * A paging-view page showing the current exhibition: a centred title, a shadow line under the
 * title, and the exhibition poster scaled to the page width below them. Rendering draws everything
 * relative to the page origin and shrinks the poster by 4% around its centre while a press is
 * active. Touch handling keeps one press flag: a down inside sets it and plays a click, an up
 * inside with the flag set opens the gallery for the configured main exhibition, and leaving the
 * bounds or a cancel clears it.
 */
package com.teldebex.game.bungeroum.scene.main.pages.exhi;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition.AExhibition;
import com.teldebex.game.bungeroum.scene.main.MainPageTitle;

public class MainCompCurrentExhibition extends ZFWResAbstract implements ZFWResTouchableInterface, PagingViewPageInterface {

	private MainActivity		mMain;
	private MainPageTitle		mTitle;
	private ResHLineShadow		mLine;
	/**
	 * Poster view sized to the full page width, with its height kept in the poster's aspect ratio.
	 */
	private AExhibition			mExhi;
	
	/**
	 * True from a down inside the bounds until the next up, exit or cancel; rendering reads it to
	 * draw the pressed scale.
	 */
	private boolean		mIsDown = false;
	
	public MainCompCurrentExhibition(MainActivity main, BunExhi exhi, int width, int height) {
		super(width, height);
		
		mHeight = mHeight;
		
		mMain = main;
		mTitle = new MainPageTitle(mMain.getString(R.string.comp_tag_current_exhibition));
		mTitle.offsetTo((mWidth -mTitle.getWidth())/2, 0);
		
		mLine = new ResHLineShadow(ZFW.PANE_WIDTH, false);
		mLine.offsetTo((mWidth -mLine.getWidth())/2f, mTitle.getBottom());
		
		int ww = width;
		// Example: page width 720 and a 1440x2000 poster give scale 0.5 and hh 1000, truncated to
		// whole pixels.
		float scale = (float)ww/exhi.getPosterWidth();
		int hh = (int)(exhi.getPosterHeight() *scale);
		mExhi = new AExhibition(mMain.mImageBuf, exhi, ww, hh, true);
		// Title starts at y 0, so bottom plus height leaves one title height of space under the
		// title, where the line is drawn.
		mExhi.offsetTo((mWidth -mExhi.getWidth())/2f, mTitle.getBottom()+mTitle.getHeight());
	}
	
	@Override
	public void recycle() {
		mExhi.recycle();
		mTitle.recycle();
		mLine.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		// The save and restore pair keeps the translate and press scale from carrying over to
		// whatever the caller draws next.
		c.save();
		c.translate(mX, mY);
		mTitle.rendering(c);
		mLine.rendering(c);
		
		if (mIsDown) {
			// The pivot is the poster centre in page-local coordinates, which matches the canvas
			// after the translate.
			c.scale(0.96f, 0.96f, mExhi.getCenterX(), mExhi.getCenterY());
		}
		mExhi.rendering(c, mIsDown);
		
		c.restore();
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event, int action, float evx, float evy) {
		// Any event outside the bounds clears the press, so sliding off and lifting never opens
		// the gallery.
		if (contains(evx, evy)) {
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mMain.mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDown) {
					// Opens the exhibition taken from the config at tap time, not the BunExhi
					// passed to the constructor.
					mMain.toGalleryExhibition(mMain.mZConf.getMainExhibition());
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
