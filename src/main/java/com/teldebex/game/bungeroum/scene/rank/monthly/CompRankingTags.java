/*
 * Horizontal label made of three text clips: the month name, the rank number and the rank suffix.
 * Its width is recomputed from the texts each time setTags runs, so the owner must re-centre it
 * afterwards. A press inside shows a translucent shade, and a release after such a press calls
 * alertHelp.
 */
package com.teldebex.game.bungeroum.scene.rank.monthly;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;

public class CompRankingTags extends ZFWResComposite implements ZFWResTouchableInterface {

	private SceneRank mScene;
	
	private ResTextClip mTextMonth;
	private ResTextClip mTextRank;
	private ResTextClip mTextRankTail;

	private boolean mIsDown = false;
	
	private Paint pBGDown;
	
	public CompRankingTags(SceneRank scene, int height ) {
		mScene = scene;
		
		mTextMonth = new ResTextClip(0x55000000, true);
		mTextRank = new ResTextClip(0x99000000, true);
		mTextRankTail = new ResTextClip(0x55000000, true);

		// The rank text is 70% of the label height and the other two clips are half of that;
		// height 50 gives 35 and 17.5.
		mTextRank.setHeight(height*.7f);
		mTextMonth.setHeight(mTextRank.getHeight()/2f);
		mTextRankTail.setHeight(mTextRank.getHeight()/2f);
		
		addResource(mTextMonth, false);
		addResource(mTextRank, false);
		addResource(mTextRankTail, false);

		// Only the height is fixed here; the width is set by setTags.
		mHeight = height;
		
		pBGDown = new Paint();
		pBGDown.setColor(0x33000000);
	}
	
	public void setTags(RankingData data)
	{
		int month = data.getMonth();
		int ranking = data.getMyRanking();
		
		int globalStr[] = {R.string.month_1, R.string.month_2, R.string.month_3, R.string.month_4, R.string.month_5, R.string.month_6,
				R.string.month_7, R.string.month_8, R.string.month_9, R.string.month_10, R.string.month_11, R.string.month_12};
		// month must be 1 to 12; any other value falls outside the twelve-entry table and throws
		// ArrayIndexOutOfBoundsException.
		String strMonth = mScene.mMain.getString(globalStr[month-1]);
		String strRank;
		String strRankTail;
		// A negative ranking blanks both rank texts, leaving only the month visible.
		if( ranking < 0 )
		{
			strRank = strRankTail = "";
		}
		else
		{
			strRank = ranking + "";
			strRankTail = ZFWFunc.MAKE_RANK_TAIL(ranking, mScene.mMain.LANG);
		}
		
		mTextMonth.setString(strMonth);
		mTextRank.setString(strRank);
		mTextRankTail.setString(strRankTail);
		
		ZFWResAbstract reses[] = {mTextMonth, mTextRank, mTextRankTail};
		// The layout puts a gap of a tenth of the height before, between and after the clips, and
		// centres each clip vertically. For height 50 the gap is 5, so widths 40, 20 and 10 place
		// the clips at x 5, 50 and 75 and give a total width of 5+45+25+15 = 90.
		float gap = (float) (mHeight/10f);
		float ww = gap;
		for( int i = 0; i < reses.length; i++ ) ww+=reses[i].getWidth()+gap;
		
		float x = gap;
		for( int i = 0; i < reses.length; i++ )
		{
			reses[i].offsetTo(x, (mHeight-reses[i].getHeight())/2f);
			x+=reses[i].getWidth()+gap;
		}
		mWidth = (int) ww;
	}
	
	@Override
	public void rendering(Canvas c) {
		// The pressed shade is drawn before the children so the texts stay on top of it.
		if( mIsDown )
		{
			c.translate(mX, mY);
			c.drawRect(0,0,mWidth,mHeight, pBGDown);
			c.translate(-mX, -mY);
		}
		super.rendering(c);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		// Same press logic as the page buttons: leaving the bounds clears the pressed state and
		// returns false, so sliding out and then releasing does nothing.
		if( contains(evx, evy))
		{
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				((SceneRank)mScene).mMain.mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if( mIsDown ) alertHelp();
				mIsDown = false;
				break;
			}
			return true;
		}
		else
		{
			mIsDown = false;
		}
		return false;
	}

	private void alertHelp()
	{
	}
	
}
