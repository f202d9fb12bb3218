// Stand-in for the ad service's banner view (the real library is not served here).
// It never loads an ad, so its listener is never called and the banner stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is dropped here; the real AdView keeps it and calls it.
     */
    public void setAdListener(AdListener adListener) {
    }
}
