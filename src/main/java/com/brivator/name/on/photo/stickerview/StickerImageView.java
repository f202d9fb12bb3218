/*
 * Image sticker. StickerView's constructor calls getMainView before this class's fields are
 * assigned, so the ImageView is created lazily there. Because ivMain has no initialiser, the value
 * stored during the super call is not overwritten afterwards.
 */
package com.brivator.name.on.photo.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class StickerImageView extends StickerView {
    private ImageView ivMain;

    public StickerImageView(Context context) {
        super(context);
    }

    @Override
    protected View getMainView() {
        if (ivMain == null) {
            ivMain = new ImageView(getContext());
            ivMain.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return ivMain;
    }

    /**
     * These forwarders assume construction has finished, which guarantees ivMain is set.
     */
    public void setImageDrawable(Drawable drawable) {
        ivMain.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ivMain.setImageBitmap(bitmap);
    }

    public void setColorFilter(int color) {
        // ImageView's int overload tints using SRC_ATOP; clearColorFilter removes the tint.
        ivMain.setColorFilter(color);
    }

    public void setClearColorFilter() {
        ivMain.clearColorFilter();
    }
}
