/*
 * Keeps an ordered list of block IDs that can be read by position, inserted with the position
 * clamped, or removed by index or by the first matching ID.
 */
package com.teldebex.game.bungeroum.scene.play.data.spec;

import java.util.ArrayList;

public class SpecBlockList {
	private ArrayList<Integer> mBlocksAtList = new ArrayList<Integer>();
	
	public int getListCount() {
		return mBlocksAtList.size();
	}
	
	/**
	 * Indexes at or past the end give -1 instead of throwing, but a negative index still reaches
	 * ArrayList.get and throws.
	 */
	public int getBlockIDAtList(int arrIndex) {
		return arrIndex<mBlocksAtList.size()?mBlocksAtList.get(arrIndex):-1;
	}

	/**
	 * Removes the entry only when the ID stored at idx equals blockID, so a stale index leaves the
	 * list unchanged; an out-of-range idx throws.
	 */
	public void removeAt(int idx, int blockID) {
		if(mBlocksAtList.get(idx)==blockID) {
			mBlocksAtList.remove(idx);
		}
	}
	
	/**
	 * Clamps the position: with three entries, idx -2 inserts at 0 and idx 5 appends at index 3.
	 */
	public void addListAt(int idx, int blockID) {
		if(idx<0) {
			mBlocksAtList.add(0, blockID);
		}else if(idx>=mBlocksAtList.size()) {
			mBlocksAtList.add(blockID);
		}else {
			mBlocksAtList.add(idx, blockID);
		}
	}
	
	/**
	 * Removes only the first entry equal to blockID; an ID not in the list does nothing.
	 */
	public void moveToPan(int blockID) {
		for(int i=0; i<mBlocksAtList.size(); i++) {
			int bID = mBlocksAtList.get(i);
			if(blockID==bID) {
				mBlocksAtList.remove(i);
				break;
			}
		}
	}

	public void addACellInfo(int blockID) {
		mBlocksAtList.add(blockID);			
	}	
}
