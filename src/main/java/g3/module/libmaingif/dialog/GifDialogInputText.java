/*
 * A full-screen dialog where the user types text and picks a font, one text style, alignment, size
 * and color, then renders the styled edit field to a bitmap and passes it to the IBitmap callback.
 * Fonts come from a GifListFontAdapter filled with asset fonts followed by font files from the
 * unzip folder. A tap on a font sets it on the edit field and calls back OnFont here, which
 * reapplies the chosen style on top of it. The constructor's order matters: views are looked up
 * before they are styled, and init stores the activity before the adapter is built with it. Cancel
 * or back with an empty field notifies the InterFaceDialog listener.
 */
package g3.module.libmaingif.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.libpackfonts.FontManagerUtils;
import com.libpackfonts.FontsManagerActivity;

import g3.module.libmaingif.R;
import g3.module.libmaingif.appinterface.IBitmap;
import g3.module.libmaingif.appinterface.IFont;
import g3.module.libmaingif.apputils.MainGifBitmapUtils;
import g3.moduletextonphoto.utils.FirebaseConstants;

import java.io.File;
import java.io.IOException;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class GifDialogInputText extends Dialog implements View.OnClickListener, OnCustomClickListener, IFont {

    private static final String TAG = "DialogInputText";
    private GifListFontAdapter mFontAdapter;
    ListView listFont;
    private InterFaceDialog interFaceDialog;
    /**
     * Set once a font is picked from the list; from then on clearing a style keeps the chosen
     * family instead of going back to the default typeface.
     */
    private boolean isFontChanged = false;

    public interface InterFaceDialog {
        void updateBack();
    }

    private Activity mActivity;
    private AppCompatEditText edtInput;
    private IBitmap mIBitmap;

    ImageView btnB;
    ImageView btnI;
    ImageView btnU;
    ImageView btnStrike;
    ImageView btnLe;
    ImageView btnRi;
    ImageView btnCe;
    TextView btnDownloadMoreFont;

    /**
     * Current text color; it seeds the color picker the first time it is built and is updated by
     * each pick.
     */
    private int color_2 = Color.WHITE;
    /**
     * Text size passed to setTextSize(int), so it is in sp; the seek bar keeps it at 2 or more.
     */
    private int size = 24;
    /**
     * 0 means no style; 1 to 4 follow changeActiveTextStyle's numbering.
     */
    private int mCurrentIndexTextStyle = 0;
    private ColorPickerDialog mColorPickerDialog;
    private LinearLayout mLayoutRoot;
    private View mFooterDownload;

    public GifDialogInputText(Activity activity, IBitmap iBitmap) {
        super(activity, R.style.full_screen_dialog);
        setContentView(R.layout.g3_gif_module_maingif_layout_decortext);
        findView();
        init(activity, iBitmap);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnDownloadMoreFont, this);
        ImageView btnBack = findViewById(R.id.g3GifDecorTextCancel);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, this);
        View btnApply = findViewById(R.id.g3GifDecorTextApply);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnApply, this);

        final SeekBar seekBarSize = findViewById(R.id.seekbarSizeText);
        seekBarSize.getProgressDrawable().setColorFilter(getContext().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        textViewSize.setText("" + size);
        seekBarSize.setProgress(size);
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 2 are pushed back to 2: dragging to 0 sets size to 2, and
                // setProgress(2) fires this listener again with 2, which then applies the size.
                if (progress < 2) {
                    size = 2;
                    seekBarSize.setProgress(2);
                    return;
                }
                size = progress;
                changeSizeText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RelativeLayout btnColor = (RelativeLayout) findViewById(R.id.frame_choose_color);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnColor, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnB, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnI, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnU, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnStrike, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnLe, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnCe, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnRi, this);

        // Uses mActivity, so init must already have run; the adapter's constructor loads asset
        // fonts itself.
        mFontAdapter = new GifListFontAdapter(mActivity, edtInput, this);

        listFont.setAdapter(mFontAdapter);
        // refreshListFont rebuilds the asset part of the list from scratch, so calling it right
        // after the constructor does not duplicate asset fonts.
        refreshListFont();
        checkFontAndDownloadFont();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog fill the screen with a transparent window behind the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void findView() {
        mLayoutRoot = findViewById(R.id.g3GifDecorationLayoutAddText);
        // An empty listener still makes the root clickable, so taps on its empty areas are
        // consumed by it.
        mLayoutRoot.setOnClickListener(v -> {

        });
        edtInput = (AppCompatEditText) findViewById(R.id.edit_txt_dialog_text);
        btnB = (ImageView) findViewById(R.id.image_text_bold);
        btnI = (ImageView) findViewById(R.id.image_text_italic);
        btnU = (ImageView) findViewById(R.id.image_text_underline);
        btnStrike = (ImageView) findViewById(R.id.image_text_strike);
        // Button styling needs the style buttons found above; it runs before the align buttons are
        // looked up.
        resetTextStyle();
        btnLe = (ImageView) findViewById(R.id.image_text_align_left);
        btnCe = (ImageView) findViewById(R.id.image_text_align_center);
        btnRi = (ImageView) findViewById(R.id.image_text_align_right);
        // Only highlights the center button; the edit field's own gravity comes from the layout
        // until an align button is tapped.
        changeActiveTextAlign(Gravity.CENTER);
        textViewSize = (TextView) findViewById(R.id.image_text_size);
        listFont = (ListView) findViewById(R.id.list_font);


        viewColor = findViewById(R.id.viewColor);

        btnDownloadMoreFont = findViewById(R.id.btnDownloadMoreFont);
    }

    /**
     * Rebuilds the list only when its size no longer matches the asset fonts plus files found on
     * disk.
     */
    private void checkFontAndDownloadFont() {
        if (isCountingFontChanged()) {
            refreshListFont();
        }
    }

    public void showDownloadFontsScreen() {
        // Nothing here waits for a result: fonts downloaded by that screen appear only when
        // refreshListFont runs again, for example through reloadListTabFont.
        Intent intent = new Intent(mActivity, FontsManagerActivity.class);
        intent.putExtra("PATH_TO_SAVE_FONT", "mnt/sdcard/Pictures/G3Gif/.Fonts");
        intent.putExtra("PATH_TO_SAVE_ZIP", "mnt/sdcard/Pictures/G3Gif/.Pack");
        intent.putExtra("KEY_FIREBASE_RELOAD_DATA", "ALL_REQUEST_RELOAD_FONTS");
        intent.putExtra("FIREBASE_DEFAULT_ID", FirebaseConstants.getDefaultValues());
        mActivity.startActivity(intent);
    }

    private void refreshListFont() {
        // Resets the list to asset fonts only, then appends every file in the unzip folder.
        // addMoreFonts already skips files that fail to load; this catch covers anything else it
        // throws.
        mFontAdapter.addFontFromAssets();
        String directory = FontManagerUtils.getFolderUnZip();
        File root = new File(directory);
        if (root.exists() && root.length() > 0) {
            Log.e(TAG, "Re-load cached font folder. Folder >Fonts< is EXIST! " + root.getAbsolutePath());
            if (root.listFiles() != null) {
                File[] files = root.listFiles();
                try {
                    mFontAdapter.addMoreFonts(files);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when there is no adapter yet. Example: 10 asset fonts and 3 files in the folder
     * give 13; an adapter holding 10 fonts differs, so true.
     */
    private boolean isCountingFontChanged() {
        if (mFontAdapter != null) {
            int countListFont = mFontAdapter.getCount();
            File root = new File("mnt/sdcard/Pictures/G3Gif/.Fonts");
            // Assumed asset font count when the asset list can't be read
            int countAssetFont = 10;
            try {
                countAssetFont = mActivity.getAssets().list("fonts").length;
            } catch (IOException e) {
                e.printStackTrace();
            }
            File[] folderFonts = root.exists() ? root.listFiles() : null;
            int countAllFont = folderFonts != null ? countAssetFont + folderFonts.length : countAssetFont;
            return countListFont != countAllFont;
        }

        return true;
    }

    private boolean isFolderContainFont() {
        File root = new File("mnt/sdcard/Pictures/G3Gif/.Fonts");
        return root.exists() && root.listFiles() != null && root.listFiles().length > 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        L.d(TAG, "onStart");
    }

    private void init(Activity activity, IBitmap iBitmap) {
        this.mIBitmap = iBitmap;
        this.mActivity = activity;
    }

    public void showDialog() {
        // onApply hides the cursor before capturing, so it is turned back on each time the dialog
        // is shown again.
        show();
        L.d(TAG, "showDialog");
        if (edtInput != null) {
            edtInput.setCursorVisible(true);
        }

    }

    private void clearStrike() {
        edtInput.setPaintFlags(edtInput.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void clearUnderline() {
        edtInput.setPaintFlags(edtInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * With a picked font, Typeface.create keeps its family with a normal style. The two-argument
     * setTypeface with NORMAL also clears the fake bold and text skew that a bold or italic
     * request may have added, which the one-argument call does not reset. Without a picked font
     * the field returns to the default typeface.
     */
    private void clearTypeFace() {
        if (isFontChanged) {
            Typeface currentFont = Typeface.create(edtInput.getTypeface(), Typeface.NORMAL);
            edtInput.setTypeface(null, Typeface.NORMAL);
            edtInput.setTypeface(currentFont);
        } else {
            edtInput.setTypeface(null);
        }
    }

    /**
     * Removes every effect the four style buttons can add: both paint flags and the typeface
     * style.
     */
    private void clearTextStyle() {
        clearStrike();
        clearUnderline();
        clearTypeFace();
    }

    @Override
    public void OnFont(Typeface typeface) {
        isFontChanged = true;
        changeActiveTextStyle(mCurrentIndexTextStyle);
    }


    /**
     * Shared handler for all controls; touches reach it through OnCustomClick.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.g3GifDecorTextApply) {
            onApply();
        } else if (id == R.id.g3GifDecorTextCancel) {
            // Notifies the listener first, while the field's text can still be checked.
            backPressedDialog();
            dismiss();
        } else if (id == R.id.image_text_bold) {
            changeActiveTextStyle(1);
        } else if (id == R.id.image_text_italic) {
            changeActiveTextStyle(2);
        } else if (id == R.id.image_text_underline) {
            changeActiveTextStyle(3);
        } else if (id == R.id.image_text_strike) {
            changeActiveTextStyle(4);
        } else if (id == R.id.image_text_align_left) {
            // Align buttons both move the highlight and set the edit field's gravity.
            changeActiveTextAlign(Gravity.LEFT);
            edtInput.setGravity(Gravity.LEFT);
        } else if (id == R.id.image_text_align_center) {
            changeActiveTextAlign(Gravity.CENTER);
            edtInput.setGravity(Gravity.CENTER);
        } else if (id == R.id.image_text_align_right) {
            changeActiveTextAlign(Gravity.RIGHT);
            edtInput.setGravity(Gravity.RIGHT);
        } else if (id == R.id.frame_choose_color) {
            showDialogSelectColor(mActivity);
        } else if (id == R.id.btnDownloadMoreFont) {
            showDownloadFontsScreen();
        }
    }

    /**
     * Calls the listener only when the field is empty, so setBackListener must have been called
     * before the user can back out with no text.
     */
    private void backPressedDialog() {
        if (String.valueOf(edtInput.getText()).isEmpty()) {
            interFaceDialog.updateBack();
        }
    }

    public void setBackListener(InterFaceDialog interFaceDialog) {
        this.interFaceDialog = interFaceDialog;
    }

    @Override
    public void onBackPressed() {
        // The base call dismisses the dialog; the empty-text listener is told afterwards.
        super.onBackPressed();
        backPressedDialog();
    }

    /**
     * Puts all four style buttons into their unselected look; it does not touch the text itself.
     */
    private void resetTextStyle() {
        btnB.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125_unselected));
        btnB.setImageResource(R.drawable.g3_gif_module_maingif_ic_bold);
        btnB.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);

        btnI.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125_unselected));
        btnI.setImageResource(R.drawable.g3_gif_module_maingif_ic_italic);
        btnI.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);

        btnU.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125_unselected));
        btnU.setImageResource(R.drawable.g3_gif_module_maingif_ic_underline);
        btnU.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);

        btnStrike.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125_unselected));
        btnStrike.setImageResource(R.drawable.g3_gif_module_maingif_ic_dash);
        btnStrike.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);

    }

    // style: 1 bold, 2 italic, 3 underline, 4 strike-through
    private void changeActiveTextStyle(int style) {
        clearTextStyle();
        resetTextStyle();
        mCurrentIndexTextStyle = style;
        if (style == 1) {
            btnB.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125));
            btnB.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);

            // Reads the typeface after clearTypeFace, so bold is built on the current family, not
            // on a previous style.
            edtInput.setTypeface(edtInput.getTypeface(), Typeface.BOLD);
        } else if (style == 2) {
            resetTextStyle();
            btnI.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125));
            btnI.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            edtInput.setTypeface(edtInput.getTypeface(), Typeface.ITALIC);
        } else if (style == 3) {
            resetTextStyle();
            btnU.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125));
            btnU.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            edtInput.setPaintFlags(edtInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else if (style == 4) {
            resetTextStyle();
            btnStrike.setBackground(getContext().getResources().getDrawable(R.drawable.g3_gif_module_maingif_ic_rectangle_125));
            btnStrike.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            edtInput.setPaintFlags(edtInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private void resetTextAlign() {
        btnLe.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);
        btnCe.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);
        btnRi.setColorFilter(ContextCompat.getColor(getContext(), R.color.g3_gif_AD97B7), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only changes which align icon is highlighted; gravity values other than LEFT, CENTER and
     * RIGHT leave all three unhighlighted.
     */
    private void changeActiveTextAlign(int align) {
        resetTextAlign();
        if (align == Gravity.LEFT) {
            btnLe.setColorFilter(ContextCompat.getColor(getContext(), R.color.c_871CB5), PorterDuff.Mode.SRC_IN);
        } else if (align == Gravity.CENTER) {
            btnCe.setColorFilter(ContextCompat.getColor(getContext(), R.color.c_871CB5), PorterDuff.Mode.SRC_IN);
        } else if (align == Gravity.RIGHT) {
            btnRi.setColorFilter(ContextCompat.getColor(getContext(), R.color.c_871CB5), PorterDuff.Mode.SRC_IN);
        }
    }

    TextView textViewSize;
    View viewColor;

    /**
     * Always true for sizes of 2 or more, which the seek bar keeps. The delayed task reads size
     * when it runs, so each task scheduled during a quick drag applies the latest value.
     */
    private void changeSizeText() {
        int strSize = size - 1;
        if (strSize > 0) {
            new Handler().postDelayed(() -> {
                edtInput.setTextSize(size);
                textViewSize.setText("" + size);
            }, 500);
        }
    }

    private void loadDefaultFont() {
        edtInput.setTypeface(null, Typeface.NORMAL);
    }

    public void onApply() {
        // Text is trimmed, so input of only spaces counts as empty and keeps the dialog open with
        // a toast.
        String sText = edtInput.getText().toString().trim();
        if (sText.length() == 0) {
            Toast.makeText(mActivity, R.string.g3_gif_main_txt_please_enter_text, Toast.LENGTH_SHORT).show();
        } else {
            // Writes the trimmed text back and removes the background, cursor and selection so the
            // bitmap shows just the styled text.
            edtInput.setText(sText);
            edtInput.setBackground(null);
            edtInput.setCursorVisible(false);
            edtInput.setSelectAllOnFocus(false);
            edtInput.setSelected(false);
            edtInput.clearComposingText();
            MainGifBitmapUtils mainGifBitmapUtils = new MainGifBitmapUtils();
            Bitmap bitmap = mainGifBitmapUtils.saveViewToBitmap(edtInput);
            // The field is emptied afterwards for the next use; style, size, color and alignment
            // stay as they were.
            mIBitmap.onCompleted(bitmap);
            edtInput.setText("");
            dismiss();
        }
    }

    public void showDialogSelectColor(Context context) {
        // The picker is built once with the color at that moment and reused on later calls.
        if (mColorPickerDialog == null) {
            mColorPickerDialog = new ColorPickerDialog(context, color_2);
            mColorPickerDialog.setHexValueEnabled(true);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog.setOnColorChangedListener(color -> {
                color_2 = color;
                edtInput.setTextColor(color);
                ((GradientDrawable) viewColor.getBackground().getCurrent()).setColor(color);
            });
        }
        mColorPickerDialog.show();
    }

    public void reloadListTabFont() {
        refreshListFont();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }
}
