/*
 * Shows a saved image, passed as a URI string in the "Path" intent extra, and lets the user share
 * it, go home or return to editing. initDefine parses that string into the uri field, which both
 * the preview and every share intent use. A banner ad is requested in onCreate and is made visible
 * only once it loads.
 */
package com.brivator.name.on.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivator.name.on.photo.R;

public class ShareActivity extends AppCompatActivity {

    ImageView ivShare;
    Uri uri;
    Context context;
    AdRequest adRequest;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        context=this;
        getSupportActionBar().hide();
        initDefine();
        loadBannerAd();
    }

    private void initDefine()
    {
        ivShare=findViewById(R.id.ivShare);
        uri=Uri.parse(getIntent().getStringExtra("Path"));
        Glide.with(context).load(uri).into(ivShare);

    }

    public void onClickBack(View view){
        finish();

    }

    /**
     * Builds an ACTION_SEND image intent that carries uri and a store link built from this app's
     * package name. For the two app icons, the target package is set only when that app is
     * installed; otherwise a toast appears and the intent is still sent with no package, so the
     * system offers a chooser of handlers.
     */
    public void onClickShareImage(View view){
        Intent share = new Intent();
        if(view.getId()==R.id.ivInsta){

            if(isAppInstalled(context,"com.instagram.android")){
                share.setPackage("com.instagram.android");
            }else {
                Toast.makeText(context, "Instagram Not Installed", Toast.LENGTH_SHORT).show();
            }
        }else if(view.getId()==R.id.ivWhatsApp){

            if(isAppInstalled(context,"com.whatsapp")){
                share.setPackage("com.whatsapp");
            }else {
                Toast.makeText(context, "WhatsApp Not Installed", Toast.LENGTH_SHORT).show();
            }
        }
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");

        String finalLink="https://play.google.com/store/apps/details?id=" + context.getPackageName();
        share.putExtra(Intent.EXTRA_TEXT,finalLink);
        share.putExtra(Intent.EXTRA_TITLE,finalLink);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(share);
    }
    /**
     * Counts a package as installed when the package manager returns its application info;
     * NameNotFoundException means it is absent.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loadBannerAd(){
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view stays as the layout defines it until onAdLoaded makes it visible.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClickHome(View view)
    {
        // With CLEAR_TOP, an existing main activity is brought to the front and the activities
        // above it, this one included, are closed.
        Intent intent=new Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onClickEditAgain(View view)
    {
        finish();
    }
}
