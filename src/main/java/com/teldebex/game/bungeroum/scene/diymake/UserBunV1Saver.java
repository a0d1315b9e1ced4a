/*
 * Packs a puzzle's thumbnail, map image and source file into one .bun file, and reads such files
 * back. The constructor first writes the thumbnail as JPEG and the map as PNG to temporary files.
 * runIt then saves a remote UserBun record and, on success, writes a text header keyed by that
 * record's id, followed by the thumbnail, map and source bytes. The static readers parse that
 * header with GetHeader and use its offset and lengths to locate each section, so writer and
 * readers must agree on keys and section order.
 */
package com.teldebex.game.bungeroum.scene.diymake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.data.ExternStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

// version 1 - .bun file saver
public class UserBunV1Saver {
    public static final int BUN_FILE_VERSION = 1;

    /**
     * success receives the saved record and the finished .bun file; fail receives a null file, and
     * also a null record when the remote save itself failed.
     */
    public interface PicSaverInterface {
        public void success(UserBun bunBun, File bunFile);
        public void fail(UserBun bunBun, File bunFile);
    }
    /**
     * Each header line is written as key, DELIM, value and a newline, and GetHeader looks values
     * up by these same keys.
     */
    private static final String HKEY_VERSION = "v";
    private static final String HKEY_BUNKEY = "k";
    private static final String HKEY_UID = "u";
    private static final String HKEY_PIECE_COUNT = "pc";
    private static final String HKEY_IMAGE_WIDTH = "iw";
    private static final String HKEY_IMAGE_HEIGHT = "ih";
    private static final String HKEY_THUMB_LEN = "tl";
    private static final String HKEY_MAP_LEN = "ml";
    private static final String HKEY_SRC_LEN = "sl";
    /**
     * GetHeader splits each line at its first ':' and adds this one-byte length per line to count
     * back the newline that readLine drops.
     */
    private static final String DELIM = ":";
    /**
     * Number of key lines after the version line (k, u, pc, iw, ih, tl, ml, sl), matching
     * makeHeader; any other count would make GetHeader stop early or read into the binary body.
     */
    private static final int HEADER_N = 8;


    private ExternStorage mExternStorage;
    /**
     * makeBunFile refuses to build when any of these is null, which is the case when a bitmap
     * failed to save.
     */
    private File mFileSrc = null;
    private File mFileThumb = null;
    private File mFileMap = null;

    /**
     * The paddings and cell size are only passed on to UserBun.SAVE_DUMMY_BURN; piece count and
     * image size also go into the header.
     */
    private int mPadLeft, mPadTop, mPadRight, mPadBottom, mCellSize, mPieceCount, mImageWidth, mImageHeight;

    /**
     * mExternStorage is assigned before the bitmaps are saved because SAVE_BMP_TO_FILE reads its
     * context. Both bitmaps are recycled right after compression, so the caller must not draw or
     * reuse them afterward.
     */
    public UserBunV1Saver(ExternStorage es, File srcFile, Bitmap thumbBmp, Bitmap mapBmp, ParseUser author, int imageWidth, int imageHeight, int padLeft, int padTop, int padRight,
                          int padBottom, int cellSize, int pieceCount
    ) {
        mExternStorage = es;
        mFileSrc = srcFile;
        mFileThumb = SAVE_BMP_TO_FILE(thumbBmp, false, "_tmp_t");
        mFileMap = SAVE_BMP_TO_FILE(mapBmp, true, "_tmp_m");
        thumbBmp.recycle();
        mapBmp.recycle();
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mPadLeft = padLeft;
        mPadTop = padTop;
        mPadRight = padRight;
        mPadBottom = padBottom;

        mCellSize = cellSize;
        mPieceCount = pieceCount;
    }

    /**
     * The .bun file is built only in the success callback because the saved record's object id
     * becomes the bun key in the header.
     */
    public void runIt(final PicSaverInterface psi, final String filename) {

        UserBun.SAVE_DUMMY_BURN_Interface callback = new UserBun.SAVE_DUMMY_BURN_Interface() {
            @Override
            public void success(UserBun bunBun) {
                File bunFile = makeBunFile(filename, bunBun.getObjectId());
                // The record still goes to fail here, since only the local file step failed.
                if(bunFile == null) {
                    psi.fail(bunBun, bunFile);
                } else {
                    psi.success(bunBun, bunFile);
                }
            }

            @Override
            public void fail() {
                psi.fail(null, null);
            }
        };

        UserBun.SAVE_DUMMY_BURN(mImageWidth, mImageHeight, mPadLeft, mPadTop, mPadRight, mPadBottom, mCellSize, mPieceCount, callback);
    }

    public static String MakeBunFilenameFull(String filename) {
        return filename + ".bun";
    }

    /**
     * Returns null when an input file is missing. If proc throws, it deletes the partly written
     * file and also returns null.
     */
    private File makeBunFile(String filename, String bunKey) {
        File resultBun = null;
        if(mFileSrc == null || mFileThumb == null || mFileMap == null) {

        } else {
            String fname = MakeBunFilenameFull(filename);
            resultBun = new File(mExternStorage.getMyBungeroumBaseDir(), fname);
            try {
                proc(resultBun, bunKey);
            } catch (Exception e) {
                if(resultBun.exists()) {
                    resultBun.delete();
                }
                resultBun = null;
            }
        }
        return resultBun;
    }

    /**
     * Writes the header, then appends the thumbnail, map and source files in that order. The
     * readers skip sections by the lengths that makeHeader took from these same files, so this
     * copy order must match GetMap and ExportFilesForPlay.
     */
    private void proc(File bunFile, String bunKey) throws Exception {
        byte[] header;
        File[] thisFiles;
        {
            header = makeHeader(bunKey).getBytes();
            thisFiles = new File[] {mFileThumb, mFileMap, mFileSrc};
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(bunFile);
            bos = new BufferedOutputStream(fos);
            bos.write(header);

            byte[] buffer = new byte[1024];
            for(int i = 0; i < thisFiles.length; i++) {
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                try {
                    fis = new FileInputStream(thisFiles[i]);
                    bis = new BufferedInputStream(fis);
                    int read;
                    while((read = bis.read(buffer, 0 , 1024)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                } finally {
                    if(bis != null) {
                        bis.close();
                    }
                    if(fis != null) {
                        fis.close();
                    }
                }
            }
        } finally {
            if(bos != null) {
                bos.close();
            }
            if(fos != null) {
                fos.close();
            }
        }

    }

    /**
     * Compresses bmp into a fixed-name file in the app's internal files dir, deleting any earlier
     * file of that name first. Returns null when compress reports failure or an exception occurs;
     * the stream is closed in both cases.
     */
    public File SAVE_BMP_TO_FILE(Bitmap bmp, boolean isPNG, String fname) {
        OutputStream out = null;

        boolean saveSuccess = false;
        File file = null;
        try {
            file = new File(mExternStorage.getContext().getFilesDir(), fname);
            if(file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            if(isPNG) {
                if(bmp.compress(Bitmap.CompressFormat.PNG, 100 /* ignored for PNG */, out)) {
                    saveSuccess = true;
                }
            } else {
                if(bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    saveSuccess = true;
                }
            }
        } catch (Exception e) {
        } finally {
            try{
                if(out != null) out.close();
            } catch(IOException e) {}
        }
        if(!saveSuccess || file == null) return null;
        return file;
    }

    /**
     * Builds nine 'key:value' lines, version first, with the UID taken from the Parse user logged
     * in at save time. The lengths are read from the files now, so the files must not change
     * before proc copies them; a 5000-byte thumbnail gives 'tl:5000'.
     */
    private String makeHeader(String bunkey) {
        StringBuilder sb = new StringBuilder();
        sb.append(HKEY_VERSION + DELIM + BUN_FILE_VERSION + "\n");
        sb.append(HKEY_BUNKEY + DELIM + bunkey +"\n");
        sb.append(HKEY_UID + DELIM + ParseUser.getCurrentUser().getObjectId() +"\n");

        sb.append(HKEY_PIECE_COUNT + DELIM + mPieceCount +"\n");

        sb.append(HKEY_IMAGE_WIDTH + DELIM + mImageWidth +"\n");
        sb.append(HKEY_IMAGE_HEIGHT + DELIM + mImageHeight +"\n");

        sb.append(HKEY_THUMB_LEN + DELIM + mFileThumb.length() +"\n");
        sb.append(HKEY_MAP_LEN + DELIM + mFileMap.length() +"\n");
        sb.append(HKEY_SRC_LEN + DELIM + mFileSrc.length() +"\n");
        return sb.toString();
    }

    /**
     * A missing line, a line without ':' or a missing numeric key throws, so callers get an
     * exception, never a partial header. With duplicate keys the later line wins.
     */
    public static UserBunV1Header GetHeader(File bunFile) throws Exception {
        FileReader fr = null;
        BufferedReader br = null;
        int headerLen = 0;
        Hashtable<String, String> hash;
        int DELIM_LEN = DELIM.getBytes().length;
        // 적당히 해더 만들자. 규칙은, {KEY{DELIM} 처럼
        try {
            fr = new FileReader(bunFile);
            br = new BufferedReader(fr);

            // 'v:1' is 3 bytes, so this line adds 4, its length including the newline.
            headerLen += br.readLine().getBytes().length + DELIM_LEN; // DFIRST = version, v1

            hash = new Hashtable<>();
            for(int i = 0; i < HEADER_N; i++) {
                String line = br.readLine();
                // Limit 2 splits only at the first ':', so a value containing ':' stays whole.
                String[] spls = line.split(DELIM, 2);
                hash.put(spls[0], spls[1]);
                headerLen += line.getBytes().length + DELIM_LEN;
            }
            long thumbLen = Long.parseLong(hash.get(HKEY_THUMB_LEN));
            long mapLen = Long.parseLong(hash.get(HKEY_MAP_LEN));
            long srcLen = Long.parseLong(hash.get(HKEY_SRC_LEN));
            long bodyLen = bunFile.length() - headerLen;
            // Thumbnail and map must fit an int because GetThumb and GetMap read each into one
            // byte array. The source is copied in chunks, so only its fit in the body is checked.
            // For a 10000-byte file with a 100-byte header, the three sections may total at most
            // 9900 bytes.
            if(thumbLen < 0 || mapLen < 0 || srcLen < 0
                    || thumbLen > Integer.MAX_VALUE || mapLen > Integer.MAX_VALUE
                    || thumbLen > bodyLen || mapLen > bodyLen || srcLen > bodyLen
                    || thumbLen + mapLen + srcLen > bodyLen) {
                throw new IOException("invalid .bun header");
            }
            return new UserBunV1Header(
                    headerLen,
                    hash.get(HKEY_BUNKEY),
                    hash.get(HKEY_UID),
                    Integer.parseInt(hash.get(HKEY_PIECE_COUNT)),
                    Integer.parseInt(hash.get(HKEY_IMAGE_WIDTH)),
                    Integer.parseInt(hash.get(HKEY_IMAGE_HEIGHT)),
                    thumbLen,
                    mapLen,
                    srcLen
            );

        } finally {
            if(br!=null) br.close();
            if(fr!=null) fr.close();
        }
    }

    /**
     * The thumbnail is the first body section, so only HEADER_LEN bytes are skipped; BitmapFactory
     * returns null when the bytes do not decode.
     */
    public static Bitmap GetThumb(File bunFile, UserBunV1Header header) throws Exception {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        byte[] buffer = new byte[(int)header.THUMB_BYTE_LEN];
        try {
            fis = new FileInputStream(bunFile);
            bis = new BufferedInputStream(fis);
            byte[] skip = new byte[(int)header.HEADER_LEN];
            bis.read(skip, 0, skip.length);
            bis.read(buffer, 0, buffer.length);
        } finally {
            if(bis != null) {
                bis.close();
            }
            if(fis != null) {
                fis.close();
            }
        }
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, null);
    }

    /**
     * The map follows the thumbnail; with a 60-byte header and a 5000-byte thumbnail it starts at
     * byte 5060.
     */
    public static Bitmap GetMap(File bunFile, UserBunV1Header header) throws Exception {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        byte[] buffer = new byte[(int)header.MAP_BYTE_LEN];
        try {
            fis = new FileInputStream(bunFile);
            bis = new BufferedInputStream(fis);
            byte[] skip = new byte[(int)header.HEADER_LEN];
            bis.read(skip, 0, skip.length);
            skip = new byte[(int)header.THUMB_BYTE_LEN];
            bis.read(skip, 0, skip.length);
            bis.read(buffer, 0, buffer.length);

        } finally {
            if(bis != null) {
                bis.close();
            }
            if(fis != null) {
                fis.close();
            }
        }
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, null);
    }

    /**
     * Always the same path, creating the folder when absent, so each export overwrites the
     * previous source.
     */
    public static File ExportSourceFile(Context context) {
        File srcDir = new File(context.getFilesDir(), "user_bun_pic");
        if(!srcDir.exists()) {
            srcDir.mkdirs();
        }
        return new File(srcDir, "src");

    }

    /**
     * The thumb and map files go to the picture's base dir and the source to the shared
     * ExportSourceFile path. All three reads share one stream positioned after the header, so the
     * calls must stay in the order proc wrote the sections.
     */
    public static void ExportFilesForPlay(MainActivity main, File bunFile, UserBunV1Header header, PicInterface pi) throws Exception {
        File srcFile = ExportSourceFile(main);
        File atDir = main.mBData.mExternStorage.getBaseDirByPic(pi);
        if(!atDir.exists()) {
            atDir.mkdirs();
        }

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(bunFile);
            bis = new BufferedInputStream(fis);

            byte[] skip = new byte[(int)header.HEADER_LEN];
            bis.read(skip, 0, skip.length);

            outputAFile(bis, header.THUMB_BYTE_LEN, new File(atDir, "thumb"));
            outputAFile(bis, header.MAP_BYTE_LEN, new File(atDir, "map"));
            outputAFile(bis, header.SRC_BYTE_LEN, srcFile);

        } finally {
            if(bis != null) {
                bis.close();
            }
            if(fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Copies len bytes from the stream's current position and leaves it at the next section. It
     * reads up to 1024 bytes at a time while more than 1024 remain, then reads the rest in one
     * call. For example, len 2500 with full reads gives 1024, 1024, then 452. If the stream ends
     * early, the loop stops and the final read writes nothing.
     */
    private static void outputAFile(BufferedInputStream bis, long len, File atFile) throws Exception {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(atFile);
            bos = new BufferedOutputStream(fos);
            byte[] buf = new byte[1024];
            for(; len > 1024; ) {
                int read = bis.read(buf, 0, 1024);
                if(read == -1) { break; }
                bos.write(buf, 0, read);
                len -=  read;
            }
            // After the loop runs to its end, len is between 0 and 1024, so the cast loses
            // nothing.
            int lastLen = (int)len;
            buf = new byte[lastLen];
            int read = bis.read(buf, 0, lastLen);
            if(read != -1) {
                bos.write(buf, 0, read);
            }
        } finally {
            if(bos != null) { bos.close(); }
            if(fos != null) { fos.close(); }
        }
    }

}
