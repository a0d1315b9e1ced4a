package com.teldebex.game.bungeroum.framework.anim;

/**
 * ZFWAction의 작업 객체
 * 간단히 입력에 따른 행동을 명시화 하기 위한 일반화 구현
 *
 */
public interface ActionRes {
	/**
	 * One action with no input and no result.
	 */
	void doAction();
}
