/*
 * The constructor only sets the inherited categoryName; everything else is inherited from Tab01.
 */
package com.brivator.name.on.photo.fragment;

/**
 * Tab01 for the "ic_sticker_09" asset folder.
 */
public class Tab09 extends Tab01 {
    public Tab09() {
        categoryName = "ic_sticker_09";
    }
}
