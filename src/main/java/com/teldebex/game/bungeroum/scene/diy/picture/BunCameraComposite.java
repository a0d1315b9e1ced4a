/*
 * Shows a picture card as a full-pane overlay on translucent black and offers to share it as an
 * image. show() replaces any earlier card, places the new one above the share button and starts a
 * handler loop that asks the scene to refresh every 30 ms, so the background painting becomes
 * visible. showComplete() ends that loop and moves the share button into view, and hide() stops
 * the loop and removes the card. Sharing renders the card at full scale, saves it as a JPEG in the
 * app's files directory and, if saving worked, sends it through an ACTION_SEND intent.
 */
package com.teldebex.game.bungeroum.scene.diy.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.button.ResHSquareButtonReses;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorAlphaBG;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BunCameraComposite extends ZFWResCompositeTouchable {
    private ZFWScene      mScene;
    
    private BunCamera     mCam = null;
    
    private ZFWResOneColorAlphaBG    mBG;
    private ResHSquareButtonReses    mBtnRes;
    private ResHSquareTextButton     mBtnShare;
    
    public BunCameraComposite(SceneDIY scene) {
        mScene = scene;
        
        mWidth = ZFW.PANE_WIDTH;
        mHeight = ZFW.PANE_HEIGHT;
        mBG = new ZFWResOneColorAlphaBG(Color.BLACK);
        mBG.setAlpha(0x77);
        addResource(mBG, false);
        
        mBtnRes = new ResHSquareButtonReses(
                scene.mMain.mWoodFrame.getWoodTextureBitmap(),
                (int) (70 * ZFW.SIZE_RATE));
        ActionRes actionShare = new ActionRes() {
            @Override
            public void doAction() {
                buttonActionShareCore();
            }
        };
        mBtnShare = new ResHSquareTextButton(scene.mMain.mSound, mBtnRes, actionShare,
                scene.mMain.getString(R.string.diy_export_share_tag));
        addResource(mBtnShare, false);
        addTouchableResource(mBtnShare);
        // The share button starts one pane width left of the overlay, out of view, until
        // showComplete() moves it back.
        mBtnShare.offsetTo(-ZFW.PANE_WIDTH, mHeight - mBtnShare.getHeight()*2);
    }
    
    
    // ==================================================================================================  
    // RESOURCE 관련 
    // ==================================================================================================  
    public boolean isEnable() {
        return mCam != null;
    }
    /**
     * Removes the card from the composite before freeing its bitmap, so it is no longer drawn;
     * does nothing when no card is shown.
     */
    private void camOff() {
        if(mCam != null) {
            removeResource(mCam);
            mCam.recycle();
            mCam = null;
        }
    }
    
    //==================================================================================================
    // Process 
    //==================================================================================================
    public void hide() {
        // Dropping pending messages stops the refresh loop even if showComplete() was never
        // called.
        mShowHandler.removeMessages(0);
        camOff();
    }
    public void show(
            ActionRes afterComplete,
            UserBunV1Header bunHeader,
            final int CELL_SIZE,
            File srcFile,
            Bitmap dataFile
            ) {
        camOff();
        // Clearing the flag before the loop starts makes the handler keep rescheduling until
        // showComplete() sets it.
        mIsShowComplete = false;
        
        // MAKE CAM
        mCam = new BunCamera(afterComplete, bunHeader, CELL_SIZE, srcFile, dataFile, mWidth);
        addResource(mCam, false);
        // Centres the card horizontally, and vertically in the space above the share button.
        mCam.offsetTo((mWidth - mCam.getWidth()) / 2, (mBtnShare.getY() - mCam.getHeight())/ 2.0f);
        
        // Clearing queued messages first keeps a repeated show() from running two loops at once.
        mShowHandler.removeMessages(0);
        mShowHandler.sendEmptyMessage(0);
    }
    private boolean mIsShowComplete = false;
    private Handler mShowHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mScene.applyUIChanged();
            
            if(!mIsShowComplete) {
                mShowHandler.sendEmptyMessageDelayed(0, 30);
            }
            return false;
        }
    });
    public void showComplete() {
        // SHOW BUTTON 
        mIsShowComplete = true;
        mBtnShare.offsetTo((mWidth - mBtnShare.getWidth()) / 2, mHeight - mBtnShare.getHeight()*2);
    }
    
    // ==================================================================================================
    // BUTTON ACTION
    // ==================================================================================================
    private void buttonActionShareCore() {
        mScene.applyUIChanged();
        // The bitmap takes the card's unscaled size, and rendering at scale 1.0 skips the display
        // scale; translating by the card's negative position cancels the translate that rendering
        // applies, so the card lands at the bitmap's origin.
        final int ww = mCam.getWidth();
        final int hh = mCam.getHeight();
        
        final Bitmap bmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.translate(-mCam.getX(), -mCam.getY());
        mCam.rendering(canvas, 1.0f);

        final String filepath = SAVE_SHARE_IMAGE(
                mScene.getContext(),
                bmp, "buncam.jpg");
        bmp.recycle();
        
        // A null path means saving failed, and nothing is shared.
        if(filepath != null) {
            File file = new File(filepath);
            Uri uri = Uri.fromFile(file);
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                mScene.getContext().startActivity(intent);
            }
        }
    }
    
    /**
     * Deletes each file in the app's files directory whose name starts with fname, writes the
     * bitmap there as a quality-100 JPEG and returns its absolute path, or null if opening the
     * stream or compressing failed.
     */
    private static String SAVE_SHARE_IMAGE(Context context, Bitmap bmp, String fname) {
        /*********************************************************
         * DELETE THE BEFORE FILE 
         *********************************************************/
        final File dir = context.getFilesDir();
        final String[] strs = dir.list();
        for(int i=0 ; i<strs.length ; i++) {
            String str = strs[i];
            // Prefix matching also removes any other name that begins with fname.
            if(str.startsWith(fname)) {
                File beforeFile = context.getFileStreamPath(str);
                if(beforeFile.exists()) {
                    beforeFile.delete();
                }
            }
        }
        
        /*********************************************************
         * CREATE NEW IMAGE FROM BITMAP 
         *********************************************************/
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fname, Context.MODE_WORLD_READABLE);
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(isSuccess == false) {
            return null;
        }
        
        return context.getFileStreamPath(fname).getAbsolutePath();
    }
}
