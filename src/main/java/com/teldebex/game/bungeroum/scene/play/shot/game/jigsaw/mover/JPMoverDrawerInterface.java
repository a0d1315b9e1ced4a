package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover;

import android.graphics.RectF;

public interface JPMoverDrawerInterface {
	public int getDrawerID();
	public int computeCombackBlockIDX(float evx);
	public RectF computeCombackBlockPos(float evx);
	/**
	 * move 된 블럭을 Drawer 에서 삭제하고 
	 * Pan 에 더한다.
	 * @param blockID 옮겨진 블럭 ID
	 * @param fromDrawer 옮겨진 Drawer ID (-1 이면 Pan) 
	 * @return 성공하면 true 실패하면 false
	 */
	public boolean removeBlockAtUI(int blockID, int fromDrawer);
	/**
	 * Takes the same blockID and fromDrawer pair as removeBlockAtUI.
	 */
	public boolean addBlockAtUI(int blockID, int fromDrawer);
	public boolean canCombackBlock(RectF objRect);
	public boolean isIn(float x, float y);
}
