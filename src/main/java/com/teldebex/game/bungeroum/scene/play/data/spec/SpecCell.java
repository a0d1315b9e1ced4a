/*
 * Adds to the cell's position data an image bitmap and a default-visibility flag, and paints onto
 * that bitmap in place. A renderer can replace the bitmap with a new one, and the old one is
 * recycled right away. drawNumber and drawSwapper each centre a path in whichever bitmap is
 * current and draw it there. remove recycles the bitmap, so no draw or render call may follow it.
 */
package com.teldebex.game.bungeroum.scene.play.data.spec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;
import com.teldebex.game.bungeroum.scene.play.data.spec.renderer.CellRendererAbstract;

public class SpecCell extends SpecCellSimple {
	/**
	 * Owned by this cell: rendering and remove recycle it, so callers must not keep an old
	 * reference after either call.
	 */
	public Bitmap mBmp;
	/**
	 * Starts true; this class only stores and returns it.
	 */
	private boolean defaultVisible = true;
	
	public SpecCell(int _dbID, int _blockID, int _realX, int _realY, int _currentX, int _currentY, int _whichDrawer, Bitmap _bmp) {
		super(_dbID,_blockID,_realX,_realY,_currentX,_currentY,_whichDrawer);
		mBmp = _bmp;		
	}
	
	/**
	 * The renderer must return a bitmap other than the one it receives, because the one passed in
	 * is recycled right after; the slide-puzzle renderer builds a new bitmap on each call.
	 */
	public void rendering(CellRendererAbstract renderer) {
		Bitmap newBmp = renderer.rendering(mBmp);
		mBmp.recycle();
		mBmp = newBmp;
	}
	
	public void drawNumber(BBText bText, int n, float bbTextScale, Paint p) {
		//BBText 를 통해 숫자 Path 생성
		Path path = bText.makePath(""+n,bbTextScale,bbTextScale);
		
		//Path 를 Bitmap 중앙에 오도록 이동
		RectF rect = new RectF();
		// Bounds come from the path as built, and the offset moves its top-left to the point that
		// centres it: in a 100-wide bitmap, a 40-wide path with left 5 shifts by -5 + 30 = 25.
		path.computeBounds(rect, true);
		path.offset(-rect.left + (mBmp.getWidth()-rect.width())/2, -rect.top + (mBmp.getHeight()-rect.height())/2);
		
		//숫자 그리기
		Canvas c = new Canvas(mBmp);			
		c.drawPath(path,p);
	}
	
	public void drawSwapper() { 
		//스와퍼 아이콘을 Bitmap 폭의 절반 크기로 중앙에 그리기
		Path path = SVG2PathMaker.makePath("M 963.75 1058.8438 C 963.02575 1058.8438 962.2995 1059.1659 961.75 1059.7812 L 928.34375 1097.2188 C 927.24475 1098.4496 927.69375 1099.4375 929.34375 1099.4375 L 942.75 1099.4375 C 944.4 1099.4375 945.75 1100.7875 945.75 1102.4375 L 945.75 1129.4688 C 945.75 1131.1186 944.4 1132.4688 942.75 1132.4688 L 915.75 1132.4688 C 914.1 1132.4688 912.75 1131.1186 912.75 1129.4688 L 912.75 1116.0625 C 912.75 1114.4125 911.731 1113.9635 910.5 1115.0625 L 873.0625 1148.4688 C 871.8315 1149.5676 871.8315 1151.3698 873.0625 1152.4688 L 910.5 1185.875 C 911.731 1186.974 912.75 1186.525 912.75 1184.875 L 912.75 1171.4688 C 912.75 1169.8188 914.1 1168.4688 915.75 1168.4688 L 942.75 1168.4688 C 944.4 1168.4688 945.75 1169.8188 945.75 1171.4688 L 945.75 1198.4688 C 945.75 1200.1186 944.4 1201.4688 942.75 1201.4688 L 929.34375 1201.4688 C 927.69375 1201.4688 927.24475 1202.4878 928.34375 1203.7188 L 961.75 1241.1562 C 962.849 1242.3872 964.651 1242.3872 965.75 1241.1562 L 999.1875 1203.7188 C 1000.2865 1202.4878 999.80625 1201.4688 998.15625 1201.4688 L 984.75 1201.4688 C 983.1 1201.4688 981.75 1200.1186 981.75 1198.4688 L 981.75 1171.4688 C 981.75 1169.8188 983.1 1168.4688 984.75 1168.4688 L 1011.7812 1168.4688 C 1013.4312 1168.4688 1014.7812 1169.8188 1014.7812 1171.4688 L 1014.7812 1184.875 C 1014.7812 1186.525 1015.769 1186.974 1017 1185.875 L 1054.4375 1152.4688 C 1055.6685 1151.3698 1055.6685 1149.5676 1054.4375 1148.4688 L 1017 1115.0625 C 1015.769 1113.9635 1014.7812 1114.4125 1014.7812 1116.0625 L 1014.7812 1129.4688 C 1014.7812 1131.1186 1013.4312 1132.4688 1011.7812 1132.4688 L 984.75 1132.4688 C 983.1 1132.4688 981.75 1131.1186 981.75 1129.4688 L 981.75 1102.4375 C 981.75 1100.7875 983.1 1099.4375 984.75 1099.4375 L 998.15625 1099.4375 C 999.80625 1099.4375 1000.2865 1098.4496 999.1875 1097.2188 L 965.75 1059.7812 C 965.2005 1059.1659 964.47425 1058.8438 963.75 1058.8438 z");
		RectF rect = new RectF();
		path.computeBounds(rect, true);
		// Scales the icon so its width is half the bitmap width; the halving is integer division,
		// so a 101-wide bitmap gives 50 before the float division by the path width.
		float scale = mBmp.getWidth()/2/rect.width();
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		path.transform(m);
		// Bounds are measured again because scaling also moves the path's left and top, so the
		// earlier values no longer hold.
		path.computeBounds(rect, true);
		path.offset(-rect.left + (mBmp.getWidth()-rect.width())/2, -rect.top + (mBmp.getHeight()-rect.height())/2);
		
		Canvas c = new Canvas(mBmp);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);	
		// Translucent black fill with a faint light shadow offset one pixel down and to the right.
		p.setColor(0x99000000);
		p.setShadowLayer(2, 1, 1, 0x99FFFFFF);			
		c.drawPath(path, p);
	}

	/**
	 * Recycles the bitmap; the cell must not be drawn or rendered after this.
	 */
	public void remove() {
		mBmp.recycle();
	}
	
	public void setDefaultVisible(boolean b) {
		defaultVisible = b;
	}
	
	public boolean getDefaultVisible() {
		return defaultVisible;		
	}
}
