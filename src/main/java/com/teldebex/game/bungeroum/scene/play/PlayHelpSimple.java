/*
 * Shows a help dialog when the object is constructed, unless the user chose earlier never to see
 * it again. That choice is a boolean in the private "showHelp" preferences file. The positive
 * button writes it, and the constructor reads it before showing the dialog.
 */
package com.teldebex.game.bungeroum.scene.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.teldebex.game.bungeroum.R;

public class PlayHelpSimple {
	
	private Context mContext;
	
	//preference
	public static final String PREF_NAME = "showHelp";
	private static final String PREF_KEY_NEVER_SHOW_AGAIN = "neverShowAgain";



	
	public PlayHelpSimple(Context c){
		mContext = c;
		// Construction is the whole API, since the check and the dialog both run from here. It
		// needs a Context that can show a dialog, such as the activity that ScenePlay passes in.
		if(!isNeverShowAgain()){
			show();
		}
	}
	
	
	private void show(){

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("Alert");
		alert.setMessage(R.string.help_simple);
		
		alert.setIcon(R.mipmap.ic_launcher);
		alert.setPositiveButton(R.string.tag_never_show_again, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int id) {
			 // The flag is stored before the dialog is dismissed.
			 neverShowAgain();
			 dialog.dismiss();
		  }
		});
		
		alert.setNegativeButton( R.string.tag_close, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		    }
		});
		
		alert.show();
		
		
	}
	
	private void neverShowAgain() {
	    SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit(); 
	    editor.putBoolean(PREF_KEY_NEVER_SHOW_AGAIN, true); 
	    // commit writes synchronously on the calling thread, so the flag is saved by the time the
	    // dialog closes.
	    editor.commit();
	}
	
	private boolean isNeverShowAgain() {
	    SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	    // Defaults to false, so on a fresh install the dialog is shown.
	    return pref.getBoolean(PREF_KEY_NEVER_SHOW_AGAIN, false);
	}
}
