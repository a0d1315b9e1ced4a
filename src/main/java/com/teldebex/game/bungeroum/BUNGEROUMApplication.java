/*
 * Sets up crash reporting and the Parse backend when the app process starts, then records this
 * device's language and, when a user is logged in, that user on the current Parse installation
 * used for push. onCreate starts crash reporting first and then calls ParseInitialize.
 * ParseInitialize is static and takes any Context, so it can run without this Application
 * instance.
 */
package com.teldebex.game.bungeroum;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.bungeroumparselib.BunNotice;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.bungeroumparselib.MonthlyRankData;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunThumbs;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.ZConf;

import io.fabric.sdk.android.Fabric;

public class BUNGEROUMApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// Crash reporting is started before Parse, so it is already running while the Parse setup
		// below executes.
		Fabric.with(this, new Crashlytics());

		ParseInitialize(this);
	}

	public static void ParseInitialize(Context context) {
		// Parse
		ParseObject.registerSubclass(ZConf.class);
		ParseObject.registerSubclass(BunNotice.class);
		ParseObject.registerSubclass(BunPic.class);
		ParseObject.registerSubclass(BunExhi.class);
		ParseObject.registerSubclass(BunPicAuthor.class);
		ParseObject.registerSubclass(BunWork.class);
		ParseObject.registerSubclass(BunWorkComplete.class);
		ParseObject.registerSubclass(MonthlyRankData.class);
		ParseObject.registerSubclass(UserBun.class);
		ParseObject.registerSubclass(UserBunThumbs.class);
		ParseObject.registerSubclass(UserBunOpenGallery.class);
		ParseObject.registerSubclass(UserBunWork.class);
		
		Parse.initialize(new Parse.Configuration.Builder(context)
				.applicationId("YOUR_PARSE_APPLICATION_ID")
				.clientKey("YOUR_PARSE_CLIENT_KEY")
				.server(context.getString(R.string.parse_server_url))
				.build());

		// 푸쉬
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// Stores the language code of the current locale, for example "ko" for a Korean locale, so
		// pushes can be targeted by language.
		installation.put("lang", context.getResources().getConfiguration().locale.getLanguage());
		ParseUser user = ParseUser.getCurrentUser();
		if (user != null) {
			installation.put("userRef", user);
		}
		// The save is asynchronous and has no callback, so this method returns before the save
		// finishes.
		installation.saveInBackground();
	}

}
