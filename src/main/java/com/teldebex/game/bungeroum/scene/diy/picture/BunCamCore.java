/*
 * Holds the bitmap that a puzzle picture is painted into and draws it at its offset. The
 * constructor fills the bitmap with the outside colour, builds the block layout from the data
 * bitmap and starts a BunCamDrawTask that paints into that same bitmap in the background. The task
 * runs the completion action when it ends, and recycle() frees the bitmap.
 */
package com.teldebex.game.bungeroum.scene.diy.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diy.picture.loader.DataPuzzle;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;

import java.io.File;

public class BunCamCore extends ZFWResAbstract {
    private static final int OUT_COLOR = Color.WHITE;
    private Bitmap mBmp;
    
    public BunCamCore(ActionRes afterComplete,
                  UserBunV1Header bunHeader,
                  final int CELL_SIZE,
                  File srcFile,
                  Bitmap dataFile,
                  int paneWidth,
                  int paneHeight
                  ) {
        super(paneWidth, paneHeight);
        
        mBmp = Bitmap.createBitmap(paneWidth, paneHeight,
                Bitmap.Config.RGB_565);
        mBmp.eraseColor(OUT_COLOR);

        DataPuzzle dp = new DataPuzzle(dataFile);
        
        // The data bitmap's width and height become the grid's column and row counts.
        BunCamDrawTask task = new BunCamDrawTask(
                afterComplete, CELL_SIZE, bunHeader.IMAGE_WIDTH, bunHeader.IMAGE_HEIGHT, 
                dataFile.getWidth(), dataFile.getHeight(),
                mBmp, dp, srcFile, OUT_COLOR);
        task.execute();
    }
    public Bitmap getBitmap() {
        return mBmp;
    }
    public void recycle() {
        mBmp.recycle();
    }
    public void rendering(Canvas canvas) {
        canvas.translate(mX, mY);
        canvas.drawBitmap(mBmp, 0, 0, null);
        canvas.translate(-mX, -mY);
    }
}
