/*
 * Static references shared by StickerView's select and delete handlers and the editor. Each keeps
 * pointing at its sticker until code clears it.
 */
package com.brivator.name.on.photo.custom;

import com.brivator.name.on.photo.stickerview.StickerImageView;
import com.brivator.name.on.photo.stickerview.StickerTextView;

/**
 * The selected sticker: at most one of the two is set at a time.
 */
public class Globle {
    public static StickerImageView iv_sticker;
    public static StickerTextView tv_sticker;
}
