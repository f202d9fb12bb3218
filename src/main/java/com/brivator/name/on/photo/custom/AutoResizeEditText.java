/*
 * Plain EditText subclass with only the two-argument constructor, so it can be inflated from
 * layout XML.
 */
package com.brivator.name.on.photo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the text sticker screen, whose size the size slider sets.
 */
public class AutoResizeEditText extends EditText {

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
