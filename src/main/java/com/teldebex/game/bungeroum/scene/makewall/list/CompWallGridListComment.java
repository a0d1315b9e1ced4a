/*
 * Header card above the grid: the make-wall comment text on a light grey shadowed box, inset by a
 * margin of 3% of the width.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class CompWallGridListComment extends ZFWResCompositeTouchable {

	public CompWallGridListComment(CompWallGridList list, int width) {
		this.mWidth = width;
		// The same pad sets the outer margin and the text's inner margin: width 600 gives pad 18,
		// box width 564 and text width 528.
		int pad = (int)(width * 0.03f);
		int ww = width - pad * 2;
		int textPad = (pad) * 1;
		int textW = ww - textPad * 2;
		JustComment comment = new JustComment(textW, 0xFF643C28, (float)width / 23.0f, 0.5f, list.mDrawer.mSetList.mScene.getContext().getString(R.string.makewall_comment));
		comment.offsetTo(pad + textPad, pad + textPad);
		int hh = comment.getHeight() + textPad * 2;
		ZFWResOneColorRectShadowed bg = new ZFWResOneColorRectShadowed(ww, hh, 0xFFCCCCCC, 0x77000000, 2, 0, 1);
		
		bg.offsetTo(pad, pad);
		this.addResource(bg, false);
		this.addResource(comment, false);
		// Total height ends one pad below the box.
		this.mHeight = (int)(bg.getBottom() + pad);
	}
}
