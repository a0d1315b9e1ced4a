/*
 * Holds the block being dragged. set() stores the block and its source drawer, then builds a
 * compact cell-ID matrix from the map data. disable() clears all three, so isActive() turns false.
 * The map accessors and getBlockID need set() to have run; before it, or after disable(), mmBlock
 * and mBlockMap are null and those calls fail. Placement requests pass straight to the map data.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover;

import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCell;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;

public class JPMoverBlockData {
	private JPABlock mmBlock;
	private int mmDrawerIndex;
	private int[][] mBlockMap = null;
	private AMapData mDB;
	
	public JPMoverBlockData(AMapData db) {
		disable();
		mDB = db;
	}

	public int getBlockID() {
		return mmBlock.getBlockID();
	}
	
	public int getDrawerIndex() {
		return mmDrawerIndex;
	}
	
	public BPDefaultSetting getSetting() {
		return mDB.getSetting();
	}
	
	/**
	 * A negative index, including the -1 that disable() sets, marks a block picked up from the pan
	 * rather than from a drawer.
	 */
	public boolean isFromPan() {
		return mmDrawerIndex < 0;
	}
	
	public int mapCols() {
		return mBlockMap.length;
	}
	
	public int mapRows() {
		// Reads the first column's length, so it needs a non-empty map whose columns all have the
		// same height.
		return mBlockMap[0].length;
	}
	
	public int mapCellID(int col, int row) {
		return mBlockMap[col][row];
	}
	
	public int[][] map() {
		return mBlockMap;
	}
	
	public SpecCellSimple getCellSimpleInfo(int cellID) {
		return mDB.getCellSimpleInfo(cellID);
	}
	
	public void set(JPABlock block, int drawerIDX) {
		mmBlock = block;
		mmDrawerIndex = drawerIDX;
		
		int maxCellSize = mDB.getSetting().CELLSIZE;
		SpecCell[] cells = mDB.getBlock(mmBlock.getBlockID(), maxCellSize, false);
		mBlockMap = JPABlock.makeMinimumCellIDArray(cells);
	}
	
	public boolean isActive() {
		return mmBlock != null;
	}
	
	public void disable() {
		mmBlock = null;
		mmDrawerIndex = -1;
		mBlockMap = null;
	}

	public void setBlockToPan(int blockID, int col, int row) {
		mDB.setBlock2Pan(blockID, col, row);
	}
	
	public void setBlockToDrawer(int blockID, int drawerID) {
		mDB.setBlock2Drawer(blockID, drawerID);
	}
}
