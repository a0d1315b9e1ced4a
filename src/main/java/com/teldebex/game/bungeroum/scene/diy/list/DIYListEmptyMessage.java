/*
 * Shows a text block inside a rounded bubble with a small pointed tip on its top edge, used as the
 * list's empty-state message. The text component fixes the size. offsetTo stores the position and
 * builds the bubble path around the text in local coordinates. rendering moves to that position
 * and draws a shadow stroke, the fill, then the text. The constructor leaves the path empty, so
 * offsetTo must run before the bubble shows.
 */
package com.teldebex.game.bungeroum.scene.diy.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class DIYListEmptyMessage extends ZFWResAbstract {

	private JustComment mComment ;
	
	private Path mBubblePath ;
	private Paint pBubble ;
	private Paint pBubbleShadow ;


	public DIYListEmptyMessage(Context aContext, int aWidth) {
		// The size given to the base class is replaced right below by the measured size of the
		// text block.
		super(1, 1) ;
		
		mComment = new JustComment(aWidth, 0xff643c28, aContext.getString(R.string.diy_list_empty_message)) ;
		
		mWidth = mComment.getWidth() ;
		mHeight = mComment.getHeight() ;
		
		mBubblePath = new Path() ;
		pBubble = new Paint(Paint.ANTI_ALIAS_FLAG) ;
		pBubble.setColor(0xffb2af94) ;
		
		pBubbleShadow = new Paint(Paint.ANTI_ALIAS_FLAG) ;
		pBubbleShadow.setStyle(Paint.Style.STROKE);
		pBubbleShadow.setStrokeWidth(4f);
		pBubbleShadow.setColor(0x77000000) ;
		
		
	}

	@Override
	public void offsetTo(float newX, float newY) {
		mX = newX ;
		mY = newY ;
		
		// The padding is 10% of the text width and the corner radius is half of that. For example,
		// width 300 gives pad 30 and round 15, so the bubble spans -30..330 horizontally and the
		// tip rises 30 above its top edge.
		float pad = mWidth * 0.1f ;
		float round = pad / 2 ;
		RectF rect = new RectF(-pad, -pad , mWidth + pad, mHeight + pad) ;
		mBubblePath = new Path() ;
		mBubblePath.moveTo(rect.left + round, rect.top) ;
		mBubblePath.quadTo(rect.left, rect.top, rect.left, rect.top + round) ;
		
		mBubblePath.lineTo(rect.left, rect.bottom - round) ;
		mBubblePath.quadTo(rect.left, rect.bottom, rect.left + round, rect.bottom) ;

		mBubblePath.lineTo(rect.right - round, rect.bottom) ;
		mBubblePath.quadTo(rect.right, rect.bottom, rect.right , rect.bottom - round) ;
		
		mBubblePath.lineTo(rect.right, rect.top + round) ;
		mBubblePath.quadTo(rect.right, rect.top, rect.right - round , rect.top) ;

		// The tip sits at the horizontal center of the bubble. Its base is 2 * round wide and it
		// is pad tall.
		float arrX = rect.left + (rect.width() * 0.5f)  ;
		mBubblePath.lineTo(arrX - round, rect.top) ;
		mBubblePath.lineTo(arrX, rect.top - pad) ;
		mBubblePath.lineTo(arrX + round, rect.top) ;
		
		mBubblePath.close() ;
	}

	@Override
	public void recycle() {
		mComment.recycle() ;
	}

	@Override
	public void rendering(Canvas c) {
		
		c.translate(mX, mY) ;

		// The shadow stroke is offset by one pixel before the fill is drawn over it, so only the
		// bottom-right edge of the stroke stays visible.
		c.translate(1,1); 
		c.drawPath(mBubblePath, pBubbleShadow); 
		c.translate(-1,-1); 

		c.drawPath(mBubblePath, pBubble); 
		
		mComment.rendering(c) ;
		
		// Undoes the translation so the caller's canvas is left unchanged.
		c.translate(-mX, -mY) ;
	}

}
