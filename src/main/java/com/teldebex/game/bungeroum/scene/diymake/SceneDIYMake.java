/*
 * Hosts the puzzle-making wizard as a scene, passing on a chosen image only if it is large enough
 * for the minimum piece count. Touches go to the touchable resource hit on ACTION_DOWN until
 * ACTION_UP, and a redraw is requested after every touch event. The back key asks for confirmation
 * before returning to the DIY screen.
 */
package com.teldebex.game.bungeroum.scene.diymake;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diymake.step1.img.MakeImageInfo;

import java.util.ArrayList;

public class SceneDIYMake extends ZFWScene {
    public final static int MAKE_PUZZLE_MAX_MB = 5;
    public final static int MIN_PIECE_COUNT = 20;
    protected MakeWizard mWizard;
    
    public MainActivity mMain;
    
    
    public SceneDIYMake(MainActivity main,String imagePath) {
        super(main);
        mMain = main;
        mWizard = new MakeWizard(this,ZFW.PANE_WIDTH,ZFW.PANE_HEIGHT); //ZFW는 Static이다.
        addResource(mWizard);
        
        // Only the wizard is listed; it passes touches on to its own steps.
        _mTouchableReses = new ArrayList<ZFWResTouchableInterface>();
        _mTouchableReses.add(mWizard);
        
        if(imagePath!=null)setImageUri(imagePath);
    }
    
    public void setImageUri(String imagePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the width and height are read and no pixels are
        // decoded, so a large image can be checked cheaply.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(imagePath, options);
        int imgW = options.outWidth;
        int imgH = options.outHeight;
        
        // Images that yield fewer than 20 pieces are rejected. The message's "xxx" becomes 20 and
        // "yyy" becomes a line break followed by "5MB".
        if(MakeImageInfo.COMPUTE_PIECE_COUNT(imgW,imgH)<MIN_PIECE_COUNT){
            String errMsg = mMain.getString(R.string.diy_make_sel_image_error_image_size);
            errMsg = errMsg.replace("xxx",MIN_PIECE_COUNT+"");
            errMsg = errMsg.replace("yyy","\n"+MAKE_PUZZLE_MAX_MB+"MB");
            mMain.showMsg(errMsg);
        } else{
            mWizard.setImagePath(imagePath);
            applyUIChanged();
        }
    }

    @Override
    protected void afterSceneChanged() {
    }

    @Override
    protected void activate() {
        
    }

    @Override
    public void rendering(Canvas c) {
        // The background is filled before the children draw so that each frame starts clean.
        c.drawColor(0xFFB2AF94);
        super.rendering(c);
    }

    @Override
    protected void recycleMore() {
        
    }
    
    
    //------------------------ TOUCH 처리 ----------------------------

    private ZFWResTouchableInterface mTouchRes=null;
    private int touchableCount;
    private ArrayList<ZFWResTouchableInterface> _mTouchableReses;
    /**
     * Returns the first resource in list order whose isIn accepts the point, or null.
     */
    private ZFWResTouchableInterface find(float x,float y){
        touchableCount = _mTouchableReses.size();
        for(int i=0;i<touchableCount;i++){
            if( _mTouchableReses.get(i).isIn(x,y)){
                return _mTouchableReses.get(i);
            }
        }
        return null;
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float evx = event.getX();
        float evy = event.getY();
        
        // The target is chosen only on ACTION_DOWN, so a drag that leaves the target keeps going
        // to it. Gestures that begin outside every resource are ignored until the next
        // ACTION_DOWN.
        if(action==MotionEvent.ACTION_DOWN)mTouchRes = find(evx, evy);
        if(mTouchRes!=null) mTouchRes.onTouch(v, event,action, evx, evy);
        // Cleared after ACTION_UP has been delivered, so the target still receives the release.
        if(action==MotionEvent.ACTION_UP)mTouchRes = null;
        
        applyUIChanged(); //<- 강제 호출.
    }
    
    
    //버튼 이벤트 및 처리
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key has handling. "Yes" returns to the DIY screen and "No" just closes the
        // alert.
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
            
            String message = mMain.getString(R.string.diy_make_cancel_question);
            ActionRes actionYes = new ActionRes() { 
                @Override public void doAction() {
                    mMain.toDIY(false);
                }
            };
            ActionRes actionNo = new ActionRes() { 
                @Override public void doAction() {
                }
            };
            mMain.showYesNoAlert(message, actionYes, actionNo);
            break;
        }
        // Returning true for every key consumes all keys, not just back.
        return true;
    }
}
