/*
 * Wraps the Parse class UserBun, a record of a user-made picture that holds its author, an enabled
 * flag, an MD5 and layout numbers. Static helpers fetch one record by object id, create a new
 * record from layout numbers with a publicly readable ACL, and build downscaled thumbnail bitmaps
 * from an image file. Instance methods read the stored fields, derive play and thumbnail ids from
 * the object id, check a local file against the stored MD5 and save a new MD5. Server calls run in
 * the background and report through callback interfaces.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.util.List;

@ParseClassName("UserBun")
public class UserBun extends ParseObject {
    /**
     * Size limits in pixels for MAKE_THUMB; both sides of the decoded image are halved until
     * neither exceeds the limit.
     */
    private static final int THUMB_SIZE_500 = 500;
    private static final int THUMB_SIZE_1024 = 1024;

    public static final String DOT_EXTENSION = ".bun";
    public final static String F_BUN_IS_ENABLED = "isEnable";
    public final static String F_BUN_MD5 = "md5";

    /**
     * Column names in the UserBun class; UserBunOpenGallery reuses the author and piece count
     * names.
     */
    public final static String F_BUN_NAME = "bunName";
    public final static String F_BUN_AUTHOR = "bunAuthor";
    public final static String F_BUN_PIECE_COUNT = "pieceCount";
    public final static String F_BUN_IMAGE_WIDTH = "imageWidth";
    public final static String F_BUN_IMAGE_HEIGHT = "imageHeight";
    public final static String F_BUN_CELL_SIZE = "cellSize";
    public final static String F_BUN_PAD_LEFT = "padLeft";
    public final static String F_BUN_PAD_TOP = "padTop";
    public final static String F_BUN_PAD_RIGHT = "padRight";
    public final static String F_BUN_PAD_BOTTOM = "padBottom";

    /**
     * Fetches a single record by object id with its author included, so getMaker and getMakerID
     * can read the user directly; an empty result and a query error both report the same failure
     * message.
     */
    public static void GET_DATA(String objectId, final ActionSF4UserBun asf) {
        final ParseQuery<UserBun> query = ParseQuery.getQuery(UserBun.class);
        query.whereEqualTo("objectId", objectId);
        query.include(F_BUN_AUTHOR);
        query.findInBackground(new FindCallback<UserBun>() {
            @Override
            public void done(List<UserBun> parseObjects, ParseException e) {
                if (e == null) {
                    if (parseObjects.size() > 0) {
                        // Object ids are unique, so only the first match is used.
                        asf.afterSuccess(parseObjects.get(0));
                    }else
                        asf.afterFail("Data Error");
                } else {
                    asf.afterFail("Data Error");
                }
            }
        });
    }

    /*
    *   MD5 계산은 동기처리로 함.
    * */
    public boolean check(File bunFile) {
        // Returns false when no MD5 is stored; otherwise the stored string must equal
        // calculateMD5's result exactly.
        boolean rv = false;
        if (has(F_BUN_MD5)) {
            String md5 = MD5.calculateMD5(bunFile);
            rv = getString(F_BUN_MD5).equals(md5);
        }
        return rv;
    }

    public boolean isEnable() {
        // A record with no enabled field counts as disabled.
        return (has(F_BUN_IS_ENABLED) && getBoolean(F_BUN_IS_ENABLED));
    }

    public String getPlayID() {
        return MAKE_PLAY_ID(this.getObjectId());
    }

    public static String MAKE_PLAY_ID(String userBunObjectId) {
        // For example, object id abc gives play id ub_abc.
        return "ub_" + userBunObjectId;
    }

    public ParseUser getMaker() {
        // Returns null when the record has no author field.
        return has(F_BUN_AUTHOR) ? (ParseUser) get(F_BUN_AUTHOR) : null;
    }

    public String getMakerID() {
        ParseUser user = (ParseUser) get(F_BUN_AUTHOR);
        // Returns an empty string when the author object holds no username field.
        return user.has("username") ? user.getUsername() : "";
    }

    public String getBunName() {
        return getString(F_BUN_NAME);
    }

    public String getThumbImageID() {
        return "ubt_" + this.getObjectId() + "_.jpg";
    }

    public int getPieceCount() {
        // The layout getters use getInt, which yields 0 for a missing field.
        return getInt(F_BUN_PIECE_COUNT);
    }

    public int getImageWidth() {
        return getInt(F_BUN_IMAGE_WIDTH);
    }

    public int getImageHeight() {
        return getInt(F_BUN_IMAGE_HEIGHT);
    }

    public int getCellSize() {
        return getInt(F_BUN_CELL_SIZE);
    }

    public int getImagePadLeft() {
        return getInt(F_BUN_PAD_LEFT);
    }

    public int getImagePadTop() {
        return getInt(F_BUN_PAD_TOP);
    }

    public int getImagePadRight() {
        return getInt(F_BUN_PAD_RIGHT);
    }

    public int getImagePadBottom() {
        return getInt(F_BUN_PAD_BOTTOM);
    }

    public void setMD5(String md5, final ActionSF asf) {
        // The new MD5 is staged on this object and goes to the server with the save below; on
        // failure, afterFail receives null rather than a message.
        put(F_BUN_MD5, md5);
        saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null)
                    asf.afterSuccess();
                else
                    asf.afterFail(null);
            }
        });
    }

    public interface ActionSF4UserBun {
        void afterSuccess(UserBun bun);

        void afterFail(String msg);
    }

    public interface SAVE_DUMMY_BURN_Interface {
        void success(UserBun bun);

        void fail();
    }

    /**
     * Creates and saves a new record with the current user as author, enabled set to true and the
     * given layout numbers; no name or MD5 is set here.
     */
    public static void SAVE_DUMMY_BURN(int imageWidth, int imageHeight, int padLeft, int padTop, int padRight, int padBottom, int cellSize, int pieceCount, final SAVE_DUMMY_BURN_Interface asf) {
        final UserBun bun = new UserBun();
        bun.put(F_BUN_AUTHOR, ParseUser.getCurrentUser());
        bun.put(F_BUN_IS_ENABLED, true);
        bun.put(F_BUN_IMAGE_WIDTH, imageWidth);
        bun.put(F_BUN_IMAGE_HEIGHT, imageHeight);
        bun.put(F_BUN_CELL_SIZE, cellSize);
        bun.put(F_BUN_PIECE_COUNT, pieceCount);
        bun.put(F_BUN_PAD_LEFT, padLeft);
        bun.put(F_BUN_PAD_TOP, padTop);
        bun.put(F_BUN_PAD_RIGHT, padRight);
        bun.put(F_BUN_PAD_BOTTOM, padBottom);
        // The ACL gives the current user read and write access, and read access is then opened to
        // everyone.
        ParseACL bunACL = new ParseACL(ParseUser.getCurrentUser());
        bunACL.setPublicReadAccess(true);
        bun.setACL(bunACL);
        bun.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null)
                    asf.success(bun);
                else
                    asf.fail();
            }
        });
    }

    public static Bitmap MAKE_THUMB_500(File imgFile) {
        return MAKE_THUMB(imgFile, THUMB_SIZE_500);
    }

    public static Bitmap MAKE_THUMB_1024(File imgFile) {
        return MAKE_THUMB(imgFile, THUMB_SIZE_1024);
    }

    private static Bitmap MAKE_THUMB(File imgFile, int limitSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without allocating pixels, to choose the
        // sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        //scaled the loaded bitmap
        int imgW = options.outWidth;
        int imgH = options.outHeight;
        int inSampleSize = 1;
        // Halves both sides until each fits the limit; for example, 3000x2000 at limit 1024
        // becomes 1500x1000 and then 750x500 with inSampleSize 4, and at limit 500 it becomes
        // 375x250 with inSampleSize 8.
        while (imgW > limitSize || imgH > limitSize) {
            imgW /= 2;
            imgH /= 2;
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        // Copies the decoded image into an RGB_565 bitmap, which has no alpha and uses two bytes
        // per pixel, then recycles the decoded one; the caller owns the returned bitmap.
        Bitmap pic = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(pic);
        canvas.drawBitmap(bmp, 0, 0, null);
        bmp.recycle();

        return pic;
    }
}
