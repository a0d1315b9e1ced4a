/*
 * Builds the title block from the game title art and a small "VER" label with the app's version
 * name. The label is turned into a vector path and drawn by a custom renderer that first draws an
 * offset outline as a shadow and then the fill. It is sized and placed relative to the title art,
 * so it scales with the pane width.
 */
package com.teldebex.game.bungeroum.scene.main.title;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldebex.game.bungeroum.comps.CompBungeroumTitle;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class CompTitle extends ZFWResComposite{

	
	/**
	 * The title art is 60% of the pane width wide.
	 */
	private CompBungeroumTitle mTitle = new CompBungeroumTitle((int)(ZFW.PANE_WIDTH * 0.6f), true);
	private ZFWResAPath mVer;

	
	public CompTitle(Context context) {
		super();
		
		addResource(mTitle);
		
		// If the package lookup fails, the version stays empty and the label reads just "VER ".
		String version = "";
		
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 );
			version = i.versionName;
		} catch(PackageManager.NameNotFoundException e) {}
		
		
		BBText bText = BBText.makeBBText();
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Paint pShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0x77000000);
		pShadow.setStyle(Paint.Style.STROKE);
		pShadow.setStrokeWidth(2f);
		pShadow.setColor(0x77FFFFFF);
		
		// The outline is drawn one pixel down and to the right, then the canvas is shifted back
		// before the fill, so the canvas transform is left as it was.
		ZFWPathRenderer renderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				c.translate(1, 1);
				c.drawPath(path, pShadow);
				c.translate(-1, -1);
				c.drawPath(path, p);
			}
		};
		// The label height is a quarter of the title art's height.
		mVer = new ZFWResAPath(bText.makePath("VER "+version, 1, 1), 
				renderer, (int)(mTitle.getHeight()*0.25f), 3, false);
		// Placed 21.5% across the title, with its bottom edge at 20% of the title's height.
		mVer.offsetTo(mTitle.getWidth() * 0.215f,mTitle.getHeight() * 0.2f - mVer.getHeight());
		addResource(mVer,false);
	}

	
}
