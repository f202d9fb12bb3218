/*
 * Intent extra keys, so that the sending and receiving screens agree on the names.
 */
package com.brivator.name.on.photo.constant;

public class StringConstant {
    /**
     * Intent extra holding the path of the photo to edit.
     */
    public static final String FILEPATH = "filePath";
    /**
     * Intent extra holding the list of saved pictures for the full-screen viewer.
     */
    public static final String ARRAY_OF_IMAGE = "arrayOfImage";
}
