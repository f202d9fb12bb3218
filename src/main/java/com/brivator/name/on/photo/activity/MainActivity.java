/*
 * Start screen. onCreate stores the activity in the static context and schedules the daily
 * reminder. The start button opens the system image picker through a chooser, tagged with ADD_PIC.
 * onActivityResult turns the returned uri into a file path with Utils.getFilePath and opens
 * EditImageActivity with that path in the FILEPATH extra. My Work opens MyWorkActivity directly.
 */
package com.brivator.name.on.photo.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.constant.StringConstant;
import com.brivator.name.on.photo.mywork.MyWorkActivity;
import com.brivator.name.on.photo.notification.AlarmService;
import com.brivator.name.on.photo.utils.Utils;

import java.net.URISyntaxException;

/**
 * Start screen: pick a photo to edit, or open the saved work.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Read by setAlarm; OnBootReceiver sets it when no activity exists.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must be set before setAlarm, which reads the static context rather than taking one.
        context = this;
        getSupportActionBar().hide();
        setAlarm();
    }

    public void onClickStart(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser wraps the ACTION_GET_CONTENT intent. The result comes back to
        // onActivityResult with request code ADD_PIC.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), NumericConstant.ADD_PIC);
    }

    public void onClickMyWork(View view) {
        startActivity(new Intent(this, MyWorkActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick returns no intent and opens nothing.
        if (requestCode == NumericConstant.ADD_PIC && null != intent) {
            try {
                String path = Utils.getFilePath(context, intent.getData());
                // A null path means the uri had neither a file: scheme nor a readable DATA column,
                // so the editor is not opened.
                if (path != null) {
                    Intent editIntent = new Intent(this, EditImageActivity.class);
                    editIntent.putExtra(StringConstant.FILEPATH, path);
                    startActivity(editIntent);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A daily reminder: the alarm starts AlarmService, which posts the notification.
     */
    public static void setAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmService.class);
        // Request code 0 with the same service intent yields the same PendingIntent each call.
        // Calling setAlarm again therefore replaces the scheduled alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        // The first alarm fires one day after now, then every INTERVAL_DAY. RTC_WAKEUP uses
        // wall-clock time and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
