/*
 * Lets the user type text, style it, and turn it into an image sticker for the editing screen.
 * onCreate finds the views, sets the listeners, loads the .ttf names from the Font asset folder
 * and shows the color strip first. The toolbar taps handled in onClick set the alignment, or
 * switch between the color strip, font strip and size seek bar, and highlight the tapped button.
 * The two inner adapters write colors and typefaces straight into edtText. On done, getBitmap
 * captures edtText's drawing cache into a StickerImageView, adds it to EditImageActivity's static
 * stickerView, and finishes with result NumericConstant.TEXT.
 */
package com.brivator.name.on.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.custom.AutoResizeEditText;
import com.brivator.name.on.photo.custom.Button_Animation;
import com.brivator.name.on.photo.custom.Globle;
import com.brivator.name.on.photo.stickerview.StickerImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the one click handler for the toolbar, the text field and done, and as the seek bar
 * listener that drives the text size.
 */
public class AddTextStickerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Set to this activity in onCreate; resource lookups and both adapters use it.
     */
    Context context;
    AutoResizeEditText edtText;
    ImageView btnLeft, btnCenter, btnRight, btnColor, btnFont, btnTextSize, btnBackAddTextSticker, imgColorIndicator;
    Button btnDoneText;
    int DefaultColor = 0;
    /**
     * Palette read from R.array.colors in onCreate; the color adapter takes its item count and
     * every swatch from it, so it must be set before setRecycleColor runs.
     */
    int[] colors;
    RecyclerView recycleFont, recycleColor;
    /**
     * Bare file names of the .ttf assets under Font; the font adapter prefixes "Font/" to each one
     * when loading it.
     */
    ArrayList<String> items;
    AssetManager assetManager;
    SeekBar seekBarTextSize;
    ColorPicker colorPicker;
    RelativeLayout rltColor, rltColorPicker;
    /**
     * Set at the start of getBitmap, so later taps on done only show a wait message instead of
     * adding another sticker.
     */
    boolean isClickDone = false;

    /**
     * Order matters here: views are found before listeners are attached, and the palette is loaded
     * before setRecycleColor, whose adapter reads colors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_sticker);
        context = this;
        getSupportActionBar().hide();
        setStatusBar();
        initDefine();
        initAction();
        fillArrayList();
        colors = getResources().getIntArray(R.array.colors);
        setRecycleColor();
    }

    /**
     * Looks up every view by id and starts the color indicator with the black_Transparent tint.
     */
    public void initDefine()
    {
        btnBackAddTextSticker = findViewById(R.id.btnBackAddTextSticker);
        rltColorPicker = findViewById(R.id.rltColorPicker);
        colorPicker = findViewById(R.id.colorPicker);
        btnLeft = findViewById(R.id.btnLeft);
        btnCenter = findViewById(R.id.btnCenter);
        btnRight = findViewById(R.id.btnRight);
        btnColor = findViewById(R.id.btnColor);
        btnFont = findViewById(R.id.btnFont);
        btnDoneText = findViewById(R.id.btnDoneText);
        btnTextSize = findViewById(R.id.btnTextSize);
        edtText = findViewById(R.id.edtText);
        recycleFont = findViewById(R.id.recycleFont);
        recycleColor = findViewById(R.id.recycleColor);
        seekBarTextSize = findViewById(R.id.seekBarTextSize);
        rltColor = findViewById(R.id.rltColor);
        imgColorIndicator = findViewById(R.id.imgColorIndicator);
        imgColorIndicator.setColorFilter(context.getResources().getColor(R.color.black_Transparent));
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener()
        {
            @Override
            public void onColorChanged(int color)
            {
                // On each change the picker's old-center color is set to the current color, so it
                // follows the live pick.
                colorPicker.setOldCenterColor(colorPicker.getColor());

            }
        });
    }

    /**
     * Sends clicks from the toolbar, the text field and done to onClick, and seek bar moves to
     * onProgressChanged.
     */
    public void initAction()
    {
        btnBackAddTextSticker.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnCenter.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnFont.setOnClickListener(this);
        edtText.setOnClickListener(this);
        btnDoneText.setOnClickListener(this);
        btnTextSize.setOnClickListener(this);
        seekBarTextSize.setOnSeekBarChangeListener(this);
    }

    /**
     * Keeps only names ending in .ttf, in the order the asset listing returns them; if listing
     * throws IOException, the trace is printed and items stays empty, so the font strip shows no
     * fonts.
     */
    public void fillArrayList()
    {
        assetManager = context.getAssets();
        items = new ArrayList<>();

        try
        {
            for (String str : assetManager.list("Font"))
            {
                if (str.endsWith(".ttf"))
                    items.add(str);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The six toolbar buttons all hide the cursor, highlight themselves through setViewColor and
     * dismiss the keyboard; the three alignment buttons change the text gravity, while the other
     * three swap which panel appears under the text.
     */
    @Override
    public void onClick(View v)
    {

        if (v == btnLeft)
        {
            edtText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            edtText.setCursorVisible(false);
            setViewColor(btnLeft);
            hideKeyboard();
        }
        else if (v == btnCenter)
        {
            edtText.setGravity(Gravity.CENTER);
            edtText.setCursorVisible(false);
            setViewColor(btnCenter);
            hideKeyboard();
        }
        else if (v == btnRight)
        {
            edtText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            edtText.setCursorVisible(false);
            setViewColor(btnRight);
            hideKeyboard();
        }
        else if (v == btnColor)
        {
            setRecycleColor();
            edtText.setCursorVisible(false);
            setViewColor(btnColor);
            hideKeyboard();
        }
        else if (v == btnFont)
        {
            setRecycleFont();
            edtText.setCursorVisible(false);
            setViewColor(btnFont);
            hideKeyboard();
        }
        else if (v == btnTextSize)
        {
            setSeekBar();
            edtText.setCursorVisible(false);
            setViewColor(btnTextSize);
            hideKeyboard();
        }
        else if (v == btnBackAddTextSticker)
        {
            // Before leaving without adding a sticker, the editing screen's static txtText is
            // reset to white.
            EditImageActivity.txtText.setTextColor(getResources().getColor(R.color.white));
            finish();
        }
        else if (v == edtText)
        {
            // Tapping the text brings back the cursor that the toolbar buttons hide.
            edtText.setCursorVisible(true);
        }
        else if (v == btnDoneText)
        {
            // getBitmap sets isClickDone first, so any tap that arrives before the activity
            // finishes only gets a toast.
            if (!isClickDone)
            {
                getBitmap();
            }
            else
            {
                Toast.makeText(context, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tints the given button yellow and the other five toolbar buttons white, so one button shows
     * as active; any other view leaves all tints as they are. For example, passing btnFont makes
     * btnFont yellow and btnLeft, btnCenter, btnRight, btnColor and btnTextSize white.
     */
    public void setViewColor(View v)
    {
        if (v == btnLeft)
        {
            btnLeft.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnFont.setColorFilter(context.getResources().getColor(R.color.white));
            btnTextSize.setColorFilter(context.getResources().getColor(R.color.white));
        }
        else if (v == btnCenter)
        {
            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnFont.setColorFilter(context.getResources().getColor(R.color.white));
            btnTextSize.setColorFilter(context.getResources().getColor(R.color.white));
        }
        else if (v == btnRight)
        {
            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnFont.setColorFilter(context.getResources().getColor(R.color.white));
            btnTextSize.setColorFilter(context.getResources().getColor(R.color.white));
        }
        else if (v == btnColor)
        {
            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnFont.setColorFilter(context.getResources().getColor(R.color.white));
            btnTextSize.setColorFilter(context.getResources().getColor(R.color.white));
        }
        else if (v == btnFont)
        {
            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnFont.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnTextSize.setColorFilter(context.getResources().getColor(R.color.white));
        }
        else if (v == btnTextSize)
        {
            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnFont.setColorFilter(context.getResources().getColor(R.color.white));
            btnTextSize.setColorFilter(context.getResources().getColor(R.color.yellow));
        }
    }

    /**
     * Dismisses the soft keyboard using the window token of the view that has focus;
     * HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
     */
    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the color panel, hides the font strip and seek bar, and attaches a new color adapter
     * with a horizontal layout on every call, so the strip is rebuilt from colors each time.
     */
    public void setRecycleColor()
    {
        rltColor.setVisibility(View.VISIBLE);
        // Raises the color panel above its siblings in the same parent so they do not cover it.
        rltColor.bringToFront();
        recycleFont.setVisibility(View.GONE);
        seekBarTextSize.setVisibility(View.GONE);
        recycleColor.setAdapter(new RecycleAdapterColor(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycleColor.setLayoutManager(layoutManager);
    }

    /**
     * Works like setRecycleColor but for fonts; because the adapter is new on every call and
     * selectedPosition starts at -1, reopening the strip clears the highlighted font.
     */
    public void setRecycleFont()
    {
        rltColor.setVisibility(View.GONE);
        seekBarTextSize.setVisibility(View.GONE);
        recycleFont.setVisibility(View.VISIBLE);
        recycleFont.bringToFront();
        recycleFont.setAdapter(new RecycleAdapterFont(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycleFont.setLayoutManager(layoutManager);
    }

    /**
     * Binds one swatch per entry of the outer colors array; tapping a swatch sets the text color
     * and the indicator, and bounces the swatch.
     */
    class RecycleAdapterColor extends RecyclerView.Adapter<RecycleAdapterColor.MyViewHolder>
    {
        Context context;

        public RecycleAdapterColor(Context context)
        {
            this.context = context;
        }

        @Override
        public RecycleAdapterColor.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.color_frame_layout, parent, false);
            return new MyViewHolder(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onBindViewHolder(RecycleAdapterColor.MyViewHolder holder, final int position)
        {
            // The swatch background from color_frame_layout is cast to GradientDrawable and
            // recolored in place, so that background has to be a shape drawable for the cast to
            // succeed.
            GradientDrawable drawable = (GradientDrawable) holder.imageView.getBackground();
            drawable.setColor(colors[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The text and the indicator both take the tapped color, so the indicator
                    // always shows the current text color.
                    edtText.setTextColor(colors[position]);
                    imgColorIndicator.setBackgroundColor(colors[position]);
                    didTapButton(v);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return colors.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView imageView;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                imageView = itemView.findViewById(R.id.image1);
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Shows each font name from items in its own typeface and puts the selected one on a yellow
     * circle.
     */
    class RecycleAdapterFont extends RecyclerView.Adapter<RecycleAdapterFont.MyViewHolder>
    {
        /**
         * Index of the last tapped font; it is -1 until a tap, so at first every item shows the
         * plain circle.
         */
        int selectedPosition = -1;
        Context context;

        public RecycleAdapterFont(Context context)
        {
            this.context = context;
        }

        @Override
        public RecycleAdapterFont.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.frame_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecycleAdapterFont.MyViewHolder holder, final int position)
        {
            // The typeface is loaded from assets on every bind, from "Font/" plus the name in
            // items; for example, a name a.ttf loads Font/a.ttf.
            Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "Font/" + items.get(position));
            holder.txtFontStyle.setTypeface(mTypeface);

            if (selectedPosition == position)
            {
                holder.txtFontStyle.setBackgroundResource(R.drawable.circle_yellow);
            }
            else
            {
                holder.txtFontStyle.setBackgroundResource(R.drawable.circle);
            }

            holder.txtFontStyle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Applies the tapped font to the text, records its index, and redraws every
                    // item so the old highlight clears and the new one turns yellow.
                    Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "Font/" + items.get(position));
                    edtText.setTypeface(mTypeface);
                    selectedPosition = position;
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView txtFontStyle;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                txtFontStyle = itemView.findViewById(R.id.txtFontStyle);
            }
        }
    }

    /**
     * The text size is progress plus 20 in scaled pixels, since setTextSize(float) uses SP.
     * Progress 0 gives 20, and the progress of 20 that setSeekBar sets gives 40. It also fires for
     * changes made in code, not just by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        edtText.setTextSize(progress + 20);
    }

    /**
     * Required by the seek bar listener; only onProgressChanged changes the size.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Shows the full color picker overlay.
     */
    public void onClickMoreColor(View view)
    {
        rltColorPicker.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the picker and leaves the text color unchanged.
     */
    public void onClickCancelColor(View view)
    {
        rltColorPicker.setVisibility(View.GONE);
    }

    /**
     * Gives the text and the indicator the picker's current color, the same pair a swatch tap
     * updates, then hides the picker.
     */
    public void onClickSelectColor(View view)
    {
        edtText.setTextColor(colorPicker.getColor());
        imgColorIndicator.setBackgroundColor(colorPicker.getColor());
        rltColorPicker.setVisibility(View.GONE);
    }

    /**
     * Plays the button_bounce animation on the view through a Button_Animation interpolator, as
     * feedback for a swatch tap.
     */
    public void didTapButton(View view)
    {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button_bounce);
        Button_Animation interpolator = new Button_Animation(0.1, 3.0);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    /**
     * Shows the seek bar alone and resets its progress to 20 on each call; when the progress
     * actually changes, this sets the text back to 40 sp through onProgressChanged.
     */
    public void setSeekBar()
    {
        rltColor.setVisibility(View.GONE);
        recycleFont.setVisibility(View.GONE);
        seekBarTextSize.setVisibility(View.VISIBLE);
        seekBarTextSize.setProgress(20);
    }

    /**
     * Turns the edited text into a sticker. It trims the text, hides the cursor, captures the
     * view's drawing cache into a new bitmap and wraps it in a StickerImageView in
     * EditImageActivity's static stickerView. It then returns NumericConstant.TEXT and finishes.
     */
    public void getBitmap()
    {
        // Set first, so any further taps on done are refused while this runs and until the
        // activity closes.
        isClickDone = true;
        edtText.invalidate();
        String text = edtText.getText().toString().trim();
        // Writing the trimmed text back makes the captured image match the kept text, without
        // leading or trailing spaces or blank lines.
        edtText.setText(text);

        // The cursor is hidden before capture so it is not drawn into the sticker.
        edtText.setCursorVisible(false);
        edtText.setDrawingCacheEnabled(true);
        edtText.buildDrawingCache(true);

        hideKeyboard();

        edtText.buildDrawingCache();
        // The image comes from the view's drawing cache, so it has the full size of the text view,
        // padding included, not a tight box around the letters.
        Bitmap bitmap = Bitmap.createBitmap(edtText.getDrawingCache());
        StickerImageView iv_sticker_text = new StickerImageView(context);
        iv_sticker_text.setImageBitmap(bitmap);
        EditImageActivity.stickerView.addView(iv_sticker_text);

        // The new sticker goes into Globle.iv_sticker and is not null, so the first branch runs:
        // its control items are hidden and the global is cleared, and the tv_sticker branch is not
        // reached from here.
        Globle.iv_sticker = iv_sticker_text;
        if (Globle.iv_sticker != null)
        {
            Globle.iv_sticker.setControlItemsHidden(true);
            Globle.iv_sticker = null;
        }
        else if (Globle.tv_sticker != null)
        {
            Globle.tv_sticker.setControlItemsHidden(true);
            Globle.tv_sticker = null;
        }

        // Clears the editing screen's static saveState flag now that a sticker has been added.
        EditImageActivity.saveState = false;

        // The empty intent carries no data; the caller gets only the result code, and the sticker
        // itself reaches the editor through the shared static view.
        setResult(NumericConstant.TEXT, new Intent());
        finish();
    }

    /**
     * Crops a bitmap to the smallest box that holds every pixel not equal to Color.TRANSPARENT
     * (0). It finds minX from the left and minY from the top, then the exclusive maxX and maxY
     * from the right and bottom. For a 10x10 bitmap whose only nonzero pixel is at (3,4), this
     * gives minX=3, minY=4, maxX=4, maxY=5, so the result is 1x1. If every pixel is 0, no loop
     * breaks, the bounds stay at 0 and the full size, and the whole bitmap is returned.
     */
    static Bitmap trim(Bitmap bitmap)
    {
        int minX = 0;
        int minY = 0;
        int maxX = bitmap.getWidth();
        int maxY = bitmap.getHeight();

        // The pixels are stored row by row, so pixel (x, y) is at index x + y * width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        loop:
        for (int x = 0; x < bitmap.getWidth(); x++)
        {
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT)
                {
                    minX = x;
                    break loop;
                }
            }
        }

        loop:
        for (int y = 0; y < bitmap.getHeight(); y++)
        {
            // The scan starts at minX because the columns to its left are already known to be
            // empty.
            for (int x = minX; x < bitmap.getWidth(); x++)
            {
                if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT)
                {
                    minY = y;
                    break loop;
                }
            }
        }

        loop:
        for (int x = bitmap.getWidth() - 1; x >= minX; x--)
        {
            // The scan stops at minY because the rows above it are already known to be empty.
            for (int y = bitmap.getHeight() - 1; y >= minY; y--)
            {
                if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT)
                {
                    maxX = x + 1;
                    break loop;
                }
            }
        }

        loop:
        for (int y = bitmap.getHeight() - 1; y >= minY; y--)
        {
            for (int x = bitmap.getWidth() - 1; x >= minX; x--)
            {
                if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT)
                {
                    maxY = y + 1;
                    break loop;
                }
            }
        }


        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Resets EditImageActivity.txtText to white, just as the back button does, before the default
     * back handling finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        EditImageActivity.txtText.setTextColor(getResources().getColor(R.color.white));
        super.onBackPressed();
    }

    /**
     * Lays content out behind the status bar. On API 19 and 20 it sets the translucent-status
     * window flag. From API 19 up it uses the stable fullscreen layout flags. From API 21 it
     * clears the translucent flag and makes the status bar transparent instead.
     */
    public void setStatusBar()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags and writes the attributes back,
     * since changes to the LayoutParams take effect only through setAttributes; on ORs the bits
     * in, and off ANDs with their complement.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on)
    {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
