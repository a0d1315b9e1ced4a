/*
 * Holds what a list row shows for one user: the ParseUser, a name (the username for signed users,
 * otherwise the localized anonymous tag) and a grade derived from the user's maximum piece count.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.content.Context;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MyWorkDatas;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.UserTool;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;

public class CurtainListUserData
{
	protected ParseUser mUser ;
	public final String mUserName ;
	public final int mGrade;

	public CurtainListUserData(Context context, ParseUser user){
		mUser = user ;

		if(UserTool.isSignedUser(user)){
			mUserName = user.getUsername();
		}else{
			mUserName = context.getString(R.string.anonymous_user_tag);
		}
		/*
		 * 피스 갯수로 등급값 만들기
		 */
		mGrade = BunPic.GET_GRADE( MyWorkDatas.GET_MAX_PIECE(user)) ;
	}
	
}
