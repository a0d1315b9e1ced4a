/*
 * Runs the sequence shown after a puzzle block is completed. The constructor renders the block's
 * cells into one bitmap. It then picks a window of board cells centered on the block and starts
 * the first of four stage animations. Each later step replaces the current stage through
 * changeAnim, and rendering and touch input are forwarded to whichever stage is current.
 * checkProcAllComplete, called when the stamp animation ends, resets the coin, refreshes the works
 * list and then runs the play data's completion action.
 */
package com.teldebex.game.bungeroum.scene.play.shot.complete;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.ShotAbstract;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCell;
import com.teldebex.game.bungeroum.scene.play.shot.complete.anim.CAStep1;
import com.teldebex.game.bungeroum.scene.play.shot.complete.anim.CAStep2;
import com.teldebex.game.bungeroum.scene.play.shot.complete.anim.CAStep3;
import com.teldebex.game.bungeroum.scene.play.shot.complete.anim.CAStep4;
import com.teldebex.game.bungeroum.scene.play.shot.complete.anim.CompleteAnimAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMoverBitmapDataForEnding;

import java.util.Hashtable;

public class ShotComplete extends ShotAbstract {

    private boolean mIsCompleteProcComplete = false;
    /**
     * Board window in columns and rows; right and bottom are exclusive ends, set in initPos.
     */
    public Rect mViewColRowRect;

    /**
     * Image of the completed block, assembled from its cell bitmaps in initBlockData and freed in
     * recycle.
     */
    public Bitmap mBlockBitmap;

    /**
     * Cell IDs of the block indexed as [col][row]; entries with no matching cell are left blank
     * when drawing.
     */
    public int[][] mBlockMap;

    /**
     * Board bounds of the block's cells, derived in initPos; the minimums stay -1 if no cell ID is
     * positive.
     */
    public int mBlockRowMax;
    public int mBlockRowMin;
    public int mBlockColMin;
    public int mBlockColMax;
    
    /**
     * Display size of one board cell, chosen so the board drawn at this size covers the pane in
     * both directions.
     */
    public final int mVCellSize;
    
    public SoundFXManager mSound;
    
    /**
     * Current stage animation. step1 sets it during construction, so it is non-null once the
     * constructor returns.
     */
    private CompleteAnimAbstract mAnim;

    public Bitmap mBmpBG;

    public ScenePlay mScene;

    public BPDefaultSetting mSet;

    public ShotComplete(ScenePlay scene, Bitmap screenshot, JPMoverBitmapDataForEnding moverData) {
        mScene = scene;
        mBmpBG = screenshot;
        mSound = SoundFXManager.getInstance(mScene.getContext());
        
        mSet = mScene.mSetting;
        // Taking the larger of the two ceilings guarantees COLS * mVCellSize >= PANE_WIDTH and
        // ROWS * mVCellSize >= PANE_HEIGHT; for example, a 720 by 1280 pane with 10 columns and 16
        // rows gives 80 by height and 72 by width, so 80.
        int cellsizeByH = (int)Math.ceil(ZFW.PANE_HEIGHT / (float)mSet.ROWS);
        int cellsizeByW = (int)Math.ceil(ZFW.PANE_WIDTH / (float)mSet.COLS);
        mVCellSize = (cellsizeByH > cellsizeByW) ? cellsizeByH : cellsizeByW;
        
        // Block data must be built before initPos, which reads mBlockMap.
        initBlockData(moverData);
        initPos();

        step1(screenshot, moverData);
    }

    private void initBlockData(final JPMoverBitmapDataForEnding moverData) {
        // The block's cells are hashed by dbID so each map entry can be resolved; a duplicate dbID
        // keeps the last cell.
        SpecCell[] cells = mScene.mData.getBlock(moverData.mBlockID, mSet.CELLSIZE, false);
        
        Hashtable<Integer, SpecCell> hash = new Hashtable<Integer, SpecCell>();
        for (int i = 0; i < cells.length; i++) {
            SpecCell cell = cells[i];
            hash.put(cell.dbID, cell);
        }
        
        //카드의 실제 다이멘젼을 얻기 위해. . .
        mBlockMap = JPABlock.makeMinimumCellIDArray(cells);
        
        // The first index is the column and the second the row; the map must have at least one
        // column.
        int cols = mBlockMap.length;
        int rows = mBlockMap[0].length;
        
        int ww = cols * mSet.CELLSIZE;
        int hh = rows * mSet.CELLSIZE;
        
        // Bitmap sized to the map at mSet.CELLSIZE; for example, a 3 by 2 map with 50-pixel cells
        // gives 150 by 100 pixels.
        mBlockBitmap = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBlockBitmap);
        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
                int cellID = mBlockMap[col][row];
                
                SpecCell cell = hash.get(cellID);
                // An ID with no matching cell leaves its slot transparent, because a new ARGB_8888
                // bitmap starts fully transparent.
                if (cell == null) {
                    continue ;
                }
                
                c.drawBitmap(cell.mBmp, col * mSet.CELLSIZE, row * mSet.CELLSIZE, null);
            }
        }
    }
    
    private void initPos() {
        // Minimums start at -1, meaning unset; maximums start at 0.
        int colMin = -1;
        int colMax = 0;
        int rowMin = -1;
        int rowMax = 0;
        
        int cols = mBlockMap.length;
        int rows = mBlockMap[0].length;

        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
                int cellID = mBlockMap[col][row];
                // Non-positive IDs are skipped, so they never affect the bounds.
                if (cellID <= 0) {
                    continue ;
                }
                
                int cc = mSet.computeIndex2Col(cellID);
                int rr = mSet.computeIndex2Row(cellID);

                if (cc > colMax) {
                    colMax = cc;
                }
                if (colMin < 0 || cc < colMin) {
                    colMin = cc;
                }

                if (rr > rowMax) {
                    rowMax = rr;
                }
                if (rowMin < 0 || rr < rowMin) {
                    rowMin = rr;
                }
            }
        }
        
        mBlockColMin = colMin;
        mBlockColMax = colMax;
        mBlockRowMin = rowMin;
        mBlockRowMax = rowMax;
        
        // Because mVCellSize covers the pane, vCols never exceeds mSet.COLS and vRows never
        // exceeds mSet.ROWS.
        int vCols = (int)Math.ceil(ZFW.PANE_WIDTH / (float)mVCellSize);
        int vRows = (int)Math.ceil(ZFW.PANE_HEIGHT/ (float)mVCellSize);
        
        // Centers the block in the window: with vCols 9, a map 3 columns wide and colMin 5, the
        // window starts at 5 - 3 = 2 and spans columns 2 to 10.
        int areaLeftTopCol = colMin - (vCols - cols) / 2;
        int areaLeftTopRow = rowMin - (vRows - rows) / 2;
        
        // The lower clamp runs first, then the upper one; since vCols <= COLS, the upper clamp
        // cannot push the start below zero.
        if (areaLeftTopCol < 0) {
            areaLeftTopCol = 0;
        }
        if (areaLeftTopRow < 0) {
            areaLeftTopRow = 0;
        }
        if (areaLeftTopCol + vCols > mSet.COLS) {
            // keep the view area inside the board horizontally
            areaLeftTopCol = mSet.COLS - vCols;
        }
        if (areaLeftTopRow + vRows > mSet.ROWS) {
            // keep the view area inside the board vertically
            areaLeftTopRow = mSet.ROWS - vRows;
        }
        // A vCols by vRows rect moved to the window origin, so right and bottom are one past the
        // last visible column and row.
        mViewColRowRect = new Rect(0, 0, vCols, vRows);
        mViewColRowRect.offset(areaLeftTopCol, areaLeftTopRow);
    }

    /**
     * The new stage is installed before the old one is recycled, so mAnim never points at a
     * recycled stage.
     */
    private void changeAnim(CompleteAnimAbstract newAnim) {
        CompleteAnimAbstract before = mAnim;
        this.mAnim = newAnim;
        
        if (before != null) {
            before.recycle();
        }
    }
    
    private void step1(Bitmap screenshot, JPMoverBitmapDataForEnding moverData) {
        changeAnim(new CAStep1(this, moverData));
        mSound.itemApply();
    }

    /**
     * step2 through step4 are public entry points that advance the sequence, each replacing the
     * previous stage; step2 also plays a sound.
     */
    public void step2(RectF blockRect, Path outPath, float pathShadowMax) {
        changeAnim(new CAStep2(this, blockRect, outPath, pathShadowMax));
        mSound.drrk();
    }

    public void step3(RectF blockRect) {
        changeAnim(new CAStep3(this, blockRect));
    }
    
    public void step4() {
        changeAnim(new CAStep4(this));
    }

    @Override
    public void recycle() {
        // Besides the stage and the block bitmap, this recycles the screenshot handed to the
        // constructor, so the shot owns that bitmap.
        if (mAnim != null) {
            mAnim.recycle();
        }
        mBmpBG.recycle();
        mBlockBitmap.recycle();
    }

    @Override
    public void rendering(Canvas c) {
        mAnim.rendering(c);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
        return mAnim.onTouch(v, event, action, evx, evy);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves for the workbench and consumes the key; any other key returns false.
        boolean res = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            mScene.mMain.toWorkbench();
            break;

        default:
            res = false;
            break;
        }
        return res;
    }

    public void checkProcAllComplete() {
        // The coin is reset first, then the works list is refreshed.
        mScene.mMain.resetCurrentCoin();
        goShowcaseWithDataRefresh();
    }

    private void goShowcaseWithDataRefresh() {
        // On success the play data's completion action runs; on failure the refresh's error
        // message is shown.
        ActionSF asf = new ActionSF() {
            
            @Override
            public void afterSuccess() {
                //showcase로 이동하기 위한 이전 단계 끝이요
                mScene.getPlayData().afterCompleteAction();
            }
            
            @Override
            public void afterFail(String errorMessage) {
                mScene.mMain.showMsg(errorMessage);
            }
        };
        mScene.mMain.mMyWorks.refresh(asf, true, true);
    }

}
