/*
 * A tab button that draws a vector Path. The constructor scales the path so it fits the height
 * minus padding on top and bottom. The width comes from the scaled path plus padding on both
 * sides, and the path is moved so it sits centered. Rendering picks the background and paint from
 * the button's state. Touch handling matches the other tab buttons: pressing inside plays a click,
 * and releasing inside while pressed calls the frame's select.
 */
package com.teldebex.game.bungeroum.comps.tab;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class CompWoodTabButtonPath extends ZFWResAbstract implements ZFWResTouchableInterface {
	private CompWoodTabFrame mFrame;

	private Path mPath;		// PathResource 에서 사용할 패스 변수
	private Paint mPaint;		// 최종적으로 그릴 때 적용시킬 페인트 변수
	
	private boolean mIsDown;

	private boolean mIsEnable = true;

	public void setEnable(boolean enable) {
		mIsEnable = enable;
	}
	
	/**
	 * @param frame
	 * @param path
	 * @param height 버튼 전체 높이. 
	 * @param pad 패스 주변의 여백
	 */
	public CompWoodTabButtonPath(CompWoodTabFrame frame, Path path, int height, float pad) {
		// The width of 1 is a placeholder; the real width is set once the path has been scaled.
		super(1, height);
		
		mFrame = frame;
		mPath = path;


		// 여백을 뺀 높이에 맞게 패스 크기 조정
		RectF rect = new RectF();
		mPath.computeBounds(rect, true);
		// For example, height 50 with the default pad of 15 leaves 20 pixels; a path 40 pixels
		// tall gets scale 0.5.
		float scale = (height - (pad * 2)) / rect.height();
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		
		// Path.transform changes the given Path in place, so the caller's Path object is resized
		// too.
		mPath.transform(matrix);
		
		// 조정된 크기로 다시 계산
		mPath.computeBounds(rect, true);
		mWidth = (int)(rect.width() + (pad * 2));
		
		// Subtracting left and top moves the path's bounds to the origin. Adding half the leftover
		// space then centers it, which puts it about pad from the left edge.
		mPath.offset(-rect.left + ((mWidth - rect.width()) / 2), -rect.top + ((mHeight - rect.height()) / 2));
	}

	public CompWoodTabButtonPath(CompWoodTabFrame frame, Path path, int height) {
		// The default pad is 30% of the height on each side, leaving 40% of the height for the
		// path.
		this(frame, path, height, height * 0.3f);
	}
	
	public void recycle() {
	}

	public void rendering(Canvas c) {
		if (mIsEnable) {
			c.save();
			c.translate(mX, mY);
			
			// The pressed and selected states both draw the path with the select paint, and only
			// their backgrounds differ.
			if (mIsDown) {
				// 눌려져 있으면 눌림 배경을 그린다.
				c.drawRect(0, 0, mWidth, mHeight, WoodTabPaint.pButtonDownBG);
				mPaint = WoodTabPaint.pButtonSelect;
			} else if (mFrame.isSelectedButton(this)) {
				c.drawRect(0, 0, mWidth, mHeight, WoodTabPaint.pButtonSelectBG);
				mPaint = WoodTabPaint.pButtonSelect;
			} else {
				mPaint = WoodTabPaint.pButtonDefault;
			}
			c.drawPath(mPath, mPaint);
			
			c.restore();
		}
	}

	public boolean isIn(float x, float y) {
		return (mIsEnable && contains(x, y));
	}

	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		if (contains(evx, evy)) {
			float relX = evx - mX;
			float relY = evy - mY;
			switch (action) {
			case MotionEvent.ACTION_DOWN :
				mIsDown = true;
				mFrame.mSound.click();
				break;
			case MotionEvent.ACTION_UP :
				if (mIsDown) {
					mFrame.select(this);
				}
				mIsDown = false;
				break;
			}
		} else {
			mIsDown = false;
		}
		
		return true;
	}
}
