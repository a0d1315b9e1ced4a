/*
 * Tab bar at the top of the DIY scene with four buttons. One is drawn from a path and two are text
 * tabs; these three switch DIYPane's content. The fourth, the make button, opens the make screen
 * instead of becoming selected. The constructor builds and places the buttons once, select maps
 * each button to a DIYPane setter, and init picks the starting tab. A divider strip is painted
 * just left of the make button, over the frame's own drawing.
 */
package com.teldebex.game.bungeroum.scene.diy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.tab.CompWoodTabButtonPath;
import com.teldebex.game.bungeroum.comps.tab.CompWoodTabButtonText;
import com.teldebex.game.bungeroum.comps.tab.CompWoodTabFrame;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;

public class DIYTab extends CompWoodTabFrame implements ZFWResTouchableInterface {
	/**
	 * Path data parsed once in the constructor into the Path drawn on the bills button.
	 */
	private static final String SVG_BILLS = 
			"M 9.15625 0 " +
			"C 40.836249 86.999997 -22.523749 173.999 9.15625 261 " +
			"L 207.15625 261 " +
			"C 203.10325 249.87 200.62025 238.756 199.28125 227.625 " +
			"L 178.65625 206.96875 " +
			"C 175.27425 207.95875 171.788 208.74325 168.25 209.40625 " +
			"C 161.009 210.73725 153.62375 211.4325 146.71875 211.4375 " +
			"C 134.92575 211.4505 123.67825 209.1805 113.40625 205.0625 " +
			"L 27 205.0625 " +
			"C 27.011 201.9555 27.108 198.857 27.25 195.75 " +
			"L 96.0625 195.75 " +
			"C 91.2945 192.452 86.879 188.7045 82.875 184.5625 " +
			"C 73.301 174.6995 66.0225 162.59625 61.6875 149.15625 " +
			"L 32.8125 149.15625 " +
			"C 33.3425 146.04925 33.91075 142.9185 34.46875 139.8125 " +
			"L 59.1875 139.8125 " +
			"C 57.8495 133.4765 57.15325 126.93775 57.15625 120.21875 " +
			"C 57.14925 110.82975 58.51775 101.75075 61.09375 93.21875 " +
			"L 42.375 93.21875 " +
			"C 42.802 90.11175 43.2135 87.01425 43.5625 83.90625 " +
			"L 64.46875 83.90625 " +
			"C 68.89275 73.53025 75.17775 64.1705 82.96875 56.3125 " +
			"C 90.89275 48.2845 100.41 41.79225 111 37.28125 " +
			"L 44.46875 37.28125 " +
			"C 44.16875 34.17425 43.76225 31.07475 43.28125 27.96875 " +
			"L 187.28125 27.96875 " +
			"C 187.76325 31.07575 188.16875 34.17425 188.46875 37.28125 " +
			"L 182.6875 37.28125 " +
			"C 193.3555 41.76025 203.015 48.20025 211.125 56.15625 " +
			"C 212.888 57.87925 214.5715 59.66525 216.1875 61.53125 " +
			"C 216.7925 41.021251 214.62525 20.510999 207.15625 0 " +
			"L 9.15625 0 z " +
			"M 146.71875 45.09375 " +
			"C 104.61175 45.09375 72.15625 78.112751 72.15625 120.21875 " +
			"C 72.15625 162.32475 104.61175 196.4375 146.71875 196.4375 " +
			"C 158.44175 196.4375 173.267 193.9595 182.5 189.5625 " +
			"L 242.25 249.375 " +
			"C 245.731 252.856 251.36275 252.856 254.84375 249.375 " +
			"L 267.46875 236.78125 " +
			"C 270.95375 233.30325 270.95375 227.6725 267.46875 224.1875 " +
			"L 208.3125 168.65625 " +
			"C 217.4945 156.69525 222.9375 137.67275 222.9375 120.21875 " +
			"C 222.9375 78.112751 188.82375 45.09375 146.71875 45.09375 z " +
			"M 147.6875 75.9375 " +
			"C 172.6195 75.9375 192.84375 96.129501 192.84375 121.0625 " +
			"C 192.84375 145.9955 172.6195 166.21875 147.6875 166.21875 " +
			"C 122.7545 166.21875 102.5625 145.9955 102.5625 121.0625 " +
			"C 102.5625 96.129501 122.7545 75.9375 147.6875 75.9375 z " +
			"";
	
	protected SceneDIY mScene = null;
	protected CompWoodTabButtonText mMyList;
	protected CompWoodTabButtonPath mBills;
	protected CompWoodTabButtonText mMake;
	protected CompWoodTabButtonText mShare;

	private Paint pLine;
	/**
	 * Horizontal bounds of the divider strip, fixed at construction from the make button's x and
	 * SIZE_RATE.
	 */
	private final int mLineLeft;
	private final int mLineRight;
	

	public DIYTab(SceneDIY scene, int width, int height) {
		super(scene.mMain, width, height, 0x33000000);
		
		mScene = scene;
		
		Path pathBills = SVG2PathMaker.makePath(SVG_BILLS);
		
		mMyList = new CompWoodTabButtonText(this, ((SceneDIY)mScene).mMain.getString(R.string.userbun_btn_tag_list), height);
		addResource(mMyList, false);
		addTouchableResource(mMyList);
		
		mBills = new CompWoodTabButtonPath(this, pathBills, height);
		addResource(mBills, false);
		addTouchableResource(mBills);


		mMake = new CompWoodTabButtonText(this, ((SceneDIY)mScene).mMain.getString(R.string.userbun_btn_tag_make), height, 0x11FFFFFF, 0.45f);
		addResource(mMake, false);
		addTouchableResource(mMake);
		
		mShare = new CompWoodTabButtonText(this, ((SceneDIY)mScene).mMain.getString(R.string.userbun_btn_tag_open_gallery), height);
		addResource(mShare, false);
		addTouchableResource(mShare);
		
		// The bills button sits at x 0 and the list tab follows it; the make button is flush
		// right, and the share tab is centred in the gap between.
		mBills.offsetTo(0, 0);
		mMyList.offsetTo(mBills.getRight(), 0);
		mMake.offsetTo(mWidth - mMake.getWidth(), 0);
		// For example, with the list tab ending at 250, make at x 600 and share 200 wide: share x
		// = 250 + (600 - 250 - 200) / 2 = 325.
		mShare.offsetTo(mMyList.getRight() + (mMake.getX()- mMyList.getRight() - mShare.getWidth()) / 2,  0);
		
		pLine = new Paint();
		// The strip reaches from 1.5 SIZE_RATE left of the make button's x to one SIZE_RATE right
		// of it.
		mLineLeft = (int) (mMake.getX() - ZFW.SIZE_RATE * 1.5f);
		mLineRight = (int) (mMake.getX() + ZFW.SIZE_RATE);
	}
	
	
	/**
	 * This goes through select, so the matching pane content is loaded as well as the tab being
	 * highlighted.
	 */
	public void init(boolean viewBills) {
		if(viewBills) {
			select(mBills);
		} else {
			select(mMyList);
		}
	}

	@Override
	public void recycle() {
		super.recycle();
	}
	
	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
		// This is drawn after super.rendering so the strip lies over the buttons. The canvas is
		// moved to tab-local coordinates and moved back afterwards.
		c.translate(mX, mY);
		pLine.setColor(0x55FFFFFF);
		c.drawRect(mLineLeft, 0, mLineRight, mHeight, pLine);
		// A light strip covers the whole span first; the dark strip then covers only the part left
		// of the make button, so the right part stays light.
		pLine.setColor(0x55000000);
		c.drawRect(mLineLeft, 0, mMake.getX(), mHeight, pLine);
		c.translate(-mX, -mY);
		
	}

	@Override
	public void select(ZFWResTouchableInterface btn) {
		// The make button never reaches selectButton, so the highlighted tab stays as it was when
		// the make screen opens.
		if(btn == mMake) {
			((SceneDIY)mScene).mMain.toDIYMake(null);
		} else {
			// The highlight moves before the pane is asked to switch. If DIYPane is in the middle
			// of a slide, the new content is recycled even though the highlight has already moved.
			selectButton(btn);
			if(btn == mMyList) {
				mScene.mPane.setMyList();
			} else if(btn == mBills) {
				mScene.mPane.setBills();
			} else if(btn == mShare) {
				mScene.mPane.setOpenGallery();
			}
		}
	}
}
