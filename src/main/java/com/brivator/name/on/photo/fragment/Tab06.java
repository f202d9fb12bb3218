/*
 * The constructor only sets the inherited categoryName; everything else is inherited from Tab01.
 */
package com.brivator.name.on.photo.fragment;

/**
 * Tab01 for the "ic_sticker_06" asset folder.
 */
public class Tab06 extends Tab01 {
    public Tab06() {
        categoryName = "ic_sticker_06";
    }
}
