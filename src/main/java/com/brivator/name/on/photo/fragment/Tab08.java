/*
 * The constructor only sets the inherited categoryName; everything else is inherited from Tab01.
 */
package com.brivator.name.on.photo.fragment;

/**
 * Tab01 for the "ic_sticker_08" asset folder.
 */
public class Tab08 extends Tab01 {
    public Tab08() {
        categoryName = "ic_sticker_08";
    }
}
