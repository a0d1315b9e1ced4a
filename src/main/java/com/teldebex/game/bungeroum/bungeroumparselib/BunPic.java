/*
 * Wraps a Parse "BunPic" record, a puzzle picture, and exposes its columns through key constants
 * and typed getters. It also turns a piece count into a grade and a grade into piece bounds. Each
 * static gallery loader builds its own query and hands it to getGalleryDataCore, which adds shared
 * filters, runs it in the background, appends the results to the caller's list and then calls the
 * ActionSF. checkPioneer and countAll call server functions and refetch the picture when they
 * succeed.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ParseClassName("BunPic")
public class BunPic extends ParseObject implements PicInterface {
    /**
     * The index is the grade and the entry is the lowest piece count in that grade. These are the
     * same thresholds as GET_GRADE and the GRADE_n constants.
     */
    private static final int[] MIN_PIECE_BY_GRADE = new int[] { 0, 100, 300, 500, 700, 1000, 1500, 2000, 3000 };
    /**
     * Clamps to the table. A negative grade gives 0, grade 3 gives 500, and any grade from 9 up
     * gives the last entry, 3000.
     */
    public static int GET_MIN_PIECE_BY_GRADE(int picGrade) {
        if (picGrade < 0) {
            return 0;
        } else {
            if (picGrade < MIN_PIECE_BY_GRADE.length) {
                return MIN_PIECE_BY_GRADE[ picGrade ];
            } else {
                return MIN_PIECE_BY_GRADE[ MIN_PIECE_BY_GRADE.length - 1 ];
            }
        }
    }
    /**
     * The upper bound is one below the next grade's minimum, so grade 3 gives 700 - 1 = 699. Grade
     * 8 fails the check (8 < 8 is false), so grade 8 and above give 100000. A negative grade gives
     * 0.
     */
    public static int GET_MAX_PIECE_BY_GRADE(int picGrade) {
        if (picGrade < 0) {
            return 0;
        }
        if (picGrade < MIN_PIECE_BY_GRADE.length - 1) {
            return MIN_PIECE_BY_GRADE[ picGrade + 1 ] - 1;
        } else {
            return 100000;
        }
    }
    /**
     * Each boundary counts toward the higher grade. For example, 650 gives 3, 299 gives 1, 3000
     * gives 8, and a negative count gives 0.
     */
    public static int GET_GRADE(int pieceCount) {
        if (pieceCount < 100) {
            return 0;
        } else if (pieceCount < 300) {
            return 1;
        } else if (pieceCount < 500) {
            return 2;
        } else if (pieceCount < 700) {
            return 3;
        } else if (pieceCount < 1000) {
            return 4;
        } else if (pieceCount < 1500) {
            return 5;
        } else if (pieceCount < 2000) {
            return 6;
        } else if (pieceCount < 3000) {
            return 7;
        } else {
            return 8;
        }
    }


    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
     */
    private static final long TERM = 1000 * 60 * 5;
    public static final int GRADE_1 = 100;
    public static final int GRADE_2 = 300;
    public static final int GRADE_3 = 500;
    public static final int GRADE_4 = 700;
    public static final int GRADE_5 = 1000;
    public static final int GRADE_6 = 1500;
    public static final int GRADE_7 = 2000;
    public static final int GRADE_8 = 3000;

    /**
     * One ARGB colour per grade, from 0 to 8. Entry 0 has alpha 0, so it is fully transparent.
     */
    public static final int COLORs[] = {
            0x00000000,
            0xFFC55041,
            0xFFD28158,
            0xFFE0CC6A,
            0xFF6AAA4C,
            0xFF87B0A9,
            0xFF665A76,
            0xFFAA6E88,
            0xFFF9ECD5,
    };
    /**
     * 9 entries minus 1 gives 8, the highest grade GET_GRADE returns.
     */
    public static final int MAX_GRADE = COLORs.length - 1;
    private static long mLastRefreshTime = 0;

    /**
     * Column names in the Parse class, shared by the getters and the query builders below.
     */
    public static final String PIC_AUTHOR = "picAuthor";
    public static final String PIC_NAME = "picName";
    public static final String PIC_PIONEER = "pioneer";

    public static final String IS_ENABLE = "isEnable";
    public static final String PIECE_COUNT = "pieceCount";
    public static final String COUNT_WORKING = "countWorking";
    public static final String COUNT_COMPLETE = "countComplete";

    public static final String IMAGE_WIDTH = "imageWidth";
    public static final String IMAGE_HEIGHT = "imageHeight";
    public static final String CELL_SIZE = "cellSize";

    public static final String PAD_LEFT = "padLeft";
    public static final String PAD_TOP = "padTop";
    public static final String PAD_RIGHT = "padRight";
    public static final String PAD_BOTTOM = "padBottom";

    public static final String FILE_THUMB = "filePreview";
    public static final String FILE_SOURCE = "fileSource";
    public static final String FILE_SOURCE_SIZE = "fileSourceSize";
    public static final String FILE_MAP = "fileMap";

    public static final String ORDER_DATE = "orderDate";

    /**
     * Reloads this object's fields from the server in the background. The callback does nothing,
     * so callers never learn whether the reload worked.
     */
    private void doFetch() {
        fetchInBackground(new GetCallback<BunPic>() {
            @Override
            public void done(BunPic bunPic, ParseException e) {
            }
        });
    }
    /**
     * -1 means the grade has not been computed yet. Once computed it stays fixed, even if a later
     * fetch changes the piece count.
     */
    private int __picGrade = -1;
    public int getPicGrade() {
        if (__picGrade < 0) {
            __picGrade = GET_GRADE(getPieceCount());
        }
        return __picGrade;
    }
    @Override
    public String getPlayID() {
        return getObjectId();
    }
    @Override
    public String getAuthorName() {
        // Reads through the author pointer, so the author must be loaded. The gallery queries
        // include PIC_AUTHOR for this reason.
        return getPicAuthor().getAuthorName();
    }
    @Override
    public String getPicName() {
        return getString(PIC_NAME);
    }
    public BunPicAuthor getPicAuthor() {
        return (BunPicAuthor)get(PIC_AUTHOR);
    }
    public ParseUser getPioneer() {
        return getParseUser(PIC_PIONEER);
    }
    public long getOrderDateTime() {
        return getDate(ORDER_DATE).getTime();
    }
    @Override
    public int getPieceCount() {
        return getInt(PIECE_COUNT);
    }
    public int getCountWorking() {
        return getInt(COUNT_WORKING);
    }
    public int getCountComplete() {
        return getInt(COUNT_COMPLETE);
    }
    @Override
    public int getImageWidth() {
        return getInt(IMAGE_WIDTH);
    }
    @Override
    public int getImageHeight() {
        return getInt(IMAGE_HEIGHT);
    }
    @Override
    public int getCellSize() {
        return getInt(CELL_SIZE);
    }
    @Override
    public int getImagePadLeft() {
        return getInt(PAD_LEFT);
    }
    @Override
    public int getImagePadTop() {
        return getInt(PAD_TOP);
    }
    @Override
    public int getImagePadRight() {
        return getInt(PAD_RIGHT);
    }
    @Override
    public int getImagePadBottom() {
        return getInt(PAD_BOTTOM);
    }
    public ParseFile getFileThumb() {
        return getParseFile(FILE_THUMB);
    }
    public String getFileSourceUrl() {
        return getParseFile(FILE_SOURCE).getUrl();
    }
    @Override
    public int getFileSourceSize() {
        return getInt(FILE_SOURCE_SIZE);
    }
    public String getFileMapUrl() {
        return getParseFile(FILE_MAP).getUrl();
    }
    @Override
    public int getCols() {
        // Width left after the horizontal padding, divided by the cell size with integer division.
        // For example, width 1000 with pads 10 and 10 and cell 20 gives 980 / 20 = 49. A cell size
        // of 0 throws ArithmeticException.
        return (getImageWidth() - getImagePadLeft() - getImagePadRight())/getCellSize();
    }
    @Override
    public int getRows() {
        // Same as getCols, using height and the top and bottom padding.
        return (getImageHeight() - getImagePadTop() - getImagePadBottom())/getCellSize();
    }


    /**
     * Sends this picture's id to the CheckPioneer server function. Only on success does it
     * refetch, so the local fields pick up whatever the server changed. An error is ignored.
     */
    public static void checkPioneer(final BunPic pic) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bunpicID", pic.getObjectId());

        ParseCloud.callFunctionInBackground("CheckPioneer", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, ParseException e) {
                if (e == null) {
                    pic.doFetch();
                }
            }
        });
    }

    /**
     * Same pattern as checkPioneer, but with the CountAll server function.
     */
    public static void countAll(final BunPic pic) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bunpicID", pic.getObjectId());

        ParseCloud.callFunctionInBackground("CountAll", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, ParseException e) {
                if (e == null) {
                    pic.doFetch();
                }
            }
        });
    }


    // 작가별 갤러리 로드
    public static void getGalleryDataByArtist(final ArrayList<BunPic> atList,
                                              BunPicAuthor author,
                                              final ActionSF asf) {
        ParseQuery<BunPic> pq = ParseQuery.getQuery(BunPic.class);

        // At most 1000 pictures by this author, with no ordering set.
        pq.whereEqualTo(PIC_AUTHOR, author);
        pq.setLimit(1000);
        getGalleryDataCore(atList, pq, asf);
    }


    // 초보자들을 위한 로드 : 조각수가 작은 순서대로 돌려준다
    public static void getGalleryData4Beginner(final ArrayList<BunPic> atList,
                                               final ActionSF asf,
                                               int countRead,
                                               int skip) {
        ParseQuery<BunPic> pq = ParseQuery.getQuery(BunPic.class);
        // Offset paging: skip counts rows already read, and a skip of 0 or less reads from the
        // start. Results come back smallest piece count first.
        if (skip > 0) {
            pq.setSkip(skip);
        }

        pq.orderByAscending(PIECE_COUNT);
        pq.setLimit(countRead);

        getGalleryDataCore(atList, pq, asf);
    }


    // 개척자가 없는 갤러리 로드
    public static void getGalleryData4Untouched(final ArrayList<BunPic> atList,
                                                final ActionSF asf,
                                                int countRead,
                                                BunPic lastPic) {
        ParseQuery<BunPic> pq = ParseQuery.getQuery(BunPic.class);
        // Keyset paging: pass the last picture of the previous page to get only later order dates.
        // This must pair with the ascending order on the same column.
        if (lastPic != null) {
            pq.whereGreaterThan(ORDER_DATE, lastPic.getDate(ORDER_DATE));
        }
        pq.orderByAscending(ORDER_DATE);
        // Keeps only pictures whose pioneer column is unset.
        pq.whereDoesNotExist(PIC_PIONEER);

        pq.setLimit(countRead);
        getGalleryDataCore(atList, pq, asf);
    }

    // 최신 갤러리 로드
    public static void getGalleryData4New(final ArrayList<BunPic> atList,
                                          final ActionSF asf,
                                          int countRead,
                                          BunPic lastPic) {
        ParseQuery<BunPic> pq = ParseQuery.getQuery(BunPic.class);

        if (lastPic != null) {
            // The mirror of the untouched loader. Order is newest first, and later pages ask for
            // dates strictly before the last picture's date.
            pq.whereLessThan(ORDER_DATE, lastPic.getDate(ORDER_DATE));
        }

        pq.orderByDescending(ORDER_DATE);

        pq.setLimit(countRead);
        getGalleryDataCore(atList, pq, asf);
    }

    // 급수별 갤러리 로드 : 사진의 급수로 선택된 사진을 구한다.
    public static void getGalleryDataByGrade(final ArrayList<BunPic> atList,
                                             int minPieceBound,
                                             int maxPieceBound,
                                             final ActionSF asf,
                                             int countRead,
                                             BunPic lastPic) {
        // Both bounds are inclusive. With GET_MIN_PIECE_BY_GRADE(2) and GET_MAX_PIECE_BY_GRADE(2)
        // the range is 300 to 499.
        ParseQuery<BunPic> pq = ParseQuery.getQuery(BunPic.class);

        // 급수 설정부 시작
        pq.whereGreaterThanOrEqualTo(PIECE_COUNT, minPieceBound); // 그고급이상이여야
        pq.whereLessThanOrEqualTo(PIECE_COUNT, maxPieceBound);
        // 급수 설정부 끝
        if (lastPic != null) {
            // Pages by updatedAt, strictly after the previous page's last picture, matching the
            // ascending sort below.
            pq.whereGreaterThan("updatedAt", lastPic.getUpdatedAt());
        }

        pq.orderByAscending("updatedAt");

        pq.setLimit(countRead);

        getGalleryDataCore(atList, pq, asf);
    }



    private static void getGalleryDataCore(final ArrayList<BunPic> atList,
                                           ParseQuery<BunPic> pq,
                                           final ActionSF asf) {
        // Every gallery loader passes through here, so every result is enabled and has a source
        // size above 0.
        pq.whereEqualTo(IS_ENABLE, true); // 풀 수 있는 진짜 사진이어야 한다
        pq.whereGreaterThan(FILE_SOURCE_SIZE, 0); // 진짜 파일이여야 함!

        // Includes the author and pioneer objects so getAuthorName and getPioneer work on the
        // results without another fetch.
        pq.include(PIC_AUTHOR);
        pq.include(PIC_PIONEER);
        pq.findInBackground(new FindCallback<BunPic>() {
            @Override
            public void done(List<BunPic> bunPicList, ParseException e) {
                if(e == null) {
                    // Appends instead of replacing, so successive pages collect in one list. The
                    // callback runs only after the background query finishes.
                    atList.addAll(bunPicList);

                    asf.afterSuccess();

                } else {
                    // The ParseException is dropped, so every failure reaches the caller as the
                    // same fixed message.
                    asf.afterFail("Network Error");
                }
            }
        });
    }
}
