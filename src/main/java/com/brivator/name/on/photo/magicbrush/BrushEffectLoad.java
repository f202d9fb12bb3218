/*
 * Slices a drawable sprite sheet into a grid of brush tiles and stamps them onto a caller's
 * canvas. Callers set row, column, sizeRatio and alpha, then call load, which decodes the sheet,
 * cuts it into row*column tiles, allocates a tile-sized scratch bitmap and derives a base stamp
 * size from the display width. Each onCanvas call tints one tile, then rotates, scales and centres
 * it on a point and blends it in SCREEN mode.
 */
package com.brivator.name.on.photo.magicbrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.brivator.name.on.photo.activity.EditImageActivity;
import com.brivator.name.on.photo.constant.NumericConstant;

import java.io.IOException;
import java.io.InputStream;

public class BrushEffectLoad {

    private Bitmap[] bitmaps;

    private Bitmap bitmap;

    private Paint paint;

    /**
     * Opacity out of 255 for the stamp paint; zero skips both setAlpha and the colour tint.
     */
    private int alpha = 120;

    private int column = 1;

    private boolean rotate = false;

    private int row = 1;

    public void recycle() {
        if (bitmaps != null) {
            for (Bitmap tile : bitmaps) {
                if (tile != null && !tile.isRecycled()) {
                    tile.recycle();
                }
            }
        }
        bitmaps = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void load(Context context, String path) {
        recycle();
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        if (alpha != 0)
            paint.setAlpha(alpha);
        // The array is sized before decoding, so a failed decode leaves it full of nulls and
        // onCanvas then draws nothing.
        bitmaps = new Bitmap[row * column];

        int id = context.getResources().getIdentifier(path, "drawable", context.getPackageName());

        image = BitmapFactory.decodeResource(context.getResources(), id);

        if (image == null || image.isRecycled()) {
            Log.e("bitmap", "null");
            return;
        }

        // Integer division drops leftover pixels: a 1000-pixel-wide sheet with 3 columns gives
        // 333-pixel tiles and ignores the last pixel.
        int width = image.getWidth() / column;
        int height = image.getHeight() / row;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // slice the sprite sheet into row * column tiles
        int n = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                bitmaps[n] = Bitmap.createBitmap(image, j * width, i * height, width, height);
                n++;
            }
        }

        deviceWidth = GetDeviceWidth.GetDeviceWidth(context);
        deviceHeight = GetDeviceHeight.GetDeviceHeight(context);

        // The stamp's base size is a fraction of screen width, e.g. 1080 px * 0.15 = 162.
        baseSize = deviceWidth * sizeRatio;
        referenceWidth = 350f;

        NumericConstant.BITMAP_WIDTH = width;
        NumericConstant.BITMAP_HEIGHT = height;
    }

    private int deviceWidth;
    private int deviceHeight;
    private float baseSize;
    private float referenceWidth;

    /**
     * Returns a new bitmap of exactly the requested size by drawing the source through a filtered
     * scale matrix; the source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = ((float) newWidth) / source.getWidth();
        float scaleY = ((float) newHeight) / source.getHeight();
        Matrix scale = new Matrix();
        scale.setScale(scaleX, scaleY, 0, 0);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setMatrix(scale);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, p);
        return newBitmap;
    }

    Bitmap image;

    public void onCanvas(Canvas canvas, float x, float y, int color, int index, int angle, int mirror) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // One scratch bitmap of tile size is reused on every call, so it is cleared before each
        // tile is drawn into it.
        Canvas tmpCanvas = new Canvas(bitmap);

        tmpCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (bitmaps == null || bitmaps.length <= index || bitmaps[index] == null
                || bitmaps[index].isRecycled()) {
            return;
        }
        tmpCanvas.drawBitmap(bitmaps[index], 0, 0, null);

        if (alpha != 0)
            tmpCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);

        Matrix matrix = new Matrix();

        // Rotation is about the origin, before scaling and translation; when mirror is 0 the angle
        // gains 315 degrees, e.g. 30 becomes 345.
        if (rotate) {
            if (mirror == 0) {
                angle = angle + 315;
            }

            matrix.postRotate(angle);
        }

        // scale relative to the device width and a reference size
        float scale = baseSize * (canvas.getWidth() / (float) deviceWidth);
        // With baseSize 162, a 1080-wide canvas on a 1080-wide display gives 162 * 1 / 350 ≈ 0.46,
        // so a 200-pixel tile draws about 93 pixels wide.
        scale /= referenceWidth;

        matrix.postScale(scale, scale);

        // Offsets by half the scaled tile so that the unrotated stamp is centred on (x, y).
        float x1 = x - (scale * bitmap.getWidth()) / 2;
        float y1 = y - (scale * bitmap.getHeight()) / 2;

        matrix.postTranslate(x1, y1);

        canvas.drawBitmap(bitmap, matrix, paint);
        EditImageActivity.enableView();
    }


    /**
     * Scales with a matrix in one createBitmap call and then recycles the source, so callers must
     * not use image afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap image, int newWidth, int newHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        image.recycle();
        return resizedBitmap;
    }

    protected Context context;

    public void setcontext(Context c) {
        this.context = c;
    }

    private BrushEffectFromResource brushEffectFromResource;


    public void setFromResource(BrushEffectFromResource fromResource) {
        this.brushEffectFromResource = fromResource;
    }

    public enum BrushEffectFromResource {
        RES, ASSERT, FILTERED,ONLINE,CACHE
    }

    /**
     * Decodes an asset by name and returns null if it cannot be opened; a failure to close the
     * stream is only logged.
     */
    public static Bitmap GetBitmapFromAsset(Context context, String assetName) {
        try {
            InputStream istr = context.getResources().getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int GetRow() {
        return row;
    }

    public void setrow(int r) {
        this.row = r;
    }

    public int GetColumn() {
        return column;
    }

    public void setcolumn(int c) {
        this.column = c;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    private String path;

    public void setpath(String path) {
        this.path = path;
    }

    /**
     * Fraction of screen width used as the stamp's base size; it is read only in load, so set it
     * before loading.
     */
    private float sizeRatio = 0.15f;

    public void setSizeRatio(float ratio) {
        sizeRatio = ratio;
    }

    public void setalpha(int a) {
        this.alpha = a;
    }

}
