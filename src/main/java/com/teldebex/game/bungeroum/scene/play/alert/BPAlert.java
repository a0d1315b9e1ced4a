/*
 * Shows a modal speech-bubble alert over the play scene. alert() hands a BPAlertData to one reused
 * Bubble and raises the active flag. While active, rendering dims the pane and draws the bubble,
 * and touches are passed to the bubble relative to this resource. cancel() only lowers the flag;
 * the bubble keeps its last data.
 */
package com.teldebex.game.bungeroum.scene.play.alert;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;

public class BPAlert extends ZFWResAbstract implements ZFWResTouchableInterface {
	protected ScenePlay mScene;
	private Bubble mBubble;
	private Paint mBGPaint;
	private boolean mIsActive = false;
	/**
	 * Reused for every error message, so each alertErrorMsg call overwrites its text and position.
	 */
	private BPAlertData mErrmsgAlert ;
	
	public BPAlert(ScenePlay scene) {
		super(ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT);
		mScene = scene;
		mBubble = new Bubble(this);
		mBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBGPaint.setColor(Color.BLACK);
		mErrmsgAlert = new BPAlertData(ZFW.PANE_WIDTH);
	}
	
	@Override
	public void recycle() {
		
	}
	
	public void cancel() {
		mIsActive = false;
	}
	
	/**
	 * Bubble.setData sizes and places the bubble at once, so the data's text and point must
	 * already be set.
	 */
	public void alert(BPAlertData data) {
		mBubble.setData(data);
		mIsActive = true;
	}
	
	public void alertErrorMsg(String msg, float pointX, float pointY, int dir) {
		mErrmsgAlert.setMsg(msg);
		mErrmsgAlert.set(pointX, pointY, dir);
		alert(mErrmsgAlert);
	}
	
	public boolean isActive() {
		return mIsActive;
	}

	@Override
	public void rendering(Canvas canvas) {
		if (mIsActive) {
			canvas.drawColor(0x55000000);
			mBubble.rendering(canvas);
		}
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return mIsActive;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// Shifts the event by this resource's origin; the bubble then subtracts its own origin as
		// well.
		return mBubble.onTouch(v, event, action, evx-mX, evy-mY);
	}
}
