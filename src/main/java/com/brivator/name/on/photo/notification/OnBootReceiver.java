/*
 * Reacts to a broadcast by storing the received context in MainActivity's static field, then
 * calling its static setAlarm.
 */
package com.brivator.name.on.photo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivator.name.on.photo.activity.MainActivity;

public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.print("On Restart Mobile");
        MainActivity.context = context;
        MainActivity.setAlarm();
    }
}
