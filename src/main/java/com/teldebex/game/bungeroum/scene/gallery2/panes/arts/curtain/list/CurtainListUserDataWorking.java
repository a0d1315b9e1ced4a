/*
 * Adds a contributor's completion rate and its percent text to the base user row data.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.content.Context;

import com.parse.ParseUser;

public class CurtainListUserDataWorking extends CurtainListUserData
{
	public final float mCompleteRate ;				// 작업곡 달성률
	public final String mCompletePercentStr ;			// 작업곡 달성률 %

	public CurtainListUserDataWorking(Context context, ParseUser user, float completeRate)
	{
		super(context, user);

		mCompleteRate = completeRate ;
		// The cast truncates: 0.756 becomes 75, giving "75%".
		mCompletePercentStr = (int)(completeRate * 100) + "%" ;
	}

}
