/*
 * Runs the first given ActionRes on the AsyncTask's background thread; any other arguments are
 * ignored and nothing is returned.
 */
package com.teldebex.game.bungeroum;

import android.os.AsyncTask;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;

public class DummyTask extends AsyncTask<ActionRes, Void, Void> {

	@Override
	protected Void doInBackground(ActionRes... actions) {


		ActionRes action = actions[0];
		
		action.doAction();
		
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void rlt) {
	}
}
