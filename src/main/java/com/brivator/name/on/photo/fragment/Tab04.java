/*
 * The constructor only sets the inherited categoryName; everything else is inherited from Tab01.
 */
package com.brivator.name.on.photo.fragment;

/**
 * Tab01 for the "ic_sticker_04" asset folder.
 */
public class Tab04 extends Tab01 {
    public Tab04() {
        categoryName = "ic_sticker_04";
    }
}
