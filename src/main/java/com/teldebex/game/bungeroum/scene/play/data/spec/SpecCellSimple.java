package com.teldebex.game.bungeroum.scene.play.data.spec;

public class SpecCellSimple {
	/**
	 * This scratch value is shared by all instances, so swapPosition must not run on two threads
	 * at once.
	 */
	private static int TMP_VAL = 0;
	public final int dbID; //데이터 베이스상의 유니크한 ID
	public final int blockID; //고유의 블록의 아이디
	
	public final int realX; //실제 X좌표
	public final int realY; //실제 Y좌표
	
	public int currentX; //현재 X좌표
	public int currentY; //현재 Y좌표
	
	public int whichDrawer; //드로어 구분 값
	
	public SpecCellSimple(int _dbID, int _blockID, int _realX, int _realY, int _currentX, int _currentY, int _whichDrawer) {
		dbID = _dbID;
		blockID = _blockID;
		realX = _realX;
		realY = _realY;
		currentX = _currentX;
		currentY = _currentY;
		whichDrawer = _whichDrawer;
	}
	
	/**
	 * Swaps only the current coordinates. IDs and real coordinates stay.
	 */
	public void swapPosition(SpecCellSimple other) {
		TMP_VAL = currentX; currentX = other.currentX; other.currentX = TMP_VAL;
		TMP_VAL = currentY; currentY = other.currentY; other.currentY = TMP_VAL;
	}	
}
