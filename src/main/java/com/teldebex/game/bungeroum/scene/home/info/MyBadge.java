package com.teldebex.game.bungeroum.scene.home.info;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

/**
 * 업적상세 화면- 최대 피스개수의 배지이미지를 화면에 출력한다.
 */
public class MyBadge extends ZFWResAbstract  {

	/** 배지 이미지 */
	private Bitmap mBmp;
	
	/** 중앙정렬을 위한 오프셋 */
	private int mDX, mDY;

	/**
	 * Constructor
	 * @param size
	 * @param maxPiece
	 */
	public MyBadge(int size, int maxPiece)  {
		
		super(size, size);
				
		// 배지이미지를 생성한다.
		int ss = (int) (size * 0.60);
		mBmp = Badges.MAKE_A_BADGE_BY_PIECE(ss, maxPiece);
		mDX = (size - ss) / 2;
		mDY = (size - ss) / 2;
	}

	@Override
	public void recycle()  {
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas canvas)  {
		
		canvas.translate(mX, mY);
		canvas.drawBitmap(mBmp, mDX, mDY, null);
		canvas.translate(-mX, -mY);
	}
}
