/*
 * Shows a grid of sticker images listed from the asset folder ic_sticker_01. A tap decodes the
 * chosen file and adds it as a new sticker to the edit screen's shared sticker container.
 * initDefine fills arrStickerImages and binds it to the grid, and onItemClick indexes that same
 * list by the tapped position. Selection is shared through static Globle fields. getResizedBitmap
 * and trim are standalone bitmap helpers.
 */
package com.brivator.name.on.photo.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.activity.EditImageActivity;
import com.brivator.name.on.photo.adapter.EmojiGridViewAdapter;
import com.brivator.name.on.photo.custom.Globle;
import com.brivator.name.on.photo.stickerview.StickerImageView;
import com.brivator.name.on.photo.stickerview.StickerView;
import com.brivator.name.on.photo.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Tab01 extends Fragment implements AdapterView.OnItemClickListener {
    EmojiGridViewAdapter stickerGridViewAdapter;
    GridView gridViewSticker;

    AssetManager assetManager;
    View view;
    Context context;
    ArrayList<String> arrStickerImages;
    String[] imgPath;
    /**
     * Asset folder whose file names fill the grid; if listing it throws, the grid is empty.
     */
    String categoryName = "ic_sticker_01";
    Bitmap bitmap = null;
    Rect realBounds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);
        context = view.getContext();
        assetManager = context.getAssets();
        initDefine();
        return view;
    }

    public void initDefine() {
        gridViewSticker = view.findViewById(R.id.gridViewSticker);
        // The returned list is also kept in arrStickerImages, so the adapter and onItemClick share
        // one order and a grid position maps straight to a path.
        stickerGridViewAdapter = new EmojiGridViewAdapter(context, getArrayOfImagesFromAsset(categoryName));
        gridViewSticker.setAdapter(stickerGridViewAdapter);
        gridViewSticker.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputStream is = null;
        try {
            is = assetManager.open(arrStickerImages.get(position).replace("///android_asset/", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This static size is set on every tap, before the sticker view is built below.
        StickerView.SELF_SIZE_DP = 140;
        bitmap = BitmapFactory.decodeStream(is);
        Utils.close(is);
        BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
        realBounds = new Rect(0, 0, getResources().getInteger(R.integer.sticker_size), getResources().getInteger(R.integer.sticker_size));

        StickerImageView iv = new StickerImageView(getContext());
        iv.setImageDrawable(d);
        EditImageActivity.stickerView.addView(iv);
        // Only one sticker is selected at a time: the previous image sticker, or failing that the
        // previous text sticker, has its controls hidden and its Globle reference cleared.
        if (Globle.iv_sticker != null) {
            Globle.iv_sticker.setControlItemsHidden(true);
            Globle.iv_sticker = null;
        } else if (Globle.tv_sticker != null) {
            Globle.tv_sticker.setControlItemsHidden(true);
            Globle.tv_sticker = null;
        }
        Globle.iv_sticker = iv;
        // Resets the edit screen's sticker UI: the indicator is hidden, the sticker label turns
        // white, saveState is cleared and no view name stays selected.
        EditImageActivity.llIndicator.setVisibility(View.GONE);
        EditImageActivity.txtSticker.setTextColor(context.getResources().getColor(R.color.white));
        EditImageActivity.saveState = false;
        EditImageActivity.selectedViewName = "";
    }

    /**
     * Scales each axis on its own, so the aspect ratio may change: 200x100 to 140x140 gives
     * factors 0.7 and 1.4. The input is recycled, so callers must not use bm afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    /**
     * Crops to the bounding box of pixels not equal to Color.TRANSPARENT (all bits zero), scanning
     * left, top, right, then bottom, each scan narrowed by bounds already found. A wholly
     * transparent image keeps every default and comes back full size.
     */
    static Bitmap trim(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int[] pixels = new int[imgWidth * imgHeight];
        bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        //TRIM WIDTH - LEFT
        int startWidth = 0;
        left:
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    startWidth = x;
                    break left;
                }
            }
        }
        //TRIM HEIGHT - TOP
        int startHeight = 0;
        top:
        for (int y = 0; y < imgHeight; y++) {
            // Columns left of startWidth are already known to be empty, so the scan starts there.
            for (int x = startWidth; x < imgWidth; x++) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    startHeight = y;
                    break top;
                }
            }
        }
        //TRIM WIDTH - RIGHT
        int endWidth = imgWidth;
        right:
        for (int x = imgWidth - 1; x >= startWidth; x--) {
            for (int y = imgHeight - 1; y >= startHeight; y--) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    // End bounds are exclusive: content in columns 3 to 7 of a 10-wide image gives
                    // startWidth 3 and endWidth 8, a width of 5.
                    endWidth = x + 1;
                    break right;
                }
            }
        }
        //TRIM HEIGHT - BOTTOM
        int endHeight = imgHeight;
        bottom:
        for (int y = imgHeight - 1; y >= startHeight; y--) {
            for (int x = imgWidth - 1; x >= startWidth; x--) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    endHeight = y + 1;
                    break bottom;
                }
            }
        }
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                endWidth - startWidth,
                endHeight - startHeight
        );
    }

    public ArrayList<String> getArrayOfImagesFromAsset(String pathAsset) {
        arrStickerImages = new ArrayList<>();
        imgPath = new String[0];
        try {
            imgPath = assetManager.list(pathAsset);
            if (imgPath != null) {
                for (int i = 0; i < imgPath.length; i++) {
                    arrStickerImages.add("///android_asset/" + pathAsset + "/" + imgPath[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrStickerImages;
    }
}
