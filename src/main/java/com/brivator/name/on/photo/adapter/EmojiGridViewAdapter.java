/*
 * BaseAdapter for one tab's sticker grid. Each cell is the sticker_grid_item layout, whose root is
 * cast to ImageView, so that layout's root must be an ImageView. Glide loads the asset path for
 * the cell's position. Recycled cells are rebound rather than inflated again.
 */
package com.brivator.name.on.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivator.name.on.photo.R;

import java.util.ArrayList;

/**
 * Sticker grid of a tab; each item is an asset path of the form "///android_asset/folder/file".
 */
public class EmojiGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> arrStickerImages;

    public EmojiGridViewAdapter(Context context, ArrayList<String> arrStickerImages) {
        this.context = context;
        this.arrStickerImages = arrStickerImages;
    }

    @Override
    public int getCount() {
        return arrStickerImages.size();
    }

    @Override
    public Object getItem(int position) {
        return arrStickerImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first use of a cell inflates it. Scrolled-off cells come back as convertView
        // and just get a new image.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_grid_item, parent, false);
        }
        Glide.with(context).load(Uri.parse("file:" + arrStickerImages.get(position))).into((ImageView) convertView);
        return convertView;
    }
}
