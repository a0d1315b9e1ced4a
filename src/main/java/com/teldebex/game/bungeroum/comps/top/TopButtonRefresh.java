/*
 * A square touch button at the top-right that runs an ActionRes when tapped. The constructor turns
 * vector path data into an icon, paints it with a divider line into one cached bitmap, and
 * prepares the background square. rendering draws that square, darker while pressed, under the
 * bitmap. onTouch tracks the press: ACTION_DOWN inside marks it pressed and plays a click, and
 * ACTION_UP inside fires the action only if the press is still held.
 */
package com.teldebex.game.bungeroum.comps.top;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanEdge;

public class TopButtonRefresh extends ZFWResAbstract implements ZFWResTouchableInterface {
	private Paint pBG, pBGDown, pDisable;
	private Rect mBGRect;
	private Bitmap mBmp;
	
	private boolean mIsDown = false;
	private SoundFXManager mSound;
	private ActionRes mClickAction; 

	public TopButtonRefresh(SoundFXManager sound, ActionRes clickAction, int size) {
		// The component is larger than the visible square by JPPanEdge.EDGE_TOP each way, plus 3
		// px in width; the square takes the rightmost size pixels.
		super(size + JPPanEdge.EDGE_TOP + 3, size + JPPanEdge.EDGE_TOP);
		mSound = sound;
		mClickAction = clickAction;
		
		// Fills the icon path with a translucent dark colour and a light offset shadow.
		ZFWPathRenderer renderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG); 
				p.setColor(0x99000000); 
				p.setShadowLayer(2, 1, 1, 0x99ffffff); 
				c.drawPath(path, p); 
			}
		};
		
		Path path = SVG2PathMaker.makePath("M 12.5625 0 C 9.2980001 -0.044124999 6.0194999 1.1372501 3.5625 3.59375 C -1.3524999 8.5087499 -1.1014999 16.586 3.8125 21.5 C 7.3144999 25.002 12.2935 26.08275 16.6875 24.59375 C 18.4585 23.99275 16.571 21.05825 15 21.53125 C 11.846 22.42725 9.0312499 21.03125 6.65625 18.65625 C 3.0782501 15.07825 2.9437501 9.7759999 6.34375 6.375 C 9.8637499 2.8560001 15.2945 2.9810001 18.8125 6.5 C 21.7095 9.3969999 20.9105 10.28225 21.0625 10.28125 C 19.5425 10.29825 16.0625 10.34375 16.0625 10.34375 C 14.0085 10.34375 15.1875 11.5 15.1875 11.5 L 22.59375 18.9375 C 23.22375 19.8095 23.75 18.9375 23.75 18.9375 L 31.375 11.34375 C 32.419 10.26575 30.375 10.25 30.375 10.25 L 25.3125 10.34375 C 25.3125 10.34375 25.11525 7.2462499 21.53125 3.78125 C 19.07425 1.3242501 15.827 0.044124999 12.5625 0 z ");
		
		ZFWResAPath icon =
				new ZFWResAPath(path,renderer,(int)(size*0.6f),3,false);
		
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		
		// Shifts drawing so that (0,0) is the top-left of the visible square at the bitmap's right
		// side.
		c.translate(mWidth - size, 0);
		
		icon.offsetTo((size-icon.getWidth())/2.0f, (size-icon.getHeight())/2.0f);
		icon.rendering(c);
		// The icon is needed only to paint the cached bitmap, so it is released straight after.
		icon.recycle();
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0x77000000);
		p.setShadowLayer(2, 1, 1, 0x99ffffff);
		p.setStrokeWidth(2);
		// A vertical divider along the left edge of the square.
		c.drawLine(0, 0, 0, size, p);
		
		mBGRect = new Rect(0, 0, size, size);
		// The same square as the icon, used as the background for both the pressed and the
		// released state.
		mBGRect.offsetTo(mWidth - size, 0);
		
		pBG = new Paint();
		pBG.setColor(0x22ffffff);
		
		pBGDown = new Paint();
		pBGDown.setColor(0x55000000);

		pDisable = new Paint();
		pDisable.setColor(0x99000000);
	}

	@Override
	public void recycle() {
		mBmp.recycle();
	}
	
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		c.drawRect(mBGRect, mIsDown ? pBGDown : pBG);
		c.drawBitmap(mBmp, 0, 0, null);
		c.translate(-mX, -mY);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		// Hit-testing uses the same contains check that onTouch uses.
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {

		boolean _catched = false ;

		if(this.contains(evx, evy)) {
			_catched = true ;
		} else {
			// Any event outside cancels the press, so a drag that leaves the button and is
			// released elsewhere never fires the action.
			mIsDown = false;
			return false;
		}

		switch(action) {
		case MotionEvent.ACTION_DOWN : 
			
			mIsDown = true;
			mSound.click() ;
			
			break ; 
			
		case MotionEvent.ACTION_UP :
			
			// An UP with no DOWN inside before it, or after the press was cancelled, does nothing
			// but still returns true.
			if(mIsDown) {
				mClickAction.doAction();
			}
			
			mIsDown = false;
			
			break ; 
			
		}

		// True for every event inside the bounds, whether or not it changed the state.
		return _catched ;
	}
	
}
