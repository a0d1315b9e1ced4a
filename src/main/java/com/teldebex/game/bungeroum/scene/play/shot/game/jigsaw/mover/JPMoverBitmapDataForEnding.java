/*
 * Carries the final screen rect, block ID and cell size of the last block placed on the pan, as
 * built by JPMover.getBitmapInfoForEnding.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover;

import android.graphics.RectF;

public class JPMoverBitmapDataForEnding{
	public RectF mRect;
	public int mCellSize,mBlockID;
	public JPMoverBitmapDataForEnding(RectF rect,int blockID,int cellSize){
		mRect=rect;
		mCellSize=cellSize;
		mBlockID=blockID;
	}
}
