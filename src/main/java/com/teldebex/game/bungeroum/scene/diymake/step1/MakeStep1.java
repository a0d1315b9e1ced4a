/*
 * Lays out the first DIY make step: a header at the top, a button bar at the bottom, and the image
 * view with its info strip centered between them. setImagePath loads a picked image, drops any
 * existing map, re-aligns, and updates the info and buttons. mapMaking then builds a map pane over
 * the image, and its completion action switches the buttons to the completed state.
 */
package com.teldebex.game.bungeroum.scene.diymake.step1;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diymake.MakeWizard;
import com.teldebex.game.bungeroum.scene.diymake.header.MakePanDefaultTopHeader;
import com.teldebex.game.bungeroum.scene.diymake.step1.img.MakeImage;
import com.teldebex.game.bungeroum.scene.diymake.step1.img.MakeImageInfo;
import com.teldebex.game.bungeroum.scene.diymake.step1.map.MapMakerPane;

public class MakeStep1 extends ZFWResCompositeTouchable {
	
	/**
	 * Passed to MapMakerPane as the cells-per-piece count.
	 */
	public static final int CELLS_BY_PIECE = 4;
	
	public MapMakerPane mMap = null;

	public MakeImageInfo mInfo;
	public MakeImage mImage;
	
	private MainActivity mMain;
	
	private String mImagePath = null;
	
	private MakePanDefaultTopHeader mHeader;
	private MakeStep1Buttons mBtns;	
	
	public MakeWizard mWizard;
	
	public MakeStep1(MakeWizard wizard, int width, int height) {
		mMain = wizard.getMainActivity();
		mWizard = wizard;
		
		mWidth = width;
		mHeight = height;		
		
		mHeader = new MakePanDefaultTopHeader(width, mMain.getString(R.string.diy_make_step1_sel_image_tag), null);
		this.addResource(mHeader,false);
		this.addTouchableResource(mHeader);
		
		mBtns = new MakeStep1Buttons(this,(int)( mWidth*0.8f));
		this.addResource(mBtns,false);
		this.addTouchableResource(mBtns);
		
		mInfo = new MakeImageInfo(mWidth, (int) (60*ZFW.SIZE_RATE));
		addResource(mInfo, false);

		int ww = (int) (mWidth*.8f);
		int hh = (mHeight - mInfo.getHeight() - mBtns.getHeight()*2);
		// Height shrinks to 80% only if it still exceeds the width; for example, ww 400 and hh 600
		// give 480, while hh 450 stays 450.
		if(hh*0.8f > ww     )	hh *= 0.8f;
		mImage = new MakeImage(mMain, ww, hh);
		addResource(mImage, false);
		addTouchableResource(mImage);

		align();
	}
	
	public boolean isMapMaked(){
		return mMap != null;
	}
	
	/** MapMaker를 띄운다.
	 * 
	 */
	public void mapMaking(){
		// Buttons switch to the mapping state first; the action below switches them again once
		// mapping completes.
		mBtns.initWhileMapping();
		ActionRes mappingCompleteAction = new ActionRes() {
			@Override
			public void doAction() {
				mBtns.initCompleteMapping();
			}
		};
		
		mMap = new MapMakerPane(this,mImage.getWidth(),100, mImage.getImageRealWidth(),mImage.getImageRealHeight(),CELLS_BY_PIECE,mappingCompleteAction);
		
		addResource(mMap, false);
		// The map overlays the image at its top-left corner.
		mMap.offsetTo(mImage.getX(), mImage.getY());
	}
	
	public boolean isImageSetted(){
		return mImagePath != null;
	}
	public String getImagePath(){
		return mImagePath;
	}
	public void setImagePath(String path){
		// A new image discards the old map, so isMapMaked turns false and mapMaking must run
		// again.
		if(mMap != null){
			mMap.stop();
			removeResource(mMap);
			mMap.recycle();
			mMap = null;
		}
		mImagePath = path;
		mImage.setImageUri(path);
	
		// Re-align after loading because the image's size may have changed.
		align();
		mInfo.set(mImage.getImageRealWidth(), mImage.getImageRealHeight());
		mBtns.initAfterPick();
	}

	
	private void align(){

		int ww = (int) mImage.getWidth();
		mImage.getHeight();
		
		// Buttons at bottom
		mBtns.offsetTo((mWidth - mBtns.getWidth()) / 2.0f, mHeight - mBtns.getHeight() - mWizard.OUT_PAD);

		// Image and info are centered as one block between the header and the buttons; for
		// example, top 100, bottom 900, image 600 and info 60 give rem 70, so the image sits at y
		// 170.
		int top = mHeader.getHeight();
		int bottom = (int) mBtns.getY();
		
		float rem = bottom - top; 		
		rem -= mImage.getHeight();
		rem -= mInfo.getHeight();
			
		rem /= 2.0f;
		mImage.offsetTo((mWidth-ww)/2, top+rem);
		mInfo.offsetTo(0,mImage.getBottom());
	}

}
