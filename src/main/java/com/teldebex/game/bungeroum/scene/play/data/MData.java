/*
 * Pairs a block ID with a cell ID in two public, mutable ints.
 */
package com.teldebex.game.bungeroum.scene.play.data;

/**
 * 블럭과 셀만 가진다. 
 */
public class MData {
    public int blockID;
    public int cellID;
    
    public MData(int _blockID, int _cellID) {
        blockID = _blockID;
        cellID = _cellID;
    }
}
