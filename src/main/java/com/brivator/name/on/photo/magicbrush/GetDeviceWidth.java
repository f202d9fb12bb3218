/*
 * Returns the display width in pixels from the context's resource display metrics.
 */
package com.brivator.name.on.photo.magicbrush;

import android.content.Context;

public class GetDeviceWidth {
    public static int GetDeviceWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }
}
