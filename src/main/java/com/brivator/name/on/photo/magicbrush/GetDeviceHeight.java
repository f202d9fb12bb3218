/*
 * Returns the display height in pixels from the context's resource display metrics.
 */
package com.brivator.name.on.photo.magicbrush;

import android.content.Context;

public class GetDeviceHeight {
    public static int GetDeviceHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }
}
