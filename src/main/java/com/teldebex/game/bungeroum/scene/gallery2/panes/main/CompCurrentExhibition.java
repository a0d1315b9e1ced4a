/*
 * Card for the main exhibition from mMain.mZConf: a translucent background, a title tag, a
 * divider, and an AExhibition poster scaled to the card width minus both side pads. The caller
 * gives only a width; the constructor computes the height from where the poster ends. Children are
 * drawn by hand in rendering, back to front, and released in recycle.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.main;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition.AExhibition;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

/**
 * 사이 간격 등 필요한거 알아서 다 넣을 것.<br>
 * 그냥 Width를 줘서 그 안에 다 꽉차게 만들란 소리.
 */
public class CompCurrentExhibition extends ZFWResAbstract {
	private final static int	TAG_HEIGHT	= GalleryMain.TAG_HEIGHT;
	private MainActivity		mMain;
	
	private final float			padV = GalleryMain.BOX_PAD_V,
								padH = GalleryMain.BOX_PAD_H;
	
	private ZFWResOneColorRectShadowed	mBG;
	private ResTextClip			mTag;
	private ResHLineShadow		mLine;
	
	/** 여러줄로 구성된 설명 부분은 제어를 위해 갖고 있자. */
	private AExhibition mExhi;
	
	public CompCurrentExhibition(MainActivity main, int width){
		// mHeight is set again below, once the poster's bottom is known.
		super(width, 1);
		mMain = main;
		
		// 등록된 Exhibition 정보 불러옴.  
		BunExhi exhi = mMain.mZConf.getMainExhibition();
		int ww = (int) (width - padH * 2);
		// For example, width 500 with padH 20 gives ww 460. A 920x1380 poster then gets scale 0.5
		// and hh 690.
		float scale = (float) ww / (float) exhi.getPosterWidth();
		int hh = (int) (scale * exhi.getPosterHeight());
		mExhi = new AExhibition(mMain.mImageBuf, exhi, ww, hh, true);
		
		mTag = new ResTextClip(0xffffffff, true);
		mTag.setHeight(TAG_HEIGHT);
		mTag.setString(mMain.getString(R.string.comp_tag_current_exhibition));
		mTag.offsetTo(padH, padV);
		
		mLine = new ResHLineShadow(width, false);
		mLine.offsetTo(0, mTag.getBottom() + padV / 3);
		
		mExhi.offsetTo((int)padH, (int)(mLine.getBottom() + padV / 2));
		
		// One padV below the poster closes the card. The background is created only now because it
		// needs this final height.
		mHeight = (int) (mExhi.getBottom() + padV);
		mBG = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0x33ffffff, 0x55000000, 2, 0, 1);
	}

	public void recycle() {
		mExhi.recycle();
		
		mBG.recycle();
		mTag.recycle();
		mLine.recycle();
	}

	public void rendering(Canvas c){
		rendering(c, false);
	}
	
	public void rendering(Canvas c, boolean isDown){
		c.save();
		
		if (isDown) {
			// The pressed look is a 96% scale about the centre; mWidth / 2 here uses integer
			// division.
			c.scale(0.96f, 0.96f, mX + mWidth / 2, mY + mHeight / 2);
		}

		c.translate(mX, mY);
		
		// The background is drawn first so the tag, line and poster appear over it.
		mBG.rendering(c);
		mTag.rendering(c);
		mLine.rendering(c);
		mExhi.rendering(c);
		
		c.restore();
	}
}
