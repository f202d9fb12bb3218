/*
 * Robolectric tests that drive the photo editor's sticker tool through its own views, the way a
 * user would. They cover opening the tabs, tapping grid cells to add stickers, touch selection,
 * dragging, resizing and removing through the handles, tinting and fading, and adding a picked
 * photo as a sticker. Each test opens a fresh editor and inspects the R.id.stickerView container,
 * where every added sticker becomes a child. Which sticker is selected is read from the static
 * Globle.iv_sticker, which the activity's views set and clear.
 */
package com.brivator.name.on.photo.activity;

import static com.brivator.name.on.photo.TestSupport.app;
import static com.brivator.name.on.photo.TestSupport.click;
import static com.brivator.name.on.photo.TestSupport.drag;
import static com.brivator.name.on.photo.TestSupport.findByText;
import static com.brivator.name.on.photo.TestSupport.openEditor;
import static com.brivator.name.on.photo.TestSupport.settle;
import static com.brivator.name.on.photo.TestSupport.tapItem;
import static com.brivator.name.on.photo.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.custom.Globle;
import com.brivator.name.on.photo.stickerview.StickerImageView;
import com.brivator.name.on.photo.stickerview.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode makes bitmaps and drawing real, so stickers decoded from assets or from a
 * photo file get real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * The editor from openEditor, rebuilt before every test.
     */
    EditImageActivity activity;
    /**
     * The container that receives each added sticker as a new last child.
     */
    FrameLayout stickers;

    @Before
    public void open() throws Exception {
        activity = openEditor();
        stickers = activity.findViewById(R.id.stickerView);
    }

    /**
     * Opens the Sticker tool and taps a sticker of the first tab.
     */
    private StickerImageView addSticker(int position) {
        // The grid for a tab only exists once the Sticker tool has been opened.
        click(activity.txtSticker);
        GridView grid = (GridView) activity.fragmentsList.get(0).getView();
        // The clicked view, its position and its id are all taken from the same index, so position
        // 1 means the second cell of the first tab.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The sticker is read back only after settle, so any work queued by the tap has run.
        settle();
        // This assumes a new sticker is appended after all earlier ones.
        return (StickerImageView) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    /**
     * The border and the two handles follow the main view.
     */
    private static boolean controlsShown(StickerView sticker) {
        // Child 0 is the sticker's image; child 2 removes the sticker when clicked and child 3
        // resizes it when dragged.
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE
                && sticker.getChildAt(2).getVisibility() == View.VISIBLE
                && sticker.getChildAt(3).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stickerTabsListAssetsAndTapAddsSelectedSticker() {
        click(activity.txtSticker);
        assertEquals(View.VISIBLE, EditImageActivity.llIndicator.getVisibility());
        // Nine sticker tabs in the pager; the first tab lists three assets, addressed by their
        // path under android_asset.
        assertEquals(9, EditImageActivity.pager.getAdapter().getCount());
        GridView grid = (GridView) activity.fragmentsList.get(0).getView();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("///android_asset/ic_sticker_01/sticker1.png", grid.getAdapter().getItem(0));

        StickerImageView first = addSticker(0);
        assertEquals(1, stickers.getChildCount());
        assertSame(first, Globle.iv_sticker);
        assertTrue(controlsShown(first));
        // Picking a sticker hides the tab indicator again.
        assertEquals(View.GONE, EditImageActivity.llIndicator.getVisibility());

        StickerImageView second = addSticker(1);
        assertSame(second, Globle.iv_sticker);
        // Only one sticker shows controls at a time; adding a new one moves the selection to it.
        assertTrue(!controlsShown(first) && controlsShown(second));
    }

    @Test
    public void touchSelectsDragMovesHandleResizesRemoveAndPhotoTouchDeselect() {
        StickerImageView first = addSticker(0);
        StickerImageView second = addSticker(1);
        drag(first, 100, 100, 130, 150);
        assertSame(first, Globle.iv_sticker);
        assertTrue(controlsShown(first) && !controlsShown(second));
        // The translation equals the drag's movement: 130 - 100 = 30 horizontally and 150 - 100 =
        // 50 vertically.
        assertEquals(30, first.getTranslationX(), 0.01);
        assertEquals(50, first.getTranslationY(), 0.01);

        int size = first.getLayoutParams().width;
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        // Centre of the sticker in screen coordinates, the point the resize handle scales around.
        float cx = at[0] + first.getWidth() / 2f, cy = at[1] + first.getHeight() / 2f;
        // The handle moves from 50 px to 100 px away from the centre on each axis, twice the
        // distance, so the width should roughly double, within 2 px.
        drag(first.getChildAt(3), cx + 50, cy + 50, cx + 100, cy + 100);
        assertEquals(size * 2, first.getLayoutParams().width, 2);

        click(first.getChildAt(2));
        assertEquals(1, stickers.getChildCount());
        // Removing the selected sticker also clears the shared selection.
        assertNull(Globle.iv_sticker);

        drag(second, 10, 10);
        assertTrue(controlsShown(second));
        // A touch on the main photo deselects every sticker.
        drag(EditImageActivity.imgMainImage, 5, 5);
        assertNull(Globle.iv_sticker);
        assertTrue(!controlsShown(second));
    }

    @Test
    public void stickerColourTintsDefaultClearsAndSliderFades() {
        StickerImageView sticker = addSticker(0);
        ImageView image = (ImageView) sticker.getChildAt(0);
        click(activity.txtStickerColor);
        int[] palette = activity.getResources().getIntArray(R.array.absColor);
        // Taps the third swatch of the colour list; the tint uses SRC_ATOP, so only the sticker's
        // opaque pixels take the colour.
        View swatch = tapItem(EditImageActivity.recycleStickerColor, 2, R.id.stickerColor);
        assertEquals(new PorterDuffColorFilter(palette[2], PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        // The selector marks are checked only after settle, once the list has rebound its rows.
        settle();
        assertEquals(View.VISIBLE, EditImageActivity.recycleStickerColor.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.imgSelector).getVisibility());
        assertEquals(View.INVISIBLE, EditImageActivity.recycleStickerColor.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.imgSelector).getVisibility());

        // The Default entry removes the tint instead of picking a colour.
        click(findByText(EditImageActivity.llStickerEdit, "Default"));
        assertNull(image.getColorFilter());
        ((SeekBar) activity.findViewById(R.id.seekTransparent)).setProgress(128);
        // Moving the transparency slider to 128 must leave the sticker's alpha within 0.01 of 0.5.
        assertEquals(0.5, sticker.getAlpha(), 0.01);

        Globle.iv_sticker = null;
        // With no sticker selected, a colour tap only shows a toast.
        tapItem(EditImageActivity.recycleStickerColor, 1, R.id.stickerColor);
        assertEquals("Please Select Sticker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addPhotoPutsPickedPictureAsSelectedSticker() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        click(activity.txtAddPhoto);
        // The button starts a chooser whose EXTRA_INTENT holds the real image pick request.
        Intent chooser = shadow.getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick adds nothing.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers.getChildCount());

        // A yellow image is written to the cache directory and handed back as a file Uri.
        File picture = writePhoto(new File(app().getCacheDir(), "sticker.jpg"), Color.YELLOW);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, stickers.getChildCount());
        // The picked photo becomes the only sticker and is selected at once.
        assertSame(stickers.getChildAt(0), Globle.iv_sticker);
        assertEquals(200, StickerView.SELF_SIZE_DP);
    }
}
