/*
 * Keeps one scrolling inner component inside the DIY scene and passes rendering, touch and back
 * presses to it. The first setter call installs its component at once. Later calls slide the
 * current component off to the left while the new one comes in from the right. The two fields swap
 * only in the animation's completion callback, and any request made while a slide is running is
 * recycled.
 */
package com.teldebex.game.bungeroum.scene.diy;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimComposite;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.scene.diy.bills.Bills;
import com.teldebex.game.bungeroum.scene.diy.list.UBList;
import com.teldebex.game.bungeroum.scene.diy.opengallery.OpenGallery;

public class DIYPane extends ZFWResAbstract implements ZFWResTouchableInterface {
	public SceneDIY mScene;
	/**
	 * This component gets touches and back presses; it is null until the first setter call, and
	 * until then isIn rejects every touch.
	 */
	private DIYPaneInnerAbstract mCompCurrent = null;
	/**
	 * The incoming component; it is non-null only between the start of a slide and its animAfter
	 * callback.
	 */
	private DIYPaneInnerAbstract mCompWill = null;
	
	public DIYPane(SceneDIY scene, int width, int height) {
		super(width, height);
		mScene = scene;
	}
	
	public void setMyList() {
		DIYPaneInnerAbstract comp = new UBList(this, ZFW.PANE_WIDTH);
		
		setComp(comp, null);
	}

	public void setOpenGallery() {
		DIYPaneInnerAbstract comp = new OpenGallery(this);
		
		setComp(comp, null);
	}
	public void setBills() {
		DIYPaneInnerAbstract comp = new Bills(this);
		
		setComp(comp, null);
	}

	
	/**
	 * afterChange runs only when a slide finishes, never on the first install or for a dropped
	 * request.
	 */
	private void setComp(DIYPaneInnerAbstract comp, final ActionRes afterChange) {
		if(mCompCurrent == null) {
			mCompCurrent = comp;
		} else if(mCompWill != null) {
			// A switch is already sliding; the new component is dropped.
			comp.recycle();
		} else {
			mCompWill = comp;
			
			ResAnimComposite anims = new ResAnimComposite() {
				@Override
				public void animAfter() {
					// The outgoing component is recycled before its reference is replaced; after
					// the swap nothing would point to it.
					mCompCurrent.recycle();
					((SceneDIY)mScene).mMain.mImageBuf.setEmpty();
					
					mCompCurrent = mCompWill;
					mCompWill = null;
					if(afterChange != null)
						afterChange.doAction();
				}
			};
			
			// Both moves keep y and shift x by PANE_WIDTH: the current component goes from its x
			// to -PANE_WIDTH, and the new one goes from PANE_WIDTH to 0.
			ResMotionMove anim1 = new ResMotionMove(mCompCurrent, mCompCurrent.getX(), mCompCurrent.getY(), -ZFW.PANE_WIDTH, mCompCurrent.getY());
			ResMotionMove anim2 = new ResMotionMove(mCompWill, ZFW.PANE_WIDTH, mCompWill.getY(), 0, mCompWill.getY());

			anims.addAnim(anim1);
			anims.addAnim(anim2);

			mScene.motionAdd(anims);
		}
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return mCompCurrent != null && contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		// Touches are shifted into pane-local space; for example, y 500 on a pane at mY 120
		// arrives as 380.
		return mCompCurrent != null ? mCompCurrent.onTouch(v, event, action, evx - mX, evy - mY) : false;
	}

	@Override
	public void recycle() {
		if(mCompCurrent != null)
			mCompCurrent.recycle();
		if(mCompWill != null)
			mCompWill.recycle();
	}  

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		if(mCompCurrent != null)
			mCompCurrent.rendering(c);
		if(mCompWill != null)
			mCompWill.rendering(c);
		c.translate(-mX, -mY);
	}


	public boolean backKeyDown() {
		// With no component yet this returns true, so SceneDIY does not leave the scene.
		return mCompCurrent != null ? mCompCurrent.backKeyDown() : true;
	}
}
