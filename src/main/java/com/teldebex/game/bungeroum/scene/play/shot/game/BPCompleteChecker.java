/*
 * Decides from the scene's map data whether the puzzle is solved: only when the drawer holds no
 * cells and every cell sits at the column and row computed from its dbID with whichDrawer 0. The
 * same per-cell test collects misplaced cells, and checkComplete also records whether four or
 * fewer cells remain in the drawer.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game;

import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;

import java.util.ArrayList;

public class BPCompleteChecker
{
	private static final int CELL_COUNT_BY_BLOCK	= 4;
	
	private ShotGame mShot = null;
	
	private boolean mIsAlmostPieceOnPan	= false;

	public boolean isAlmostPieceOnPan()
	{
		return mIsAlmostPieceOnPan;
	}

	public BPCompleteChecker( ShotGame shot )
	{
		this.mShot	= shot;
	}
	
	public boolean checkComplete()
	{
		boolean ret	= false;
		
		AMapData data	= this.mShot.mScene.mData;
		
		
		int countCellsInDrawer	= this.mShot.mScene.mData.countCellsInDrawer();
		// Set before the empty-drawer test, so a count of 0 that fails the placement check still
		// leaves this true; 4 cells sets it, 5 clears it.
		mIsAlmostPieceOnPan	= (countCellsInDrawer <= CELL_COUNT_BY_BLOCK) ;
		if( countCellsInDrawer <= 0 )
		{
			BPDefaultSetting mSet	= data.getSetting();
			SpecCellSimple[] cells = data.getSimpleCellsInTheBlock( -1 );
			for( int i = 0; i < cells.length; i++ )
			{
				SpecCellSimple cell	= cells[i];
				int realCol	= mSet.computeIndex2Col( cell.dbID );
				int realRow	= mSet.computeIndex2Row( cell.dbID );
				
				if( realCol != cell.currentX || realRow != cell.currentY || cell.whichDrawer != 0 )
				{
					return ret;
				}
			}
			ret	= true;
		}

		return ret;
	}
	
	public float _getCompleteRate()
	{
		AMapData data	= this.mShot.mScene.mData;
		return data.getCompleteRate();
	}
	
	public ArrayList<SpecCellSimple> getFalsePlaces()
	{
		AMapData data	= this.mShot.mScene.mData;
		BPDefaultSetting mSet	= data.getSetting();
		
		ArrayList<SpecCellSimple> ret	= new ArrayList<SpecCellSimple>(); 	
		
		SpecCellSimple[] cells = data.getSimpleCellsInTheBlock( -1 );
		for( int i = 0; i < cells.length; i++ )
		{
			SpecCellSimple cell	= cells[i];
			int realCol	= mSet.computeIndex2Col( cell.dbID );
			int realRow	= mSet.computeIndex2Row( cell.dbID );
			
			if( realCol != cell.currentX || realRow != cell.currentY || cell.whichDrawer != 0 )
			{
				ret.add( cell );
			}
		}
		
		// Returns null rather than an empty list when every cell is in place.
		if( ret.size() <= 0 )
		{
			ret	= null;
		}
		
		return ret;
	}
}
