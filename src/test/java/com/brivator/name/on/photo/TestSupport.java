/*
 * Shared helpers that build the editing screen under Robolectric on a generated photo and drive it
 * the way a user would. openEditor writes a photo with writePhoto, starts the editor on it and
 * polls with waitFor until the picture is shown. click, tapItem and drag then feed input and end
 * with settle, so queued main-thread work has run before a test asserts anything. render and
 * findByText let tests read pixels and locate views by their visible text.
 */
package com.brivator.name.on.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivator.name.on.photo.activity.EditImageActivity;
import com.brivator.name.on.photo.constant.StringConstant;
import com.brivator.name.on.photo.custom.Globle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: a photo on disk, the editor opened on it, taps, drags and waits.
 */
public class TestSupport {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A 200x150 photo of one colour, written as PNG or JPEG by the file's name.
     */
    public static File writePhoto(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file must have a parent folder; mkdirs creates missing folders, and its result is
        // ignored because the folder may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a name ending in lower-case ".png" gives PNG; any other name, ".PNG" included,
            // gives JPEG, and the quality of 90 matters only for JPEG because PNG is lossless.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Opens the editor on a new photo as MainActivity does, with no tool open and nothing selected.
     */
    public static EditImageActivity openEditor() throws Exception {
        // These statics outlive any one activity and would carry one test's selection or sticker
        // into the next, so they are cleared before the activity is built.
        EditImageActivity.selectedViewName = "";
        Globle.iv_sticker = null;
        Globle.tv_sticker = null;
        // The photo always gets the same name in the cache folder, so each call overwrites the one
        // before.
        File photo = writePhoto(new File(app().getCacheDir(), "photo.png"), Color.rgb(90, 140, 200));
        Intent intent = new Intent(app(), EditImageActivity.class).putExtra(StringConstant.FILEPATH, photo.getPath());
        // setup() takes the activity through create, start, resume and becoming visible.
        final EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        final ImageView image = activity.findViewById(R.id.imgMainImage);
        // The main image may still lack a drawable when setup returns, so this polls for it and
        // fails after ten seconds.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        settle();
        return activity;
    }

    /**
     * Runs what the main thread has due, layout passes included.
     */
    public static void settle() {
        // Each pass moves the paused looper's clock on by 20 ms and runs what falls due. Work
        // posted during one pass therefore runs in a later pass, and three passes advance 60 ms in
        // all.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The condition is checked first, so one that is already true returns at once. Otherwise each
     * round idles the main looper and sleeps 10 ms so other threads can post their results, and
     * the helper fails with "timed out" once 10 seconds of real time have passed.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void click(View view) {
        // This fails when the view has no click listener, because performClick then returns false.
        assertTrue(view.performClick());
        settle();
    }

    /**
     * Taps item position of a strip and returns the item's view.
     */
    public static View tapItem(RecyclerView recyclerView, int position, int viewId) {
        // Scrolling first makes a holder exist for position; findViewHolderForAdapterPosition
        // returns null for an item that is not laid out, and this line would then throw. A viewId
        // of 0 taps the item itself, and the item view is returned either way.
        recyclerView.scrollToPosition(position);
        settle();
        View item = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        click(viewId == 0 ? item : item.findViewById(viewId));
        return item;
    }

    /**
     * A one-finger drag through the given raw points (x0, y0, x1, y1, ...).
     */
    public static void drag(View view, float... points) {
        // Each point becomes one event: the first a DOWN, the rest MOVEs, all sharing one down
        // time, with event times spaced by array index. For 10,100, 10,150, 40,200 the events are
        // DOWN (10,100), MOVE (10,150), MOVE (40,200), then an UP repeating (40,200). A single
        // pair gives only a DOWN and an UP at the same point.
        long down = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + points.length, MotionEvent.ACTION_UP,
                points[last], points[last + 1], 0));
        settle();
    }

    public static Bitmap render(View view) {
        // Draws only this view onto a transparent bitmap of its current size; the view must
        // already be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static View findByText(View root, String text) {
        // The search is depth-first in child order and returns the first TextView whose whole text
        // equals text, or null when none matches; subclasses such as buttons and edit fields match
        // too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
