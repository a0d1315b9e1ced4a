/*
 * Builds a full-pane share overlay: a dimmed black backdrop, a ShareView card and a SHARE IT
 * button, which are drawn and touchable only while the show rate is above zero. show and hide
 * queue a ResAnimShareView on the scene, and that animation steps the rate through setShowRate,
 * scaling the whole overlay about the pane centre and fading the backdrop. Pressing the button
 * renders the card into a bitmap, saves it as a JPEG in app storage through SAVE_IMAGE and passes
 * its file Uri to an ACTION_SEND intent.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.net.Uri;

import com.teldebex.game.bungeroum.comps.button.ResHSquareButton;
import com.teldebex.game.bungeroum.comps.button.ResHSquareButtonReses;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorAlphaBG;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompShare extends ZFWResCompositeTouchable {
	
	public ShotGame mShot;
	
	public ResHSquareButtonReses mBtnRes;
	
	private ShareView mView;
	
	private ResHSquareButton mShareItBtn;
	private ZFWResOneColorAlphaBG mBG;
	
	public CompShare(ShotGame shot) {
		mWidth = ZFW.PANE_WIDTH;
		mHeight = ZFW.PANE_HEIGHT;
		
		mShot = shot;
		mBG = new ZFWResOneColorAlphaBG(Color.BLACK);
		addResource(mBG, false); 
		
		mView = new ShareView(this, (int) (ZFW.PANE_WIDTH * 0.9f));
		addResource(mView, false);
		
		
		mBtnRes = new ResHSquareButtonReses(
				mShot.mScene.mMain.mWoodFrame.getWoodTextureBitmap());
		ActionRes shareItAction =  new ActionRes(){
			@Override
			public void doAction() {
				buttonActionShareCore();
			}
		};
		
		Path shareIcon = BBText.makeBBText().makePath("SHARE IT", 1F, 1F);
		mShareItBtn = new ResHSquareButton(mShot.mScene.mMain.mSound, mBtnRes, shareItAction, 
				shareIcon, 0.5f);
		addResource(mShareItBtn, false);
		
		
		/* Place */
		final float gap = mShareItBtn.getHeight();
		// The button height is used as the gap, so the stack is the card, one button height of
		// space, then the button, and the whole stack is centred vertically. With a 600-pixel card
		// and an 80-pixel button, the stack is 760 tall and starts 380 above the pane's middle.
		final float hh = mView.getHeight() + gap + mShareItBtn.getHeight();
		final float top = (ZFW.PANE_HEIGHT - hh) / 2;
		final float bottom = top + hh;
		
		mView.offsetTo( (mWidth - mView.getWidth()) / 2.0F, top);
		
		mShareItBtn.offsetTo((mWidth - mShareItBtn.getWidth()) / 2.0F, 
				bottom - mShareItBtn.getHeight());
		
		/* Touch */		
		addTouchableResource(mShareItBtn);
		
		// The overlay starts fully hidden, so nothing draws, touches fall through and the backdrop
		// alpha is zero.
		setShowRate(0);
	}
	
	
	public void show() {
		ResAnimShareView anim = new ResAnimShareView(this, null, true);
		mShot.mScene.motionAdd(anim);
	}
	public void hide() {
		ResAnimShareView anim = new ResAnimShareView(this, null, false);
		mShot.mScene.motionAdd(anim);
	}
	public boolean isVisible() {
		return mShowRate > 0;
	}
	
	
	
	/**************************************************************************
	 * Show-Rate
	 **************************************************************************/
	private float mShowRate;
	/**
	 * The rate runs from 0 (hidden) to 1 (shown), and the backdrop reaches at most 0.75 alpha.
	 */
	public void setShowRate(float rate) {
		mShowRate = rate;
		mBG.setAlpha(mShowRate * 0.75F);
	}
	
	@Override
	public void rendering(Canvas c) {
		if (mShowRate > 0) {
			c.save();
			c.translate(mX, mY);
			// Scaling about the pane centre makes the overlay grow out of the middle and shrink
			// back into it as the rate changes.
			c.scale(mShowRate, mShowRate, mWidth / 2.0F, mHeight / 2.0F);
			for (int i = 0 ; i < mRes.size() ; i++ ) {
				mRes.get(i).rendering(c);
			}
			c.restore();
		}
	}
	@Override
	public boolean isIn(float x, float y) {
		// While hidden, the overlay reports no hit, so touches reach whatever lies beneath it.
		return mShowRate > 0 ? (super.isIn(x, y)) : false;
	}
	
	/**************************************************************************
	 * ACTION
	 **************************************************************************/


	private void buttonActionShareCore() {
		final int ww = mView.getWidth();
		final int hh = mView.getHeight();

		// The bitmap is exactly the card's size, and RGB_565 carries no alpha, which JPEG does not
		// store anyway.
		Bitmap bmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmp);
		// ShareView.rendering translates by the card's own position, so this cancels that offset
		// and puts the card at the bitmap origin.
		c.translate(-mView.getX(), -mView.getY());
		mView.rendering(c);

		String fname = "bungeroum_share";

		String filepath = SAVE_IMAGE(mShot.mScene.getContext(), bmp, fname);
		// The bitmap is released once it has been written, and only the saved file is used after
		// this point.
		bmp.recycle();
		if (filepath != null) {
			File file = new File(filepath);
			Uri uri = Uri.fromFile(file);
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				mShot.mScene.mMain.startActivity(intent);
			}
		}
	}



	/**
	 * Deletes every file in the app files directory whose name starts with fname, then writes the
	 * bitmap there as fname.jpg at quality 100. It returns the file's absolute path, or null if
	 * opening the file or compressing into it fails. Errors while closing the stream are only
	 * printed.
	 */
	public static String SAVE_IMAGE(Context context, Bitmap bmp, String fname) {
		// Remove files left by earlier saves
		File dir = context.getFilesDir();
		String[] strs = dir.list();
		for (int i=0; i<strs.length; i++) {
			final String str = strs[i];
			if (str.startsWith(fname)) {
				File beforeFile = context.getFileStreamPath(str);
				if (beforeFile.exists()) {
					beforeFile.delete();
				}
			}
		}


		String filename = fname + ".jpg";

		FileOutputStream fos = null;
		boolean saveSuccess = false;
		try {
			fos = context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
			if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				saveSuccess = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) { e.printStackTrace(); }
			}
		}

		if (saveSuccess)
			return context.getFileStreamPath(filename).getAbsolutePath();
		else
			return null;
	}

}
