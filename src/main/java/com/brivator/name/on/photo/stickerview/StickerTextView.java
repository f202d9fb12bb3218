/*
 * Text sticker whose TextView is created lazily in getMainView, for the same constructor-order
 * reason as the image sticker. The getters read the text, typeface and current colour back from
 * it.
 */
package com.brivator.name.on.photo.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class StickerTextView extends StickerView {
    private TextView tvMain;

    public StickerTextView(Context context) {
        super(context);
    }

    @Override
    protected View getMainView() {
        if (tvMain == null) {
            tvMain = new TextView(getContext());
        }
        return tvMain;
    }

    public CharSequence getText() {
        return tvMain.getText();
    }

    public Typeface getTypeface() {
        return tvMain.getTypeface();
    }

    public int getTextColor() {
        return tvMain.getCurrentTextColor();
    }
}
