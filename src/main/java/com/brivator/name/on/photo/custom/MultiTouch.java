/*
 * Touch listener that moves a view by raw screen deltas with one finger and scales it by finger
 * spacing with two. Every move clears EditImageActivity.saveState.
 */
package com.brivator.name.on.photo.custom;

import android.view.MotionEvent;
import android.view.View;

import com.brivator.name.on.photo.activity.EditImageActivity;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class MultiTouch implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the finger at the previous event. Raw is used because the view
     * itself moves, which would shift local coordinates.
     */
    private float lastX, lastY;
    private float startSpacing, startScale = 1f;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // If both fingers went down at the same point the spacing is zero; skipping
                    // avoids a division by zero.
                    if (startSpacing > 0) {
                        // Scale is relative to the pinch start. For example, startScale 1 with
                        // spacing going from 100 to 150 px gives 1.5.
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                EditImageActivity.saveState = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // getRawX minus getX is the view's screen offset. Adding the remaining pointer's
                // local x gives that finger's raw x, so the next one-finger move does not jump.
                lastX = event.getRawX() - event.getX() + event.getX(remaining);
                lastY = event.getRawY() - event.getY() + event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps this listener receiving the rest of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
