// Stand-in for the ad service's listener (the real library is not served here).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the real listener has more callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
