/*
 * Full-screen pager over saved pictures. The list comes from the ARRAY_OF_IMAGE extra, and the
 * starting page comes from the static NumericConstant.POSITION, which must be set before this
 * activity starts. Each page is an ImageView that Glide fills from the item's getIvPath. Pages are
 * created and removed by the inner PagerAdapter as the user swipes.
 */
package com.brivator.name.on.photo.mywork;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.constant.StringConstant;
import com.brivator.name.on.photo.model.ModelMyWork;

import java.util.ArrayList;

/**
 * Pages through the saved pictures, starting at the one tapped in My Work.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    ArrayList<ModelMyWork> arrOfAllImages;
    ViewPager viewPager;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        getSupportActionBar().hide();
        context = this;
        // An unchecked cast: the extra must be a serialised ArrayList of ModelMyWork.
        arrOfAllImages = (ArrayList<ModelMyWork>) getIntent().getSerializableExtra(StringConstant.ARRAY_OF_IMAGE);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FullScreenAdapter());
        // This comes after setAdapter, because the pager needs the page count to accept a
        // position.
        viewPager.setCurrentItem(NumericConstant.POSITION);
    }

    public void onClickBack(View view) {
        finish();
    }

    class FullScreenAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrOfAllImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // matches a page to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            Glide.with(context).load(arrOfAllImages.get(position).getIvPath()).into(imageView);
            // The page must be added to the container here. destroyItem removes the same object
            // when the pager drops it.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
