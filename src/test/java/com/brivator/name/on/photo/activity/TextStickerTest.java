/*
 * Robolectric tests for the screen that turns typed text into a sticker for the photo editor.
 * Setup opens the editor's Text tool, checks that Text Sticker launches AddTextStickerActivity,
 * then builds that activity itself and focuses its text field. The tests cover alignment, colour,
 * font and size, the Done flow that renders the text into the editor's sticker container, and
 * Back. The two activities share state only through static fields of EditImageActivity and Globle,
 * which is how the text screen reaches the editor's stickers and label.
 */
package com.brivator.name.on.photo.activity;

import static com.brivator.name.on.photo.TestSupport.click;
import static com.brivator.name.on.photo.TestSupport.findByText;
import static com.brivator.name.on.photo.TestSupport.openEditor;
import static com.brivator.name.on.photo.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.custom.Globle;
import com.brivator.name.on.photo.stickerview.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    /**
     * The editor that launched the text screen, kept for its resources and the launch check.
     */
    EditImageActivity editor;
    AddTextStickerActivity activity;
    EditText text;

    /**
     * Opens the editor's Text tool and, from it, the text sticker screen.
     */
    @Before
    public void open() throws Exception {
        editor = openEditor();
        click(editor.txtText);
        // The Text Sticker entry sits inside the rltTextChange panel shown by the Text tool.
        click(findByText(editor.findViewById(R.id.rltTextChange), "Text Sticker"));
        assertEquals(AddTextStickerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records the started intent and does not launch it, so the text screen
        // is built here separately.
        activity = Robolectric.buildActivity(AddTextStickerActivity.class).setup().get();
        text = activity.findViewById(R.id.edtText);
        // A person taps the field to type, which focuses it; Robolectric's activity keeps its own
        // record of the focus.
        assertTrue(text.requestFocus());
        shadowOf(activity).setCurrentFocus(text);
    }

    /**
     * PorterDuffColorFilter equality compares colour and mode, so this checks that the view holds
     * exactly an SRC_ATOP tint of the given colour.
     */
    private void assertTint(int colour, int viewId) {
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(viewId)).getColorFilter());
    }

    @Test
    public void alignmentColourFontAndSizeStyleTheText() {
        int yellow = activity.getResources().getColor(R.color.yellow);
        int white = activity.getResources().getColor(R.color.white);
        click(activity.findViewById(R.id.btnRight));
        // The chosen alignment turns yellow while the other two turn white.
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, text.getGravity());
        assertTint(yellow, R.id.btnRight);
        assertTint(white, R.id.btnLeft);
        assertTint(white, R.id.btnCenter);

        click(activity.findViewById(R.id.btnColor));
        int[] colors = activity.getResources().getIntArray(R.array.colors);
        tapItem(activity.recycleColor, 3, 0);
        assertEquals(colors[3], text.getCurrentTextColor());
        // More Color opens the picker panel; Select applies the picker's colour to the text and
        // hides the panel.
        click(activity.findViewById(R.id.txtMoreColor));
        assertEquals(View.VISIBLE, activity.rltColorPicker.getVisibility());
        activity.colorPicker.setColor(Color.BLUE);
        click(findByText(activity.rltColorPicker, "Select"));
        assertEquals(activity.colorPicker.getColor(), text.getCurrentTextColor());
        assertEquals(View.GONE, activity.rltColorPicker.getVisibility());

        click(activity.findViewById(R.id.btnFont));
        // Eleven fonts are offered; taking the first must change the current typeface.
        assertEquals(11, activity.recycleFont.getAdapter().getItemCount());
        Typeface before = text.getTypeface();
        tapItem(activity.recycleFont, 0, 0);
        assertNotEquals(before, text.getTypeface());

        click(activity.findViewById(R.id.btnTextSize));
        ((SeekBar) activity.findViewById(R.id.seekBarTextSize)).setProgress(10);
        // A slider value of 10 must give a 30 sp text size, so the value in pixels is 30 times
        // scaledDensity.
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
    }

    @Test
    public void doneAddsOneRenderedStickerAndFinishes() {
        // The text screen adds its sticker straight into the editor's container through this
        // static field.
        FrameLayout stickers = EditImageActivity.stickerView;
        text.setText("  Hello ");
        click(activity.findViewById(R.id.btnDoneText));
        // Done trims the text first, so "  Hello " becomes "Hello".
        assertEquals("Hello", text.getText().toString());
        assertEquals(1, stickers.getChildCount());
        StickerImageView sticker = (StickerImageView) stickers.getChildAt(0);
        Bitmap rendered = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        // The rendered bitmap is exactly as wide as the text field.
        assertEquals(text.getWidth(), rendered.getWidth());
        // The new text sticker is left unselected.
        assertNull(Globle.iv_sticker);
        // The result code tells the editor that a text sticker was made.
        assertEquals(NumericConstant.TEXT, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A second Done tap only shows a toast and adds no second sticker.
        click(activity.findViewById(R.id.btnDoneText));
        assertEquals("Please Wait", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void backFinishesAndWhitensTextLabel() {
        // The editor's Text label stays yellow while the text screen is open and turns white when
        // Back finishes it.
        assertEquals(editor.getResources().getColor(R.color.yellow), EditImageActivity.txtText.getCurrentTextColor());
        click(activity.findViewById(R.id.btnBackAddTextSticker));
        assertTrue(activity.isFinishing());
        assertEquals(editor.getResources().getColor(R.color.white), EditImageActivity.txtText.getCurrentTextColor());
    }
}
