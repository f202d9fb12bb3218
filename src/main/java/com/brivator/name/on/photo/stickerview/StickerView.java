/*
 * Base sticker. The constructor stacks, in drawing order, the main view, a white 1 dp border, the
 * delete handle and the scale handle inside a square FrameLayout. One listener serves both the
 * body and the scale handle. ACTION_DOWN always selects the sticker first, updating Globle and
 * hiding the previous selection's controls. The handle then scales and rotates around the centre,
 * and the body drags. Every change clears EditImageActivity.saveState.
 */
package com.brivator.name.on.photo.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.activity.EditImageActivity;
import com.brivator.name.on.photo.custom.Globle;

/**
 * A sticker on the photo: its main view inside a border, with a handle that removes it (top
 * left) and one that scales and rotates it (bottom right). A touch selects it; one finger drags
 * it.
 */
public abstract class StickerView extends FrameLayout implements View.OnTouchListener {
    /**
     * Size in dp of the next sticker's main view.
     */
    public static int SELF_SIZE_DP = 140;
    private static final int BUTTON_SIZE_DP = 30;

    private View ivBorder;
    private ImageView ivScale, ivDelete;
    private float lastX, lastY;
    private float centerX, centerY;
    private double startDistance, startAngle;
    private int startSize;
    private float startRotation;

    public StickerView(Context context) {
        super(context);
        // Worked example at density 2: the button is 60 px, the margin 30 px, and the size 280 +
        // 60 = 340 px for the default 140 dp.
        int buttonSize = dpToPx(BUTTON_SIZE_DP);
        int margin = buttonSize / 2;
        int size = dpToPx(SELF_SIZE_DP) + buttonSize;

        LayoutParams mainParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Insetting by half a button on each side centres the corner handles on the border's
        // corners.
        mainParams.setMargins(margin, margin, margin, margin);
        addView(getMainView(), mainParams);

        GradientDrawable border = new GradientDrawable();
        border.setStroke(dpToPx(1), Color.WHITE);
        ivBorder = new View(context);
        ivBorder.setBackground(border);
        // A copy of the main params, so the border exactly frames the main view.
        addView(ivBorder, new LayoutParams(mainParams));

        ivDelete = new ImageView(context);
        ivDelete.setImageResource(R.drawable.sticker_delete);
        addView(ivDelete, new LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT));
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The global selection is cleared before removal, so Globle never points at a
                // detached sticker.
                if (Globle.iv_sticker == StickerView.this) {
                    Globle.iv_sticker = null;
                } else if (Globle.tv_sticker == StickerView.this) {
                    Globle.tv_sticker = null;
                }
                ((ViewGroup) getParent()).removeView(StickerView.this);
                EditImageActivity.saveState = false;
            }
        });

        ivScale = new ImageView(context);
        ivScale.setImageResource(R.drawable.sticker_scale);
        addView(ivScale, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.RIGHT));
        // The scale handle shares this listener; onTouch tells it apart by comparing the view.
        ivScale.setOnTouchListener(this);

        // The size is fixed at construction, so changing SELF_SIZE_DP affects only stickers
        // created later.
        setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        setOnTouchListener(this);
    }

    /**
     * The view that shows the sticker; called from the constructor, so it must not rely on the
     * subclass's field initialisers.
     */
    protected abstract View getMainView();

    public void setControlItemsHidden(boolean isHidden) {
        // INVISIBLE rather than GONE keeps the layout unchanged while the controls are hidden.
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        ivBorder.setVisibility(visibility);
        ivScale.setVisibility(visibility);
        ivDelete.setVisibility(visibility);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Selection runs before drag or scale, so the editor sees the new selection from the first
        // event of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select();
        }
        if (view == ivScale) {
            scaleAndRotate(event);
        } else {
            drag(event);
        }
        return true;
    }

    /**
     * Hides the previous selection's controls and makes this the selected sticker.
     */
    private void select() {
        if (Globle.iv_sticker != null && Globle.iv_sticker != this) {
            Globle.iv_sticker.setControlItemsHidden(true);
        }
        if (Globle.tv_sticker != null && Globle.tv_sticker != this) {
            Globle.tv_sticker.setControlItemsHidden(true);
        }
        // At most one global is non-null afterwards, because the other is set to null.
        Globle.iv_sticker = this instanceof StickerImageView ? (StickerImageView) this : null;
        Globle.tv_sticker = this instanceof StickerTextView ? (StickerTextView) this : null;
        setControlItemsHidden(false);
        // Bringing the sticker to the front puts it above the other stickers, so it takes later
        // touches where they overlap.
        bringToFront();
        // This is called after Globle is updated, so the editor reads the newly selected sticker.
        EditImageActivity.updateStickerColor();
    }

    private void drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the sticker moves under the finger, and local
                // coordinates would shift with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                EditImageActivity.saveState = false;
                break;
            default:
                break;
        }
    }

    /**
     * The distance from the sticker's centre to the finger sets its size, the angle its rotation.
     */
    private void scaleAndRotate(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                // getX already includes the translation from dragging. Adding the parent's screen
                // origin gives the centre in raw screen coordinates, the same frame as getRawX.
                centerX = location[0] + getX() + getWidth() / 2f;
                centerY = location[1] + getY() + getHeight() / 2f;
                startDistance = Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                startAngle = Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
                // The layout width is the stored square size. Moves scale it by the ratio of
                // distances from this start.
                startSize = getLayoutParams().width;
                startRotation = getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                double distance = Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                double angle = Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
                // A finger that starts exactly on the centre has distance 0, so resizing is
                // skipped to avoid dividing by it.
                if (startDistance > 0) {
                    // For example, startSize 340, startDistance 170 and distance 255 give 510. The
                    // size never drops below two button widths, so the handles cannot overlap.
                    int size = Math.max(dpToPx(BUTTON_SIZE_DP) * 2, (int) (startSize * distance / startDistance));
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = size;
                    params.height = size;
                    setLayoutParams(params);
                }
                // atan2 gives −180 to 180 degrees, so a finger moving from 45 to 90 degrees adds
                // 45 to the rotation. Crossing ±180 makes a 360-degree jump, which looks the same
                // on screen.
                setRotation((float) (startRotation + angle - startAngle));
                EditImageActivity.saveState = false;
                break;
            default:
                break;
        }
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
        // 1.5 gives 45 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
