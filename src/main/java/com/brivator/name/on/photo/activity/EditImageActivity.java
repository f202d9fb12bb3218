/*
 * Runs a single-screen photo editor. The picture whose path arrives in the launching intent is
 * shown at the bottom of a stack of layers inside rltMain: base image, pen drawing, brush overlay,
 * stickers, free text, caption, overlay, frame and filter images. A row of tool tabs opens one
 * tool at a time through visibleDisableView, each tool edits one layer, and every edit sets the
 * static saveState to false. Saving raises the layers into a fixed order, copies rltMain's drawing
 * cache into a JPEG in app storage, and then either sends it with a share intent or calls
 * Utils.onClickSave with this activity, whose AdsCallback methods all open ShareActivity. Many
 * views and flags are static, so the static helpers here reach them without an instance; they
 * refer to whichever instance last ran onCreate and initDefine.
 */
package com.brivator.name.on.photo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.viewpagerindicator.PageIndicator;
import com.brivator.name.on.photo.R;
import com.brivator.name.on.photo.constant.NumericConstant;
import com.brivator.name.on.photo.constant.StringConstant;
import com.brivator.name.on.photo.custom.Globle;
import com.brivator.name.on.photo.custom.MultiTouch;
import com.brivator.name.on.photo.drwaing.WTDrawingView;
import com.brivator.name.on.photo.fragment.Tab01;
import com.brivator.name.on.photo.fragment.Tab02;
import com.brivator.name.on.photo.fragment.Tab03;
import com.brivator.name.on.photo.fragment.Tab04;
import com.brivator.name.on.photo.fragment.Tab05;
import com.brivator.name.on.photo.fragment.Tab06;
import com.brivator.name.on.photo.fragment.Tab07;
import com.brivator.name.on.photo.fragment.Tab08;
import com.brivator.name.on.photo.fragment.Tab09;
import com.brivator.name.on.photo.interfaces.AdsCallback;
import com.brivator.name.on.photo.magicbrush.GetDeviceHeight;
import com.brivator.name.on.photo.magicbrush.OverlayBrushView;
import com.brivator.name.on.photo.stickerview.StickerImageView;
import com.brivator.name.on.photo.stickerview.StickerTextView;
import com.brivator.name.on.photo.stickerview.StickerView;
import com.brivator.name.on.photo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch listener for the caption strip, the caption text and the base image. It is
 * also the AdsCallback, and all three of its callback methods open ShareActivity with the URI of
 * the last save.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnTouchListener, AdsCallback {
    /**
     * Label text of the tool tab that is open, or empty when none is. visibleDisableView compares
     * a tapped tab's label with it to decide between closing that tool and opening a new one, and
     * openConfirmExit clears it on every back press.
     */
    public static String selectedViewName = "";
    public static EditText edtChangeText;
    public static RelativeLayout rltColor, rltTextChange;
    public static PageIndicator indicator;
    public static LinearLayout llStickerEdit;
    public static TextView txtSticker;
    public static ImageView btnSticker;
    public static ViewPager pager;
    public static FrameLayout stickerView;
    public static LinearLayout llIndicator;
    /**
     * Measured size of imgMainImage, read again on every tab tap. The height becomes rltMain's
     * height, so all layers and the saved snapshot share the displayed image's height.
     */
    public static int IMAGE_HEIGHT, IMAGE_WIDTH;
    public static SeekBar seekTransparent;
    /**
     * Current pen colour. setDrawingView sets it to black when the pen opens, setStrokeColor
     * changes it, and closing the pen, switching tools, back-closing the pen palette or opening
     * frames sets it back to 0.
     */
    public static int selectColor = 0;
    /**
     * Set by enableEditText when text editing starts and cleared by addText when the text is
     * placed.
     */
    public static boolean isTextOn;
    public static int[] absColor;
    public static RelativeLayout layoutText;
    /**
     * The activity, kept static so static helpers can reach resources, toasts and system services.
     * onCreate assigns it before any setup step, because those steps read it.
     */
    static Context context;
    /**
     * Index of the highlighted swatch in the sticker-colour row, or -1 for none. It is static so
     * the static adapter can read and write it, and onClickDefault resets it to -1.
     */
    static int stickerPos = -1;
    static int[] stickerColors;
    /**
     * Index into arrFont and arrFontName of the font shown on btnFontChange. It cycles from 0 to
     * 10 and then wraps back to 0.
     */
    static int position;
    static ArrayList<Typeface> arrFont;
    static InputMethodManager inputMethodManager;
    static ImageView imgMainImage, imgFilterImage, imgFrameImage, imgOverlayImage, btnReset, selectedImage;
    static WTDrawingView mDrawingView;
    static RecycleAdapterStickerColor recycleAdapterStickerColor;
    static ScrollView llBrush;
    static RelativeLayout ColorPicker_layout;
    static RecyclerView recycleColor;
    static RecyclerView recycleStickerColor;
    static TextView txtPen;
    static TextView txtCaptionBtn;
    static EditText moveEdit;
    static LinearLayout llButtonCollection;
    static TextView txtCaption;
    static StickerTextView tv_sticker;
    static TextView txtText;
    static TextView txtMagicBrush;
    LinearLayout TextRoot;
    /**
     * Offset captured on ACTION_DOWN between the finger's raw Y and the caption strip's top
     * margin. ACTION_MOVE uses it to place the strip.
     */
    private int _yDelta;
    /**
     * The single free-text view that addText places on rltMain. It is null until the first addText
     * call, and later calls restyle this same view instead of adding another.
     */
    TextView edSticker;
    AdRequest adRequest;
    /**
     * Screen height from GetDeviceHeight. It bounds how far down the caption strip can be dragged.
     */
    int deviceHeight;
    OverlayBrushView overlayBrushView;
    TextView txtShare;
    TextView txtOverlay;
    TextView txtStickerColor;
    TextView txtAddPhoto, txtFilter, txtFrame, txtSave;
    AlertDialog progressDialog;
    ArrayList<Integer> arrImg, arrOverlayImg, arrFrameImg;
    ArrayList<String> arrOverlayImagePath, arrFrameImagePath, arrImagePath;
    RecyclerView recycleFilter, recycleOverlay, recycleFrame;
    ImageView btnLeft, btnCenter, btnRight, btnBold, btnColor;
    RelativeLayout rltColorPicker, rltColorBottom, rltBrightness, rltFullScreen, rltMain;
    Button btnFontChange;
    ArrayList<String> arrFontName;
    Rect realBounds;
    TextView txtBrightness;
    SeekBar brightness;
    /**
     * content URI of the most recently saved JPEG, obtained through FileProvider. shareImage
     * reuses it when saveState shows nothing has changed since that save.
     */
    Uri uri;
    ImageView btnSave;
    File folder, imageFile;
    String fileName = "";
    ImageView imgColorIndicator;
    int[] colors;
    ColorPicker colorPicker;
    /**
     * Snapshot of rltMain taken by the last save. The previous snapshot is recycled before a new
     * copy is taken, so only one is held.
     */
    Bitmap saveBitmap = null;
    /**
     * Set by shareImage just before it saves, so that saveImageToGallery sends the file instead of
     * calling Utils.onClickSave. saveImageToGallery clears it as soon as it reads it.
     */
    boolean isShare = false;
    /**
     * Alignment chosen in the text panel: -1 for left, 0 for centre, 1 for right. addText turns it
     * into the gravity of the text view.
     */
    int TEXT_POSITION = 0;
    String PictureURL = "";
    public static RelativeLayout rltTop;
    /**
     * The nine pager fragments, filled once by setFragment. The pager adapter reads this list's
     * size directly for its page count.
     */
    final List<Fragment> fragmentsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        context = this;

        this.getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initDefine has to run first, because getAppContent, setFragment, TextMove and
        // setupTextSticker all use views it binds; context is assigned above it because these
        // steps read it.
        initDefine();
        getAppContent();
        setFragment();
        TextMove();

        setupTextSticker();

        // Starting unsaved means the first share always saves, and so sets uri, before anything is
        // sent. The flag is static and may still hold a value from an earlier instance.
        saveState = false;

    }

    public void setupTextSticker() {
        // The text editor starts centred, matching TEXT_POSITION's initial 0.
        edtChangeText = findViewById(R.id.edtChangeText);
        edtChangeText.setGravity(Gravity.CENTER);


        recycleColor = findViewById(R.id.recycleColor);
        rltColor = findViewById(R.id.rltColor);
        rltTextChange = findViewById(R.id.rltTextChange);
        imgColorIndicator = findViewById(R.id.imgColorIndicator);
        imgColorIndicator.setColorFilter(context.getResources().getColor(R.color.light_transparent));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btnFontChange = findViewById(R.id.btnFontChange);

        // colors feeds the text-colour row (RecycleAdapterColor). stickerColors and absColor are
        // the two sticker palettes; NumericConstant.STICKER_TYPE chooses between them.
        colors = getResources().getIntArray(R.array.colors);
        stickerColors = getResources().getIntArray(R.array.stickerColor);
        absColor = getResources().getIntArray(R.array.absColor);

        // setRecycleColor comes after colors is loaded, because its adapter reads that array for
        // both its item count and its swatches.
        setRecycleColor();

        // getFont must fill arrFont and arrFontName before setFont reads index 0 and installs the
        // cycling click handler.
        getFont();
        setFont();
    }

    /**
     * Shows the first font name on the button and lets each tap step to the next font, applying
     * the typeface to edtChangeText only. addText later copies that typeface to the placed text.
     */
    public void setFont() {
        btnFontChange.setText(arrFontName.get(0));
        btnFontChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Steps position forward and wraps around. With 11 fonts, index 9 becomes 10; at
                // index 10 the test 10 < 10 fails, so the index returns to 0.
                if (position < arrFont.size() - 1) {
                    position++;
                    edtChangeText.setTypeface(arrFont.get(position));
                    setViewColor(btnFontChange);
                    btnFontChange.setText(arrFontName.get(position));
                } else {
                    position = 0;
                    edtChangeText.setTypeface(arrFont.get(position));
                    setViewColor(btnFontChange);
                    btnFontChange.setText(arrFontName.get(position));
                }
            }
        });

    }

    /**
     * Loads eleven fonts from the Font asset folder, plus a parallel list of eleven display names.
     * Index i of arrFontName labels index i of arrFont, so both lists must keep the same order and
     * length or setFont shows the wrong name or runs past the end.
     */
    public void getFont() {


        arrFont = new ArrayList<>();
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font1.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font2.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font3.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font4.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font5.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font6.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font7.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font8.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font9.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font10.ttf"));
        arrFont.add(Typeface.createFromAsset(context.getAssets(), "Font/font11.ttf"));


        arrFontName = new ArrayList<>();
        arrFontName.add("Victorian");
        arrFontName.add("Cookie");
        arrFontName.add("Ashley");
        arrFontName.add("Balloon");
        arrFontName.add("Adventure");
        arrFontName.add("Lily");
        arrFontName.add("Bangers");
        arrFontName.add("Luckiest");
        arrFontName.add("Macondo");
        arrFontName.add("Indie");
        arrFontName.add("Gloria");

    }

    /**
     * Builds the horizontal row of text colours. Its adapter is an inner class that reads the
     * activity's colors field.
     */
    public void setRecycleColor() {
        recycleColor.setAdapter(new RecycleAdapterColor(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recycleColor.setLayoutManager(layoutManager);
    }

    /**
     * Opens the full colour picker over the text editor and highlights the colour button.
     */
    public void onClickMoreColor(View view) {

        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Copying each new colour into the old-centre colour keeps both halves of the
                // picker's centre showing the current choice.
                colorPicker.setOldCenterColor(colorPicker.getColor());

            }
        });

        // The editor is hidden while the picker covers it. onClickCancelColor, closeColorPicker
        // and onClickSelectColor each make it visible again.
        rltColorPicker.setVisibility(View.VISIBLE);
        edtChangeText.setVisibility(View.INVISIBLE);
        rltColorPicker.bringToFront();

        setViewColor(btnColor);


    }

    public void onClickCancelColor(View view) {
        rltColorPicker.setVisibility(View.GONE);
        btnColor.setColorFilter(context.getResources().getColor(R.color.white));
        edtChangeText.setVisibility(View.VISIBLE);

    }

    /**
     * Has the same effect as onClickCancelColor but needs no view. setViewColor calls it whenever
     * an alignment or bold button is pressed.
     */
    public void closeColorPicker() {
        rltColorPicker.setVisibility(View.GONE);
        btnColor.setColorFilter(context.getResources().getColor(R.color.white));
        edtChangeText.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the picker's colour to the text, the hint and the indicator swatch. addText later
     * reads the text colour back through getCurrentTextColor.
     */
    public void onClickSelectColor(View view) {
        edtChangeText.setTextColor(colorPicker.getColor());
        edtChangeText.setHintTextColor(colorPicker.getColor());

        imgColorIndicator.setBackgroundColor(colorPicker.getColor());
        btnColor.setColorFilter(context.getResources().getColor(R.color.white));

        rltColorPicker.setVisibility(View.GONE);
        edtChangeText.setVisibility(View.VISIBLE);
    }

    /**
     * Stores -1 so that addText gives the placed text left gravity; the editor itself is aligned
     * left and centred vertically.
     */
    public void onClickLeft(View view) {
        edtChangeText.setGravity(Gravity.LEFT | Gravity.CENTER);
        TEXT_POSITION = -1;
        setViewColor(btnLeft);
    }

    public void onClickCenter(View view) {
        edtChangeText.setGravity(Gravity.CENTER);
        TEXT_POSITION = 0;
        setViewColor(btnCenter);
    }

    /**
     * Stores 1 so that addText gives the placed text right gravity.
     */
    public void onClickRight(View view) {
        edtChangeText.setGravity(Gravity.RIGHT | Gravity.CENTER);
        TEXT_POSITION = 1;
        setViewColor(btnRight);
    }

    /**
     * Shows the bottom colour row. It stays up until an alignment or bold press hides it through
     * setViewColor.
     */
    public void onClickColor(View view) {
        rltColorBottom.setVisibility(View.VISIBLE);
        setViewColor(btnColor);
    }

    /**
     * Switches between the default bold and default normal typefaces. Either one replaces any font
     * chosen with btnFontChange, and the bold button's highlight follows the new state.
     */
    public void onClickBold(View view) {
        if (!edtChangeText.getTypeface().isBold()) {
            edtChangeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setViewColor(btnBold);
        } else {
            edtChangeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            btnBold.setColorFilter(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Highlights v in yellow and the other four text-panel buttons in white. Alignment and bold
     * presses also close the colour picker and the bottom colour row; the colour button leaves
     * them open, since it is what shows the row. A view matching none of the five changes nothing.
     */
    public void setViewColor(View v) {

        if (v == btnLeft) {
            closeColorPicker();
            rltColorBottom.setVisibility(View.GONE);

            btnLeft.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnBold.setColorFilter(context.getResources().getColor(R.color.white));

        } else if (v == btnCenter) {
            closeColorPicker();
            rltColorBottom.setVisibility(View.GONE);
            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnBold.setColorFilter(context.getResources().getColor(R.color.white));

        } else if (v == btnRight) {
            closeColorPicker();
            rltColorBottom.setVisibility(View.GONE);

            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnBold.setColorFilter(context.getResources().getColor(R.color.white));

        } else if (v == btnColor) {

            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.yellow));
            btnBold.setColorFilter(context.getResources().getColor(R.color.white));

        } else if (v == btnBold) {
            closeColorPicker();
            rltColorBottom.setVisibility(View.GONE);

            btnLeft.setColorFilter(context.getResources().getColor(R.color.white));
            btnCenter.setColorFilter(context.getResources().getColor(R.color.white));
            btnRight.setColorFilter(context.getResources().getColor(R.color.white));
            btnColor.setColorFilter(context.getResources().getColor(R.color.white));
            btnBold.setColorFilter(context.getResources().getColor(R.color.yellow));

        }


    }

    /**
     * Static entry point into text editing. The tool row gives way to the text panel, the sticker,
     * overlay, frame and filter layers are raised, and any selected sticker loses its selection.
     * If tv_sticker is set, its text, typeface and colour are loaded into the editor and the
     * sticker itself is hidden.
     */
    public static void enableEditText() {
        isTextOn = true;
        llButtonCollection.setVisibility(View.GONE);
        rltTextChange.setVisibility(View.VISIBLE);


        // These layers are raised in the same order saveBitmap uses, which leaves the filter image
        // topmost.
        stickerView.bringToFront();
        imgOverlayImage.bringToFront();
        imgFrameImage.bringToFront();
        imgFilterImage.bringToFront();

        // At most one global selection is cleared, the image sticker first. Its control handles
        // are hidden before the reference is dropped.
        if (Globle.iv_sticker != null) {
            Globle.iv_sticker.setControlItemsHidden(true);
            Globle.iv_sticker = null;
        } else if (Globle.tv_sticker != null) {
            Globle.tv_sticker.setControlItemsHidden(true);
            Globle.tv_sticker = null;
        }

        if (tv_sticker != null) {
            tv_sticker.setVisibility(View.GONE);
            edtChangeText.setText(tv_sticker.getText().toString());
            edtChangeText.setTypeface(tv_sticker.getTypeface());
            edtChangeText.setTextColor(tv_sticker.getTextColor());
        }
    }

    /**
     * Binds every view; many are stored in static fields for the static helpers. It also wires
     * touch handling for the base image and caption strip, and the two seek bars.
     */
    public void initDefine() {
        imgMainImage = findViewById(R.id.imgMainImage);
        imgMainImage.setOnTouchListener(this);
        imgFilterImage = findViewById(R.id.imgFilterImage);
        imgFrameImage = findViewById(R.id.imgFrame);
        imgOverlayImage = findViewById(R.id.imgOverlay);

        llButtonCollection = findViewById(R.id.llButtonCollection);
        colorPicker = findViewById(R.id.colorPicker);
        rltColorPicker = findViewById(R.id.rltColorPicker);
        rltColorBottom = findViewById(R.id.rltColorBottom);
        rltBrightness = findViewById(R.id.rltBrightness);

        llStickerEdit = findViewById(R.id.llStickerEdit);
        seekTransparent = findViewById(R.id.seekTransparent);
        btnLeft = findViewById(R.id.btnLeft);
        btnCenter = findViewById(R.id.btnCenter);
        btnRight = findViewById(R.id.btnRight);
        btnColor = findViewById(R.id.btnColor);
        btnBold = findViewById(R.id.btnBold);

        txtSticker = findViewById(R.id.txtSticker);
        txtText = findViewById(R.id.txtText);
        txtStickerColor = findViewById(R.id.txtStickerColor);
        txtFilter = findViewById(R.id.txtFilter);
        recycleStickerColor = findViewById(R.id.recycleStickerColor);
        txtPen = findViewById(R.id.txtPen);
        txtAddPhoto = findViewById(R.id.txtAddPhoto);
        txtCaptionBtn = findViewById(R.id.txtCaptionBtn);
        txtCaption = findViewById(R.id.txtCaption);
        txtOverlay = findViewById(R.id.txtOverlay);
        txtFrame = findViewById(R.id.txtFrame);
        txtMagicBrush = findViewById(R.id.txtMagicBrush);
        txtBrightness = findViewById(R.id.txtBrightness);
        txtSave = findViewById(R.id.txtSave);
        txtShare = findViewById(R.id.txtShare);

        stickerView = findViewById(R.id.stickerView);
        pager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.image_emoji_indicator);
        llIndicator = findViewById(R.id.llIndicator);
        recycleFilter = findViewById(R.id.recycleFilter);
        recycleFrame = findViewById(R.id.recycleFrame);
        recycleOverlay = findViewById(R.id.recycleOverlay);
        mDrawingView = findViewById(R.id.drawing_view);
        btnReset = findViewById(R.id.btnReset);
        selectedImage = findViewById(R.id.SelectedColor);
        txtCaption = findViewById(R.id.txtCaption);
        moveEdit = findViewById(R.id.moveEdit);
        layoutText = findViewById(R.id.layoutText);
        layoutText.setOnTouchListener(this);
        TextRoot = findViewById(R.id.root);
        // Screen height, read once here; onTouch uses it as the lower limit of the caption drag.
        deviceHeight = GetDeviceHeight.GetDeviceHeight(context);
        overlayBrushView = findViewById(R.id.overlayBrushView);
        llBrush = findViewById(R.id.llBrush);
        ColorPicker_layout = findViewById(R.id.ColorPicker_layout);
        rltMain = findViewById(R.id.rltMain);
        rltFullScreen = findViewById(R.id.rltFullScreen);

        brightness = findViewById(R.id.seekBrightness);
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                saveState = false;
                // Each brightness step replaces the colour filter on the base image only. Overlay,
                // frame, drawing and sticker layers are left untouched.
                imgMainImage.setColorFilter(setBrightness(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        seekTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (Globle.iv_sticker != null) {
                    // Maps the 0..255 slider to an alpha of 0..1; for example, 128 gives about
                    // 0.50. Without a selected image sticker nothing changes, and the toast shown
                    // on release explains why.
                    Globle.iv_sticker.setAlpha(progress / (float) 255);
                    saveState = false;
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The warning waits until the finger lifts, so one drag without a selected sticker
                // shows one toast.
                if (Globle.iv_sticker == null) {
                    Toast.makeText(context, "Please Select Sticker", Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    public void getAppContent() {
        // The path arrives under StringConstant.FILEPATH and Glide loads it into imgMainImage. The
        // path is also kept in PictureURL, which onActivityResult later overwrites.
        PictureURL = getIntent().getStringExtra(StringConstant.FILEPATH);

        Glide.with(context).load(PictureURL).into(imgMainImage);
    }

    /**
     * Plays the button_bounce animation on the tapped view. The text-colour swatches and the magic
     * brush buttons use it as well.
     */
    public void didTapButton(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button_bounce);
        view.startAnimation(myAnim);
    }

    /**
     * Each tab handler from here to onClickShare passes only its own label view to
     * visibleDisableView, which does all of the panel switching.
     */
    public void onClickSticker(View view) {
        visibleDisableView(txtSticker);
    }

    public void onClickStickerColor(View view) {
        visibleDisableView(txtStickerColor);
    }

    public void onClickText(View view) {
        visibleDisableView(txtText);
    }

    /**
     * The back arrow takes the same path as the system back key, so it closes an open panel before
     * it offers to exit.
     */
    public void onClickBack(View view) {
        onBackPressed();

    }

    public void onClickFilter(View view) {
        visibleDisableView(txtFilter);
    }

    public void onClickPen(View view) {
        visibleDisableView(txtPen);
    }

    public void onClickAddPhoto(View view) {
        visibleDisableView(txtAddPhoto);
    }

    public void onClickCaption(View view) {
        visibleDisableView(txtCaptionBtn);
    }

    public void onClickOverlay(View view) {
        visibleDisableView(txtOverlay);
    }

    public void onClickFrame(View view) {
        visibleDisableView(txtFrame);
    }

    public void onClickMagicBrush(View view) {
        visibleDisableView(txtMagicBrush);
    }

    public void onClickBrightness(View view) {
        visibleDisableView(txtBrightness);
    }


    public void onClickSave(View view) {
        visibleDisableView(txtSave);
    }

    public void onClickShare(View view) {
        visibleDisableView(txtShare);
    }

    /**
     * Central tab switcher. It first resizes rltMain to the base image's measured height, centred,
     * so every layer and the snapshot share the image's bounds. A tap on the open tab only closes
     * that tool and returns. Any other tab first closes every tool panel, commits the caption,
     * stops the brush and whitens all labels, then opens the new tool and records its label.
     */
    public void visibleDisableView(View v) {

        // The sizes are read again on every tap, so rltMain follows the image view's current
        // measured size.
        IMAGE_WIDTH = imgMainImage.getMeasuredWidth();
        IMAGE_HEIGHT = imgMainImage.getMeasuredHeight();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMAGE_HEIGHT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rltMain.setLayoutParams(param);

        int colorYellow = getResources().getColor(R.color.yellow);
        int colorWhite = getResources().getColor(R.color.white);


        // tapping the already selected tool closes it
        if (selectedViewName == ((TextView) v).getText().toString()) {

            // Closing the sticker tool only hides the pager and its indicator; stickers already
            // placed stay where they are.
            if (v == txtSticker) {
                findViewById(R.id.llIndicator).setVisibility(View.GONE);
                txtSticker.setTextColor(colorWhite);

                selectedViewName = "";
                return;

            } else if (v == txtStickerColor) {
                llStickerEdit.setVisibility(View.GONE);
                txtStickerColor.setTextColor(colorWhite);

                selectedViewName = "";
                return;

            } else if (v == txtText) {
                txtText.setTextColor(colorWhite);
                rltTextChange.setVisibility(View.GONE);

                selectedViewName = "";
                llButtonCollection.setVisibility(View.VISIBLE);
                return;

            } else if (v == txtFilter) {
                txtFilter.setTextColor(colorWhite);

                findViewById(R.id.recycleFilter).setVisibility(View.GONE);

                selectedViewName = "";
                return;

            } else if (v == txtPen) {
                // Closing the pen resets selectColor to 0 and hides the reset button, which the
                // pen and the magic brush share.
                findViewById(R.id.ColorPicker_layout).setVisibility(View.GONE);
                btnReset.setVisibility(View.GONE);
                selectColor = 0;
                txtPen.setTextColor(colorWhite);
                selectedViewName = "";
                return;

            } else if (v == txtAddPhoto) {
                // Add photo, Save and Share have no panel. A repeat tap while one of them is the
                // recorded tab only clears selectedViewName, because these tools act only in the
                // opening branch below.
                txtAddPhoto.setTextColor(colorWhite);
                selectedViewName = "";
                return;

            } else if (v == txtCaptionBtn) {
                // Closing the caption tool commits any edited text to txtCaption and hides the
                // cursor.
                setCaptionData();
                moveEdit.setCursorVisible(false);

                txtCaptionBtn.setTextColor(colorWhite);
                selectedViewName = "";
                return;

            } else if (v == txtOverlay) {
                findViewById(R.id.recycleOverlay).setVisibility(View.GONE);
                txtOverlay.setTextColor(colorWhite);
                selectedViewName = "";
                return;
            } else if (v == txtFrame) {
                findViewById(R.id.recycleFrame).setVisibility(View.GONE);
                txtFrame.setTextColor(colorWhite);
                selectedViewName = "";
                return;
            } else if (v == txtMagicBrush) {
                findViewById(R.id.llBrush).setVisibility(View.GONE);
                btnReset.setVisibility(View.GONE);
                // Closing the magic brush calls RecycleBitmapAndCloseTouch on the brush view and
                // hides the shared reset button.
                overlayBrushView.RecycleBitmapAndCloseTouch();

                txtMagicBrush.setTextColor(colorWhite);
                selectedViewName = "";
                return;
            } else if (v == txtBrightness) {
                findViewById(R.id.rltBrightness).setVisibility(View.GONE);

                txtBrightness.setTextColor(colorWhite);
                selectedViewName = "";
                return;
            } else if (v == txtSave) {
                txtSave.setTextColor(colorWhite);
                selectedViewName = "";
                return;
            } else if (v == txtShare) {
                txtShare.setTextColor(colorWhite);
                selectedViewName = "";
                return;
            }


        } else {

            // Switching tools hides the sticker pager, the filter, frame and overlay rows, the pen
            // palette, the brush panel and the brightness panel before the new tool opens.
            findViewById(R.id.llIndicator).setVisibility(View.GONE);
            findViewById(R.id.recycleFilter).setVisibility(View.GONE);
            findViewById(R.id.ColorPicker_layout).setVisibility(View.GONE);
            findViewById(R.id.recycleFrame).setVisibility(View.GONE);
            findViewById(R.id.recycleOverlay).setVisibility(View.GONE);
            findViewById(R.id.llBrush).setVisibility(View.GONE);
            findViewById(R.id.rltBrightness).setVisibility(View.GONE);

            btnReset.setVisibility(View.GONE);

            // Any caption being edited is committed and the brush is closed, so leaving those
            // tools by switching has the same effect as closing them.
            setCaptionData();
            moveEdit.setCursorVisible(false);
            selectColor = 0;

            overlayBrushView.RecycleBitmapAndCloseTouch();

            llStickerEdit.setVisibility(View.GONE);
            txtSticker.setTextColor(colorWhite);
            txtText.setTextColor(colorWhite);
            txtFilter.setTextColor(colorWhite);
            txtPen.setTextColor(colorWhite);
            txtStickerColor.setTextColor(colorWhite);
            txtAddPhoto.setTextColor(colorWhite);
            txtCaptionBtn.setTextColor(colorWhite);
            txtOverlay.setTextColor(colorWhite);
            txtFrame.setTextColor(colorWhite);
            txtMagicBrush.setTextColor(colorWhite);
            txtBrightness.setTextColor(colorWhite);
            txtSave.setTextColor(colorWhite);
            txtShare.setTextColor(colorWhite);

        }

        // Opening branch: the tab is highlighted, its active method builds or shows its panel, and
        // its label becomes selectedViewName, which the next tap compares against.
        if (v == txtSticker) {

            txtSticker.setTextColor(colorYellow);

            activeStickerView();
            selectedViewName = txtSticker.getText().toString();

        } else if (v == txtStickerColor) {

            txtStickerColor.setTextColor(colorYellow);

            activeStickerColorView();
            selectedViewName = txtStickerColor.getText().toString();

        } else if (v == txtText) {

            txtText.setTextColor(colorYellow);

            activeTextView();
            selectedViewName = txtText.getText().toString();

        } else if (v == txtFilter) {

            txtFilter.setTextColor(colorYellow);

            activeFilterView();
            selectedViewName = txtFilter.getText().toString();

        } else if (v == txtPen) {

            txtPen.setTextColor(colorYellow);

            activePenView();
            selectedViewName = txtPen.getText().toString();

        } else if (v == txtAddPhoto) {

            // Add photo, Save and Share stay white even when chosen; each starts a one-off action
            // (the image picker, a save, or a share) instead of showing a panel.
            txtAddPhoto.setTextColor(colorWhite);

            activeAddPhoto();
            selectedViewName = txtAddPhoto.getText().toString();

        } else if (v == txtCaptionBtn) {

            txtCaptionBtn.setTextColor(colorYellow);

            activeCaptionView();
            selectedViewName = txtCaptionBtn.getText().toString();

        } else if (v == txtOverlay) {

            txtOverlay.setTextColor(colorYellow);

            activeOverlayView();
            selectedViewName = txtOverlay.getText().toString();

        } else if (v == txtFrame) {

            txtFrame.setTextColor(colorYellow);

            activeFrameView();
            selectedViewName = txtFrame.getText().toString();

        } else if (v == txtMagicBrush) {

            txtMagicBrush.setTextColor(colorYellow);

            activeMagicBrush();
            selectedViewName = txtMagicBrush.getText().toString();

        } else if (v == txtBrightness) {

            txtBrightness.setTextColor(colorYellow);

            activeBrightnessView();
            selectedViewName = txtBrightness.getText().toString();

        } else if (v == txtSave) {

            txtSave.setTextColor(colorWhite);

            activeSave();
            selectedViewName = txtSave.getText().toString();


        } else if (v == txtShare) {

            txtShare.setTextColor(colorWhite);

            activeShare();
            selectedViewName = txtShare.getText().toString();

        }
    }


    /**
     * Shows the sticker pager, then raises the sticker layer followed by the overlay, frame and
     * filter images, so those images stay above placed stickers.
     */
    private void activeStickerView() {

        findViewById(R.id.llIndicator).setVisibility(View.VISIBLE);
        findViewById(R.id.llIndicator).bringToFront();

        stickerView.bringToFront();
        imgOverlayImage.bringToFront();
        imgFrameImage.bringToFront();
        imgFilterImage.bringToFront();

    }

    /**
     * Builds the nine pager fragments once per activity. The pager keeps up to five pages alive on
     * each side of the current one, and the indicator tracks the pager.
     */
    public void setFragment() {
        fragmentsList.add(new Tab01());
        fragmentsList.add(new Tab02());
        fragmentsList.add(new Tab03());
        fragmentsList.add(new Tab04());
        fragmentsList.add(new Tab05());
        fragmentsList.add(new Tab06());
        fragmentsList.add(new Tab07());
        fragmentsList.add(new Tab08());
        fragmentsList.add(new Tab09());

        final PreviewSlidePagerAdapter pagerAdapter = new PreviewSlidePagerAdapter(getSupportFragmentManager(), fragmentsList);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(5);
        indicator.setViewPager(pager);

    }

    /**
     * Serves the prebuilt fragment for each position instead of creating a new one. getCount reads
     * fragmentsList, the same list passed in as mFragments.
     */
    private class PreviewSlidePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        PreviewSlidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragments == null) {
                return null;
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    private void activeStickerColorView() {
        llStickerEdit.setVisibility(View.VISIBLE);
        setupStickerColor();
    }

    /**
     * Builds a new adapter on every opening so the palette matches the current
     * NumericConstant.STICKER_TYPE: the value 1 selects stickerColors, and any other value selects
     * absColor.
     */
    public void setupStickerColor() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycleStickerColor.setLayoutManager(layoutManager);
        if (NumericConstant.STICKER_TYPE == 1)
            recycleAdapterStickerColor = new RecycleAdapterStickerColor(stickerColors);
        else
            recycleAdapterStickerColor = new RecycleAdapterStickerColor(absColor);
        recycleStickerColor.setAdapter(recycleAdapterStickerColor);
    }

    /**
     * Static version of setupStickerColor that does nothing unless the sticker-colour panel is
     * visible. A hidden panel gets a fresh palette anyway the next time it opens.
     */
    public static void updateStickerColor() {
        if (llStickerEdit.getVisibility() == View.VISIBLE) {
            if (NumericConstant.STICKER_TYPE == 1)
                recycleAdapterStickerColor = new RecycleAdapterStickerColor(stickerColors);
            else
                recycleAdapterStickerColor = new RecycleAdapterStickerColor(absColor);
            recycleStickerColor.setAdapter(recycleAdapterStickerColor);
        }
    }

    /**
     * Removes the tint from the selected image sticker and clears the swatch highlight by setting
     * stickerPos to -1. The row refresh uses the adapter created by setupStickerColor or
     * updateStickerColor.
     */
    public void onClickDefault(View view) {
        if (Globle.iv_sticker != null) {
            Globle.iv_sticker.setClearColorFilter();
            stickerPos = -1;
            saveState = false;
            recycleAdapterStickerColor.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "Please Select Sticker", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Static, so the static updateStickerColor can create it. The selection lives in the outer
     * static stickerPos, so the highlight carries over when the palette is rebuilt.
     */
    static class RecycleAdapterStickerColor extends RecyclerView.Adapter<RecycleAdapterStickerColor.MyViewHolder> {
        int[] colors;

        public RecycleAdapterStickerColor(int[] colors) {
            this.colors = colors;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_color_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // MULTIPLY tints the circular swatch image with its palette colour.
            holder.imageView.setColorFilter(colors[position], PorterDuff.Mode.MULTIPLY);

            // Only the swatch at stickerPos shows the selector, so the notifyDataSetChanged after
            // a click moves the mark to the tapped swatch.
            if (position == stickerPos)
                holder.imgSelector.setVisibility(View.VISIBLE);
            else
                holder.imgSelector.setVisibility(View.INVISIBLE);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tint goes onto the globally selected image sticker. With nothing
                    // selected, only the toast appears and no state changes.
                    if (Globle.iv_sticker != null) {
                        Globle.iv_sticker.setColorFilter(colors[position]);
                        stickerPos = position;
                        saveState = false;
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Please Select Sticker", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView imageView;
            ImageView imgSelector;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.stickerColor);
                imgSelector = itemView.findViewById(R.id.imgSelector);
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Swaps the bottom tool row for the text panel. addText, closing the Text tab, or a back press
     * brings the row back.
     */
    private void activeTextView() {
        rltTextChange.setVisibility(View.VISIBLE);
        llButtonCollection.setVisibility(View.GONE);
    }

    private void activeFilterView() {
        setupFilter();
    }

    /**
     * Rebuilds two parallel lists on every opening: 20 thumbnails and 20 asset paths, where index
     * 0 pairs circle_none with effect/original.png. FilterRow uses the same index into both lists,
     * so they must stay aligned.
     */
    public void setupFilter() {
        arrImg = new ArrayList<>();
        arrImg.add(R.drawable.circle_none);
        arrImg.add(R.drawable.a00);
        arrImg.add(R.drawable.a01);
        arrImg.add(R.drawable.a02);
        arrImg.add(R.drawable.a03);
        arrImg.add(R.drawable.a04);
        arrImg.add(R.drawable.a05);
        arrImg.add(R.drawable.a06);
        arrImg.add(R.drawable.a07);
        arrImg.add(R.drawable.a08);
        arrImg.add(R.drawable.a09);
        arrImg.add(R.drawable.a10);
        arrImg.add(R.drawable.a11);
        arrImg.add(R.drawable.a12);
        arrImg.add(R.drawable.a13);
        arrImg.add(R.drawable.a14);
        arrImg.add(R.drawable.a15);
        arrImg.add(R.drawable.a16);
        arrImg.add(R.drawable.a17);
        arrImg.add(R.drawable.a18);

        arrImagePath = new ArrayList<>();
        arrImagePath.add("effect/original.png");
        arrImagePath.add("effect/00.png");
        arrImagePath.add("effect/01.png");
        arrImagePath.add("effect/02.png");
        arrImagePath.add("effect/03.png");
        arrImagePath.add("effect/04.png");
        arrImagePath.add("effect/05.png");
        arrImagePath.add("effect/06.png");
        arrImagePath.add("effect/07.png");
        arrImagePath.add("effect/08.png");
        arrImagePath.add("effect/09.png");
        arrImagePath.add("effect/10.png");
        arrImagePath.add("effect/11.png");
        arrImagePath.add("effect/12.png");
        arrImagePath.add("effect/13.png");
        arrImagePath.add("effect/14.png");
        arrImagePath.add("effect/15.png");
        arrImagePath.add("effect/16.png");
        arrImagePath.add("effect/17.png");
        arrImagePath.add("effect/18.png");

        // A fresh adapter means selectedPosition starts at -1, so no thumbnail is marked when the
        // row reopens, even if a filter is already on the image.
        recycleFilter.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleFilter.setLayoutManager(layoutManager);
        FilterRow adapter = new FilterRow(arrImg, arrImagePath);
        recycleFilter.setAdapter(adapter);
        recycleFilter.setVisibility(View.VISIBLE);
        recycleFilter.bringToFront();
    }

    /**
     * Row of filter thumbnails. Tapping item i decodes asset path i and puts the result in
     * imgFilterImage, which saveBitmap raises last, so it sits on top of the snapshot.
     */
    public class FilterRow extends RecyclerView.Adapter<FilterRow.MyViewHolder> {
        private ArrayList<Integer> ImgList;
        ArrayList<String> imgPath;
        private int selectedPosition = -1;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgRow, imgSelected;

            public MyViewHolder(View view) {
                super(view);
                this.imgRow = view.findViewById(R.id.imgRow);
                this.imgSelected = view.findViewById(R.id.imgSelected);
            }
        }

        public FilterRow(ArrayList<Integer> mList, ArrayList<String> path) {
            ImgList = mList;
            imgPath = path;
        }

        @Override
        public FilterRow.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_row, parent, false);
            return new FilterRow.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FilterRow.MyViewHolder holder, final int position) {
            holder.imgRow.setImageResource(ImgList.get(position));
            if (selectedPosition == position)
                holder.imgSelected.setVisibility(View.VISIBLE);
            else
                holder.imgSelected.setVisibility(View.GONE);
            holder.imgRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Each tap decodes the asset again through getBitmap and replaces the filter
                    // layer; index 0 loads effect/original.png into it.
                    imgFilterImage.setImageBitmap(getBitmap(imgPath.get(position)));
                    saveState = false;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ImgList.size();
        }
    }

    private void activePenView() {
        setDrawingView();
    }

    /**
     * Opens the pen: it raises the drawing view and the reset button, starts with black strokes,
     * shows the pen palette, and hides the filter row and sticker pager.
     */
    public void setDrawingView() {
        mDrawingView.bringToFront();
        btnReset.setVisibility(View.VISIBLE);
        btnReset.bringToFront();
        selectColor = context.getResources().getColor(R.color.black);
        mDrawingView.setStrokeColor(selectColor);
        ColorPicker_layout.setVisibility(View.VISIBLE);
        ColorPicker_layout.bringToFront();
        recycleFilter.setVisibility(View.GONE);
        llIndicator.setVisibility(View.GONE);

    }

    /**
     * Static helper that hides the pen palette, the reset button and the brush panel without
     * changing the tab labels, so enableView can later tell which tool was open.
     */
    public static void disableView() {
        ColorPicker_layout.setVisibility(View.GONE);
        btnReset.setVisibility(View.GONE);
        llBrush.setVisibility(View.GONE);
    }

    /**
     * Brings back the tool row and the reset button. It reopens the pen palette or the brush panel
     * only if that tab's label is yellow; the label colour is the only record of which tool was
     * open.
     */
    public static void enableView() {
        llButtonCollection.setVisibility(View.VISIBLE);
        btnReset.setVisibility(View.VISIBLE);

        if (txtPen.getCurrentTextColor() == context.getResources().getColor(R.color.yellow))
            ColorPicker_layout.setVisibility(View.VISIBLE);

        if (txtMagicBrush.getCurrentTextColor() == context.getResources().getColor(R.color.yellow))
            llBrush.setVisibility(View.VISIBLE);

    }


    /**
     * Static, so it works without an instance. The selected-colour swatch's background must be a
     * GradientDrawable; any other drawable makes the cast throw ClassCastException.
     */
    public static void setStrokeColor(int color) {

        selectColor = color;
        mDrawingView.setStrokeColor(selectColor);


        GradientDrawable drawable = (GradientDrawable) selectedImage.getBackground();
        drawable.setColor(selectColor);


        // The drawing view is raised again, so it stays above the other layers for drawing and
        // touch after a colour change.
        mDrawingView.bringToFront();

        saveState = false;

    }

    /**
     * A pen swatch's tag holds its colour.
     */
    public void onClickPenColor(View view) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; any other tag text throws
        // IllegalArgumentException.
        setStrokeColor(Color.parseColor(view.getTag().toString()));
    }

    /**
     * True only from a save until the next edit. Every change handler sets it to false,
     * saveImageToGallery sets it to true, and onCreate and onDestroy reset it. shareImage reads it
     * to decide whether uri can be reused.
     */
    public static boolean saveState = false;

    /**
     * Opens a chooser for any image type. The result comes back to onActivityResult under
     * NumericConstant.ADD_PIC and becomes a new image sticker.
     */
    private void activeAddPhoto() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), NumericConstant.ADD_PIC);
    }

    /**
     * Opens or commits the caption editor, then raises the caption root so the strip is not hidden
     * by other layers.
     */
    private void activeCaptionView() {

        addCaption();
        TextRoot.bringToFront();

    }


    /**
     * Switches the caption between editing and display. The strip is first reset to the left edge
     * at top margin 450. If the editor is hidden, it is filled from the caption and focused; if it
     * is shown, non-empty text is copied to the caption and the editor is hidden. toggleSoftInput
     * flips the keyboard's state on each call.
     */
    public void addCaption() {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutText.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 450;
        layoutText.setLayoutParams(layoutParams);
        layoutText.setVisibility(View.VISIBLE);

        if (moveEdit.getVisibility() == View.GONE) {
            moveEdit.setText(txtCaption.getText().toString());
            moveEdit.setVisibility(View.VISIBLE);
            txtCaption.setVisibility(View.GONE);
            moveEdit.requestFocus();
            moveEdit.setCursorVisible(true);
        } else if (moveEdit.getVisibility() == View.VISIBLE) {
            // An empty editor leaves the earlier caption text unchanged here; TextMove's watcher
            // has already cleared it when the text went blank.
            if (moveEdit.getText().toString().length() > 0) {
                txtCaption.setText(moveEdit.getText().toString());
                txtCaption.setVisibility(View.VISIBLE);
            }

            moveEdit.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Static commit of the caption editor. When the editor is open, its text moves to txtCaption,
     * the editor is hidden, the caption tab turns white and the keyboard closes. After that, an
     * empty editor hides the whole strip, so an erased caption disappears.
     */
    public static void setCaptionData() {

        if (moveEdit.getVisibility() == View.VISIBLE) {
            moveEdit.setCursorVisible(true);

            txtCaption.setText(moveEdit.getText().toString());


            moveEdit.setVisibility(View.GONE);
            txtCaption.setVisibility(View.VISIBLE);
            txtCaptionBtn.setTextColor(context.getResources().getColor(R.color.white));
            HideKeyBoard(moveEdit);

        }

        if (moveEdit.getText().toString().equals("")) {

            layoutText.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the keyboard using the static context's input service and the window token of the
     * given view.
     */
    public static void HideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Marks the image unsaved on every caption edit. It clears txtCaption as soon as the editor
     * holds only whitespace, for example "   ". txtCaption also sends its touches to onTouch,
     * where it matches neither branch and the event is consumed.
     */
    public void TextMove() {

        moveEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                saveState = false;
                if (moveEdit.getText().toString().trim().length() == 0) {
                    txtCaption.setText("");
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

        });
        txtCaption.setOnTouchListener(this);
    }


    /**
     * Handles two views. Dragging layoutText commits any caption edit on touch-down and then moves
     * the strip vertically. Touching the base image commits an open caption and drops the current
     * sticker selection so its handles disappear. Returning true consumes every event on the views
     * registered here.
     */
    public boolean onTouch(View view, MotionEvent event) {
        final int Y = (int) event.getRawY();
        if (view == layoutText) {
            layoutText.bringToFront();
            // The caption text turns white whenever its strip is touched.
            txtCaption.setTextColor(getResources().getColor(R.color.white));

            // drags the caption vertically within the screen
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    setCaptionData();

                    LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view
                            .getLayoutParams();
                    // Example: with the strip at topMargin 450 and a touch at raw Y 600, _yDelta
                    // becomes 50. Moving to raw Y 620 then sets topMargin to 570, which is 100 px
                    // lower than simply following the finger.
                    _yDelta = Y - lParams.topMargin - 100;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The strip moves only while the finger is strictly between 50 px and 200 px
                    // above the bottom of the screen; on a 1920 px screen that is 50 < Y < 1720.
                    // Outside that band the strip stays where it is.
                    if (Y < (deviceHeight - 200) && Y > 50) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                                .getLayoutParams();
                        layoutParams.topMargin = Y - _yDelta;
                        layoutParams.bottomMargin = 0;
                        view.setLayoutParams(layoutParams);
                        saveState = false;
                    }
                    break;
                default:
                    break;
            }
            TextRoot.invalidate();
        } else if (view == imgMainImage) {
            // A tap on the photo ends caption editing, so the typed text is committed before the
            // selection is cleared.
            if (moveEdit.getVisibility() == View.VISIBLE) {

                setCaptionData();

            }

            if (Globle.iv_sticker != null) {
                Globle.iv_sticker.setControlItemsHidden(true);

                Globle.iv_sticker = null;
            } else if (Globle.tv_sticker != null) {
                Globle.tv_sticker.setControlItemsHidden(true);

                Globle.tv_sticker = null;
            }

        }

        return true;
    }

    private void activeOverlayView() {
        setupOverlay();
    }

    /**
     * Pairs 17 thumbnails with 17 asset paths. Index 0 loads effect/original.png into the overlay
     * layer, and index n loads overlay/papern.png. OverlayRow uses the same position to index both
     * lists.
     */
    public void setupOverlay() {
        arrOverlayImg = new ArrayList<>();
        arrOverlayImg.add(R.drawable.default_bottom);
        arrOverlayImg.add(R.drawable.overlay_icon1);
        arrOverlayImg.add(R.drawable.overlay_icon2);
        arrOverlayImg.add(R.drawable.overlay_icon3);
        arrOverlayImg.add(R.drawable.overlay_icon4);
        arrOverlayImg.add(R.drawable.overlay_icon5);
        arrOverlayImg.add(R.drawable.overlay_icon6);
        arrOverlayImg.add(R.drawable.overlay_icon7);
        arrOverlayImg.add(R.drawable.overlay_icon8);
        arrOverlayImg.add(R.drawable.overlay_icon9);
        arrOverlayImg.add(R.drawable.overlay_icon10);
        arrOverlayImg.add(R.drawable.overlay_icon11);
        arrOverlayImg.add(R.drawable.overlay_icon12);
        arrOverlayImg.add(R.drawable.overlay_icon13);
        arrOverlayImg.add(R.drawable.overlay_icon14);
        arrOverlayImg.add(R.drawable.overlay_icon15);
        arrOverlayImg.add(R.drawable.overlay_icon16);

        arrOverlayImagePath = new ArrayList<>();
        arrOverlayImagePath.add("effect/original.png");
        arrOverlayImagePath.add("overlay/paper1.png");
        arrOverlayImagePath.add("overlay/paper2.png");
        arrOverlayImagePath.add("overlay/paper3.png");
        arrOverlayImagePath.add("overlay/paper4.png");
        arrOverlayImagePath.add("overlay/paper5.png");
        arrOverlayImagePath.add("overlay/paper6.png");
        arrOverlayImagePath.add("overlay/paper7.png");
        arrOverlayImagePath.add("overlay/paper8.png");
        arrOverlayImagePath.add("overlay/paper9.png");
        arrOverlayImagePath.add("overlay/paper10.png");
        arrOverlayImagePath.add("overlay/paper11.png");
        arrOverlayImagePath.add("overlay/paper12.png");
        arrOverlayImagePath.add("overlay/paper13.png");
        arrOverlayImagePath.add("overlay/paper14.png");
        arrOverlayImagePath.add("overlay/paper15.png");
        arrOverlayImagePath.add("overlay/paper16.png");

        recycleOverlay.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleOverlay.setLayoutManager(layoutManager);
        OverlayRow adapter = new OverlayRow(arrOverlayImg, arrOverlayImagePath);
        recycleOverlay.setAdapter(adapter);
        recycleOverlay.setVisibility(View.VISIBLE);
        recycleOverlay.bringToFront();
    }

    /**
     * Decodes an asset at its full size and closes the stream through Utils.close after decoding;
     * an IOException from open is printed. The filter, overlay and frame rows put the result
     * directly into their image layers.
     */
    public Bitmap getBitmap(String fileName) {

        AssetManager assetManager = this.getAssets();
        InputStream istr = null;

        try {
            istr = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        Utils.close(istr);
        return bitmap;


    }

    /**
     * Works the same way as FilterRow but targets imgOverlayImage. selectedPosition belongs to
     * each adapter and starts at -1 whenever setupOverlay builds a new one.
     */
    public class OverlayRow extends RecyclerView.Adapter<OverlayRow.MyViewHolder> {
        private ArrayList<Integer> ImgList;
        ArrayList<String> imgPath;
        private int selectedPosition = -1;

        private class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgRow, imgSelected;

            private MyViewHolder(View view) {
                super(view);
                this.imgRow = view.findViewById(R.id.imgRow);
                this.imgSelected = view.findViewById(R.id.imgSelected);
            }
        }

        private OverlayRow(ArrayList<Integer> mList, ArrayList<String> path) {
            ImgList = mList;
            imgPath = path;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_overlay_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            holder.imgRow.setImageResource(ImgList.get(position));
            if (selectedPosition == position)
                holder.imgSelected.setVisibility(View.VISIBLE);
            else
                holder.imgSelected.setVisibility(View.GONE);
            holder.imgRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    imgOverlayImage.setImageBitmap(getBitmap(imgPath.get(position)));
                    saveState = false;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ImgList.size();
        }
    }

    private void activeFrameView() {
        setupFrame();
    }

    /**
     * Clears selectColor, then builds 31 thumbnails (a default plus 30 frames) and 31 paths. Index
     * 0 uses effect/original.png and index n uses frame/frameNN.png; for example, thumbnail h1 at
     * index 1 pairs with frame/frame01.png.
     */
    public void setupFrame() {
        selectColor = 0;
        arrFrameImg = new ArrayList<>();
        arrFrameImg.add(R.drawable.default_bottom);
        arrFrameImg.add(R.drawable.h1);
        arrFrameImg.add(R.drawable.h2);
        arrFrameImg.add(R.drawable.h3);
        arrFrameImg.add(R.drawable.h4);
        arrFrameImg.add(R.drawable.h5);
        arrFrameImg.add(R.drawable.h6);
        arrFrameImg.add(R.drawable.h7);
        arrFrameImg.add(R.drawable.h8);
        arrFrameImg.add(R.drawable.h9);
        arrFrameImg.add(R.drawable.h10);
        arrFrameImg.add(R.drawable.frame11);
        arrFrameImg.add(R.drawable.frame12);
        arrFrameImg.add(R.drawable.frame13);
        arrFrameImg.add(R.drawable.frame14);
        arrFrameImg.add(R.drawable.frame15);
        arrFrameImg.add(R.drawable.frame16);
        arrFrameImg.add(R.drawable.frame17);
        arrFrameImg.add(R.drawable.frame18);
        arrFrameImg.add(R.drawable.frame19);
        arrFrameImg.add(R.drawable.frame20);
        arrFrameImg.add(R.drawable.frame21);
        arrFrameImg.add(R.drawable.frame22);
        arrFrameImg.add(R.drawable.frame23);
        arrFrameImg.add(R.drawable.frame24);
        arrFrameImg.add(R.drawable.frame25);
        arrFrameImg.add(R.drawable.frame26);
        arrFrameImg.add(R.drawable.frame27);
        arrFrameImg.add(R.drawable.frame28);
        arrFrameImg.add(R.drawable.frame29);
        arrFrameImg.add(R.drawable.frame30);

        arrFrameImagePath = new ArrayList<>();
        arrFrameImagePath.add("effect/original.png");
        arrFrameImagePath.add("frame/frame01.png");
        arrFrameImagePath.add("frame/frame02.png");
        arrFrameImagePath.add("frame/frame03.png");
        arrFrameImagePath.add("frame/frame04.png");
        arrFrameImagePath.add("frame/frame05.png");
        arrFrameImagePath.add("frame/frame06.png");
        arrFrameImagePath.add("frame/frame07.png");
        arrFrameImagePath.add("frame/frame08.png");
        arrFrameImagePath.add("frame/frame09.png");
        arrFrameImagePath.add("frame/frame10.png");
        arrFrameImagePath.add("frame/frame11.png");
        arrFrameImagePath.add("frame/frame12.png");
        arrFrameImagePath.add("frame/frame13.png");
        arrFrameImagePath.add("frame/frame14.png");
        arrFrameImagePath.add("frame/frame15.png");
        arrFrameImagePath.add("frame/frame16.png");
        arrFrameImagePath.add("frame/frame17.png");
        arrFrameImagePath.add("frame/frame18.png");
        arrFrameImagePath.add("frame/frame19.png");
        arrFrameImagePath.add("frame/frame20.png");
        arrFrameImagePath.add("frame/frame21.png");
        arrFrameImagePath.add("frame/frame22.png");
        arrFrameImagePath.add("frame/frame23.png");
        arrFrameImagePath.add("frame/frame24.png");
        arrFrameImagePath.add("frame/frame25.png");
        arrFrameImagePath.add("frame/frame26.png");
        arrFrameImagePath.add("frame/frame27.png");
        arrFrameImagePath.add("frame/frame28.png");
        arrFrameImagePath.add("frame/frame29.png");
        arrFrameImagePath.add("frame/frame30.png");

        recycleFrame.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleFrame.setLayoutManager(layoutManager);
        FrameRow adapter = new FrameRow(arrFrameImg, arrFrameImagePath);
        recycleFrame.setAdapter(adapter);
        recycleFrame.setVisibility(View.VISIBLE);
        recycleFrame.bringToFront();
    }

    /**
     * Works the same way as FilterRow but puts the chosen frame asset into imgFrameImage; index 0
     * loads the same effect/original.png used by the other two rows.
     */
    public class FrameRow extends RecyclerView.Adapter<FrameRow.MyViewHolder> {
        private ArrayList<Integer> ImgList;
        ArrayList<String> imgPath;
        private int selectedPosition = -1;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgRow, imgSelected;

            public MyViewHolder(View view) {
                super(view);
                this.imgRow = view.findViewById(R.id.imgRow);
                this.imgSelected = view.findViewById(R.id.imgSelected);
            }
        }

        public FrameRow(ArrayList<Integer> mList, ArrayList<String> path) {
            ImgList = mList;
            imgPath = path;
        }

        @Override
        public FrameRow.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_overlay_row, parent, false);
            return new FrameRow.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FrameRow.MyViewHolder holder, final int position) {

            holder.imgRow.setImageResource(ImgList.get(position));
            if (selectedPosition == position)
                holder.imgSelected.setVisibility(View.VISIBLE);
            else
                holder.imgSelected.setVisibility(View.GONE);
            holder.imgRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    imgFrameImage.setImageBitmap(getBitmap(imgPath.get(position)));

                    saveState = false;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ImgList.size();
        }
    }

    /**
     * Shows the brush panel and the reset button. While the brush panel is visible, onClickReset
     * uses that button to clear brush strokes.
     */
    private void activeMagicBrush() {
        llBrush.setVisibility(View.VISIBLE);
        llBrush.bringToFront();
        btnReset.setVisibility(View.VISIBLE);
        btnReset.bringToFront();

    }

    /**
     * The button's tag text selects the brush passed to setBrush. Raising the brush view puts it
     * above the other layers until another layer is raised.
     */
    public void onClickMagic(View view) {
        String pos = view.getTag().toString();
        didTapButton(view);
        overlayBrushView.setBrush(pos, context);
        overlayBrushView.bringToFront();

    }

    /**
     * Reopening resets the slider to the neutral 100 on a 0..200 scale. If the slider was
     * elsewhere, setProgress triggers onProgressChanged and the base image returns to its
     * unfiltered look.
     */
    private void activeBrightnessView() {
        brightness.setMax(200);
        brightness.setProgress(100);
        rltBrightness.setVisibility(View.VISIBLE);
    }

    /**
     * Also applies the neutral filter directly, because setProgress(100) does not call the
     * listener when the slider is already at 100.
     */
    public void onClickBrightnessNone(View view) {
        brightness.setMax(200);
        brightness.setProgress(100);
        imgMainImage.setColorFilter(setBrightness(100));
    }

    // 100 is neutral; above lightens with white, below darkens with black
    public static PorterDuffColorFilter setBrightness(int progress) {

        if (progress >= 100) {
            // Above neutral, white is drawn over the image with alpha (p - 100) * 255 / 100. For
            // example, 150 gives 127 and 200 gives 255, which is solid white.
            int value = (progress - 100) * 255 / 100;
            return new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {
            // Below neutral, black is drawn only where the image has alpha (SRC_ATOP), with alpha
            // (100 - p) * 255 / 100. For example, 40 gives 153 and 0 gives 255; integer division
            // truncates the result.
            int value = (100 - progress) * 255 / 100;
            return new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
    }


    private void activeSave() {
        saveBitmap();
    }

    /**
     * Prepares and captures the composite. The selected sticker is deselected so its handles are
     * not captured, the tool rows are made INVISIBLE, and the layers are raised in order from base
     * image to filter. rltMain's drawing cache is then copied into saveBitmap, which
     * saveImageToGallery writes out.
     */
    public void saveBitmap() {

        if (Globle.iv_sticker != null) {
            Globle.iv_sticker.setControlItemsHidden(true);

            Globle.iv_sticker = null;
        } else if (Globle.tv_sticker != null) {
            Globle.tv_sticker.setControlItemsHidden(true);

            Globle.tv_sticker = null;
        }

        llIndicator.setVisibility(View.INVISIBLE);
        ColorPicker_layout.setVisibility(View.INVISIBLE);
        recycleFilter.setVisibility(View.INVISIBLE);

        recycleFrame.setVisibility(View.INVISIBLE);
        recycleOverlay.setVisibility(View.INVISIBLE);
        rltBrightness.setVisibility(View.INVISIBLE);
        llBrush.setVisibility(View.INVISIBLE);

        // Each bringToFront call moves its view to the top, so this sequence ends with the filter
        // above the frame, the overlay, the caption, the free text, the stickers, the brush and
        // the drawing.
        imgMainImage.bringToFront();
        mDrawingView.bringToFront();
        overlayBrushView.bringToFront();
        stickerView.bringToFront();

        if (edSticker != null) {
            edSticker.bringToFront();
        }

        TextRoot.bringToFront();
        imgOverlayImage.bringToFront();
        imgFrameImage.bringToFront();
        imgFilterImage.bringToFront();
        rltMain.setDrawingCacheEnabled(true);
        rltMain.buildDrawingCache(true);


        // The previous snapshot is recycled before the new copy is taken, so only one snapshot
        // bitmap exists at a time.
        if (saveBitmap != null) {
            saveBitmap.recycle();
            saveBitmap = null;
        }
        rltMain.invalidate();
        saveBitmap = Bitmap.createBitmap(rltMain.getDrawingCache());
        saveImageToGallery();
    }

    /**
     * Writes saveBitmap as a quality-100 JPEG named with the current milliseconds plus
     * "image.jpg", in a folder named after the app under internal file storage. It exposes the
     * file through FileProvider with the authority package + ".provider". saveState becomes true
     * first, so a share straight after reuses this uri. In share mode it sends the file; otherwise
     * it calls Utils.onClickSave with this activity.
     */
    public void saveImageToGallery() {
        saveState = true;
        fileName = System.currentTimeMillis() + "image";
        // mkdirs creates the folder on the first save; later saves write into the existing folder.
        folder = new File(context.getFilesDir() + File.separator + context.getResources().getString(R.string.app_name));
        if (!folder.exists())// Create it if necessary.
            folder.mkdirs();
        imageFile = new File(folder.getAbsolutePath() + "/" + fileName + ".jpg");
        uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", imageFile);


        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (saveBitmap != null) {
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            if (isShare) {
                isShare = false;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // The share text is a store listing link built from the package name; the JPEG
                // travels as EXTRA_STREAM.
                String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.putExtra(Intent.EXTRA_TITLE, shareBody);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(sendIntent);
            } else {

                Utils.onClickSave(context, this);

            }
        } else {
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        }
        try {
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Save Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ShareActivity receives the saved file's URI as a string extra named "Path". All three
     * AdsCallback methods below end up here, whichever one is called.
     */
    private void startShareActivity() {
        Intent sharedActivity = new Intent(this, ShareActivity.class);
        sharedActivity.putExtra("Path", uri.toString());
        startActivity(sharedActivity);
    }

    @Override
    public void adLoadingFailed() {
        startShareActivity();

    }

    @Override
    public void adClose() {
        startShareActivity();
    }

    @Override
    public void startNextScreen() {
        startShareActivity();
    }

    private void activeShare() {
        shareImage();
    }

    /**
     * If anything has changed since the last save, or nothing has been saved yet, it sets isShare
     * and saves, and saveImageToGallery then sends the share intent. Otherwise it shares the
     * existing uri without writing a new file.
     */
    public void shareImage() {
        if (!saveState) {
            isShare = true;
            saveBitmap();
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.putExtra(Intent.EXTRA_TITLE, shareBody);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(sendIntent);
        }

    }

    /**
     * One reset button serves both tools: with the brush panel visible it clears the brush
     * strokes, otherwise it clears the pen drawing.
     */
    public void onClickReset(View view) {
        if (llBrush.getVisibility() == View.VISIBLE)
            overlayBrushView.ClearAllBrushes();
        else
            mDrawingView.clear();
        saveState = false;
    }

    /**
     * Turns a picked image into a new image sticker. Utils.getFilePath resolves the chosen URI to
     * a path, and a null path shows a toast. Otherwise the file is decoded at full size, wrapped
     * in a StickerImageView and added to stickerView. The earlier selection loses its handles and
     * the new sticker becomes the selected one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == NumericConstant.ADD_PIC && null != intent) {

            Uri selectedImage = intent.getData();
            try {
                PictureURL = Utils.getFilePath(context, selectedImage);

                if (PictureURL != null) {
                    File imgFile = new File(PictureURL);
                    StickerView.SELF_SIZE_DP = 200;


                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    BitmapDrawable d = new BitmapDrawable(getResources(), myBitmap);

                    realBounds = new Rect(0, 0, getResources().getInteger(R.integer.sticker_size),
                            getResources().getInteger(R.integer.sticker_size));
                    StickerImageView stickerIv = new StickerImageView(context);

                    stickerIv.setImageDrawable(d);
                    stickerView.addView(stickerIv);

                    if (Globle.iv_sticker != null) {
                        Globle.iv_sticker.setControlItemsHidden(true);

                        Globle.iv_sticker = null;
                    } else if (Globle.tv_sticker != null) {
                        Globle.tv_sticker.setControlItemsHidden(true);

                        Globle.tv_sticker = null;
                    }

                    // Making the new sticker the global selection lets the transparency slider and
                    // the colour row act on it straight away.
                    Globle.iv_sticker = stickerIv;
                    saveState = false;
                    stickerView.bringToFront();
                    imgOverlayImage.bringToFront();
                    imgFilterImage.bringToFront();


                } else {
                    Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Back never leaves the screen directly; it always goes through openConfirmExit.
     */
    @Override
    public void onBackPressed() {

        openConfirmExit();
    }

    /**
     * Closes the first open panel in this order: sticker pager, filter row, sticker colours, pen
     * palette, overlay, frame, brightness, brush, text panel, then the caption editor. Only when
     * none of them is open does it show the exit dialog. selectedViewName is cleared every time,
     * so the next tab tap opens its tool.
     */
    public void openConfirmExit() {

        selectedViewName = "";


        if (llIndicator.getVisibility() == View.VISIBLE) {
            llIndicator.setVisibility(View.GONE);

            txtSticker.setTextColor(context.getResources().getColor(R.color.white));
        } else if (recycleFilter.getVisibility() == View.VISIBLE) {
            recycleFilter.setVisibility(View.GONE);

            txtFilter.setTextColor(context.getResources().getColor(R.color.white));
        } else if (llStickerEdit.getVisibility() == View.VISIBLE) {
            llStickerEdit.setVisibility(View.GONE);

            txtStickerColor.setTextColor(context.getResources().getColor(R.color.white));
        } else if (ColorPicker_layout.getVisibility() == View.VISIBLE) {
            ColorPicker_layout.setVisibility(View.GONE);
            selectColor = 0;
            txtPen.setTextColor(context.getResources().getColor(R.color.white));
            btnReset.setVisibility(View.GONE);
        } else if (recycleOverlay.getVisibility() == View.VISIBLE) {
            recycleOverlay.setVisibility(View.GONE);

            txtOverlay.setTextColor(context.getResources().getColor(R.color.white));
        } else if (recycleFrame.getVisibility() == View.VISIBLE) {
            recycleFrame.setVisibility(View.GONE);

            txtFrame.setTextColor(context.getResources().getColor(R.color.white));
        } else if (rltBrightness.getVisibility() == View.VISIBLE) {
            rltBrightness.setVisibility(View.GONE);

            txtBrightness.setTextColor(context.getResources().getColor(R.color.white));
        } else if (llBrush.getVisibility() == View.VISIBLE) {
            llBrush.setVisibility(View.GONE);
            overlayBrushView.RecycleBitmapAndCloseTouch();
            btnReset.setVisibility(View.GONE);

            txtMagicBrush.setTextColor(context.getResources().getColor(R.color.white));
        } else if (rltTextChange.getVisibility() == View.VISIBLE) {
            rltTextChange.setVisibility(View.GONE);
            llButtonCollection.setVisibility(View.VISIBLE);

            txtText.setTextColor(getResources().getColor(R.color.white));
        } else if (moveEdit.getVisibility() == View.VISIBLE) {

            setCaptionData();
        } else {

            confirmExit();
        }
    }

    /**
     * Builds the exit dialog with a banner ad. Both buttons dismiss it through progressDialog,
     * which is assigned below before the dialog is shown or can be clicked; Yes also finishes the
     * activity.
     */
    void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        builder.setView(dialogLayout);

        final AdView adView = dialogLayout.findViewById(R.id.adViewLarge);
        Button btnCancel = dialogLayout.findViewById(R.id.btnCancel);
        Button btnYes = dialogLayout.findViewById(R.id.btnYes);

        loadBannerAd(adView);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                finish();
            }
        });


        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Clears the static flag so it does not carry over to a later instance.
     */
    @Override
    protected void onDestroy() {
        saveState = false;
        super.onDestroy();
    }

    /**
     * Turns the text panel's content into text on the image. The first call creates edSticker (16
     * px padding, 30 sp text, dragged through MultiTouch) centred in rltMain; later calls restyle
     * that same view, so there is at most one. Text, typeface, colour and alignment come from
     * edtChangeText and TEXT_POSITION. Afterwards the text panel closes and the tool row comes
     * back.
     */
    public void addText(View view) {

        if (edSticker == null) {
            edSticker = new TextView(context);
            edSticker.setPadding(16, 16, 16, 16);
            RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            stickerParams.setMargins(8, 8, 8, 8);
            edSticker.setLayoutParams(stickerParams);

            // TEXT_POSITION values -1, 0 and 1 map to left, centre and right; any other value
            // leaves the view's default gravity.
            if (TEXT_POSITION == 0)
                edSticker.setGravity(Gravity.CENTER);
            else if (TEXT_POSITION == -1)
                edSticker.setGravity(Gravity.LEFT);
            else if (TEXT_POSITION == 1)
                edSticker.setGravity(Gravity.RIGHT);

            edSticker.setText(edtChangeText.getText().toString());
            edSticker.setTypeface(edtChangeText.getTypeface());

            // A bold editor typeface is replaced by the default bold face, just as onClickBold set
            // it on the editor.
            if (edtChangeText.getTypeface().isBold()) {
                edSticker.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            edSticker.setTextColor(edtChangeText.getCurrentTextColor());
            edSticker.setTextSize(30);
            edSticker.setOnTouchListener(new MultiTouch());
            // These params, passed to addView, are what centre the new view in rltMain.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rltMain.addView(edSticker, params);
            edSticker.bringToFront();

        } else {

            edSticker.setText(edtChangeText.getText().toString());
            edSticker.setTypeface(edtChangeText.getTypeface());
            if (edtChangeText.getTypeface().isBold()) {
                edSticker.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            edSticker.setTextColor(edtChangeText.getCurrentTextColor());
            if (TEXT_POSITION == 0)
                edSticker.setGravity(Gravity.CENTER);
            else if (TEXT_POSITION == -1)
                edSticker.setGravity(Gravity.LEFT);
            else if (TEXT_POSITION == 1)
                edSticker.setGravity(Gravity.RIGHT);

            edSticker.bringToFront();
            edSticker.invalidate();

        }
        // Closing the panel here matches what closing the Text tab does: the panel hides, the tool
        // row returns and the tab turns white.
        rltTextChange.setVisibility(View.GONE);
        saveState = false;
        isTextOn = false;
        llButtonCollection.setVisibility(View.VISIBLE);
        txtText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Opens the text sticker screen from the text panel.
     */
    public void onClickTextSticker(View view) {
        startActivity(new Intent(this, AddTextStickerActivity.class));
    }

    /**
     * Requests an ad for the given view and makes the view visible once an ad loads; if the load
     * fails, the view's visibility is left unchanged.
     */
    public void loadBannerAd(final AdView adView) {
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inner adapter over the activity's colors array. Each swatch's background must be a
     * GradientDrawable to be tinted, and tapping a swatch applies its colour to the editor text,
     * the hint and the indicator.
     */
    class RecycleAdapterColor extends RecyclerView.Adapter<RecycleAdapterColor.MyViewHolder> {
        Context context;

        public RecycleAdapterColor(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_frame_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // The tint is applied to the swatch's own background drawable, so the layout must give
            // image1 a shape background.
            GradientDrawable drawable = (GradientDrawable) holder.imageView.getBackground();
            drawable.setColor(colors[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtChangeText.setTextColor(colors[position]);
                    edtChangeText.setHintTextColor(colors[position]);
                    imgColorIndicator.setBackgroundColor(colors[position]);
                    didTapButton(view);

                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image1);
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
}
