/*
 * Renders a block of cells into a square preview bitmap. makeMinimumCellIDArray packs the cells'
 * current positions into the smallest [col][row] grid of dbIDs. makeOutPath turns that grid into
 * an outline built from per-cell rounded rectangles plus corner fillets from JPABlockRoundPath.
 * initDrawSlideCore draws the cell images clipped to that outline with a stroke and a translucent
 * glass layer, centred horizontally and resting on the bottom edge. The bitmap belongs to the
 * block until recycle frees it.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;

public class JPABlock
{
	private static final int EDGE_LEFT_TOP_DELTA 		= 0;                  // Edge 크기 조정 값
	private static final int EDGE_RIGHT_BOTTOM_DELTA	= 0;                  // Edge 크기 조정 값
	
	/**
	 * Scratch values shared by every call of blockRectToPath and edgeRectToPath; each call
	 * overwrites what the last one left.
	 */
	private static float[] radii = new float[8];
	private static RectF   rect  = new RectF();
	
	private Bitmap mBmp		= null;
	
	private int mBlockID;
	
	private Paint paint		= new Paint( Paint.ANTI_ALIAS_FLAG );
	
	public void recycle()
	{
		if( this.mBmp != null )
		{
			this.mBmp.recycle();
			this.mBmp	= null;
		}
	}
	
	public JPABlock( BPDefaultSetting setting, Context context, int blockID, SpecCellSimple[] cells, int blockSize )
	{
		mBlockID = blockID;
		int[][] mMap		= makeMinimumCellIDArray( cells );

		
		// The grid is indexed [col][row], so its first length is the column count.
		int cols	= mMap.length;
		int rows	= mMap[0].length;
		
		
		
		this.initDraw( setting, context, mMap, blockSize, cols, rows );
		
	}
	
	public int getWidth()
	{
		return this.mBmp.getWidth();
	}
	
	public int getHeight()
	{
		return this.mBmp.getHeight();
	}
	
	/**
	 * Finds the min and max current column and row, then writes each dbID at its offset from the
	 * min; gaps stay 0. E.g. cells at (3,5), (4,5) and (4,6) give a 2x2 grid with [0][1] left 0.
	 * An empty array leaves all bounds at -1 and gives a 1x1 grid holding 0.
	 */
	public static int[][] makeMinimumCellIDArray( SpecCellSimple[] cells )
	{
		int initX	= -1;
		int initY	= -1;
		
		int endX	= -1;
		int endY	= -1;
		for( int i = 0; i < cells.length; i++ )
		{
			SpecCellSimple cell	= cells[i];
			
			if( initX < 0 || initX > cell.currentX )
			{
				initX	= cell.currentX;
			}
			if( initY < 0 || initY > cell.currentY )
			{
				initY	= cell.currentY;
			}
			
			if( endX < cell.currentX )
			{
				endX	= cell.currentX;
			}
			if( endY < cell.currentY )
			{
				endY	= cell.currentY;
			}
		}
		
		int[][] ret	= new int[endX - initX + 1][endY - initY + 1];
		
		for( int i = 0; i < cells.length; i++ )
		{
			SpecCellSimple cell	= cells[i];

			int col	= cell.currentX - initX;
			int row	= cell.currentY - initY;
			
			ret[col][row] = cell.dbID;
		}
		
		
		return ret;
	}
	
	public int getBlockID()
	{
		return mBlockID;
	}
	
	public void draw( Canvas c, float x, float y )
	{
		c.drawBitmap( mBmp, x, y, null );
	}
	
	public Bitmap getBitmap()
	{
		return mBmp;
	}
	
	protected void initDraw( BPDefaultSetting setting, Context context, int[][] map, int size, int cols, int rows)
	{
		this.mBmp = Bitmap.createBitmap( size, size, Bitmap.Config.ARGB_8888 );
		Canvas c					= new Canvas( this.mBmp );
	
		// The bitmap keeps the full size while the drawing area shrinks by 18 pixels.
		size -= 18;
		
		this.initDrawSlideComplete( setting, context, c, map, size );
	}
	
	/**
	 * Divides the available size by the larger of the column and row counts so the whole grid
	 * fits, with a floor of 1. E.g. size 182 with 3 columns and 2 rows gives about 60.67, which
	 * the caller truncates to 60.
	 */
	private float computeCellSize( float size, int[][] map )
	{
		int cols	= map.length;
		int rows	= map[0].length;
		
		
		float ret	= 0.0f;
		
		if( cols > rows )
		{
			ret	= (float)size / (float)cols;
		}
		else
		{
			ret	= (float)size / (float)rows;
		}
		
		if( ret < 1.0f )
		{
			ret	= 1.0f;
		}
		
		return ret;
	}
	
	/**
	 * Walks every grid cell. A filled cell adds a rectangle rounded only at corners where both
	 * touching sides are exposed. An empty cell adds concave fillets where two filled neighbours
	 * meet. The whole path is then shifted so its bounds start at 0,0, which lets callers size
	 * bitmaps from its width and height.
	 */
	public static Path makeOutPath( int[][] map, float cellSize )
	{
		JPABlockRoundPath rPath	= JPABlockRoundPath.getInstance( cellSize );
		
		int cols	= map.length;
		int rows	= map[0].length;
		
		
		Path outPath	= new Path();
		Path tmpPath	= null;
		
		RectF rectIn	= new RectF( 0, 0, cellSize, cellSize );
		for( int cc = 0 ; cc < cols ; cc++ )
		{
			for( int rr = 0 ; rr < rows; rr++ )
			{
				rectIn.offsetTo( cc * cellSize, rr * cellSize );
				
				int val	= map[cc][rr];
				
				if( val == 0 )
				{
					tmpPath	= edgeRectToPath( map, rPath, rows, cols, rectIn, cc, rr ); 	
					if( tmpPath	!= null )
					{
						outPath.addPath( tmpPath );
					}
					continue;
				}
				tmpPath	= blockRectToPath( map, rows, cols, rectIn, cc, rr );    
				if( tmpPath != null )
				{
					outPath.addPath( tmpPath );
				}
			}
		}
		
		RectF rect = new RectF();
		outPath.computeBounds( rect, true );
		outPath.offset( -rect.left, -rect.top );
		
		return outPath;
	}
	
	/**
	 * Fills the outline in translucent white with a one-pixel black shadow, in a bitmap one pixel
	 * larger than the outline bounds.
	 */
	private Bitmap getOutGlass( int[][] map, float cellSize )
	{
		Paint p	= new Paint( Paint.ANTI_ALIAS_FLAG );
		p.setColor( 0x77FFFFFF );
		p.setShadowLayer( 1, 1, 1, Color.BLACK );
		
		Path outPath	= makeOutPath( map, cellSize );

		RectF rect = new RectF();
		outPath.computeBounds( rect, true );
		
		Bitmap bmp	= Bitmap.createBitmap( (int)rect.width() + 1, (int)rect.height() + 1, Bitmap.Config.ARGB_8888 );
		Canvas cc	= new Canvas( bmp );
		
		cc.drawPath( outPath, p );
		
		return bmp;
	}
	

	private void initDrawSlideComplete( BPDefaultSetting setting, Context context, Canvas c, int[][] map, float size )
	{
		// Always takes the glow branch with glass alpha 0x14.
		this.initDrawSlideCore( setting, context, c, map, size, 0x14, true );
	}
	
	private void initDrawSlideCore( BPDefaultSetting setting, Context context, Canvas c, int[][] map, float size, int glassAlpha, boolean withGlow )
	{
		paint.setColor( 0x99FFFFFF );
		
		int cellSize	= (int)this.computeCellSize( size, map );
		
		Path outPath	= makeOutPath( map, cellSize );
		
		RectF rect = new RectF();
		outPath.computeBounds( rect, true );
		
		// Two extra pixels leave room for the one-pixel offset used when placing cell images
		// below.
		Bitmap bmp	= Bitmap.createBitmap( (int)rect.width() + 2, (int)rect.height() + 2, Bitmap.Config.ARGB_8888 );
		Canvas cc	= new Canvas( bmp );
		
		int cols	= map.length;
		int rows	= map[0].length;
		rect.set( 0, 0, cellSize, cellSize );
		
		for( int col = 0 ; col < cols ; col++ )
		{
			for( int row = 0; row < rows; row++ )
			{
				int val	= map[col][row];
				
				
				if( val > 0 )		// 빈 칸은 안한다.
				{
					rect.offsetTo( col * cellSize + 1, row * cellSize + 1 );
					// Each cell image is requested at cellSize square and recycled right after it
					// is drawn.
					Bitmap cellBmp	= setting.IMAGE_INFO.getCellBitmap( context, val, cellSize, cellSize ); 
					cc.drawBitmap( cellBmp, null, rect, null );
					
					cellBmp.recycle();
				}
			}
		}
		
		// Centred horizontally but aligned to the bottom of the canvas; the width difference is
		// halved in integer arithmetic before becoming a float.
		float dx	= (c.getWidth() - bmp.getWidth() ) / 2;
		float dy	= (c.getHeight() - bmp.getHeight() ) ;
		c.translate( dx, dy );
		
		if( withGlow )
		{
			// The outline is filled into a blank bitmap and the cell images are drawn over it with
			// SRC_IN, keeping only pixels inside the outline.
			Bitmap bmp2 = Bitmap.createBitmap( bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888 );
			Canvas c2	= new Canvas( bmp2 );
			
			paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
			c2.drawPath( outPath, paint );
			
			paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
			paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
			
			c2.drawBitmap( bmp, 0, 0, paint );
			
			paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeWidth( 3 * 2  );
			paint.setColor( 0x77000000 );
			paint.setShadowLayer( 1, 1, 1, 0x33FFFFFF );
			// The 6-pixel dark stroke goes onto the target first, and the clipped images are drawn
			// over it.
			c.drawPath( outPath, paint );
			
			c.drawBitmap( bmp2, 0, 0, null );
			
			bmp2.recycle();
			
			
		}
		else
		{
			// Clips on the target canvas itself: SRC_IN keeps image pixels only where the outline
			// was just filled on its fresh, empty bitmap.
			paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
			c.drawPath( outPath, paint );
			
			paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
			paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
			
			c.drawBitmap( bmp, 0, 0, paint );
			
			paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeWidth( 1 * 2  );
			paint.setColor( 0xFF000000 );
			paint.setShadowLayer( 1, 1, 1, 0x55FFFFFF );
			c.drawPath( outPath, paint );
		}
		
		bmp.recycle();
		
		paint	= new Paint( Paint.ANTI_ALIAS_FLAG );
		
		// The glass layer is drawn at glassAlpha over everything, then the translation is undone.
		paint.setAlpha( glassAlpha );
		
		bmp	= this.getOutGlass( map, cellSize );
		c.drawBitmap( bmp, 0, 0, paint );
		bmp.recycle();
		
		c.translate( -dx, -dy );
	}
	
	
	/**
	 * A side counts as exposed at the grid border or next to an empty cell. Each corner gets
	 * radius width/5 only when both of its sides are exposed, filled in Path radii order top-left,
	 * top-right, bottom-right, bottom-left; a lone cell of width 60 gets all four corners at 12.
	 */
	private static Path blockRectToPath( int[][] map, int mRows, int mCols, RectF mRect, int col, int row )
	{
		rect.set( mRect );
		
		boolean bTop		= row==0 || map[col][row - 1] == 0;
		boolean bbottom		= row + 1 == mRows || map[col][row + 1] == 0;
		boolean bLeft		= col==0 || map[col - 1][row] == 0;
		boolean bRight		= col + 1 == mCols || map[col + 1][row] == 0;
		
		float rSize	= rect.width() / 5;
		
		
		if( bLeft   ){ rect.left   += EDGE_LEFT_TOP_DELTA; }
		if( bTop    ){ rect.top    += EDGE_LEFT_TOP_DELTA; }
		if( bRight  ){ rect.right  -= EDGE_RIGHT_BOTTOM_DELTA; }
		if( bbottom ){ rect.bottom -= EDGE_RIGHT_BOTTOM_DELTA; }
		
		
		for( int i = 0; i < radii.length; i++ )
		{
			radii[i]	= 0.0f;
		}
		
		if( bLeft  && bTop    )
		{
			radii[0]	= rSize;
			radii[1]	= rSize;
		}
		
		if( bRight && bTop    )
		{
			radii[2]	= rSize;
			radii[3]	= rSize;
		}
		
		if( bRight && bbottom )
		{ 
			radii[4]	= rSize; 
			radii[5]	= rSize;
		}
		
		if( bLeft  && bbottom )
		{
			radii[6]	= rSize;
			radii[7]	= rSize;
		}


		Path path	= new Path();
		path.addRoundRect( rect, radii, Path.Direction.CCW );
		
		return path;
		
	}

	/**
	 * For an empty cell, adds a fillet at each corner whose two neighbouring cells are filled,
	 * placing right and bottom fillets mPathCornerSize in from those edges. Returns an empty path
	 * when no corner qualifies, never null.
	 */
	private static Path edgeRectToPath( int[][] map, JPABlockRoundPath rPath, int mRows, int mCols, RectF mRect, int col, int row )
	{

		rect.set( mRect );

		boolean eTop    = row - 1 >= 0 	           && map[col][row - 1] != 0;
		boolean eBottom	= row + 1 < mRows         && map[col][row + 1] != 0;
		boolean eLeft   = col - 1 >= 0 	           && map[col - 1][row] != 0;
		boolean eRight  = col + 1 < mCols         && map[col + 1][row] != 0;
		
		
		Path path	= new Path();
		Path tmpPath;
		
		if( eLeft   ){ rect.left   -= EDGE_LEFT_TOP_DELTA; }
		if( eTop    ){ rect.top    -= EDGE_LEFT_TOP_DELTA; }
		if( eRight  ){ rect.right  += EDGE_RIGHT_BOTTOM_DELTA; }
		if( eBottom ){ rect.bottom += EDGE_RIGHT_BOTTOM_DELTA; }

		if( eLeft   && eTop    )
		{
			tmpPath	= new Path( rPath.mPathCornerLT );
			tmpPath.offset( rect.left, rect.top );
			path.addPath( tmpPath );
		}
		if( eRight  && eTop    )
		{
			tmpPath	= new Path( rPath.mPathCornerRT );
			tmpPath.offset( rect.right - rPath.mPathCornerSize, rect.top );
			path.addPath( tmpPath );
		}
		if( eLeft   && eBottom )
		{
			tmpPath	= new Path( rPath.mPathCornerLB );
			tmpPath.offset( rect.left, rect.bottom - rPath.mPathCornerSize );
			path.addPath( tmpPath );
		}
		if( eRight  && eBottom )
		{
			tmpPath	= new Path( rPath.mPathCornerRB );
			tmpPath.offset( rect.right - rPath.mPathCornerSize, rect.bottom - rPath.mPathCornerSize );
			path.addPath( tmpPath );
		}
			

		return path;
	}
}
