/*
 * Turns incoming Parse push payloads into local notifications that open MainActivity. onReceive
 * reads the JSON in the "com.parse.Data" extra, doIt pulls out func, alert and title, and
 * doItByFunc picks one proc method by func. Each proc method builds a MainActivity intent through
 * procDefaultIndent, adds its own extras and hands the intent to procAction, which posts the
 * notification. No state is kept between pushes; only the constants are shared, as extra keys and
 * per-type notification IDs.
 */
package com.teldebex.game.bungeroum;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class BunParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

	/**
	 * Extra key set on the notification intent; its int value records which push type was tapped
	 * (10, 20 or 30 below).
	 */
	public static final String EXTRA_KEY_FUNC = "func";
	public static final int EXTRA_VAL_FUNC_BUN_SOLD = 10;
	public static final int EXTRA_VAL_FUNC_GO_EXHIBITION = 20;
	public static final int EXTRA_VAL_FUNC_GO_ARTIST = 30;
	
	/**
	 * Extra key that carries the target ID from the push's funcVal field for exhibition and artist
	 * pushes; the value is null when the push has no funcVal.
	 */
	public static final String EXTRA_KEY_FUNC_VAL = "funcVal";
	
	/**
	 * Each push type posts under its own ID, so a new push of one type replaces that type's
	 * notification if it is still shown, while different types stay side by side.
	 */
	public static final int NOTIFICATION_ID_PLAIN_NOTICE = 1;
	public static final int NOTIFICATION_ID_BUN_SOLD = 2;
	public static final int NOTIFICATION_ID_GO_EXHIBITION = 3;
	public static final int NOTIFICATION_ID_GO_ARTIST = 4;
	
	@Override
	public void onPushOpen(Context context, Intent intent) {
		
		// Opens MainActivity without extras; SINGLE_TOP reuses it when it is already on top.
		Intent i = new Intent(context, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// If the payload is not valid JSON, the JSONException is caught below and no notification
		// is posted.
		String action = intent.getExtras().getString("com.parse.Data");
		
		try {
			
			JSONObject jo = new JSONObject(action);
			
			doIt(context, jo);
			
		} catch (JSONException e) {
			
		}
	}
	
	private void doIt(Context context, JSONObject jo) throws JSONException {
		
		String func = null;
		String alert = null;
		String title = null;
		
		if( jo.has("func") ) {
			func = jo.getString("func");
		}
		
		if( jo.has("alert") ) {
			alert = jo.getString("alert");
		}
		
		if( jo.has("title") ) {
			title = jo.getString("title");
		}
		
		// With no title in the payload, the alert text doubles as the title; if both are missing,
		// both stay null.
		if( title == null ) {
			title = alert;
		}

		doItByFunc(context, jo, func, title, alert);
		
	}
	
	private void doItByFunc(Context context, JSONObject json, String func, String title, String alert) {
		
		// A push without func becomes a plain notice; a func value other than the three handled
		// below posts nothing.
		if( func == null ) {
			// 일반 푸쉬 메시지만 있는 경우
			procPlainNotice(context, title, alert);
		}
		else if ( func.equals("BUN_SOLD") ) {
			procBunSold(context, json);
		}
		else if ( func.equals("GO_EXHIBITION") ) {
			procGoExhibition(context, json, title, alert);
		}
		else if ( func.equals("GO_ARTIST") ) {
			procGoArtist(context, json, title, alert);
		}
	}
	
	private void procPlainNotice(Context context, String title, String alert) {
		
		Intent intent = procDefaultIndent(context);
		procAction(context, intent, NOTIFICATION_ID_PLAIN_NOTICE, title, alert);
		
	}

	private void procBunSold(Context context, JSONObject json) {
		
		Intent intent = procDefaultIndent(context);
		
		intent.putExtra(EXTRA_KEY_FUNC, EXTRA_VAL_FUNC_BUN_SOLD);
		
		// BUN_SOLD ignores the push's own title and alert and builds both from resources; the
		// "xxx" marker in the alert becomes the worker field, or "..." when that field is missing.
		String userName = "...";
		try { userName = "" + json.getString("worker"); } catch (JSONException e) { }
		
		String title = context.getString(R.string.push_msg_bun_sold_title);
		String alert = context.getString(R.string.push_msg_bun_sold_alert).replace("xxx", userName);
		
		procAction(context, intent, NOTIFICATION_ID_BUN_SOLD, title, alert);
		
	}

	private void procGoExhibition(Context context, JSONObject json, String title, String alert) {
		
		Intent intent = procDefaultIndent(context);

		intent.putExtra(EXTRA_KEY_FUNC, EXTRA_VAL_FUNC_GO_EXHIBITION);
		
		String exhibitionID = null;
		// If funcVal is absent, the ID stays null and is still put on the intent.
		try { exhibitionID = "" + json.getString("funcVal"); } catch (JSONException e) { }
		
		intent.putExtra(EXTRA_KEY_FUNC_VAL, exhibitionID);
		
		procAction(context, intent, NOTIFICATION_ID_GO_EXHIBITION, title, alert);
		
	}
	
	private void procGoArtist(Context context, JSONObject json, String title, String alert) {
		
		Intent intent = procDefaultIndent(context);

		intent.putExtra(EXTRA_KEY_FUNC, EXTRA_VAL_FUNC_GO_ARTIST);
		
		String artistID = null;
		try { artistID = "" + json.getString("funcVal"); } catch (JSONException e) { }
		
		intent.putExtra(EXTRA_KEY_FUNC_VAL, artistID);
		
		procAction(context, intent, NOTIFICATION_ID_GO_ARTIST, title, alert);
		
	}
	
	private Intent procDefaultIndent(Context context) {
		
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the
		// activities above it, instead of stacking a new copy.
		Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		return intent;
	}
	
	private void procAction(Context context, Intent intent, int notiID, String title, String alert) {
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each type has its own request code, so a tap opens what its own push asked for; with
		// FLAG_UPDATE_CURRENT a new push of one type replaces that type's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notiID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(alert)).setContentText(alert)
				.setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);
		// Vibration and sound are set to null, so the builder adds neither.
		mBuilder.setVibrate(null);
		mBuilder.setSound(null);

		// Posting with an ID that is already shown replaces that notification; setAutoCancel
		// removes it when it is tapped.
		mNotificationManager.notify(notiID, mBuilder.build());
		
	}
	
}
