/*
 * Static numbers shared between screens. Some are fixed request and result codes; others are
 * mutable values that one screen writes for another to read.
 */
package com.brivator.name.on.photo.constant;

public class NumericConstant {
    /**
     * Index of the picture tapped in My Work, read by the full-screen viewer.
     */
    public static int POSITION = 0;
    /**
     * 1 picks the stickerColor palette for sticker tints; any other value picks absColor.
     */
    public static int STICKER_TYPE = 0;
    /**
     * Request code of the image picker.
     */
    public static final int ADD_PIC = 1;
    /**
     * Result code of the text sticker screen.
     */
    public static final int TEXT = 2;
    /**
     * Tile size of the magic brush loaded last.
     */
    public static int BITMAP_WIDTH, BITMAP_HEIGHT;
}
