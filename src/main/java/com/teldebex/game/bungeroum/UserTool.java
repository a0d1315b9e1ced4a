/*
 * Treats a user as signed up only when an email is set; otherwise the display name is the
 * anonymous tag from resources.
 */
package com.teldebex.game.bungeroum;

import android.content.Context;

import com.parse.ParseUser;

public class UserTool {

        public static boolean isSignedUser(ParseUser user) {
                if(user.getEmail()==null) return false;
                return true;
        }

        public static String getViewName(Context context, ParseUser user) {
                if(isSignedUser(user)) return user.getUsername();
                return context.getString(R.string.anonymous_user_tag);
        }

}
