/*
 * Packages a made puzzle into a zip file with the .bun extension. The constructor writes the
 * thumbnail as JPEG and the map as PNG to temporary files in the app's files directory, then
 * recycles both bitmaps. runIt asks UserBun.SAVE_DUMMY_BURN to create a server record and, once it
 * succeeds, writes the zip into the storage base directory using the record's object id. The
 * outcome reaches the caller through PicSaverInterface together with whatever record and file
 * exist.
 */
package com.teldebex.game.bungeroum.scene.diymake;

import android.graphics.Bitmap;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.data.ExternStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UserBunSaverXXXXX { 
    public interface PicSaverInterface{
        public abstract void success(UserBun bun,File bunFile);
        public abstract void fail(UserBun bun,File bunFile);
    }
    
    /**
     * Deflate level on the 0 to 9 scale, where higher means smaller output and slower writing.
     */
    private static final int COMPRESSION_LEVEL = 8;
    private static final int BUFFER_SIZE = 2048;

    private ExternStorage mExternStorage;
    private File mSrcFile;
    private File mThumbFile;
    private File mMapFile;
    private File mInfoFile; 
    
    private int mImageWidth;
    private int mImageHeight;
    private int mPadLeft;
    private int mPadTop;
    private int mPadRight;
    private int mPadBottom;
    private int mCellSize;
    private int mPieceCount;
    
    public UserBunSaverXXXXX(ExternStorage es,File srcFile,Bitmap thumbBmp,Bitmap orignalMapBmp, ParseUser currentUser, 
                          int imageWidth,int imageHeight,
                          int padLeft,int padTop,int padRight,int padBottom,
                          int cellsize, int pieceCount){
        mExternStorage = es;
        mSrcFile = srcFile;
        // A failed write leaves this field null, which later makes makeBunFile return null.
        mThumbFile = SAVE_BMP_TO_FILE(thumbBmp,false,"_tmp_t");
        mMapFile = SAVE_BMP_TO_FILE(orignalMapBmp,true,"_tmp_m");
        // The bitmaps are recycled here, so callers must not use them after construction.
        thumbBmp.recycle();
        orignalMapBmp.recycle();
        
        mImageWidth=imageWidth;
        mImageHeight=imageHeight;
        mPadLeft=padLeft;
        mPadTop=padTop;
        mPadRight=padRight;
        mPadBottom=padBottom;
        mCellSize=cellsize;
        mPieceCount=pieceCount;
    }
    
    public void runIt(final PicSaverInterface psi){
        UserBun.SAVE_DUMMY_BURN_Interface asf = new UserBun.SAVE_DUMMY_BURN_Interface() {
            @Override
            public void success(UserBun bun) {
                File bunFile = makeBunFile(bun.getObjectId()); //<- bun 생성.
                // A failed zip still passes the created record, so the caller can delete it.
                if(bunFile==null){
                    psi.fail(bun,bunFile);
                } else{
                    //성공<-파일 저장 성공
                    psi.success(bun,bunFile);
                }
            }

            @Override
            public void fail() {
                //실패<-서버 생성 실패
                psi.fail(null,null);
            }
        };
        
        UserBun.SAVE_DUMMY_BURN(mImageWidth,mImageHeight,
                                mPadLeft,mPadTop,mPadRight,mPadBottom,
                                mCellSize,
                                mPieceCount,
                                asf); 
    }

    
    private File makeBunFile(String bunKey) {
        if(mSrcFile==null || mThumbFile==null || mMapFile==null) {
            return null;
        }
        // The name is the current millisecond count plus ".bun", which keeps names distinct
        // between saves.
        String fname = System.currentTimeMillis()+".bun";
        File file = new File(mExternStorage.getMyBungeroumBaseDir(),fname);
        try {
            proc(file,bunKey);
        } catch (Exception e) {
            if(file.exists())file.delete();
            return null;
        }
        return file;
    }

    private File makeInfoFile(String picKey) throws Exception{
        // A fixed temporary name is overwritten each save. It holds three lines: the record key,
        // the current user's object id and the piece count.
        File file =new File(mExternStorage.getContext().getFilesDir(),"_tmp_i");
        ParseUser user = ParseUser.getCurrentUser();
        
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write((picKey+"\n").getBytes());
            fos.write((user.getObjectId()+"\n").getBytes());
            fos.write((mPieceCount+"\n").getBytes());
        } finally {
            fos.close();
        }
        return file;
    }
    
    
    private void proc(File zip,String bunKey) throws Exception{
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        
        try{
            fos = new FileOutputStream(zip);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);
            zos.setLevel(COMPRESSION_LEVEL);

            // Entries are written in the order i, s, t, m. An exception from any step skips the
            // rest but still reaches the finally block.
            addZipEntry(zos,makeInfoFile(bunKey),"i");
            addZipEntry(zos,mSrcFile,"s");
            addZipEntry(zos,mThumbFile,"t");
            addZipEntry(zos,mMapFile,"m");
            
            
        } finally{
            // The zip stream is closed first so the archive's end data is written through the
            // buffer before the file closes.
            if(zos!=null)zos.close();
            if(bos!=null)bos.close();
            if(fos!=null)fos.close();
        }
    }
    
    private void addZipEntry(ZipOutputStream zos,File srcFile,String zipName) throws Exception{
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(srcFile));
            
            ZipEntry ze = new ZipEntry(zipName);
            zos.putNextEntry(ze);

            byte[] buffer = new byte[BUFFER_SIZE];
            int cnt;
            // Copies in 2048-byte chunks until read returns -1 at end of file.
            while ((cnt = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                zos.write(buffer, 0, cnt);
            }
            // Each entry is closed before the next putNextEntry starts.
            zos.closeEntry();
            
        } finally{
            if(bis!=null)bis.close();
        }
    }
    
    public File SAVE_BMP_TO_FILE(Bitmap bmp,boolean isPNG,String fname) {
        File file=null;
        OutputStream out = null;
        boolean saveSuccess=false;
        try {
            file = new File(mExternStorage.getContext().getFilesDir(),fname);
            // Any leftover file from an earlier run is removed so the new image fully replaces it.
            if(file.exists())file.delete(); //만약 파일이 남아 있다면 삭제
            file.createNewFile();
            
            out = new FileOutputStream(file);
            // Quality 100 applies to JPEG; PNG is lossless and the value does not change its
            // output.
            if(isPNG) saveSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, out); 
            else saveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            
        } catch (Exception e) {
        } finally{
            if(out!=null) try{out.close();}catch(IOException e){}
        }
        
        // Any exception or a false result from compress leaves the return value null.
        if(saveSuccess==false)file=null;
        return file;
    }
    
    
}
