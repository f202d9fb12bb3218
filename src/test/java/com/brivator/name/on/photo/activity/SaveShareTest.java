/*
 * Tests of saving, sharing and browsing saved pictures. They check the files in the app's own
 * files folder, the intents the activities start and the screens built on saved files. Editor
 * tests make an edit and then read both the files that saved() finds and the starts recorded by
 * the activity's shadow. The share-screen and saved-work tests write photos into that same folder
 * themselves. The file count after each share shows that a share saves a new file only when
 * something has changed since the last save.
 */
package com.brivator.name.on.photo.activity;

import static com.brivator.name.on.photo.TestSupport.app;
import static com.brivator.name.on.photo.TestSupport.click;
import static com.brivator.name.on.photo.TestSupport.drag;
import static com.brivator.name.on.photo.TestSupport.openEditor;
import static com.brivator.name.on.photo.TestSupport.settle;
import static com.brivator.name.on.photo.TestSupport.tapItem;
import static com.brivator.name.on.photo.TestSupport.waitFor;
import static com.brivator.name.on.photo.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.mywork.FullScreenImageActivity;
import com.brivator.name.on.photo.mywork.MyWorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    @Before
    public void unmountStorage() throws Exception {
        // The pictures go to the app's own files folder, so saving needs no external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // FileProvider keeps each authority's roots in a static cache, but every test has its own
        // files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static File savedFolder() {
        // Saved pictures go into a folder named by the app_name string inside the files folder.
        return new File(app().getFilesDir(), app().getString(R.string.app_name));
    }

    private static File[] saved() {
        // listFiles gives null while the folder does not exist, and that case counts as no files.
        File[] files = savedFolder().listFiles();
        return files == null ? new File[0] : files;
    }

    private static String storeLink() {
        // The text a share must carry along with the picture, built from the package name.
        return "https://play.google.com/store/apps/details?id=" + app().getPackageName();
    }

    private static Intent nextStarted(android.app.Activity activity, Class<?> expected) {
        // Takes the next recorded start and fails unless it targets expected; when nothing was
        // started, the intent is null and this line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void saveWritesJpegOfEditedPictureAndOpensShareScreen() throws Exception {
        EditImageActivity editor = openEditor();
        // A sticker is added by clicking the first item of the first sticker page's grid, with no
        // item view passed.
        click(editor.txtSticker);
        ((GridView) editor.fragmentsList.get(0).getView()).performItemClick(null, 0, 0);
        click(editor.txtSave);

        // One save must give exactly one file, named by digits followed by image.jpg, with the
        // size of the main layout that holds the edits.
        assertEquals(1, saved().length);
        File file = saved()[0];
        assertTrue(file.getName().matches("\\d+image\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        View main = editor.findViewById(R.id.rltMain);
        assertEquals(main.getWidth(), picture.getWidth());
        assertEquals(main.getHeight(), picture.getHeight());
        Intent share = nextStarted(editor, ShareActivity.class);
        // The share screen receives the picture as a content URI string from the package's
        // provider authority, not as a file path.
        assertEquals(FileProvider.getUriForFile(app(), app().getPackageName() + ".provider", file).toString(),
                share.getStringExtra("Path"));
        // After saving, the tool labels are white again, the sticker label included.
        assertEquals(editor.getResources().getColor(R.color.white), editor.txtSave.getCurrentTextColor());
        assertEquals(editor.getResources().getColor(R.color.white), editor.txtSticker.getCurrentTextColor());
    }

    @Test
    public void shareSendsSavedPictureAndSavesUnsavedEditsFirst() throws Exception {
        EditImageActivity editor = openEditor();
        click(editor.txtSave);
        Intent shareScreen = nextStarted(editor, ShareActivity.class);
        // Sharing right after a save sends the same URI and writes no new file.
        click(editor.txtShare);
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(shareScreen.getStringExtra("Path"), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(storeLink(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, saved().length);

        // A brightness change counts as an unsaved edit, so the next share writes a second file
        // and sends its new URI.
        click(editor.txtBrightness);
        ((SeekBar) editor.findViewById(R.id.seekBrightness)).setProgress(160);
        click(editor.txtShare);
        assertEquals(2, saved().length);
        send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(!shareScreen.getStringExtra("Path").equals(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()));
    }

    @Test
    public void shareSavesAgainAfterStickerTintFadeOrCaptionEdit() throws Exception {
        EditImageActivity editor = openEditor();
        click(editor.txtSticker);
        ((GridView) editor.fragmentsList.get(0).getView()).performItemClick(null, 0, 0);
        click(editor.txtSave);
        View sticker = ((ViewGroup) editor.findViewById(R.id.stickerView)).getChildAt(0);
        // With a single point, drag sends only a DOWN and an UP at (10,10), straight to the
        // sticker view, before its tool is opened.
        drag(sticker, 10, 10);
        click(editor.txtStickerColor);
        // Each edit in turn, a tint, a change to the fade slider and a new caption, makes the next
        // share write one more file, which takes the count from 1 to 4.
        tapItem(EditImageActivity.recycleStickerColor, 2, R.id.stickerColor);
        click(editor.txtShare);
        assertEquals(2, saved().length);
        drag(sticker, 10, 10);
        click(editor.txtStickerColor);
        ((SeekBar) editor.findViewById(R.id.seekTransparent)).setProgress(128);
        click(editor.txtShare);
        assertEquals(3, saved().length);
        click(EditImageActivity.txtCaptionBtn);
        EditImageActivity.moveEdit.setText("Hello");
        click(EditImageActivity.txtCaptionBtn);
        click(editor.txtShare);
        assertEquals(4, saved().length);
    }

    @Test
    public void shareScreenShowsPictureAndSendsToApps() throws Exception {
        // The file is placed where saving would put it and handed over by URI, the same way the
        // editor passes it.
        File file = writePhoto(new File(savedFolder(), "1image.jpg"), Color.GREEN);
        Uri uri = FileProvider.getUriForFile(app(), app().getPackageName() + ".provider", file);
        Intent intent = new Intent(app(), ShareActivity.class).putExtra("Path", uri.toString());
        final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.ivShare)).getDrawable() != null;
            }
        });
        // The banner ad view stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // With its target package not installed, this button shows a toast and still sends the
        // picture through an intent with no package, so any app can take it.
        click(activity.findViewById(R.id.ivInsta));
        assertEquals("Instagram Not Installed", ShadowToast.getTextOfLatestToast());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once the package is installed in the shadow package manager, its button addresses the
        // intent to that package.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        click(activity.findViewById(R.id.ivWhatsApp));
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        click(activity.findViewById(R.id.ivShareMore));
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

        // Home starts the main screen with CLEAR_TOP set, and edit-again finishes the share
        // screen; both handlers are passed a null view.
        activity.onClickHome(null);
        Intent home = nextStarted(activity, MainActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        activity.onClickEditAgain(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myWorkListsSavedPicturesNewestFirstOrSaysNone() throws Exception {
        MyWorkActivity empty = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rltNoItem).getVisibility());

        // now is cut down to whole seconds. File 0 gets one day before now, file 1 gets now and
        // file 2 gets three days before, so newest first is 1, 0, 2, the order of expected.
        long now = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i < 3; i++) {
            File file = writePhoto(new File(savedFolder(), i + "image.jpg"), Color.rgb(80 * i, 0, 0));
            file.setLastModified(now - (i == 1 ? 0 : 86400000L * (i + 1)));
        }
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rltNoItem).getVisibility());
        GridView grid = activity.findViewById(R.id.gridOfMyWork);
        assertEquals(3, grid.getAdapter().getCount());
        // Cells show day, month, hour from 1 to 24, minute and weekday, formatted here with the
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM kk:mm EE");
        String[] expected = {format.format(new Date(now)), format.format(new Date(now - 86400000L)),
                format.format(new Date(now - 3 * 86400000L))};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(expected[i], ((TextView) cell.findViewById(R.id.cellTxtDate)).getText().toString());
        }
    }

    @Test
    public void cellOpensFullScreenViewerOnThatPicture() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Modified times of 1, 2 and 3 million milliseconds give each file a distinct time.
            writePhoto(new File(savedFolder(), i + "image.jpg"), Color.BLUE).setLastModified(1000000L * (i + 1));
        }
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        GridView grid = myWork.findViewById(R.id.gridOfMyWork);
        // Clicking grid position 1 must store 1 in NumericConstant.POSITION and start the viewer,
        // whose pager then opens on that page.
        grid.performItemClick(null, 1, 1);
        Intent intent = nextStarted(myWork, FullScreenImageActivity.class);
        assertEquals(1, NumericConstant.POSITION);

        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        settle();
        assertEquals(2, pager.getCurrentItem());
        // The pager must hold at least one page view after the move.
        assertNotNull(pager.getChildAt(0));
    }
}
