/*
 * Reads a bitmap whose pixel colours mark regions and groups every pixel into a DataABlock keyed
 * by its colour. It then gives each block integer creek coordinates: wherever two adjacent pixels
 * differ, the block to the right or below must end with a strictly larger creekX or creekY than
 * its neighbour. check repeats full passes over the blocks' bounding boxes until a pass changes
 * nothing. align then shifts all creek values so the smallest is zero and records the largest in
 * mMaxCreekX and mMaxCreekY. The constructor recycles the bitmap it is given.
 */
package com.teldebex.game.bungeroum.scene.diy.picture.loader;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.framework.ZFWFunc;

import java.util.ArrayList;
import java.util.Hashtable;

public class DataPuzzle
{
    private int cols;
    private int rows;
    private int[][] map;
    private Hashtable<Integer,DataABlock> mHash;
    private ArrayList<Integer> mKeys;

    public int mMaxCreekX=0;
    public int mMaxCreekY=0;

    public DataPuzzle(Bitmap bmp){
        mHash = new Hashtable<Integer, DataABlock>();
        mKeys = new ArrayList<Integer>();
        proc(bmp);
    }

    public int getBlockCount(){
        return mKeys.size();
    }

    public DataABlock getABlock(int idx){
        // Index order is the order in which each colour was first met during the column-major scan
        // in proc, with columns as the outer loop and rows as the inner loop.
        int blockID = mKeys.get(idx);
        return mHash.get(blockID);
    }
    

    private void proc(Bitmap bmp){
        cols = bmp.getWidth();
        rows = bmp.getHeight();
        // The map is indexed [column][row] and holds the block key of each pixel, so the check
        // methods can compare neighbours without reading the bitmap.
        map = new int[cols][rows];
        for(int c=0;c<cols;c++){
            for(int r=0;r<rows;r++){
                // Subtracting the opaque alpha leaves the RGB part as the key. For example, pixel
                // 0xFF00FF00 gives key 0x0000FF00. Pixels that are not fully opaque give other,
                // wrapped values.
                int val = bmp.getPixel(c, r)-0xFF000000;
                if(mHash.containsKey(val)==false){
                    mHash.put(val, new DataABlock());
                    mKeys.add(val);
                }
                mHash.get(val).addPt(c, r);
                map[c][r]=val;
            }
        }
        // The bitmap is recycled here, so the caller must not draw or read it after constructing
        // DataPuzzle.
        bmp.recycle();
        check();
    }

    private void check() {
        int N = getBlockCount();
        int checkFindCount = 0;
        ArrayList<DataABlock> blocks = new ArrayList<DataABlock>();
        for(int i=0;i<N;i++){
            DataABlock b = getABlock(i);
            // Each block is inserted at a position drawn by ZFWFunc.MAKE_RANDOM_INT with bounds 0
            // and the current list size. This reshuffles the visiting order on every pass.
            blocks.add(ZFWFunc.MAKE_RANDOM_INT(0,blocks.size()),getABlock(i));
        }

        for(int i=0;i<N;i++){
            DataABlock b = blocks.get(i);

            for(int c=b.minCol;c<=b.maxCol;c++){
                for(int r=b.minRow;r<=b.maxRow;r++){
                    // Every cell is scanned because each pixel belongs to some block's bounding
                    // box. Cells outside the block are still visited, but they only compare their
                    // own neighbours.
                    if(checkCell(c,r))checkFindCount++;
                }
            }
        } //end for(i)

        // Any change may break a constraint that was already checked, so another full pass runs.
        // Only a pass with no changes moves on to align.
        if(checkFindCount>0){
            check();
        } else{        
            align(blocks);
        }
    }

    private boolean checkCell(int col,int row){
        // The || short-circuits, so at most one direction is adjusted per cell per pass. The
        // others are caught on later passes.
        return ( checkRight(col,row) ||
                 checkLeft(col,row) ||
                 checkTop(col,row) ||
                 checkBottom(col,row) ); 
    }

    private boolean checkLeft(int col,int row){
        boolean isChanged=false;
        int destCol = col-1;
        if(destCol<0)return isChanged;

        if(map[col][row]!=map[destCol][row]){
            DataABlock blockSrc = mHash.get(map[col][row]);
            DataABlock blockDest = mHash.get(map[destCol][row]);
            // The left neighbour must have a smaller creekX. For example, if both are 0, the left
            // block becomes -1 and the pass counts a change.
            if(blockDest.creekX >= blockSrc.creekX){ 
                blockDest.creekX=blockSrc.creekX-1;
                isChanged=true;
            }
        }
        return isChanged;
    }

    private boolean checkRight(int col,int row){
        boolean isChanged=false;
        int destCol = col+1;
        if(destCol>=cols)return isChanged;
        
        if(map[col][row]!=map[destCol][row]){
            DataABlock blockSrc = mHash.get(map[col][row]);
            DataABlock blockDest = mHash.get(map[destCol][row]);
            // This mirrors checkLeft: the right neighbour is raised to one more than the source
            // when it is not already larger.
            if(blockDest.creekX <= blockSrc.creekX){ 
                blockDest.creekX=blockSrc.creekX+1;
                isChanged=true;
            }
        }
        return isChanged;
    }

    private boolean checkTop(int col,int row){
        boolean isChanged=false;
        int destRow = row-1;
        if(destRow<0)return isChanged;
        
        if(map[col][row]!=map[col][destRow]){
            DataABlock blockSrc = mHash.get(map[col][row]);
            DataABlock blockDest = mHash.get(map[col][destRow]);
            // Vertical version of checkLeft, using creekY for the block above.
            if(blockDest.creekY >= blockSrc.creekY){ 
                blockDest.creekY=blockSrc.creekY-1;
                isChanged=true;
            }
        }
        return isChanged;
    }

    private boolean checkBottom(int col,int row){
        boolean isChanged=false;
        int destRow = row+1;
        if(destRow>=rows)return isChanged;
        
        if(map[col][row]!=map[col][destRow]){
            DataABlock blockSrc = mHash.get(map[col][row]);
            DataABlock blockDest = mHash.get(map[col][destRow]);
            if(blockDest.creekY <= blockSrc.creekY){ 
                blockDest.creekY=blockSrc.creekY+1;
                isChanged=true;
            }
        }
        return isChanged;
    }

    private void align(ArrayList<DataABlock> blocks){
        int N = blocks.size();
        // Assumes at least one block, which holds whenever the bitmap had a pixel.
        DataABlock b = blocks.get(0);
        int minX = b.creekX;
        int maxX = b.creekX;
        int minY = b.creekY;
        int maxY = b.creekY;

        for(int i=0;i<N;i++){
            b = blocks.get(i);
            if(b.creekX < minX) minX = b.creekX;
            if(b.creekX > maxX) maxX = b.creekX;
            if(b.creekY < minY) minY = b.creekY;
            if(b.creekY > maxY) maxY = b.creekY;
        }

        mMaxCreekX=0;
        mMaxCreekY=0;
        // The shift makes the smallest value zero. For example, creekX values -2, 0 and 1 become
        // 0, 2 and 3, and mMaxCreekX ends as 3.
        int dx = -minX;
        int dy = -minY;

        for(int i=0;i<N;i++){
            b = blocks.get(i);
            b.creekX += dx;
            b.creekY += dy;
            if(b.creekX >= mMaxCreekX) mMaxCreekX=b.creekX;
            if(b.creekY >= mMaxCreekY) mMaxCreekY=b.creekY;
        }

        mMaxCreekX = maxX+dx;
        mMaxCreekY = maxY+dy;
    }
}
