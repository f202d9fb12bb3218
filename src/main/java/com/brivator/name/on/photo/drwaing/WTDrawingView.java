/*
 * Freehand pen layer. ACTION_DOWN starts a new WTBezierPath stamped with the current width and
 * colour. Moves extend it with quadratic curves, and lifting the finger ends it with a straight
 * line. onDraw replays every stored path with its own paint settings. During a stroke it calls
 * EditImageActivity.disableView, and enableView when the finger lifts.
 */
package com.brivator.name.on.photo.drwaing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivator.name.on.photo.activity.EditImageActivity;

import java.util.ArrayList;

/**
 * Pen layer: each finger stroke is kept as a WTBezierPath with its own width and colour. It takes
 * touches only while the pen tool is open (EditImageActivity.selectColor is not 0).
 */
public class WTDrawingView extends View {
    private ArrayList<WTBezierPath> paths = new ArrayList<>();
    private Paint paint;
    private int strokeColor = Color.BLACK;
    private float strokeWidth;
    private float lastX, lastY;

    public WTDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The default width is 5 dp; at density 2 that is 10 px.
        strokeWidth = 5 * getResources().getDisplayMetrics().density;
    }

    /**
     * Only strokes started after this call use the new colour, because each path keeps its own
     * copy.
     */
    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while the pen tool is closed lets the touch reach the views underneath.
        if (EditImageActivity.selectColor == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                WTBezierPath path = new WTBezierPath();
                path.strokeWidth = strokeWidth;
                path.strokeColor = strokeColor;
                path.moveTo(x, y);
                paths.add(path);
                EditImageActivity.disableView();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each segment curves through the midpoint of the last two touch points.
                paths.get(paths.size() - 1).quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                EditImageActivity.saveState = false;
                break;
            case MotionEvent.ACTION_UP:
                // The straight segment carries the stroke from the last midpoint to the exact lift
                // point.
                paths.get(paths.size() - 1).lineTo(x, y);
                EditImageActivity.enableView();
                break;
            default:
                break;
        }
        // This point is stored for every event, including DOWN, so that the first MOVE curves from
        // the touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (WTBezierPath path : paths) {
            paint.setStrokeWidth(path.strokeWidth);
            paint.setColor(path.strokeColor);
            canvas.drawPath(path, paint);
        }
    }
}
