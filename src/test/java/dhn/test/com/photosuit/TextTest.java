/*
 * Exercises the text editor screen: typing and preview, the size, font, colour, opacity, shadow
 * and bold tools and their close icons, the Hindi on-screen keyboard, the storage-permission gate,
 * saving to a PNG the dashboard shows, and the back dialog. Small helpers drive the views as a
 * user would, calling Host.idle after each action before anything is asserted. Most tests grant
 * storage first, since without it a tool only asks for permission.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import dhn.test.android.utils.Constant;
import dhn.test.android.utils.CustomKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * Builds a fresh TextActivity through its full setup lifecycle with no launch intent.
     */
    private static TextActivity open() {
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    /** Types the text and taps Done, which shows the preview. */
    private static TextView write(TextActivity text, String words) {
        ((EditText) text.findViewById(R.id.messageEditText)).setText(words);
        // ll_edit_text acts as the Done control; with empty text it shows a toast and keeps the
        // editor open instead of showing the preview.
        text.findViewById(R.id.ll_edit_text).performClick();
        Host.idle();
        // Returns the preview whatever happened, so callers can check its visibility as well as
        // its text.
        return text.findViewById(R.id.textView);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    /** Touches the key with that label, as a finger would. */
    private static void press(CustomKeyboardView keyboard, String label) {
        // Only the current page's keys are searched, so a label on another page is found only
        // after its page switch key has been pressed.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                long now = SystemClock.uptimeMillis();
                // Touching the centre of the key's bounds keeps the hit inside that key; a down
                // and an up 50 ms apart make a single tap.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                Host.idle();
                return;
            }
        }
        // Failing here stops a renamed or missing key label from passing unnoticed.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void typedStyledTextIsSavedAndShownOnTheDashboard() throws Exception {
        Host.grantStorage();
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.btn_text).performClick();
        Intent request = shadowOf(dash).getNextStartedActivityForResult().intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        TextView preview = write(text, "Hello");
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.ll_text_main).getVisibility());
        assertEquals("Hello", preview.getText().toString());

        ((SeekBar) text.findViewById(R.id.seekBar)).setProgress(45);
        // Progress 45 maps to a size of 50 scaled pixels, compared in pixels by multiplying by
        // scaledDensity, with 0.01 allowed for float rounding.
        assertEquals(50 * text.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        Host.idle();
        tap(text, R.id.ll_img_save);

        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        File saved = new File(result.getStringExtra("text_path"));
        // The first save is expected in the app's files directory as Nature_1.png.
        assertEquals(new File(text.getFilesDir(), "Nature_1.png"), saved);
        assertTrue(saved.length() > 0);
        // The result is handed back to the dashboard by hand, which must then load the saved file
        // into img_text.
        shadowOf(dash).receiveResult(request, Activity.RESULT_OK, result);
        assertNotNull(((ImageView) dash.findViewById(R.id.img_text)).getDrawable());
    }

    @Test
    public void editModeWantsTextAndComesBackFromThePreview() {
        Host.grantStorage();
        TextActivity text = open();
        TextView preview = write(text, "");
        // Empty input is refused: the toast text must match exactly, and the input layout stays
        // visible while the preview is gone.
        assertEquals("Please Write Something", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.messageInputLayout).getVisibility());

        write(text, "Hi");
        tap(text, R.id.textView);
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.ll_edit_text).getVisibility());
        write(text, "Hi");
        tap(text, R.id.ll_inputKet);
        assertEquals(View.GONE, text.findViewById(R.id.ll_text_main).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.messageInputLayout).getVisibility());
    }

    @Test
    public void hindiKeyboardInsertsAtTheCursorSwitchesPagesAndDeletes() {
        Host.grantStorage();
        TextActivity text = open();
        EditText input = text.findViewById(R.id.messageEditText);
        CustomKeyboardView keyboard = text.findViewById(R.id.keyboardView);
        tap(text, R.id.btn_hindi);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        input.setText("ab");
        // The cursor sits between a and b, so an insert at the cursor must land in the middle, not
        // at the end.
        input.setSelection(1);

        press(keyboard, "क");
        assertEquals("aकb", input.getText().toString());
        assertEquals(2, input.getSelectionEnd());
        // Switches to the next page, where प lives; पिछला goes back before ⌫ deletes the character
        // just before the cursor.
        press(keyboard, "अगला");
        press(keyboard, "प");
        assertEquals("aकपb", input.getText().toString());
        press(keyboard, "पिछला");
        press(keyboard, "⌫");
        assertEquals("aकb", input.getText().toString());

        tap(text, R.id.btn_default);
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void toolsStyleThePreviewAndTheirCloseIconsUndoIt() {
        Host.grantStorage();
        TextActivity text = open();
        TextView preview = write(text, "Hi");
        String[] colors = text.getResources().getStringArray(R.array.colorArray);
        // Before any colour is picked, the text takes the first entry of colorArray.
        assertEquals(Color.parseColor(colors[0]), preview.getCurrentTextColor());

        tap(text, R.id.ll_img_font);
        assertEquals(View.VISIBLE, text.findViewById(R.id.fontLayout).getVisibility());
        Typeface before = preview.getTypeface();
        Gallery fonts = text.findViewById(R.id.fontGallery);
        // Picks the font at position 1; a typeface different from the default shows the choice was
        // applied.
        fonts.performItemClick(null, 1, 1);
        Typeface picked = preview.getTypeface();
        assertNotEquals(before, picked);
        tap(text, R.id.im_font_tick);
        assertEquals(View.GONE, text.findViewById(R.id.fontLayout).getVisibility());

        tap(text, R.id.ll_img_textColor);
        ((Gallery) text.findViewById(R.id.colorGallery)).performItemClick(null, 2, 2);
        assertEquals(Color.parseColor(colors[2]), preview.getCurrentTextColor());
        ((SeekBar) text.findViewById(R.id.textOpacitySeekBar)).setProgress(50);
        // Progress 50 must halve the alpha to 0.5; the close icon below then resets the text to
        // white, even though it started as colorArray[0].
        assertEquals(0.5f, preview.getAlpha(), 0.001);
        tap(text, R.id.im_col_close);
        assertEquals(Color.WHITE, preview.getCurrentTextColor());

        tap(text, R.id.ll_img_textStyle);
        ((Gallery) text.findViewById(R.id.shadowcolorGallery)).performItemClick(null, 3, 3);
        ((SeekBar) text.findViewById(R.id.shadwoXYSeekBar)).setProgress(100);
        ((SeekBar) text.findViewById(R.id.shadowRadiosSeekBar)).setProgress(100);
        assertEquals(Color.parseColor(colors[3]), preview.getShadowColor());
        // Progress 100 on both bars gives an offset of 10 and a radius of 20, so the two bars
        // scale differently.
        assertEquals(10, preview.getShadowDx(), 0.001);
        assertEquals(20, preview.getShadowRadius(), 0.001);
        tap(text, R.id.im_shadow_close);
        // Closing the shadow tool clears the shadow by setting its radius to 0.
        assertEquals(0, preview.getShadowRadius(), 0.001);

        tap(text, R.id.ll_img_normal_bold_font);
        tap(text, R.id.radio_bold);
        assertEquals(Typeface.BOLD, preview.getTypeface().getStyle());
        tap(text, R.id.radio_normal);
        // Normal restores the picked font itself rather than the default, so the font choice
        // survives a bold toggle.
        assertEquals(picked, preview.getTypeface());
        tap(text, R.id.radio_bold);
        tap(text, R.id.im_text_close);
        assertEquals(Typeface.NORMAL, preview.getTypeface().getStyle());
    }

    @Test
    public void withoutStoragePermissionAToolOnlyAsksForIt() {
        TextActivity text = open();
        tap(text, R.id.ll_img_font);
        // Without permission the font panel stays hidden, and the request carries
        // Constant.READ_WRITE_PERMISSION as its code.
        assertEquals(View.GONE, text.findViewById(R.id.fontLayout).getVisibility());
        assertEquals(Constant.READ_WRITE_PERMISSION, shadowOf(text).getLastRequestedPermission().requestCode);

        Host.grantStorage();
        tap(text, R.id.ll_img_font);
        // The same tap works once storage is granted, so the gate is checked on each tap.
        assertEquals(View.VISIBLE, text.findViewById(R.id.fontLayout).getVisibility());
    }

    @Test
    public void backAsksWhetherToSaveAndTheDialogClosesSavesOrExits() {
        Host.grantStorage();
        TextActivity text = open();
        write(text, "Hi");
        text.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(text.isFinishing());

        text.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Save in the dialog acts like the save button: result OK with a text_path extra.
        assertTrue(shadowOf(text).getResultIntent().getStringExtra("text_path").endsWith("Nature_1.png"));

        TextActivity other = open();
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());

        TextActivity unwritten = open();
        unwritten.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertTrue(unwritten.isFinishing());
        // Save on an unwritten activity still finishes it but reports RESULT_CANCELED, the same
        // code Exit gives.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unwritten).getResultCode());
    }
}
