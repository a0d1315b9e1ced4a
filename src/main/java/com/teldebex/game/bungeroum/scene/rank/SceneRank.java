/*
 * Shows a single ranking list below the scene's top area, filling the pane width and the content
 * height, and forwards month changes to it. After a scene change it calls the SaveMonthlyRank
 * cloud function in the background with no parameters. It logs the returned value only when the
 * call succeeds.
 */
package com.teldebex.game.bungeroum.scene.rank;

import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.scene.FramedScene;

import java.util.HashMap;

public class SceneRank extends FramedScene {
	private CompRankList mList;

	public SceneRank(MainActivity activity, RankingData data) {
		super(3, activity);

		mList = new CompRankList(this, data, ZFW.PANE_WIDTH, AREA_HEIGHT);
		mList.offsetTo(0, TOP);
		addResource(mList);
		addTouchableResource(mList);
	}

	@Override
	protected void recycleMore() {

	}

	@Override
	protected void activate() {

	}

	public void moveMonth(int monthOffset) {
		mList.moveMonth(monthOffset);
	}

	@Override
	protected void afterSceneChanged() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		ParseCloud.callFunctionInBackground("SaveMonthlyRank", params, new FunctionCallback<Object>() {
			@Override
			public void done(Object object, ParseException e) {
				if (e == null) {
					Log.i("XXXXXXXXXXXXXX", object + " << 9월 ");
				}

			};
		});

	}
}
