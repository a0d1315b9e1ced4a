/*
 * Supplies four corner fillet paths sized to a fifth of the cell size through one shared static
 * instance. The top-left shape is parsed from an SVG path string and scaled, the other three are
 * mirrored copies, and all are shifted so their bounds start at 0,0. getInstance rebuilds the
 * fields in place whenever the cell size differs from the last one.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.block;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;

public class JPABlockRoundPath
{
	private static JPABlockRoundPath instance	= null;
	
	protected Path   mPathCornerLT		= null;
	protected Path   mPathCornerRT		= null;
	protected Path   mPathCornerLB		= null;
	protected Path   mPathCornerRB		= null;
	protected float mPathCornerSize	    = 0;
	
	private float mCellSize	= 0.0f;
	private JPABlockRoundPath( float cellSize, float roundSize )
	{
		this.init( cellSize, roundSize );
	}
	
	private void init( float cellSize, float roundSize )
	{
		mCellSize	= cellSize;
		
		mPathCornerLT = SVG2PathMaker.makePath( "m 487.843,1298.134 c -0.0822,-10.7522 5.02596,-21.3634 13.43581,-28.0521 6.32058,-5.1253 14.42673,-7.9803 22.56419,-7.9479 -12,0 -24,0 -36,0 0,12 0,24 0,36 z" );
		RectF rect = new RectF();
		mPathCornerLT.computeBounds( rect, true );
		
		float size		= roundSize;
		Matrix m		= new Matrix();
		// Scales uniformly so the bounds width equals roundSize; cellSize 60 gives roundSize 12.
		float scale		= size / rect.width();
		m.postScale( scale, scale );
		mPathCornerLT.transform( m );
		mPathCornerLT.computeBounds( rect, true );
		// 각각의 코너 크기가 동일하다고 가정.
		mPathCornerSize = rect.width();

		mPathCornerRT	= new Path( mPathCornerLT );
		mPathCornerLB	= new Path( mPathCornerLT );
		mPathCornerRB	= new Path( mPathCornerLT );
		
		m.reset();
		m.postScale( -1, 1  );
		mPathCornerRT.transform( m );
		
		m.reset();
		m.postScale( 1, -1  );
		mPathCornerLB.transform( m );
		
		m.reset();
		m.postScale( -1, -1  );
		mPathCornerRB.transform( m );
		
		Path[] pathes	= new Path[]{ mPathCornerLB, mPathCornerLT, mPathCornerRB, mPathCornerRT };
		
		for( int i = 0; i < pathes.length; i++ )
		{
			pathes[i].computeBounds( rect, true );
			// Mirroring puts paths at negative coordinates; this moves each back so offsets in
			// edgeRectToPath measure from its top-left.
			pathes[i].offset( -rect.left, -rect.top );
		}
	}
	
	static public JPABlockRoundPath getInstance( float cellSize )
	{
		// Uses the same cellSize/5 ratio as the corner radius in JPABlock.blockRectToPath, so
		// fillets match the rounded corners.
		float r	= cellSize / 5;
		if( instance == null )
		{
			instance	= new JPABlockRoundPath( cellSize, r );
		}
		
		if( instance.mCellSize != cellSize )
		{
			instance.init( cellSize, r );
		}
		return instance;
	}
}
