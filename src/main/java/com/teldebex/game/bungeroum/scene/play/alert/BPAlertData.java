/*
 * Holds one alert's content: the message wrapped into lines that fit a width limit, the point the
 * arrow aims at, and the side the bubble sits on. It also holds an optional listener, whose
 * presence turns the alert into a YES/NO question.
 */
package com.teldebex.game.bungeroum.scene.play.alert;

import java.util.ArrayList;

public class BPAlertData {
	private final int mWidthLimit;
	protected String[] mTextLines;
	protected BPAlertDataYesNoListener mYesNoListener = null;
	protected float mPointX = -1;
	protected float mPointY = -1;
	protected int mDir = DIR_LEFT;
	
	public final static int DIR_LEFT = 1;
	public final static int DIR_RIGHT = 2;
	public final static int DIR_TOP = 3;
	public final static int DIR_BOTTOM = 4;
	
	public BPAlertData(int width) {
		mWidthLimit = width;
		mTextLines = null;
	}
	
	public BPAlertData(String msg, int width) {
		this(msg, width, null);
	}
	
	public BPAlertData(String msg, int width, BPAlertDataYesNoListener listener) {
		this(width);
		setMsg(msg);
		mYesNoListener = listener;
	}
	
	/**
	 * Splits on newlines, then wraps any line wider than mWidthLimit. It grows a substring one
	 * character at a time and cuts just before the character that reaches the limit. Example: with
	 * limit 100, if "abcd" is the first prefix of "abcdef" to measure 100, "abc" is emitted and
	 * wrapping resumes at "d".
	 */
	public void setMsg(String msg) {
		ArrayList<String> drawLines = new ArrayList<String>();
		String[] lines = msg.split("\n");
		int i,s,e;
		float mw;
		for (i=0; i<lines.length; i++) {
			mw = Bubble.P.textPaint.measureText(lines[i]);
			if (mw > mWidthLimit) {
				s = 0;
				for (e=0; e<lines[i].length(); e++) {
					mw = Bubble.P.textPaint.measureText(lines[i].substring(s, e+1));
					if (mw >= mWidthLimit) {
						drawLines.add(lines[i].substring(s, e));
						s=e;
					}
				}
				// After the inner loop e equals the line length, so this adds the remaining tail.
				drawLines.add(lines[i].substring(s,e));
			}
			else {
				drawLines.add(lines[i]);
			}
		}
		mTextLines = new String[drawLines.size()];
		drawLines.toArray(mTextLines);
	}
	
	public void set(float pointX, float pointY, int dir) {
		mPointX = pointX;
		mPointY = pointY;
		mDir = dir;
	}
	
	/**
	 * yes() runs when YES is pressed; a non-null return is shown as an error alert at the same
	 * point and direction.
	 */
	public interface BPAlertDataYesNoListener {
		public String yes();
	}
}
