/*
 * Tests of the editing screen, each starting from a fresh editor and driving its tools through
 * clicks, drags and slider changes. Results are checked both in views and in static fields of
 * EditImageActivity. The tests fix the strip item counts, the asset each tap shows, the colour
 * filters the slider gives and the placement of text. Label colours are checked too: yellow marks
 * the open tool and white marks the closed ones. Because so much is read through statics, every
 * test relies on openEditor having rebuilt the activity and cleared its selection state.
 */
package com.brivator.name.on.photo.activity;

import static com.brivator.name.on.photo.TestSupport.click;
import static com.brivator.name.on.photo.TestSupport.drag;
import static com.brivator.name.on.photo.TestSupport.findByText;
import static com.brivator.name.on.photo.TestSupport.openEditor;
import static com.brivator.name.on.photo.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivator.name.on.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    EditImageActivity activity;
    int yellow, white;

    @Before
    public void open() throws Exception {
        activity = openEditor();
        // Read from resources, so the checks follow whatever the colour resources hold: yellow for
        // an open tool's label, white for a closed one.
        yellow = activity.getResources().getColor(R.color.yellow);
        white = activity.getResources().getColor(R.color.white);
    }

    private Bitmap asset(String path) throws Exception {
        // Decodes an asset so it can be compared pixel by pixel with what the screen shows.
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private void assertShows(ImageView view, String assetPath) throws Exception {
        // The view must hold a BitmapDrawable; sameAs compares size, config and every pixel, and
        // the asset path serves as the failure message.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(assetPath, shown.sameAs(asset(assetPath)));
    }

    private RecyclerView openStrip(int labelId, int stripId, int count) {
        // Opening a strip from its label must both show it and give its adapter exactly count
        // items, so a changed asset list fails here before any tap.
        click(activity.findViewById(labelId));
        RecyclerView strip = activity.findViewById(stripId);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(count, strip.getAdapter().getItemCount());
        return strip;
    }

    @Test
    public void editorShowsPhotoAndLoadsFonts() {
        assertNotNull(((ImageView) activity.findViewById(R.id.imgMainImage)).getDrawable());
        // Exactly 11 fonts must be in the static list once the editor is set up.
        assertEquals(11, EditImageActivity.arrFont.size());
    }

    @Test
    public void filterTapSetsFilterImage() throws Exception {
        RecyclerView strip = openStrip(R.id.txtFilter, R.id.recycleFilter, 20);
        // Position 3 shows effect/02.png while position 0 shows effect/original.png, so strip
        // positions do not match the numbers in the file names. The tapped item's selection marker
        // must also become visible.
        View item = tapItem(strip, 3, R.id.imgRow);
        assertShows(EditImageActivity.imgFilterImage, "effect/02.png");
        assertEquals(View.VISIBLE, item.findViewById(R.id.imgSelected).getVisibility());
        tapItem(strip, 0, R.id.imgRow);
        assertShows(EditImageActivity.imgFilterImage, "effect/original.png");
    }

    @Test
    public void overlayTapSetsOverlayImage() throws Exception {
        tapItem(openStrip(R.id.txtOverlay, R.id.recycleOverlay, 17), 2, R.id.imgRow);
        assertShows(EditImageActivity.imgOverlayImage, "overlay/paper2.png");
    }

    @Test
    public void frameTapSetsFrameImage() throws Exception {
        tapItem(openStrip(R.id.txtFrame, R.id.recycleFrame, 31), 1, R.id.imgRow);
        assertShows(EditImageActivity.imgFrameImage, "frame/frame01.png");
    }

    @Test
    public void brightnessLightensDarkensAndResets() {
        click(activity.findViewById(R.id.txtBrightness));
        SeekBar slider = activity.findViewById(R.id.seekBrightness);
        ImageView photo = EditImageActivity.imgMainImage;
        // Progress 150 must give a translucent white filter drawn over the photo, and 40 a
        // translucent black one drawn on its pixels. Filters are compared with equals, so both
        // colour and mode must match exactly.
        slider.setProgress(150);
        assertEquals(new PorterDuffColorFilter(Color.argb(127, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
        slider.setProgress(40);
        assertEquals(new PorterDuffColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), photo.getColorFilter());
        // None does not remove the filter; it sets a white one with alpha 0, which is why the
        // expected value is fully transparent.
        click(findByText(activity.findViewById(R.id.rltBrightness), "None"));
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
    }

    @Test
    public void captionIsTypedShownHiddenWhenEmptyAndDraggedVertically() {
        TextView caption = EditImageActivity.txtCaption;
        View layoutText = EditImageActivity.layoutText;
        // The first click opens the edit box, and the second click applies the box's text to the
        // caption.
        click(EditImageActivity.txtCaptionBtn);
        assertEquals(View.VISIBLE, EditImageActivity.moveEdit.getVisibility());
        EditImageActivity.moveEdit.setText("Hello");
        click(EditImageActivity.txtCaptionBtn);
        assertEquals("Hello", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutText.getLayoutParams();
        // The drag moves 100 down and 30 right. The top margin is checked against a value derived
        // only from the y points, and the left margin staying 0 shows that sideways movement is
        // ignored.
        drag(layoutText, 10, 100, 10, 150, 40, 200);
        assertEquals(50, params.topMargin - (150 - (100 - 450 - 100)));
        assertEquals(0, params.leftMargin);

        // Emptying the text and applying it hides the caption's whole layout rather than showing
        // an empty line.
        click(EditImageActivity.txtCaptionBtn);
        EditImageActivity.moveEdit.setText("");
        click(EditImageActivity.txtCaptionBtn);
        assertEquals(View.GONE, layoutText.getVisibility());
    }

    @Test
    public void textIsStyledPlacedRewrittenAndDragged() {
        click(EditImageActivity.txtText);
        View panel = EditImageActivity.rltTextChange;
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While the text panel is open, the main row of buttons is hidden.
        assertEquals(View.GONE, EditImageActivity.llButtonCollection.getVisibility());
        EditImageActivity.edtChangeText.setText("Hi");
        // Right alignment is set here but checked only once the text has been placed.
        click(activity.findViewById(R.id.btnRight));
        click(activity.findViewById(R.id.btnBold));
        assertTrue(EditImageActivity.edtChangeText.getTypeface().isBold());
        click(activity.findViewById(R.id.btnColor));
        int[] colors = activity.getResources().getIntArray(R.array.colors);
        tapItem(EditImageActivity.recycleColor, 2, 0);
        assertEquals(colors[2], EditImageActivity.edtChangeText.getCurrentTextColor());
        // The colour picker's Select button overrides the swatch colour chosen just before it.
        click(activity.findViewById(R.id.txtMoreColor));
        activity.colorPicker.setColor(Color.GREEN);
        click(findByText(panel, "Select"));
        assertEquals(activity.colorPicker.getColor(), EditImageActivity.edtChangeText.getCurrentTextColor());

        TextView font = activity.findViewById(R.id.btnFontChange);
        // Ten clicks show Gloria and one more shows Victorian, which matches a cycle through the
        // 11 fonts checked in editorShowsPhotoAndLoadsFonts.
        for (int i = 0; i < 10; i++) {
            click(font);
        }
        assertEquals("Gloria", font.getText().toString());
        click(font);
        assertEquals("Victorian", font.getText().toString());

        RelativeLayout main = activity.findViewById(R.id.rltMain);
        int children = main.getChildCount();
        // Done adds exactly one view to the main layout, carrying the panel's text, alignment and
        // colour, and closes the panel.
        click(findByText(panel, "Done"));
        assertEquals(children + 1, main.getChildCount());
        TextView placed = (TextView) findByText(main, "Hi");
        assertEquals(Gravity.RIGHT, placed.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(activity.colorPicker.getColor(), placed.getCurrentTextColor());
        assertEquals(View.GONE, panel.getVisibility());

        // Reopening the tool and pressing Done rewrites the placed view instead of adding another,
        // so the child count does not change.
        click(EditImageActivity.txtText);
        EditImageActivity.edtChangeText.setText("Bye");
        click(findByText(panel, "Done"));
        assertEquals(children + 1, main.getChildCount());
        assertEquals("Bye", placed.getText().toString());

        // The text moves by translation: from (50,50) to (80,90) gives 30 across and 40 down, the
        // difference between the two points.
        drag(placed, 50, 50, 80, 90);
        assertEquals(30, placed.getTranslationX(), 0.01);
        assertEquals(40, placed.getTranslationY(), 0.01);
    }

    @Test
    public void toolTapOpensClosesAndSwitches() {
        View filters = activity.findViewById(R.id.recycleFilter);
        View overlays = activity.findViewById(R.id.recycleOverlay);
        // A label toggles its tool: the first click opens it and turns the label yellow, the
        // second closes it and turns it white. Opening a second tool closes the first and swaps
        // the colours.
        click(activity.txtFilter);
        assertEquals(yellow, activity.txtFilter.getCurrentTextColor());
        click(activity.txtFilter);
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals(white, activity.txtFilter.getCurrentTextColor());

        click(activity.txtFilter);
        click(activity.txtOverlay);
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals(View.VISIBLE, overlays.getVisibility());
        assertEquals(white, activity.txtFilter.getCurrentTextColor());
        assertEquals(yellow, activity.txtOverlay.getCurrentTextColor());
    }

    @Test
    public void backClosesPanelThenAsksBeforeExit() {
        // Back first closes an open tool without any dialog, and asks only when nothing is open.
        // Cancel dismisses the dialog and keeps the activity. The next back shows a new dialog
        // with its large ad view hidden, and Yes finishes the activity.
        click(activity.txtFilter);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.recycleFilter).getVisibility());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btnCancel));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.adViewLarge).getVisibility());
        click(dialog.findViewById(R.id.btnYes));
        assertTrue(activity.isFinishing());
    }
}
