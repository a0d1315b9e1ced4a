/*
 * Holds the values read from a version 1 .bun header, as built by UserBunV1Saver.GetHeader.
 * HEADER_LEN is the byte offset where the body starts. The three byte lengths size the thumbnail,
 * map and source sections that follow in that order, so each section starts at HEADER_LEN plus the
 * lengths before it.
 */
package com.teldebex.game.bungeroum.scene.diymake;

public class UserBunV1Header {
    public final int HEADER_LEN;
    public final String BUN_KEY;
    public final String USER_ID;
    public final int PIECE_COUNT;
    public final int IMAGE_WIDTH;
    public final int IMAGE_HEIGHT;
    public final long THUMB_BYTE_LEN;
    public final long MAP_BYTE_LEN;
    public final long SRC_BYTE_LEN;

    public UserBunV1Header(
            int headerLen,
            String bunKey,
            String userID,
            int pieceCount,
            int imageWidth,
            int imageHeight,
            long thumbBytes,
            long mapBytes,
            long srcBytes
    ) {
        this.HEADER_LEN = headerLen;
        this.BUN_KEY = bunKey;
        this.USER_ID = userID;
        this.PIECE_COUNT = pieceCount;
        this.IMAGE_WIDTH = imageWidth;
        this.IMAGE_HEIGHT = imageHeight;
        this.THUMB_BYTE_LEN = thumbBytes;
        this.MAP_BYTE_LEN = mapBytes;
        this.SRC_BYTE_LEN = srcBytes;
    }

}
