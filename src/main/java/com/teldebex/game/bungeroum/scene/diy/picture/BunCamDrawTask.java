/*
 * Paints puzzle blocks, cut from an image file, into a caller-owned bitmap on a background thread.
 * The constructor fixes the geometry: the source grid is centred in the image, and the target cell
 * size and gap are chosen so that all blocks fit the target while spread apart by their creek
 * steps. doInBackground has makeBlock cut each block's cells out with a region decoder, draws a
 * stacked shadow and then the block, and finally recycles the decoder, so one instance paints only
 * once; onPostExecute runs the completion action.
 */
package com.teldebex.game.bungeroum.scene.diy.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diy.picture.loader.DataABlock;
import com.teldebex.game.bungeroum.scene.diy.picture.loader.DataPuzzle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BunCamDrawTask extends AsyncTask<Void, Void, Void>
{
    /****************************************************************************************************
     * DATA 
     ****************************************************************************************************/
    private final int OUT_COLOR;
    private final int COLS;
    private final int ROWS;
    private final int IMAGE_WIDTH;
    private final int IMAGE_HEIGHT;
    private final int CELL_SIZE;
    private final int EDGE_LEFT;
    private final int EDGE_TOP;
    private final int BLOCK_GAP;
    private final int VCELLSIZE;
    
    private float mRenderDX;
    private float mRenderDY;
    
    private Canvas mCanvas;
    private DataPuzzle mData;
    private BitmapRegionDecoder mImgDecoder;
    
    private ActionRes mAfterComplete;

    public BunCamDrawTask(ActionRes afterComplete,
            final int CELL_SIZE, final int IMAGE_WIDTH, final int IMAGE_HEIGHT, int cols, int rows,
            Bitmap createBitmap, DataPuzzle data, File imgSrc,
            int OUT_COLOR) {
        this.mAfterComplete = afterComplete;
        
        this.OUT_COLOR = OUT_COLOR;
        
        // cols, rows
        this.COLS = cols;
        this.ROWS = rows;
        this.IMAGE_WIDTH = IMAGE_WIDTH;
        this.IMAGE_HEIGHT = IMAGE_HEIGHT;
        
        this.CELL_SIZE = CELL_SIZE;
        // Margins that centre the CELL_SIZE grid in the source image; e.g. width 1000, CELL_SIZE
        // 96 and 10 columns give (1000-960)/2 = 20.
        this.EDGE_LEFT = (IMAGE_WIDTH - (CELL_SIZE * COLS))/2;
        this.EDGE_TOP = (IMAGE_HEIGHT - (CELL_SIZE * ROWS))/2;
        
        //BLOCK_GAP
        int min = (int) (ZFW.SIZE_RATE * 4);
        int gap = (int) (0.10f * (createBitmap.getWidth() / COLS));
        // The gap is 10% of the per-column target width but never below the scaled minimum; e.g. a
        // 1000-wide target with 10 columns gives 10.
        BLOCK_GAP =  (gap<min) ? min : gap;
    
        int tmpW, tmpH;
        tmpW = (createBitmap.getWidth() - (data.mMaxCreekX * BLOCK_GAP)) / COLS;
        tmpH = (createBitmap.getHeight()- (data.mMaxCreekY * BLOCK_GAP)) / ROWS;
        // The cell size fits both axes after one gap is reserved per creek step; e.g. a 1000x800
        // target, a 10x8 grid and creek maxima 9 and 7 give min(91, 91) = 91.
        VCELLSIZE = tmpW < tmpH ? tmpW : tmpH;
        
        tmpW = ( VCELLSIZE * COLS ) + (data.mMaxCreekX * BLOCK_GAP);
        tmpH = ( VCELLSIZE * ROWS ) + (data.mMaxCreekY * BLOCK_GAP);
        // Leftover space is split to centre the layout; continuing the example, 910+90 = 1000 and
        // 728+70 = 798 give offsets 0 and 1.0.
        mRenderDX = (createBitmap.getWidth() - tmpW) / 2.0f;
        mRenderDY = (createBitmap.getHeight()- tmpH) / 2.0f;
    
        this.mCanvas = new Canvas(createBitmap);
        
        this.mData = data;
        
        try {
            // On failure the decoder stays null and doInBackground returns at once, so
            // onPostExecute still runs the completion action with nothing painted.
            mImgDecoder = BitmapRegionDecoder.newInstance(imgSrc.getAbsolutePath(), false);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    
    @Override
    protected Void doInBackground(Void... params) {
        if (mImgDecoder == null) return null;
        // DRAW BLOCK
        final RectF rect = new RectF();
        final int blockCount = mData.getBlockCount();
           
        Paint pBmpShadow = new Paint(Paint.FILTER_BITMAP_FLAG |
                                     Paint.ANTI_ALIAS_FLAG | 
                                     Paint.DITHER_FLAG);
        final int shadow = BLOCK_GAP / 2;
        // SRC_ATOP tints only the block's own pixels with translucent black, so the empty parts of
        // its bounding box cast no shadow.
        pBmpShadow.setColorFilter(new PorterDuffColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP));
        
        for(int i = 0; i < blockCount ; i++) {
            DataABlock block = mData.getABlock(i);
            
            final ArrayList<Point> poses = block.getPoses();
            final Rect cr = getColRowArea(poses);
            
            // The destination spans the block's bounding box in VCELLSIZE cells, shifted by its
            // creek steps times the gap plus the centring offset.
            rect.set(0, 0, VCELLSIZE * (cr.width()+1), VCELLSIZE * (cr.height()+1));
            rect.offsetTo(
                    (VCELLSIZE * cr.left) + (block.creekX * BLOCK_GAP) + mRenderDX,
                    (VCELLSIZE * cr.top) + (block.creekY * BLOCK_GAP) + mRenderDY
                    );
            Bitmap blockBmp = makeBlock(poses);
            
            // Draws shadow+1 tinted copies shifted 0 to shadow pixels down and right to build a
            // trail; translating back keeps later blocks unshifted, and the untinted block drawn
            // afterwards covers the copy at offset 0.
            for(int n = 0 ; n<=shadow ; n++) {
                mCanvas.translate(n, n);
                // draw shadow
                mCanvas.drawBitmap(blockBmp, null, rect, pBmpShadow);
                mCanvas.translate(-n, -n);
            }
            mCanvas.drawBitmap(blockBmp, null, rect, null);
            
            blockBmp.recycle();
        }
        
        mImgDecoder.recycle();
        return null;
    }
    
    /**
     * Returns the inclusive bounding box in column/row units, so width()+1 and height()+1 are cell
     * counts; e.g. cells (2,3) and (4,3) give Rect(2,3,4,3), 3 cells by 1. The first point seeds
     * the box, so the list must not be empty.
     */
    private Rect getColRowArea(ArrayList<Point> poses) {
        Point pt = poses.get(0);
        int l = pt.x;
        int t = pt.y;
        int r = pt.x;
        int b = pt.y;
        
        final int N = poses.size();
        for(int i=1 ; i<N ; i++) {
            pt = poses.get(i);
        
            if(pt.x<l) l = pt.x;
            if(pt.y<t) t = pt.y;
        
            if(pt.x>r) r = pt.x;
            if(pt.y>b) b = pt.y;
        }
        return new Rect(l, t, r, b);
    }
    
    /**
     * Builds a CELL_SIZE-scale bitmap of the block's bounding box by decoding each listed cell
     * from the image and placing it relative to the box's top-left corner; cells not in the list
     * stay transparent, which gives the block its shape.
     */
    private Bitmap makeBlock(ArrayList<Point> poses) {
        final Rect area = getColRowArea(poses);
        int ww, hh;
        ww = (area.width()+1) * CELL_SIZE;
        hh = (area.height()+1) * CELL_SIZE;
    
        Bitmap blockBmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blockBmp);
        
        final int N = poses.size();
        final int minX = area.left;
        final int minY = area.top;
        
        Rect rect = new Rect(0, 0, CELL_SIZE, CELL_SIZE);
        for(int i=0 ; i<N ; i++) {
            Point pt = poses.get(i);
            rect.offsetTo(EDGE_LEFT + (pt.x * CELL_SIZE), EDGE_TOP + (pt.y * CELL_SIZE));
            Bitmap cellBmp = mImgDecoder.decodeRegion(rect, null);
            canvas.drawBitmap(cellBmp,
                    (pt.x - minX) * CELL_SIZE, (pt.y - minY) * CELL_SIZE, null);
            cellBmp.recycle();
        }
        
        return blockBmp;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        // TASK DONE
        mAfterComplete.doAction();
    }
}
