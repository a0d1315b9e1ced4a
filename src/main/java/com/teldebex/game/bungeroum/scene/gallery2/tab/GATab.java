/*
 * Draws a tab button made of a small icon path and a one-line label, with the icon on the left or
 * right edge, and turns touches into one action. A press inside the tab sets mIsDown and plays a
 * click, and a release while still pressed runs the ActionRes. Any touch that lands outside the
 * tab clears the pressed state, so that press never fires. Each frame, rendering picks the icon
 * paint and label colors from three states: pressed, label changed from the default, or default.
 */
package com.teldebex.game.bungeroum.scene.gallery2.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class GATab extends ZFWResAbstract implements
		ZFWResTouchableInterface {
	
	private ActionRes mAction;
	private SoundFXManager mSound;
	
	private ZFWResAPath mIcon;
	private JustCommentOneLine mTag;
	/**
	 * Margin above and below the icon; it also insets the icon from the tab edge, and half of it
	 * separates the icon from the label.
	 */
	private final int PAD;

	private Paint pBG;
	private Paint pIcon;
	/**
	 * 버튼을 누르고 있는지 여부를 알려줌
	 */
	private boolean mIsDown;
	private String mDefaultTag;
	
	/**
	 * 
	 * @param width Tab이 차지하는 가로 폭
	 * @param height Tab이 차지하는 세로 높이
	 * @param menuIsLeft 아이콘이 위치하는 곳의 정보로, true면 왼쪽, false면 오른쪽
	 */
	public GATab(SoundFXManager sound, ActionRes action, String defaultTag,
			int width, 
			int height, boolean menuIsLeft) {
		super(width, height);
		mSound = sound;
		mAction = action;
		mDefaultTag = defaultTag;
		
		pBG = new Paint(Paint.ANTI_ALIAS_FLAG);
		pBG.setColor(0x77000000);
		
		pIcon = new Paint(Paint.ANTI_ALIAS_FLAG);

		final Path icon = SVG2PathMaker.makePath("M 0.40625 0 C 0.18125 0 0 0.18125 0 0.40625 L 0 2.53125 C 0 2.75725 0.18125 2.9375 0.40625 2.9375 L 14.34375 2.9375 C 14.56975 2.9375 14.75 2.75625 14.75 2.53125 L 14.75 0.40625 C 14.75 0.18125 14.56975 0 14.34375 0 L 0.40625 0 z M 0.40625 5.90625 C 0.18125 5.90625 0 6.0865 0 6.3125 L 0 8.4375 C 0 8.6635 0.18125 8.84375 0.40625 8.84375 L 14.34375 8.84375 C 14.56975 8.84375 14.75 8.6625 14.75 8.4375 L 14.75 6.3125 C 14.75 6.0865 14.56975 5.90625 14.34375 5.90625 L 0.40625 5.90625 z M 0.40625 11.8125 C 0.18125 11.8125 0 11.99275 0 12.21875 L 0 14.34375 C 0 14.56975 0.18125 14.75 0.40625 14.75 L 14.34375 14.75 C 14.56975 14.75 14.75 14.56875 14.75 14.34375 L 14.75 12.21875 C 14.75 11.99275 14.56975 11.8125 14.34375 11.8125 L 0.40625 11.8125 z ");
		mIcon = new ZFWResAPath(
				icon, 
				new ZFWPathRenderer() {
					@Override
					public void renderering(Canvas c, Path path) {
						c.drawPath(path, pIcon);
					}
				}, 
				(int)(height * 0.45f), 3, true);

		// Centers the icon vertically: with height 100 and an icon 45 tall, PAD is (100 - 45) / 2
		// = 27.
		PAD = (height - mIcon.getHeight()) / 2;
		
		// The label gets whatever width the icon leaves.
		int ww = width - mIcon.getWidth();
		mTag = new JustCommentOneLine(ww, 0x77000000, height * 0.45f, defaultTag);
		
		if (menuIsLeft) {
			mIcon.offsetTo(PAD, PAD);
			mTag.offsetTo(mIcon.getRight() + PAD/2,
					(height - mTag.getHeight()) / 2f);
		} else /* menuIsRight */ {
			// Right-side layout: with a 360-wide tab, a 45-wide icon and PAD 27, the icon sits at
			// x = 360 - 45 - 27 = 288, and the right-aligned label ends PAD/2 to its left.
			mIcon.offsetTo(mWidth - mIcon.getWidth() - PAD, PAD);
			mTag.setAlign(Paint.Align.RIGHT);
			mTag.offsetTo(mIcon.getX() - PAD/2 - mTag.getWidth(),
					(height - mTag.getHeight()) / 2f);
		}
	}
	/**
	 * mTag에 해당하는 문자열을 바꿔줌. 
	 * null이 들어오면 mDefaultTag를 적용시켜줌
	 * @param newTag 바꿀 문자열
	 */
	public void changeTag(String newTag) {
		// A null tag restores the default text given to the constructor.
		if (newTag == null) {
			mTag.setMessage(mDefaultTag);
		} else {
			mTag.setMessage(newTag);
		}
	}
	
	@Override
	public void recycle() {
		mTag.recycle();
		mIcon.recycle();
	}
	@Override
	public void rendering(Canvas c) {
		rendering(c, mIsDown);
	}
	@Override
	public void rendering(Canvas c, boolean isDown) {
		// Shifts the canvas to the tab's position so the icon and label, placed in tab-local
		// coordinates, land inside it; the matching translate at the end undoes the shift for
		// whatever is drawn next.
		c.translate(mX, mY);
		// Pressed takes priority over a changed label, and only the pressed state gets the dark
		// backing rectangle.
		if (isDown) {
			// 누르고 있을때
			c.drawRect(0, 0, mWidth, mHeight, pBG);
			pIcon.setColor(0x99ffffff);
			mTag.setTextColor(0x99ffffff);
		} else if (mTag.getText() != mDefaultTag) {
			// 기본값에서 변경된 tag
			pIcon.setColor(0xaaffffff);
			mTag.setTextColor(0xaaffffff);
		} else {
			// 일반 상태
			pIcon.setColor(0x77000000);
			mTag.setTextColor(0x77000000);
		}
		
		mIcon.rendering(c);
		mTag.rendering(c);
		c.translate(-mX, -mY);
	}
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		boolean ret =  true;
		if (contains(evx, evy)) {
			
			// 전체 Gallery 화면에서 바라본 좌표로 구하면 : x+mX, y+mY
			float x = evx - mX;
			float y = evy - mY;

			switch (action) {
				case MotionEvent.ACTION_DOWN :
					mIsDown = true;
					mSound.click();
					break;
				case MotionEvent.ACTION_MOVE :
					break;
				case MotionEvent.ACTION_UP :
					// The action fires only when the press started inside the tab and no touch
					// outside has cleared it since.
					if (mIsDown) {
						mAction.doAction();
					}
					mIsDown = false;
					break;
			}
		} else {
			// Sliding out of the tab cancels the press, so a later release does not fire the
			// action.
			mIsDown = false;
			ret = true;
		}
		// Both branches leave ret true, so every touch is reported as handled.
		return ret;
	}

}
