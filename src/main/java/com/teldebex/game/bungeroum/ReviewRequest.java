/*
 * Asks the current user for a store review: constructing this shows a dialog unless the user's
 * reviewed field is true. Choosing ok marks the user as reviewed, saves in the background and
 * opens the market page for this app's package. Choosing later only closes the dialog and leaves
 * the field unset, so the next construction asks again.
 */
package com.teldebex.game.bungeroum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.parse.ParseUser;

public class ReviewRequest {

    private static final String REVIEW_PARSE_FIELD_NAME = "reviewed";
    private Context mContext;
    private ParseUser mUser;

    public ReviewRequest(Context context) {
        mContext = context;
        mUser = ParseUser.getCurrentUser();
        // 이미 리뷰를 했으면 다시 안묻는다.
        if (!mUser.getBoolean(REVIEW_PARSE_FIELD_NAME)) {
            reviewRequest();
        }
    }

    private void reviewRequest() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Please ...");
        alert.setMessage(R.string.review_request_message);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setPositiveButton(R.string.review_request_message_btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                reviewWrite();
            }
        });
        alert.setNegativeButton(R.string.review_request_message_btn_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                reviewLater();
            }
        });
        alert.show();
    }

    private void reviewWrite() {
        // The flag is set locally and the save started before the store page opens.
        mUser.put(REVIEW_PARSE_FIELD_NAME, true);
        mUser.saveInBackground();
        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        marketLaunch.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
        mContext.startActivity(marketLaunch);
    }

    private void reviewLater() {

    }

}
