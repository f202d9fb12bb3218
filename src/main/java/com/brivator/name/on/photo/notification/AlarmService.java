/*
 * Posts one notification each time it is started; IntentService runs onHandleIntent on a worker
 * thread. The method builds a PendingIntent back to MainActivity, sets icon, title, fixed text and
 * launcher bitmap, then posts under a fixed ID. Because that ID never changes, a new post replaces
 * any earlier one still showing.
 */
package com.brivator.name.on.photo.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.activity.MainActivity;

public class AlarmService extends IntentService {
    private static final int NOTIFICATION_ID = 1;

    public AlarmService() {
        super("AlarmService");
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Context context = this.getApplicationContext();
        NotificationManager alarmNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainIntent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed rather than
        // another copy stacked on top.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_IMMUTABLE);

        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
        NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(this);
        // Accent colour is applied only on Lollipop and later; both branches use the same small
        // icon.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

            alarmNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
            alarmNotificationBuilder.setColor(context.getResources().getColor(R.color.theme));
        }
        else
        {
            alarmNotificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        alarmNotificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        alarmNotificationBuilder.setContentText("Stay tuned with us and enjoy App!");
        alarmNotificationBuilder.setLargeIcon(bitmap);

        // Tapping opens MainActivity through contentIntent and dismisses the notification.
        alarmNotificationBuilder.setAutoCancel(true);
        alarmNotificationBuilder.setContentIntent(contentIntent);
        alarmNotificationManager.notify(NOTIFICATION_ID, alarmNotificationBuilder.build());
    }
}
