/*
 * Lays out a white square card with a title at the top, a piece-count caption at the bottom and
 * the painted pane in between, and draws it scaled by the requested pane width over the square's
 * side. rendering(Canvas) uses that stored scale, while rendering(Canvas, float) lets a caller
 * pick another, such as 1.0 for full resolution. The card swallows every touch that lands on it.
 */
package com.teldebex.game.bungeroum.scene.diy.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.CompBungeroumTitle;
import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;

import java.io.File;

public class BunCamera extends ZFWResComposite implements ZFWResTouchableInterface {
    private float                    mScale;
    
    private ZFWResOneColorRect       mBG;
    private CompBungeroumTitle       mTop;
    private JustCommentOneLine       mBottom;
    private BunCamCore               mPane = null;
    
    public BunCamera(
            ActionRes afterComplete,
            UserBunV1Header bunHeader,
            final int CELL_SIZE,
            File srcFile,
            Bitmap dataFile,
            int paneWidth
            ) {
        final int BG = Color.WHITE;
        int ww = ZFWFunc.getMaxTextureSize70Percent();
        // Layout is done at the full side and shrunk when drawn; e.g. a 1080 pane width against a
        // 2000 side gives 0.54.
        mScale = paneWidth / (float)ww;
        
        final int SIZE = ww;
        // Padding and heights are fractions of the side; e.g. SIZE 2000 gives PAD 66, a title
        // height of 100 and a caption height of 80.
        final int PAD = SIZE / 30;
        final int TITLE_HEIGHT = (int) (SIZE / 20.0f);
        final float COMMENT_HEIGHT = SIZE / 25.0f;
        mBG = new ZFWResOneColorRect(SIZE, SIZE, BG);
        addResource(mBG);
        
        mTop = new CompBungeroumTitle(TITLE_HEIGHT, false);
        mTop.offsetTo((mWidth - mTop.getWidth())/2, PAD);
        addResource(mTop, false);
        
        mBottom = new JustCommentOneLine(SIZE,
                            0x99000000, COMMENT_HEIGHT, "" + bunHeader.PIECE_COUNT + " Pieces");
        mBottom.setAlign(Paint.Align.CENTER);
        mBottom.offsetTo(
                (mWidth - mBottom.getWidth()) / 2, 
                mHeight - mBottom.getHeight() - PAD);
        addResource(mBottom, false);
        
        ww = SIZE - (PAD*2);
        // The pane takes the width less both paddings and the height between the title's bottom
        // and the caption's top, less two paddings.
        final int hh = (int) (mBottom.getY() - mTop.getBottom() - (PAD * 2));
        
        mPane = new BunCamCore(afterComplete, bunHeader, CELL_SIZE, srcFile, dataFile, ww, hh);
        mPane.offsetTo(PAD, mTop.getBottom() + PAD);
        addResource(mPane, false);
    }
    public Bitmap getBitmap() {
        return mPane.getBitmap();
    }
    
    @Override
    public void rendering(Canvas c) {
        rendering(c, mScale);
    }
    
    public void rendering(Canvas c, float scale) {
        c.save();
        c.translate(mX, mY);
        if(scale != 1.0f) {
            // Scaling about the centre keeps the shrunken card centred on its own position.
            c.scale(scale, scale, mWidth / 2.0f, mHeight / 2.0f);
        }
        for(int i=0 ; i<mRes.size() ; i++) {
            mRes.get(i).rendering(c);
        }
        c.restore();
    }
    
    @Override
    public boolean isIn(float x, float y) {
        return contains(x, y);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        // Returning true consumes every touch inside the card.
        return true;
    }
}
