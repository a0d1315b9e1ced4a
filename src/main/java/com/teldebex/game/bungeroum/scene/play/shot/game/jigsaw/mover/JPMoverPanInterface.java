package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover;

import android.graphics.RectF;

public interface JPMoverPanInterface {
	/**
	 * Pan 에 해당 블럭에 해당하는 cell 을 출력
	 * @param blockID 옮겨진 블럭 ID
	 * @return 성공하면 true 실패하면 false
	 */
	public boolean addBlockAtUI(int blockID);
	public float paddingLeft();
	public float paddingTop();
	public int getAreaTop();
	/** Pan 의 해당 영역의 cell 을 제거 */
	public boolean removeBlockAtUI(int blockID); 
	/** 특정 블럭이 놓일 수 있는지 검사한다. */
	public float[] checkMoveEnableAndReturnPos(int[][] mat, float x, float y, boolean getPosByCol);
	public int getCellSize();
	public void autoScroll(RectF objRect);
	/** pan 상에서 selected block 이 들어가 있을 경우에 autoScroll 할 수 있다. */
	public boolean isAutoScrollArea(RectF objRect);
}
