/*
 * Read-only accessors for a picture's play id, names, image size, row and column grid, four-side
 * padding, cell size, piece count and source file size.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

public interface PicInterface {
    String getPlayID();
    String getPicName();
    String getAuthorName();
    int getImageWidth();
    int getImageHeight();
    int getRows();
    int getCols();
    int getImagePadLeft();
    int getImagePadTop();
    int getImagePadRight();
    int getImagePadBottom();
    int getFileSourceSize();

    int getCellSize();

    int getPieceCount();

}
