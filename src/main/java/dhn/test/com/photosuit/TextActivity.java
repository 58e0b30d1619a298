/*
 * Lets the user type a caption with the system keyboard or an in-app Hindi keyboard, style it, and
 * return a PNG of it. Styling covers font, colour, shadow, size, opacity and bold or italic, and
 * the PNG's path is returned to the caller in the result Intent under "text_path". onCreate wires
 * every view and starts in editing mode, and setTEXT moves the typed text into the preview
 * TextView. One click listener routes all toolbar and panel tick or close buttons by view
 * identity, and one seek bar listener handles all four sliders. Several handlers share the fields
 * textColor, shadowColor, shadowRadius, shadowOffset and selectedTypeface, so each reapplies the
 * shadow or colour from their current values. Saving needs outputFile set before getTextBitmap
 * runs, and the preview container must already be laid out.
 */
package dhn.test.com.photosuit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import dhn.test.android.Objetcs.ColorModel;
import dhn.test.android.Objetcs.FontModel;
import dhn.test.android.utils.Constant;
import dhn.test.android.utils.CustomKeyboardView;
import dhn.test.android.utils.Debug;
import dhn.test.android.utils.Utils;
import dhn.test.com.Adapter.ColorAdapter;
import dhn.test.com.Adapter.FontAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TextActivity extends LocalBaseActivity {
    /**
     * Tag for every Debug log line written here.
     */
    private String TAG = getClass().getSimpleName();
    private RelativeLayout textviewLayout;
    private ImageLoader imageLoader;
    private TextView textView;
    Gallery fontGallery, colorGallery, shadowcolorGallery;
    SeekBar shadowRadiosSeekBar, seekBar, textOpacitySeekBar, shadwoXYSeekBar;
    LinearLayout ll_img_font, ll_img_normal_bold_font;
    LinearLayout ll_img_textColor, ll_img_textStyle;
    ImageView img_save, img_font, img_textColor, img_textStyle, img_normal_bold_font;
    LinearLayout allLayout, textStyleLayout, fontLayout, colorLayout;
    private LinearLayout textFormatLayout;
    String textString;
    private FrameLayout layout_main_frame;
    /**
     * textSize is overwritten by the size slider as progress + 5. shadowOffset and shadowRadius
     * are read by both the shadow sliders and the shadow colour gallery, so each keeps the other's
     * last value.
     */
    private int textSize = 30, shadowOffset = 0, shadowRadius = 0;
    File outputFile;
    GradientDrawable gd, gd1;
    /**
     * When isTextColorTarget is true, a colour pick updates textColor, otherwise secondTextColor.
     * isSameColor is read once in onCreate to choose a plain colour or a two-colour gradient.
     */
    private boolean isTextColorTarget = true, isSameColor = true;
    private Typeface textTypeface;
    LinearLayout ll_inputKet, ll_edit_text;
    CustomKeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    /**
     * Last Typeface style constant chosen by the radio buttons or reset by the format panel's
     * close button.
     */
    private int currentStyle = Typeface.NORMAL;
    /**
     * Font last loaded from the gallery or the font close button. It stays null until one of them
     * runs, and the format close button passes it to Typeface.create.
     */
    private Typeface selectedTypeface;
    EditText messageEditText;
    TextInputLayout messageInputLayout;
    RadioButton radio_normal, radio_bold, radio_italic, radio_boldItalic;
    /**
     * The radio handlers keep at most one of these true, and set_select_style reads them in that
     * order of priority.
     */
    boolean bold = false, bold_italic = false, italic = false;
    Button btn_default, btn_hindi;
    /**
     * font_data and the two colour lists hold the models whose isSelected flags the galleries
     * show. Each click listener edits its list in place and hands it to the adapter again.
     */
    ArrayList<FontModel> font_data = new ArrayList<FontModel>();
    ArrayList<ColorModel> color_data = new ArrayList<ColorModel>();
    ArrayList<ColorModel> shadow_color_data = new ArrayList<ColorModel>();
    /**
     * Colours are kept as strings and parsed with Color.parseColor on each use, so every entry
     * must be a format it accepts; otherwise it throws IllegalArgumentException.
     */
    private String textColor, secondTextColor, shadowColor, image_path;
    /**
     * isEditChange starts true, so the back key opens the save dialog instead of leaving at once.
     */
    private boolean isFirstTime = true, isEditChange = true;
    /**
     * back_Flge is set to 1 whenever the editor is shown. keyboard_flage is 1 after a switch to
     * the system keyboard and 0 after a switch to the Hindi one.
     */
    int back_Flge = 0;
    int keyboard_flage = 0;
    FontAdapter fontAdapter;
    ColorAdapter colorAdapter, shadowcolorAdapter;
    /**
     * Both dialog references are released by dismissAlertDialog and dismissAlertDialog2, which
     * null them so a second call does nothing.
     */
    private AlertDialog materialDialog;
    private Dialog dialog;
    private ImageView im_font_close, im_font_tick, im_col_tick, im_col_close, im_shadow_tick, im_shadow_close, im_text_tick,
            im_text_close;
    private LinearLayout ll_text_main;
    private FrameLayout ll_img_save;
    private int textStyle = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the layout is only built for that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_text);

        // Universal Image Loader's process-wide singleton.
        imageLoader = ImageLoader.getInstance();

        textView = (TextView) findViewById(R.id.textView);
        textviewLayout = (RelativeLayout) findViewById(R.id.textviewLayout);
        ll_text_main = (LinearLayout) findViewById(R.id.ll_text_main);

        im_font_close = (ImageView) findViewById(R.id.im_font_close);
        im_font_tick = (ImageView) findViewById(R.id.im_font_tick);
        im_col_tick = (ImageView) findViewById(R.id.im_col_tick);
        im_col_close = (ImageView) findViewById(R.id.im_col_close);
        im_shadow_tick = (ImageView) findViewById(R.id.im_shadow_tick);
        im_shadow_close = (ImageView) findViewById(R.id.im_shadow_close);
        im_text_tick = (ImageView) findViewById(R.id.im_text_tick);
        im_text_close = (ImageView) findViewById(R.id.im_text_close);
        // All eight panel tick and close buttons share mOnClickListener, which tells them apart by
        // comparing the clicked view with these fields.
        im_text_close.setOnClickListener(mOnClickListener);
        im_text_tick.setOnClickListener(mOnClickListener);
        im_shadow_close.setOnClickListener(mOnClickListener);
        im_shadow_tick.setOnClickListener(mOnClickListener);
        im_font_close.setOnClickListener(mOnClickListener);
        im_font_tick.setOnClickListener(mOnClickListener);
        im_col_tick.setOnClickListener(mOnClickListener);
        im_col_close.setOnClickListener(mOnClickListener);

        layout_main_frame = (FrameLayout) findViewById(R.id.layout_main_frame);
        allLayout = (LinearLayout) findViewById(R.id.allLayout);
        img_save = (ImageView) findViewById(R.id.img_save);
        ll_img_save = (FrameLayout) findViewById(R.id.ll_img_save);
        img_font = (ImageView) findViewById(R.id.img_font);
        img_textColor = (ImageView) findViewById(R.id.img_textColor);
        img_textStyle = (ImageView) findViewById(R.id.img_textStyle);
        textFormatLayout = (LinearLayout) findViewById(R.id.textFormatLayout);
        fontLayout = (LinearLayout) findViewById(R.id.fontLayout);
        colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);

        img_normal_bold_font = (ImageView) findViewById(R.id.img_normal_bold_font);
        ll_img_font = (LinearLayout) findViewById(R.id.ll_img_font);
        ll_img_textColor = (LinearLayout) findViewById(R.id.ll_img_textColor);
        ll_img_textStyle = (LinearLayout) findViewById(R.id.ll_img_textStyle);
        ll_img_normal_bold_font = (LinearLayout) findViewById(R.id.ll_img_normal_bold_font);

        // The toolbar buttons use the same shared listener, so they also pass its ad and
        // permission steps before acting.
        ll_img_save.setOnClickListener(mOnClickListener);
        ll_img_font.setOnClickListener(mOnClickListener);
        ll_img_textColor.setOnClickListener(mOnClickListener);
        ll_img_textStyle.setOnClickListener(mOnClickListener);
        ll_img_normal_bold_font.setOnClickListener(mOnClickListener);

        ll_inputKet = (LinearLayout) findViewById(R.id.ll_inputKet);
        ll_edit_text = (LinearLayout) findViewById(R.id.ll_edit_text);
        ll_inputKet.setOnClickListener(mOnClickListener);
        ll_edit_text.setOnClickListener(mOnClickListener);

        messageEditText = (EditText) findViewById(R.id.messageEditText);

        mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboardView);
        messageInputLayout = (TextInputLayout) findViewById(R.id.messageInputLayout);

        btn_default = (Button) findViewById(R.id.btn_default);
        btn_hindi = (Button) findViewById(R.id.btn_hindi);

        font_data.clear();
        // Each name in the FontFamily array becomes an unselected FontModel. The font gallery
        // later passes a model's font field to createFromAsset, so entries must resolve to asset
        // font files.
        String[] font_style_list = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < font_style_list.length; i++) {
            font_data.add(new FontModel(font_style_list[i], false));
            Debug.e(TAG, "font_style_list:- " + font_style_list[i]);
        }
        // The list is replaced by what Utils.shuffleListFont returns, so the model marked selected
        // below is whatever comes first after that call.
        font_data = Utils.shuffleListFont(font_data);
        color_data.clear();
        shadow_color_data.clear();
        // One colour array feeds two lists with separate model objects, so text and shadow
        // selections keep their own flags.
        String[] color_list = getResources().getStringArray(R.array.colorArray);
        for (int i = 0; i < color_list.length; i++) {
            color_data.add(new ColorModel(color_list[i], false));
            shadow_color_data.add(new ColorModel(color_list[i], false));
        }

        fontAdapter = new FontAdapter(getActivity());
        fontGallery = (Gallery) findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);
        // Marking the first font only changes how the gallery draws it; the TextView keeps its
        // current typeface until a font is tapped.
        if (font_data.size() > 0)
            font_data.get(0).isSelected = true;
        fontAdapter.addAll(font_data);
        fontGallery.setOnItemClickListener(mOnFontItemClickListener);

        colorAdapter = new ColorAdapter(getActivity());
        colorGallery = (Gallery) findViewById(R.id.colorGallery);
        colorGallery.setAdapter(colorAdapter);
        if (color_data.size() > 0)
            color_data.get(0).isSelected = true;
        colorAdapter.addAll(color_data);
        colorGallery.setOnItemClickListener(mOnColorItemClickListener);

        // Reads the adapter's first two entries, so the colour array needs at least two colours
        // for onCreate to get past this point.
        textColor = colorAdapter.getItem(0).color;
        secondTextColor = colorAdapter.getItem(1).color;

        shadowcolorAdapter = new ColorAdapter(getActivity());
        shadowcolorGallery = (Gallery) findViewById(R.id.shadowcolorGallery);
        shadowcolorGallery.setAdapter(shadowcolorAdapter);
        // Each color gallery has its own list of models, so that a pick in one leaves the other's
        // selection. Each listener clears and sets isSelected on its list before adding it again.
        if (shadow_color_data.size() > 0)
            shadow_color_data.get(0).isSelected = true;
        shadowcolorAdapter.addAll(shadow_color_data);
        shadowcolorGallery.setOnItemClickListener(mOnShadowColorItemClickListener);

        // The shadow colour starts as the first colour, the same one marked selected in the shadow
        // gallery.
        shadowColor = color_data.get(0).color;

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // One listener serves all four sliders and switches on the slider's id.
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        textOpacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        textOpacitySeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadwoXYSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadwoXYSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadowRadiosSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiosSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        // A starting radius of 10 is stored, but no shadow is drawn until a shadow slider moves or
        // a shadow colour is picked.
        shadowRadius = 10;

        try {
            int currentThemeColor = getResources().getColor(R.color.white);

            img_save.setColorFilter(currentThemeColor, PorterDuff.Mode.MULTIPLY);
            img_normal_bold_font.setColorFilter(currentThemeColor, PorterDuff.Mode.MULTIPLY);
            img_textColor.setColorFilter(currentThemeColor, PorterDuff.Mode.MULTIPLY);
            img_textStyle.setColorFilter(currentThemeColor, PorterDuff.Mode.MULTIPLY);
            img_font.setColorFilter(currentThemeColor, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        try {
            // isSameColor starts true, so applyColors gets the same colour twice and the text
            // starts plain, with no gradient shader.
            if (isSameColor)
                applyColors(textColor, textColor);
            else
                applyColors(textColor, secondTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // gd marks the active keyboard button and gd1 the inactive one; each keyboard button
        // handler swaps the two. A corner radius far larger than the button's height gives rounded
        // ends.
        gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#7f7e7e"));
        gd.setCornerRadius(360);
        gd1 = new GradientDrawable();
        gd1.setColor(Color.parseColor("#77777777"));
        gd1.setCornerRadius(360);
        btn_hindi.setBackground(gd1);
        btn_default.setBackground(gd);
        textView.setAlpha(1);

        // Switches to the system keyboard: the custom keyboard view is hidden and the input method
        // is asked to show for the edit box.
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_hindi.setBackground(gd1);
                btn_default.setBackground(gd);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageEditText, 0);
                mKeyboardView.setVisibility(View.GONE);
                keyboard_flage = 1;
            }
        });
        // Switches to the Hindi keyboard. The system keyboard is hidden first, so the two are not
        // shown together.
        btn_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_default.setBackground(gd1);
                btn_hindi.setBackground(gd);

                hideSoftKeyboard(TextActivity.this);

                // openEditTextFonts below builds and sets the same layout again and also attaches
                // the key listener, so each press replaces the listeners on the keyboard view and
                // the edit box.
                mKeyboard = new Keyboard(TextActivity.this, R.xml.kbd_hin1);

                mKeyboardView.setVisibility(View.VISIBLE);
                mKeyboardView.setKeyboard(mKeyboard);

                fontLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                ll_edit_text.setVisibility(View.VISIBLE);
                img_save.setVisibility(View.GONE);
                resetLayouts();
                messageEditText.setVisibility(View.VISIBLE);
                messageInputLayout.setVisibility(View.VISIBLE);
                // Without this call the custom keyboard's keys would have no listener to write
                // into messageEditText.
                openEditTextFonts();
                messageEditText.requestFocusFromTouch();
                keyboard_flage = 0;
                back_Flge = 1;

            }
        });
        // Tapping the preview returns to editing with the system keyboard. The Hindi keyboard
        // view's visibility is left as it was.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                ll_edit_text.setVisibility(View.VISIBLE);
                img_save.setVisibility(View.GONE);
                resetLayouts();
                messageEditText.setVisibility(View.VISIBLE);
                messageInputLayout.setVisibility(View.VISIBLE);
                messageEditText.requestFocusFromTouch();
                back_Flge = 1;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageEditText, 0);
                messageEditText.requestFocus();
            }
        });

        radio_normal = (RadioButton) findViewById(R.id.radio_normal);
        radio_bold = (RadioButton) findViewById(R.id.radio_bold);
        radio_italic = (RadioButton) findViewById(R.id.radio_italic);
        radio_boldItalic = (RadioButton) findViewById(R.id.radio_boldItalic);

        // Normal starts checked, which matches currentStyle's starting value.
        radio_normal.setChecked(true);
        radio_bold.setChecked(false);
        radio_italic.setChecked(false);
        radio_boldItalic.setChecked(false);

        // Each radio handler clears all four buttons, sets the flags, and lets set_select_style
        // check the one that matches.
        radio_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setallunCheck();
                bold = false;
                italic = false;
                bold_italic = false;
                set_select_style();
                currentStyle = Typeface.NORMAL;
                // Passing NORMAL to setTypeface(Typeface, int) drops the fake bold and skew an
                // earlier style may have added. setTextViewStyle then asks for the non-bold
                // variant of the current face.
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                setTextViewStyle(textView, false);
                textView.invalidate();
            }
        });

        radio_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setallunCheck();
                bold = true;
                italic = false;
                bold_italic = false;
                set_select_style();
                currentStyle = Typeface.BOLD;
                // setTypeface(Typeface, int) derives the bold face from whatever face the view
                // holds now, including a font picked from the gallery.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();

            }
        });

        radio_italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setallunCheck();
                italic = true;
                bold = false;
                bold_italic = false;
                set_select_style();
                currentStyle = Typeface.ITALIC;
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
            }
        });

        radio_boldItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setallunCheck();
                bold_italic = true;
                bold = false;
                italic = false;
                set_select_style();
                currentStyle = Typeface.BOLD_ITALIC;
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.invalidate();

            }
        });
        // Ads are only requested when Utils reports a connection.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
        // Opens in editing mode: the toolbar row and preview stay hidden until setTEXT, and the
        // system keyboard is requested.
        back_Flge = 1;
        fontLayout.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        ll_edit_text.setVisibility(View.VISIBLE);
        img_save.setVisibility(View.GONE);
        resetLayouts();
        messageEditText.setVisibility(View.VISIBLE);
        messageInputLayout.setVisibility(View.VISIBLE);
        ll_text_main.setVisibility(View.GONE);
        messageEditText.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageEditText, 0);
        // showSoftInput can be ignored while the window has no focus during onCreate; this mode
        // asks the window to show the keyboard once it gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * Replaces the view's face with its bold or non-bold variant. When the view has no face, it
     * falls back to the default faces; a null view is ignored.
     */
    private void setTextViewStyle(TextView txtResult, boolean isBold) {
        if (txtResult != null) {
            Typeface oldTypeface;
            if (txtResult.getTypeface() != null) {
                oldTypeface = txtResult.getTypeface();
            } else {
                if (isBold) {
                    oldTypeface = Typeface.DEFAULT_BOLD;
                } else {
                    oldTypeface = Typeface.DEFAULT;
                }
            }
            txtResult.setTypeface(Typeface.create(oldTypeface, isBold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Shows the editor with the Hindi keyboard, wires its keys to messageEditText, and installs a
     * touch handler on the edit box.
     */
    private void openEditTextFonts() {
        ll_edit_text.setVisibility(View.VISIBLE);
        img_save.setVisibility(View.GONE);
        mKeyboard = new Keyboard(getApplicationContext(), R.xml.kbd_hin1);
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, messageEditText, mKeyboardView));
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up, the system keyboard comes back and the custom keyboard view is
                // hidden. The cursor is then placed from the touch point.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        btn_hindi.setBackground(gd1);
                        btn_default.setBackground(gd);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(messageEditText, 0);
                        mKeyboardView.setVisibility(View.GONE);
                        Layout layout = ((EditText) v).getLayout();
                        // Adding the scroll offsets turns view coordinates into coordinates in the
                        // text layout, which getLineForVertical and getOffsetForHorizontal expect.
                        float x = event.getX() + messageEditText.getScrollX();
                        float y = event.getY() + messageEditText.getScrollY();
                        int line = layout.getLineForVertical((int) y);
                        int offset = layout.getOffsetForHorizontal(line, x);
                        // A touch left of the first character gives offset 0 and leaves the
                        // selection alone. Past the width of the first line the offset is used as
                        // is; otherwise the cursor goes one place before it. Example: "hello"
                        // touched near the gap before "o" gives offset 4 and a cursor at 3.
                        if (offset > 0) {
                            if (x > layout.getLineMax(0))
                                messageEditText.setSelection(offset);     // touch was at end of text
                            else
                                messageEditText.setSelection(offset - 1);
                        }
                        messageEditText.setCursorVisible(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the EditText still runs its own
                // touch handling, focus included.
                return false;
            }
        });
    }

    /**
     * The four radios are checked and unchecked by hand here, so all are cleared before
     * set_select_style checks one.
     */
    private void setallunCheck() {
        radio_normal.setChecked(false);
        radio_bold.setChecked(false);
        radio_boldItalic.setChecked(false);
        radio_italic.setChecked(false);
    }

    /**
     * Checks exactly one radio. Bold wins over italic, italic over bold-italic, and with no flag
     * set the normal radio is checked.
     */
    private void set_select_style() {
        if (bold) {
            radio_bold.setChecked(true);
        } else if (italic) {
            radio_italic.setChecked(true);
        } else if (bold_italic) {
            radio_boldItalic.setChecked(true);
        } else {
            radio_normal.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        // Ad cleanup errors are logged, so super.onDestroy still runs.
        try {
            clearAdView(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Paints the preview text with a gradient from foreColor at the top to backColor at the
     * bottom. Equal colours give plain text in that colour, with no shader to hide later picks.
     */
    public void applyColors(String foreColor, String backColor) {
        textView.setTextColor(Color.parseColor(foreColor));
        // getTextSize returns pixels, so the gradient runs from y 0 to one text height. Example:
        // at 30 px, rows below 30 keep backColor because CLAMP repeats the edge colour.
        textView.getPaint().setShader(foreColor.equals(backColor) ? null : new LinearGradient(0, 0, 0,
                textView.getTextSize(), Color.parseColor(foreColor), Color.parseColor(backColor), Shader.TileMode.CLAMP));
        textView.invalidate();
    }

    /**
     * Renders textviewLayout at its measured size, so the view must already have been laid out on
     * screen. The PNG goes to outputFile, which callers set just before this call; each save
     * overwrites the same file. With no text laid out there is no picture, and null is returned.
     */
    private String getTextBitmap() {
        // The drawing cache must be on for getDrawingCache to build a bitmap of the container.
        textviewLayout.setDrawingCacheEnabled(true);
        // Lays the container out at the origin with its measured size, so the bitmap matches that
        // size. An unmeasured view has size 0 and gives no bitmap.
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(),
                textviewLayout.getMeasuredHeight());
        Bitmap bmTempTextLogo = textviewLayout.getDrawingCache(true);
        if (bmTempTextLogo == null)
            return null;
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // PNG is lossless, so the quality value 100 has no effect. If the file cannot be
            // written, the error is logged and the path is still returned.
            bmTempTextLogo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        // Utils gets the file after the write attempt, whether or not the write worked.
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        Debug.e(TAG, "text_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Opens the text format panel with the style radios. The save icon and the toolbar row stay
     * hidden until im_text_tick or im_text_close closes the panel.
     */
    private void ApplyFontStyle() {
        img_save.setVisibility(View.GONE);
        showView(allLayout);
        showView(textFormatLayout);
        hideView(ll_text_main);
    }

    /**
     * Opens textStyleLayout, the panel that im_shadow_tick and im_shadow_close close.
     */
    private void ApplyTextStyle() {
        img_save.setVisibility(View.GONE);
        showView(allLayout);
        showView(textStyleLayout);
        hideView(ll_text_main);
    }

    /**
     * Opens the colour panel, closed by im_col_tick or im_col_close.
     */
    private void ApplyTextColor() {
        img_save.setVisibility(View.GONE);
        showView(allLayout);
        showView(colorLayout);
        hideView(ll_text_main);
    }

    /**
     * Opens the font gallery panel, closed by im_font_tick or im_font_close.
     */
    private void ApplyFont() {
        showView(allLayout);
        showView(fontLayout);
        hideView(ll_text_main);
        img_save.setVisibility(View.GONE);
    }

    /**
     * Fades the view to alpha 0 over 100 ms and sets it GONE when the fade ends. Before Jelly Bean
     * it is hidden at once with no fade.
     */
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });
        else
            v.setVisibility(View.GONE);
    }

    /**
     * Restores alpha 1 after hideView set it to 0. A GONE view only becomes VISIBLE when the 100
     * ms fade ends, so it appears at full alpha.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });
        else
            v.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the dialog if it is showing, cancels it, and drops the reference; any error is
     * logged.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Same steps as dismissAlertDialog, for the plain Dialog field.
     */
    private void dismissAlertDialog2() {
        try {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();

                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While isEditChange is true, back asks whether to save. Otherwise the direct ad runs and
        // the activity finishes when it is dismissed.
        if (isEditChange)
            ShowSaveChangesDialog();
        else
            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    getActivity().finish();
                }
            });
    }

    /**
     * Full-screen, untitled, transparent dialog with three actions: close dismisses it, save
     * writes the PNG and finishes with a result, and exit runs the direct ad then finishes. Each
     * action first calls processAd and rotateAd.
     */
    public void ShowSaveChangesDialog() {
        final Dialog saveChangesDialog = new Dialog(Utils.GetDialogContext(getActivity()));
        saveChangesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the dialog has no window, nothing is built or shown.
        if (saveChangesDialog.getWindow() != null) {
            saveChangesDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            saveChangesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.dialog_save_change, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tvTitleText);
            tv_title.setTypeface(Utils.getBold(getActivity()));
            ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            TextView txt_save = (TextView) view.findViewById(R.id.txt_save);
            TextView txt_exit = (TextView) view.findViewById(R.id.txt_exit);
            saveChangesDialog.setContentView(view);
            saveChangesDialog.show();
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    saveChangesDialog.dismiss();

                }
            });
            txt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    // outputFile must be set before getTextBitmap, which writes to it. Using the
                    // same name in the app's files directory means each save overwrites the last
                    // one.
                    outputFile = new File(getFilesDir(), "Nature_1.png");
                    Intent intent = new Intent();
                    String text_path = getTextBitmap();
                    intent.putExtra("text_path", text_path);
                    // Before any text is written there is nothing to save: the screen cancels.
                    setResult(text_path == null ? RESULT_CANCELED : RESULT_OK, intent);
                    finish();
                }
            });
            txt_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    saveChangesDialog.dismiss();
                    // The activity finishes only from the ad's dismissal callback, not right after
                    // the dialog closes.
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            getActivity().finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Hides the three option panels at once, with no fade. allLayout and textFormatLayout are left
     * as they are.
     */
    private void resetLayouts() {
        colorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
    }

    /**
     * The window token always comes from messageEditText; the activity argument is only used to
     * get the input method service.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                messageEditText.getWindowToken(), 0);
    }

    /**
     * Switches from editing to preview: the toolbar row and save icon show, the editor and both
     * keyboards hide, and the typed text goes into the TextView.
     */
    private void setTEXT() {
        ll_text_main.setVisibility(View.VISIBLE);
        hideSoftKeyboard(TextActivity.this);
        ll_edit_text.setVisibility(View.GONE);
        img_save.setVisibility(View.VISIBLE);
        mKeyboardView.setVisibility(View.GONE);
        messageInputLayout.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        try {
            String YouEditTextValue = messageEditText.getText().toString();
            // An empty box is shown as the placeholder string. The shared click handler only calls
            // setTEXT with non-empty text.
            if (YouEditTextValue.equals("")) {
                YouEditTextValue = getString(R.string.enter_your_text);
            }
            textView.setText(YouEditTextValue);
            hideSoftKeyboard(TextActivity.this);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Keeps exactly one font flagged: all flags are cleared, the tapped one is set, and the list
     * is handed back to the adapter.
     */
    AdapterView.OnItemClickListener mOnFontItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < font_data.size(); ++i)
                font_data.get(i).isSelected = false;

            font_data.get(position).isSelected = true;

            fontAdapter.addAll(font_data);

            // Loads the tapped model's font field from assets; createFromAsset throws
            // RuntimeException if the asset is missing. The plain setTypeface call sets the face
            // with no style argument.
            selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(position).font);
            textView.setTypeface(selectedTypeface);

        }
    };

    /**
     * Stores the tapped colour in textColor or secondTextColor, as isTextColorTarget chooses. Then
     * it redraws with textColor and the opacity slider's value.
     */
    AdapterView.OnItemClickListener mOnColorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("check", "in textcolor text" + position);
            for (int i = 0; i < color_data.size(); ++i)
                color_data.get(i).isSelected = false;
            color_data.get(position).isSelected = true;

            colorAdapter.addAll(color_data);

            if (isTextColorTarget)
                textColor = colorAdapter.getItem(position).color;
            else
                secondTextColor = colorAdapter.getItem(position).color;
            textView.setTextColor(Color.parseColor(textColor));
            // Reapplies the opacity slider's value, for example progress 80 gives alpha 0.8.
            textView.setAlpha(textOpacitySeekBar.getProgress() / 100.0F);
        }
    };

    /**
     * Keeps one shadow colour flagged, then redraws the shadow with the stored radius and offset.
     */
    AdapterView.OnItemClickListener mOnShadowColorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < shadow_color_data.size(); ++i)
                shadow_color_data.get(i).isSelected = false;
            shadow_color_data.get(position).isSelected = true;
            shadowcolorAdapter.addAll(shadow_color_data);
            shadowColor = shadowcolorAdapter.getItem(position).color;

            // Clearing the shader removes any gradient set by applyColors, so the text shows in
            // textColor alone.
            textView.getPaint().setShader(null);
            textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
            textView.setTextColor(Color.parseColor(textColor));
            textView.invalidate();
        }
    };

    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean userTouch) {
            switch (seek.getId()) {
                case R.id.seekBar:
                    // Adds 5 so progress 0 still gives visible text. setTextSize(float) takes sp,
                    // so progress 25 gives 30 sp, the field's starting value.
                    textSize = progress + 5;
                    textView.setTextSize(textSize);
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        Debug.e(TAG, "onProgressChanged::: " + progress);
                        // progress 50 gives alpha 0.5.
                        textView.setAlpha((float) progress / 100);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                    break;
                case R.id.shadwoXYSeekBar:
                    // Integer division groups progress in steps of 5 and centres on 0: progress 0
                    // gives -10, 50 gives 0 and 100 gives 10. The same value moves the shadow on
                    // both axes, so it shifts diagonally.
                    shadowOffset = (progress / 5) - 10;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    break;
                case R.id.shadowRadiosSeekBar:
                    // progress 50 gives radius 10. At radius 0 setShadowLayer removes the shadow
                    // layer.
                    shadowRadius = progress / 5;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seek) {

        }
    };
    /**
     * Every click first runs the ad hooks, resets Common_Counter to 0, then increments it through
     * Utils. Without read/write permission it opens the permission dialog and does nothing else.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processAd();
            rotateAd();
            try {
                Utils.setPref(getActivity(), "Common_Counter", 0);
                Utils.incrementCommonCounter(getActivity());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            boolean isReturn = false;
            if (!canReadWritePermission()) {
                isReturn = true;
                openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
            }

            if (!isReturn) {
                // Returns to editing with the system keyboard and hides the toolbar row and
                // preview.
                if (v == ll_inputKet) {
                    back_Flge = 1;
                    fontLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    ll_edit_text.setVisibility(View.VISIBLE);
                    img_save.setVisibility(View.GONE);
                    resetLayouts();
                    messageEditText.setVisibility(View.VISIBLE);
                    messageInputLayout.setVisibility(View.VISIBLE);
                    ll_text_main.setVisibility(View.GONE);
                    messageEditText.requestFocusFromTouch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageEditText, 0);
                } else if (v == ll_edit_text) {
                    // Only non-empty text is moved to the preview; otherwise a toast asks for
                    // text.
                    if (!messageEditText.getText().toString().equals("")) {
                        setTEXT();
                    } else {
                        Toast.makeText(TextActivity.this, "Please Write Something", Toast.LENGTH_SHORT).show();
                    }
                } else if (v == ll_img_save) {
                    // Unlike the dialog's save, this path always reports RESULT_OK, and the extra
                    // holds whatever getTextBitmap returned, null included.
                    outputFile = new File(getFilesDir(), "Nature_1.png");
                    Intent intent = new Intent();
                    intent.putExtra("text_path", getTextBitmap());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (v == ll_img_font) {
                    ApplyFont();
                } else if (v == ll_img_textColor) {
                    ApplyTextColor();
                } else if (v == ll_img_textStyle) {
                    ApplyTextStyle();
                } else if (v == ll_img_normal_bold_font) {
                    ApplyFontStyle();
                } else if (v == im_font_tick) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(fontLayout);
                    showView(ll_text_main);
                } else if (v == im_font_close) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(fontLayout);
                    showView(ll_text_main);
                    selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
                    textView.setTypeface(selectedTypeface);
                } else if (v == im_col_tick) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(colorLayout);
                    showView(ll_text_main);
                } else if (v == im_col_close) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(colorLayout);
                    showView(ll_text_main);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else if (v == im_shadow_close) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(textStyleLayout);
                    showView(ll_text_main);
                    shadowRadius = 10;
                    shadowOffset = 0;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    shadowRadius = 0;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                } else if (v == im_shadow_tick) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(textStyleLayout);
                    showView(ll_text_main);

                } else if (v == im_text_close) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(textFormatLayout);
                    showView(ll_text_main);
                    setallunCheck();
                    bold = false;
                    italic = false;
                    bold_italic = false;
                    set_select_style();
                    currentStyle = Typeface.NORMAL;
                    Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");

                    // If the view's face equals a freshly loaded OpenSans Regular, that face is
                    // kept. Otherwise a normal-style face is built from selectedTypeface; when
                    // that is null, Typeface.create gives the default family.
                    if (textView.getTypeface().equals(regularTypeface)) {
                        textView.setTypeface(regularTypeface);
                    } else {
                        textTypeface = Typeface.create(selectedTypeface, currentStyle);
                        textView.setTypeface(textTypeface);
                    }

                } else if (v == im_text_tick) {
                    img_save.setVisibility(View.VISIBLE);
                    hideView(allLayout);
                    hideView(textFormatLayout);
                    showView(ll_text_main);

                }
            }
        }
    };

    /**
     * Connects CustomKeyboardView keys to the EditText. Key codes are handled in onKey, and keys
     * that output text are inserted by onText.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        CustomKeyboardView displayKeyboardView;
        EditText editText;
        private Activity mTargetActivity;

        public BasicOnKeyboardActionListener(Activity targetActivity, EditText editText,
                                             CustomKeyboardView displayKeyboardView) {
            mTargetActivity = targetActivity;
            this.editText = editText;
            this.displayKeyboardView = displayKeyboardView;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Codes -106 and -107 swap the view between kbd_hin2 and kbd_hin1. Codes not listed
            // here do nothing in onKey.
            switch (primaryCode) {

                case -106:
                    this.displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity,
                            R.xml.kbd_hin2));
                    break;
                case -107:
                    this.displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity,
                            R.xml.kbd_hin1));

                    break;
                // The keyboard XML must give these keys the KeyEvent ENTER and DEL codes for them
                // to match. A synthetic key-down is dispatched through the activity to the focused
                // view; no matching key-up is sent.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL:
                    long eventTime = System.currentTimeMillis();
                    KeyEvent event = new KeyEvent(eventTime, eventTime,
                            KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mTargetActivity.dispatchKeyEvent(event);
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        /**
         * Rebuilds the whole text around the selection end, ignoring any selection start, and
         * moves the cursor past the inserted text. Example: "abc" with the cursor at 1 and key
         * text "x" gives "axbc" with the cursor at 2.
         */
        @Override
        public void onText(CharSequence text) {
            int cursorPosition = editText.getSelectionEnd();
            String textBefore = editText.getText().toString().substring(0, cursorPosition);
            String textAfter = editText.getText().toString().substring(cursorPosition);
            editText.setText(textBefore + text + textAfter);
            // setText replaces the whole Editable, so the cursor is placed again explicitly right
            // after the inserted text.
            editText.setSelection(cursorPosition + text.length());
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }
    }
}
