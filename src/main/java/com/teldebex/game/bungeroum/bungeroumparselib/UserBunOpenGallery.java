/*
 * Wraps the Parse class UserBunOpenGallery, a public gallery entry that points to a UserBun and
 * carries the author's name, the file name, size and piece count, and the uploaded bun and
 * thumbnail files. UPLOAD_USER_BUN_At_NEW_GALLERY builds and saves one entry from an existing
 * UserBun and ParseFile objects the caller supplies. GET_USER_REG_BUNS appends the newest entries
 * to a list the caller passes in. Getters read the stored fields back, and the download and
 * thumbnail URLs come from the stored files.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("UserBunOpenGallery")
public class UserBunOpenGallery extends ParseObject {

    public static final String F_UBUN = "bun";                     // User Made Bun
    /**
     * Here the author column holds the maker's username as a string, not a user pointer as in
     * UserBun, so getMakerID reads it with getString.
     */
    public static final String F_UBUN_AUTHOR = UserBun.F_BUN_AUTHOR;
    public static final String F_UBUN_PIECE_COUNT = UserBun.F_BUN_PIECE_COUNT;
    public static final String F_UBUN_FILE_NAME = "bunFileName";        // User's bun file name
    public static final String F_UBUN_FILE_BUN = "fileBun";             // User's bun File
    public static final String F_UBUN_FILE_THUMB = "fileThumb";         // User's bun thumb File
    public static final String F_UBUN_FILE_SIZE = "bunFileSize";        // User's bun File size(Byte)

    public UserBun getBun() {
        return has(F_UBUN) ? (UserBun) getParseObject(F_UBUN) : null;
    }

    public long getFileSize(){
        return getInt(F_UBUN_FILE_SIZE);
    }

    public String getMakerID() {
        return getString(F_UBUN_AUTHOR);
    }

    public String getFileName() {
        return getString(F_UBUN_FILE_NAME);
    }

    public int getPieceCount() {
        return getInt(F_UBUN_PIECE_COUNT);
    }

    public String getThumbUrl() {
        return getParseFile(F_UBUN_FILE_THUMB).getUrl();
    }

    public String getDownloadUrl() {
        return getParseFile(F_UBUN_FILE_BUN).getUrl();
    }

    public static void UPLOAD_USER_BUN_At_NEW_GALLERY(final UserBun ub, String fileName, int pieceCount,
                                                      long filesize, ParseFile parseBunFile,
                                                      ParseFile parseThumbFile,
                                                      final ActionSF asf) {
        final UserBunOpenGallery pic = new UserBunOpenGallery();
        pic.put(F_UBUN, ub);
        // Uses UserBun.getMakerID, so the author's username must be present on ub or an empty
        // string is stored.
        pic.put(F_UBUN_AUTHOR, ub.getMakerID());
        pic.put(F_UBUN_FILE_NAME, fileName);
        pic.put(F_UBUN_FILE_SIZE, filesize);
        pic.put(F_UBUN_PIECE_COUNT, pieceCount);
        pic.put(F_UBUN_FILE_BUN, parseBunFile);
        pic.put(F_UBUN_FILE_THUMB, parseThumbFile);
        // The ACL names no owner, so no user, including the uploader, is given write access.
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);      // 읽기를 모든 곳에서
        acl.setPublicWriteAccess(false);    // 쓰기는 공개하지 않음
        pic.setACL(acl);
        pic.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null)
                    asf.afterSuccess();
                else
                    asf.afterFail(e.getMessage());
            }
        });

    }

    /**
     * Appends up to cnt entries, newest first, to atList without clearing it, so calling this
     * twice with the same list adds entries again.
     */
    public static void GET_USER_REG_BUNS(final ArrayList<UserBunOpenGallery> atList, int cnt, final ActionSF asf) {
        ParseQuery<UserBunOpenGallery> query = ParseQuery.getQuery(UserBunOpenGallery.class);
        query.addDescendingOrder("createdAt");
        // Includes the bun pointer so getBun on each result returns fetched data.
        query.include(F_UBUN);
        query.setLimit(cnt);
        query.findInBackground(new FindCallback<UserBunOpenGallery>() {
            @Override
            public void done(List<UserBunOpenGallery> list, ParseException e) {
                if (e == null) {
                    atList.addAll(list);
                    asf.afterSuccess();
                } else {
                    asf.afterFail(e.getMessage());
                }
            }
        });
    }
}
