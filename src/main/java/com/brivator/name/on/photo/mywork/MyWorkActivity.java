/*
 * Shows the images stored in a private folder named after the app as a newest-first grid, each
 * with its modification time, or a placeholder view when there are none. onCreate wires the views,
 * then getSavedImages scans the folder, builds ModelMyWork entries, sorts them and installs the
 * adapter. onResume repeats the scan so files added meanwhile appear. The adapter reads
 * arrOfAllImages directly, so the list must be filled before the adapter is set. Tapping a cell
 * stores its index in a static field and opens FullScreenImageActivity with the whole list, while
 * a banner ad is made visible only once it loads.
 */
package com.brivator.name.on.photo.mywork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.constant.StringConstant;
import com.brivator.name.on.photo.model.ModelMyWork;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MyWorkActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ArrayList<ModelMyWork> arrOfAllImages;
    GridViewAdapter gridViewAdapter;
    GridView gridOfMyWork;
    RelativeLayout rltNoItem;


    AdView adView;
    AdRequest adRequest;
    Context context;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        getSupportActionBar().hide();
        context = this;
        initDefine();
        getSavedImages();
        loadBannerAd();

    }

    public void loadBannerAd() {
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is the only place the ad view is shown, so a failed load leaves its
        // visibility as the layout set it.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initDefine() {
        gridOfMyWork = findViewById(R.id.gridOfMyWork);
        rltNoItem = findViewById(R.id.rltNoItem);
        gridOfMyWork.setOnItemClickListener(this);
    }

    public void getSavedImages() {
        arrOfAllImages = new ArrayList<>();

        // Folder path is the app's internal files directory plus the app_name string; if that is
        // not a directory, no files are read and the list stays empty, which shows the
        // placeholder.
        File f = new File(context.getFilesDir() + File.separator, context.getResources().getString(R.string.app_name));
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                ModelMyWork itemModel = new ModelMyWork();
                itemModel.setIvPath("file://" + files[i].getAbsolutePath());
                itemModel.setIvDateString(getDate(files[i].getAbsolutePath()));
                itemModel.setDate(getDateOnly(files[i].getAbsolutePath()));
                arrOfAllImages.add(itemModel);
            }
        }
        // Sorts ascending by modification time. An entry with a null Date compares as equal to
        // anything, though getDateOnly always supplies one.
        Collections.sort(arrOfAllImages, new Comparator<ModelMyWork>() {
            @Override
            public int compare(ModelMyWork lhs, ModelMyWork rhs) {
                if (lhs.getDate() != null && rhs.getDate() != null)
                    return lhs.getDate().compareTo(rhs.getDate());
                return 0;
            }
        });

        // newest first
        Collections.reverse(arrOfAllImages);


        setGridViewAdapter();

    }

    public String getDate(String path) {
        File f = new File(path);
        Date d = new Date(f.lastModified());
        // Pattern gives day, short month, time with hours 1 to 24 (kk) and short weekday, in the
        // device's default locale.
        DateFormat df = new SimpleDateFormat("dd MMM kk:mm EE");
        return df.format(d);

    }

    public Date getDateOnly(String path) {
        File f = new File(path);
        // File.lastModified returns 0 for a missing file, which would place that entry at the
        // epoch.
        return new Date(f.lastModified());
    }


    private void setGridViewAdapter() {
        // Only a non-empty list gets a new adapter; with no items only the placeholder is made
        // visible.
        if (arrOfAllImages.size() > 0) {
            gridViewAdapter = new GridViewAdapter();
            gridOfMyWork.setAdapter(gridViewAdapter);
            rltNoItem.setVisibility(View.GONE);
        } else {
            rltNoItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Rescans before super.onResume so returning from another screen shows current files; on
        // first start this runs right after the scan in onCreate.
        getSavedImages();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped index goes through a static field, while the whole list travels as one extra,
        // which needs ModelMyWork to be Serializable.
        NumericConstant.POSITION = position;
        Intent fullscreenIntent = new Intent(this, FullScreenImageActivity.class);
        fullscreenIntent.putExtra(StringConstant.ARRAY_OF_IMAGE, arrOfAllImages);
        startActivity(fullscreenIntent);
    }


    class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridViewAdapter() {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return arrOfAllImages.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            View v = inflater.inflate(R.layout.row_of_my_work, null);
            ImageView image = v.findViewById(R.id.cellImgMyWork);
            TextView date = v.findViewById(R.id.cellTxtDate);

            Glide.with(context).load(arrOfAllImages.get(i).getIvPath()).into(image);
            date.setText(arrOfAllImages.get(i).getIvDateString());

            return v;
        }
    }

    public void onClickBack(View view) {
        finish();
    }
}
