/*
 * Collects the pixel cells of one colour region from the puzzle map and keeps their bounding box
 * up to date as cells are added. It also holds the integer creek offsets that DataPuzzle assigns
 * to the region after the scan.
 */
package com.teldebex.game.bungeroum.scene.diy.picture.loader;

import android.graphics.Point;

import java.util.ArrayList;

public class DataABlock
{
    ArrayList<Point> pts = null;
    public int creekX = 0;
    public int creekY = 0;
    public int minCol=-1;
    public int minRow=-1;
    public int maxCol=-1;
    public int maxRow=-1;

    public DataABlock(){

    }

    /**
     * The first call creates the list and sets all four bounds to its cell. Until then the bounds
     * stay at -1 and getPoses returns null.
     */
    public void addPt(int col, int row){
        if(pts==null){
            pts = new ArrayList<Point>();
            minCol=col;
            maxCol=col;
            minRow=row;
            maxRow=row;
        } else{
            if(col<minCol)minCol=col;
            if(row<minRow)minRow=row;
            if(col>maxCol)maxCol=col;
            if(row>maxRow)maxRow=row;
        }
        pts.add(new Point(col,row));
    }

    public ArrayList<Point> getPoses(){
        return pts;
    }
}
