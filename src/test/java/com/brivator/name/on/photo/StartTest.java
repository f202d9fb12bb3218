/*
 * Robolectric tests for the start screen. They cover the launcher entry, picker and My Work
 * navigation, the reminder alarm and its notification, boot scheduling, and getFilePath on content
 * uris. Native graphics mode lets render produce real pixels for the saved screenshot. Most tests
 * launch MainActivity through the package's launcher intent, so they also check the manifest.
 * Framework state is checked through Robolectric shadows: the alarm manager, the activity's
 * started intents and the notification manager.
 */
package com.brivator.name.on.photo;

import static com.brivator.name.on.photo.TestSupport.app;
import static com.brivator.name.on.photo.TestSupport.click;
import static com.brivator.name.on.photo.TestSupport.render;
import static com.brivator.name.on.photo.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.brivator.name.on.photo.activity.EditImageActivity;
import com.brivator.name.on.photo.activity.MainActivity;
import com.brivator.name.on.photo.constant.StringConstant;
import com.brivator.name.on.photo.mywork.MyWorkActivity;
import com.brivator.name.on.photo.notification.AlarmService;
import com.brivator.name.on.photo.notification.OnBootReceiver;
import com.brivator.name.on.photo.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * This first confirms the manifest's launcher entry is MainActivity. setup then runs the
     * lifecycle through resume, so onCreate has already scheduled the alarm.
     */
    private MainActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void launcherOpensMainActivityAndSchedulesReminder() throws Exception {
        MainActivity activity = launch();
        // The alarm's PendingIntent must target AlarmService, which ties setAlarm to the reminder
        // service.
        assertEquals(AlarmService.class.getName(), shadowOf(shadowOf(alarmManager()).getNextScheduledAlarm()
                .operation).getSavedIntent().getComponent().getClassName());
        // The first screen, saved so that it can be looked at.
        File png = new File("target/screens/main.png");
        // mkdirs creates target/screens on the first run; it does nothing if the directory exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            render(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedPhotoOpensEditorAndCancelledPickOpensNothing() throws Exception {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        click(activity.findViewById(R.id.btnStart));
        Intent chooser = shadow.getNextStartedActivity();
        // The chooser wraps the real pick intent in EXTRA_INTENT, so the action and type are
        // checked on the inner intent.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick delivers a null intent, and onActivityResult then starts nothing.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        File photo = writePhoto(new File(app().getCacheDir(), "picked.jpg"), Color.RED);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // A file: uri resolves through uri.getPath, so the extra equals the file's own path.
        assertEquals(photo.getPath(), edit.getStringExtra(StringConstant.FILEPATH));
    }

    @Test
    public void myWorkButtonOpensMyWork() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.btnMyWork));
        assertEquals(MyWorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderPostsOneNotificationThatOpensMainActivity() throws Exception {
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // onHandleIntent is protected, so it is called by reflection with access turned on, rather
        // than through the service's worker thread.
        Method handle = AlarmService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent(app(), AlarmService.class));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one alarm.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Stay tuned with us and enjoy App!", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootSchedulesReminderWithoutAnActivity() {
        // A null context stands for the state after boot, when no activity has run in the process.
        MainActivity.context = null;
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName());
        // The manifest must register a receiver for BOOT_COMPLETED in this package.
        assertFalse(app().getPackageManager().queryBroadcastReceivers(boot, 0).isEmpty());
        // No alarm exists before the call, so the alarm found afterwards can only come from the
        // receiver.
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());
        new OnBootReceiver().onReceive(app(), boot);
        assertNotNull(shadowOf(alarmManager()).getNextScheduledAlarm());
    }

    /**
     * A gallery answers a content: uri; its DATA column holds the path.
     */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Only uri ".../1" gets a row. Any other id returns an empty cursor, which exercises
            // the null path.
            if (uri.getLastPathSegment().equals("1")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/one.jpg"});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contentUriGivesItsDataPathOrNull() throws Exception {
        // The provider is registered under the "gallery" authority, which matches the content uris
        // below.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        assertEquals("/sdcard/DCIM/one.jpg", Utils.getFilePath(app(), Uri.parse("content://gallery/images/1")));
        // Id 2 yields an empty cursor, so moveToFirst fails and getFilePath returns null.
        assertNull(Utils.getFilePath(app(), Uri.parse("content://gallery/images/2")));
    }
}
