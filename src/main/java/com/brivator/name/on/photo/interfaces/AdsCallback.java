/*
 * Declares three no-argument callbacks that implementers supply for ad-related events.
 */
package com.brivator.name.on.photo.interfaces;

public interface AdsCallback {
    void adLoadingFailed();
    void startNextScreen();
    void adClose();
}
