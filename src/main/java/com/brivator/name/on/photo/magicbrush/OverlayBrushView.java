/*
 * Magic brush layer. setBrush loads a BrushEffectLoad and enables touches. Each ACTION_MOVE builds
 * a GetRandomEffect from the finger position and passes its x, y, colour, index, angle and mirror
 * to onCanvas, which draws into an off-screen bitmap; onDraw just blits that bitmap.
 * RecycleBitmapAndCloseTouch drops the loader and stops input, but the bitmap and its stamps are
 * kept.
 */
package com.brivator.name.on.photo.magicbrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivator.name.on.photo.activity.EditImageActivity;

/**
 * Magic brush layer: each move stamps a randomly tinted and turned brush tile under the finger.
 * The stamps are drawn into a bitmap of the view's size, so they stay when the brush is released.
 */
public class OverlayBrushView extends View {
    private BrushEffectLoad brushEffectLoad;
    private boolean isTouchEnabled = false;
    private Bitmap stamps;
    private Canvas stampCanvas;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the brush drawable of that name and starts taking touches.
     */
    public void setBrush(String brushName, Context context) {
        // The previous loader is recycled before it is replaced, so switching brushes does not
        // keep two loaded.
        if (brushEffectLoad != null) {
            brushEffectLoad.recycle();
        }
        brushEffectLoad = new BrushEffectLoad();
        brushEffectLoad.setRotate(true);
        brushEffectLoad.load(context, brushName);
        isTouchEnabled = true;
    }

    public void ClearAllBrushes() {
        if (stampCanvas != null) {
            // CLEAR mode sets every pixel to transparent. Before the first stroke there is no
            // canvas yet, so only the redraw happens.
            stampCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    public void RecycleBitmapAndCloseTouch() {
        if (brushEffectLoad != null) {
            brushEffectLoad.recycle();
            brushEffectLoad = null;
        }
        isTouchEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through while no brush is loaded. The size check
        // matters because createBitmap needs positive width and height.
        if (!isTouchEnabled || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                EditImageActivity.disableView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (stamps == null) {
                    // The bitmap is created lazily at the view's size on the first move, once the
                    // view has been laid out.
                    stamps = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    stampCanvas = new Canvas(stamps);
                }
                GetRandomEffect effect = new GetRandomEffect(event.getX(), event.getY(), brushEffectLoad);
                brushEffectLoad.onCanvas(stampCanvas, effect.x, effect.y, effect.color, effect.index,
                        effect.angle, effect.mirror);
                EditImageActivity.saveState = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stamps != null) {
            canvas.drawBitmap(stamps, 0, 0, null);
        }
    }
}
