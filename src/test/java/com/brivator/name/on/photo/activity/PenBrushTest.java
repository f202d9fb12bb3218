/*
 * Tests of the pen and the magic brush, which render the drawing views to bitmaps and check the
 * colours of their pixels. Strokes reach the views through drag, and a tool's label must be
 * clicked before its view takes touches. btnReset clears what was drawn.
 */
package com.brivator.name.on.photo.activity;

import static com.brivator.name.on.photo.TestSupport.click;
import static com.brivator.name.on.photo.TestSupport.drag;
import static com.brivator.name.on.photo.TestSupport.openEditor;
import static com.brivator.name.on.photo.TestSupport.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.brivator.name.on.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenBrushTest {
    EditImageActivity activity;

    @Before
    public void open() throws Exception {
        activity = openEditor();
    }

    /**
     * Only pixels with alpha 255 count.
     */
    private static Set<Integer> opaqueColours(View view) {
        return colours(view, 255);
    }

    /**
     * The colours of the view's pixels whose alpha is at least minAlpha.
     */
    private static Set<Integer> colours(View view, int minAlpha) {
        // Every pixel of a fresh render is scanned, so a view with nothing drawn at or above
        // minAlpha gives an empty set.
        Bitmap bitmap = render(view);
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) >= minAlpha) {
                    colours.add(bitmap.getPixel(x, y));
                }
            }
        }
        return colours;
    }

    @Test
    public void penDrawsInChosenColourAndResetClears() {
        View drawing = activity.findViewById(R.id.drawing_view);
        // This stroke comes before the pen is opened and must leave no opaque pixel.
        drag(drawing, 20, 100, 150, 100, 280, 100);
        assertTrue("the pen is closed", opaqueColours(drawing).isEmpty());

        click(activity.txtPen);
        drag(drawing, 20, 60, 150, 60, 280, 60);
        // The pen starts black, and the stroke's middle point (150,60) must hold exactly that
        // colour.
        assertEquals(Color.BLACK, render(drawing).getPixel(150, 60));

        // Swatches are found by their tag, which is the colour string. Picking one changes only
        // later strokes: the black line at y 60 keeps its colour, and the selected-colour
        // indicator takes the new colour.
        click(activity.findViewById(R.id.ColorPicker_layout).findViewWithTag("#F44336"));
        drag(drawing, 20, 120, 150, 120, 280, 120);
        assertEquals(Color.parseColor("#F44336"), render(drawing).getPixel(150, 120));
        assertEquals(Color.BLACK, render(drawing).getPixel(150, 60));
        GradientDrawable selected = (GradientDrawable) activity.findViewById(R.id.SelectedColor).getBackground();
        assertEquals(Color.parseColor("#F44336"), selected.getColor().getDefaultColor());

        click(activity.findViewById(R.id.btnReset));
        assertTrue(opaqueColours(drawing).isEmpty());
    }

    @Test
    public void magicBrushStampsTranslucentTintedTilesResetClearsAndClosingStopsTouches() {
        View brush = activity.findViewById(R.id.overlayBrushView);
        click(activity.txtMagicBrush);
        // The brush shape is picked by its tag in the brush list.
        click(activity.findViewById(R.id.llBrush).findViewWithTag("magic_circle"));
        drag(brush, 60, 100, 120, 160, 200, 220);
        // Pixels with any alpha show that stamps were drawn, while no pixel may reach alpha 255.
        Set<Integer> colours = colours(brush, 1);
        assertFalse(colours.isEmpty());
        assertTrue("the stamps lose the brush's alpha", opaqueColours(brush).isEmpty());
        // OR-ing with 0xFF000000 forces alpha to full so that only the RGB part is compared. No
        // pixel with alpha of at least 100 may be plain white, which shows the sprite was tinted.
        for (int colour : colours(brush, 100)) {
            assertNotEquals("untinted sprite", Color.WHITE, colour | 0xFF000000);
        }

        click(activity.findViewById(R.id.btnReset));
        assertTrue(colours(brush, 1).isEmpty());

        click(activity.txtMagicBrush);
        // Clicking the label again closes the tool, after which a DOWN event is no longer
        // consumed, so dispatchTouchEvent returns false.
        assertFalse(brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }
}
