/*
 * Keeps small JPEG thumbnails for UserBun records in the Parse class UserBunThumbs, one row per
 * saved thumbnail, with a pointer to its bun and a timestamp field. SAVE_BILL_THUMB scales a
 * bitmap to 100 pixels on its longer side, uploads it as a ParseFile and, only after that upload
 * succeeds, saves a new row. GET_BILL_THUMB returns the most recently updated row for a bun and
 * deletes the others. MOD_BILL_THUMB_TIME rewrites the timestamp so its row becomes the latest
 * updated. GET_THUMBS_BY_WORKS fetches the rows that have a file for a list of works' buns.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@ParseClassName("UserBunThumbs")
public class UserBunThumbs extends ParseObject {
    private static final int BILL_THUMB_LIMIT_SIZE = 100;

    public static final String F_BUN = "bun";
    public static final String F_TMP_MOD = "tmpMod";
    public static final String F_BUN_FILE_THUMB = "fileThumb";

    public String getURL() {
        // Returns null when the row has no thumbnail file.
        return has(F_BUN_FILE_THUMB) ? ((ParseFile)get(F_BUN_FILE_THUMB)).getUrl() : null;
    }

    public UserBun getBun() {
        return has(F_BUN) ? (UserBun) get(F_BUN) : null;
    }

    public static void MOD_BILL_THUMB_TIME(UserBun bun, UserBunThumbs ubThumb){
        // Changing a field makes the save update the row's updatedAt, which GET_BILL_THUMB sorts
        // on; the save reports no result.
        ubThumb.put(F_TMP_MOD, System.currentTimeMillis());
        ubThumb.saveInBackground();
    }

    public static void SAVE_BILL_THUMB(final UserBun bun, Bitmap thumbBitmap) {
        int ww, hh;
        // Fits the longer side to 100 pixels, with a square taking the height branch; for example,
        // 400x300 gives 100x75, 300x600 gives 50x100, and a 50x40 image is enlarged to 100x80.
        if (thumbBitmap.getWidth() > thumbBitmap.getHeight()) {
            ww = BILL_THUMB_LIMIT_SIZE;
            float sc = (float) ww / thumbBitmap.getWidth();
            hh = (int) (thumbBitmap.getHeight() * sc);
        } else {
            hh = BILL_THUMB_LIMIT_SIZE;
            float sc = (float) hh / thumbBitmap.getHeight();
            ww = (int) (thumbBitmap.getWidth() * sc);
        }
        Bitmap bmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // A null source rectangle draws the whole bitmap, scaled into the target with filtering.
        c.drawBitmap(thumbBitmap, null, new Rect(0, 0, ww, hh), pt);

        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // Encodes at JPEG quality 30 out of 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, blob);
        // The file name is the current time in milliseconds.
        final ParseFile thumbFile = new ParseFile(System.currentTimeMillis() + ".jpg", blob.toByteArray());
        thumbFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The row is created only after the file upload succeeds; neither a failed upload
                // nor the row save is reported to the caller.
                if (e == null) {
                    final UserBunThumbs thumb = new UserBunThumbs();
                    thumb.put(F_BUN, bun);
                    thumb.put(F_BUN_FILE_THUMB, thumbFile);
                    thumb.put(F_TMP_MOD, System.currentTimeMillis());
                    thumb.saveInBackground();
                }
            }
        });
    }

    public static void GET_BILL_THUMB(final UserBun bun, final ActionSFWithObject<UserBunThumbs> asf) {
        ParseQuery<UserBunThumbs> query = ParseQuery.getQuery(UserBunThumbs.class);
        query.whereEqualTo(F_BUN, bun);
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<UserBunThumbs>() {
            @Override
            public void done(List<UserBunThumbs> list, ParseException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // Hands back the newest row and deletes the older ones in the background,
                        // leaving one thumbnail row per bun; the deletion result is not checked.
                        asf.afterSuccess(list.remove(0));
                        UserBunThumbs.deleteAllInBackground(list);
                    } else {
                        // A bun with no thumbnail row still counts as success, with null passed.
                        asf.afterSuccess(null);
                    }
                } else {
                    asf.afterFail("Data Error");
                }
            }
        });
    }

    /**
     * Collects each work's bun and matches rows against that list, skipping rows without a file; a
     * bun may match several rows or none, and the results are appended to atList.
     */
    public static void GET_THUMBS_BY_WORKS(ArrayList<UserBunWork> works, final ArrayList<UserBunThumbs> atList, final ActionSF asf) {
        ArrayList<UserBun> buns = new ArrayList<>();
        for (int i = 0; i < works.size(); i++) {
            buns.add(works.get(i).getBun());
        }

        ParseQuery<UserBunThumbs> query = ParseQuery.getQuery(UserBunThumbs.class);
        query.whereContainedIn(F_BUN, buns);
        query.whereExists(F_BUN_FILE_THUMB);
        query.findInBackground(new FindCallback<UserBunThumbs>() {
            @Override
            public void done(List<UserBunThumbs> list, ParseException e) {
                if (e == null) {
                    atList.addAll(list);
                    asf.afterSuccess();
                } else {
                    asf.afterFail("Data Error");
                }
            }
        });
    }
}
