/*
 * Shared static paints for the tab buttons: a default foreground, a selected foreground, a pressed
 * background and a selected background. They are shared, so changing one affects every button.
 */
package com.teldebex.game.bungeroum.comps.tab;

import android.graphics.Paint;

public class WoodTabPaint {
	/**
	 * 기본 페인트
	 */
	public static Paint pButtonDefault = new Paint(Paint.ANTI_ALIAS_FLAG);
	static { pButtonDefault.setColor(0x99000000); }
	
	/**
	 * 선택되있을 때
	 */
	public static Paint pButtonSelect = new Paint(Paint.ANTI_ALIAS_FLAG);
	static { pButtonSelect.setColor(0x99FFFFFF); }

	/**
	 * 버튼이 눌리고 있는 상태
	 */
	public static Paint pButtonDownBG = new Paint(Paint.ANTI_ALIAS_FLAG);
	static { pButtonDownBG.setColor(0x55000000); }
	
	/**
	 * 버튼이 선택된 상태의 배경
	 */
	public static Paint pButtonSelectBG = new Paint(Paint.ANTI_ALIAS_FLAG);
	static { pButtonSelectBG.setColor(0x99000000); }
}
