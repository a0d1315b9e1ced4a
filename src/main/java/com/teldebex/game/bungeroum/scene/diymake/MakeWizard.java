/*
 * Lays three step panes side by side in one horizontal strip and slides the whole strip so the
 * chosen pane is in view. The image path flows from step 1 into step 2 as a file. save checks the
 * typed name, shows a loading screen and runs saveProc, which hands the image, thumbnail, map
 * bitmap and layout numbers to UserBunV1Saver. On success, the MD5 of the written file is stored
 * on the server record before the success dialog returns to the DIY screen. On any failure,
 * saveFail removes whatever was created.
 */
package com.teldebex.game.bungeroum.scene.diymake;

import android.graphics.Bitmap;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.MD5;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.comps.button.ResHSquareButtonReses;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diymake.step1.MakeStep1;
import com.teldebex.game.bungeroum.scene.diymake.step2.MakeStep2;
import com.teldebex.game.bungeroum.scene.diymake.step3.MakeStepFinish;

import java.io.File;

public class MakeWizard extends ZFWResCompositeTouchable
{
    public static final int CELL_SIZE = 100;
    /**
     * Scaled by ZFW.SIZE_RATE, so it is 80 pixels at rate 1.0, while CELL_SIZE is passed to the
     * saver unscaled.
     */
    public static final int BOTTOM_HEIGHT = (int) (80.0F*ZFW.SIZE_RATE);
    
    public SceneDIYMake mScene;
    public final int OUT_PAD;
    public ResHSquareButtonReses mBtnRes;
    
    //스텝들
    private MakeStep1 mStep1; //이미지 셋팅
    private MakeStep2 mStep2; //퍼즐생성
    private MakeStepFinish mStep3; //퍼즐 저장
    
    
    public MakeWizard(SceneDIYMake scene,int paneWidth,int paneHeight) {
        super();
        mScene = scene;
        // Ten percent of the pane width, for example 72 for a 720-wide pane.
        OUT_PAD = (int) (paneWidth*0.1f);
        
        int btnSize = (int) (70.0f*ZFW.SIZE_RATE);
        // The button resources are built from the main activity's wood texture and are released in
        // recycle.
        mBtnRes = new ResHSquareButtonReses(getMainActivity().mWoodFrame.getWoodTextureBitmap(),btnSize);
        // create all STEPS
        mStep1 = new MakeStep1(this,paneWidth,paneHeight);
        mStep2 = new MakeStep2(this,paneWidth,paneHeight);
        mStep3 = new MakeStepFinish(this,paneWidth,paneHeight);
        // Each pane starts at the previous pane's right edge, and go uses those edges as negative
        // offsets to bring a pane into view.
        mStep2.offsetTo(mStep1.getRight(), 0.0f);
        mStep3.offsetTo(mStep2.getRight(), 0.0f);
        
        addResource(mStep1);
        addResource(mStep2);
        addResource(mStep3);
        
        // Each step is registered for both drawing and touch, so touches reaching the wizard can
        // be passed on to the steps.
        addTouchableResource(mStep1);
        addTouchableResource(mStep2);
        addTouchableResource(mStep3);
    }
    
    
    @Override
    public void recycle(){
        mBtnRes.recycle();
        super.recycle();
    }

    public MainActivity getMainActivity(){
        return mScene.mMain;
    }

    public void setImagePath(String imagePath) {
        mStep1.setImagePath(imagePath);
        mScene.applyUIChanged();
    }

    
    public void goStep1(){
        go(0.0f);
    }
    
    public void goStep2(){
        // Step 2 gets the file before the slide starts. The file is null when no path is set or
        // the file is missing.
        mStep2.setImageFile(getSelectedImageFile());
        // Moving the strip left by step 1's right edge puts step 2 at the left of the view. For
        // example, with a 720 right edge, the strip moves to x = -720.
        go(-mStep1.getRight());
    }
    
    public void goStep3(){
        go(-mStep2.getRight());
    }
    
    
    
    private void go(float goX) {
        // Only x changes; the move runs as a scene motion from the current position.
        ResMotionMove anim = new ResMotionMove(this, mX, mY, goX, mY);
        mScene.motionAdd(anim);
    }
    
    public void save(){
        
        final String filename = mStep3.getInputFielName();
        // An empty name returns silently, leaving the editor open.
        if(filename.length()==0) return;
        
        mScene.mMain.mEditor.hideSoftKeys();
        
        String fname = UserBunV1Saver.MakeBunFilenameFull(filename);
        File bunFile = new File(mScene.mMain.mBData.mExternStorage.getMyBungeroumBaseDir(),fname);
        // A name clash shows a message and stops before the editor is hidden, so the user can type
        // another name.
        if(bunFile.exists()){
            mScene.mMain.showMsg(R.string.diy_make_input_filename_error_same_filename);
            return;
        }
        
        mScene.mMain.mEditor.hide();
        
        
        //UI 를 닫고 로딩창 실행
        ActionRes action = new ActionRes() {
            @Override
            public void doAction() {
                // The thumbnail is read from step 2 when the loading action runs, not when save is
                // called.
                saveProc(filename, mStep2.getThumbBitmap());
            }
        };
        mScene.mMain.showLoading(action);
    }

    public File getSelectedImageFile(){
        File file=null;
        String mImagePath = mStep1.getImagePath();
        if(mImagePath!=null){
            File srcFile = new File(mImagePath);
            // Returns null when the path is unset or no longer points to an existing file.
            if(srcFile.exists()) file = new File(mImagePath);
        }
        return file;        
    }
    
    private void saveProc(final String filename,Bitmap thumbNail){
        File imgFile = getSelectedImageFile();
        // Checked again because the image may have gone since the wizard moved to step 2. saveFail
        // is given nulls since nothing has been created yet.
        if(imgFile==null){
            saveFail(null,null);
            return;
        }

        // The map bitmap is made fresh here. The image size, the four pads from step 1 and the
        // piece count become the puzzle's layout data.
        UserBunV1Saver ps = new UserBunV1Saver(mScene.mMain.mBData.mExternStorage,
                                             imgFile,
                                             thumbNail,
                                             mStep1.mMap.mMapMaker.makeMapBitmap(),
                                             ParseUser.getCurrentUser(),
                                             mStep1.mImage.getImageRealWidth(),
                                             mStep1.mImage.getImageRealHeight(),
                                             mStep1.mMap.PAD_LEFT,
                                             mStep1.mMap.PAD_TOP,
                                             mStep1.mMap.PAD_RIGHT,
                                             mStep1.mMap.PAD_BOTTOM,
                                             CELL_SIZE,
                                             mStep1.mInfo.getPieceCount());
        

        UserBunV1Saver.PicSaverInterface psi = new UserBunV1Saver.PicSaverInterface() {
            @Override
            public void success(UserBun bun, File bunFile) {
                saveComplete(bun,bunFile);
            }

            @Override
            public void fail(UserBun bun, File bunFile) {
                saveFail(bun, bunFile);
            }
        };
        
        ps.runIt(psi,filename);
    }
    
    private void saveComplete(final UserBun bun,final File bunFile){
        // The hash is taken from the finished file, and the success dialog appears only after the
        // server accepts it. A rejection deletes both the record and the file.
        String md5String = MD5.calculateMD5(bunFile);
        ActionSF asf = new ActionSF() {
            @Override
            public void afterSuccess() {
                saveCompleteAfter();
            }
            @Override
            public void afterFail(String errorMessage) {
                saveFail(bun,bunFile);
            }
        };
        bun.setMD5(md5String,asf);
    }
    
    private void saveCompleteAfter(){
        mScene.mMain.showMessageDialog(mScene.getContext().getString(R.string.diy_make_success_message),new ActionRes() {
            @Override
            public void doAction() {
                mScene.mMain.toDIY(false);
            }
        });
        
        // The loading screen is hidden after the dialog is queued. Both outcomes end by hiding it.
        mScene.mMain.hideLoading(null);
    }
    
    private void saveFail(UserBun bun,File bunFile){
        // Deletes the server record when one was made and the local file when one exists. Either
        // argument may be null.
        if(bun!=null)bun.deleteInBackground();
        if(bunFile!=null && bunFile.exists())bunFile.delete();
        mScene.mMain.showMsg(mScene.getContext().getString(R.string.diy_make_fail_message));
        mScene.mMain.hideLoading(null);
        
    }


}
