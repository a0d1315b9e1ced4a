/*
 * Draws the inner lines of a square-cell grid; nothing appears until init() sets the column count,
 * row count and cell size.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class JPPanGrid extends ZFWResAbstract {
	
	public static final Paint pLINE = new Paint();
	
	
	public static final Paint pEMPTY;
	
	static {
		pLINE.setStyle(Paint.Style.STROKE);
		pLINE.setStrokeWidth(1);
		pLINE.setColor(0x55000000);
		
		pEMPTY = new Paint();
		pEMPTY.setColor(0xFFFFFFFF);
	}
	
	private ShotGame mShot;
	
	private int mCols = 0;
	private int mRows = 0;
	private int mCellSize = 0;
	
	public JPPanGrid(ShotGame shot) {
		super(1, 1);
		mShot = shot;
	}
	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);
		
		// Starting at 1 and stopping before mCols draws only the inner lines, with no outer
		// border.
		for(int i=1; i<mCols; i++) {
			canvas.drawLine(i*mCellSize, 0, i*mCellSize, mHeight, pLINE);
		}
		for(int i=1; i<mRows; i++) {
			canvas.drawLine(0, i*mCellSize, mWidth, i*mCellSize, pLINE);
		}
		canvas.translate(-mX, -mY);
	}
	
	public void init(int useableWidth, int useableHeight, int cellSize) {
		// Two cells beyond what fits are added: 500 pixels wide with 100-pixel cells gives 7
		// columns and a 700-pixel width. A cellSize of 0 throws ArithmeticException.
		int cols = useableWidth/cellSize + 2;
		int rows = useableHeight/cellSize + 2;
		mCols = cols;
		mRows = rows;
		mCellSize = cellSize;
		mWidth = cols * cellSize;
		mHeight= rows * cellSize;
	}
	
	
	
}
