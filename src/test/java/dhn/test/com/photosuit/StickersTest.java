/*
 * Follows the sticker path end to end. A photo is picked and cropped on the dashboard, the
 * Stickers button passes its path to the sticker list, and a tapped cell finishes that list and
 * starts the editor for a result. Each step builds the next activity from the intent the previous
 * one started, so the steps must run in this order.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dhn.test.android.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @Test
    public void tappedStickerOpensTheEditorWithThePhotoAndTheSticker() throws Exception {
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        // Keep a photo: picked, then cropped as it is.
        File photo = Host.png(40, 40);
        // No picker or cropper runs, so both results are fed back through the shadow by hand;
        // cropp_path is set to the original file, making the kept photo the 40x40 file itself.
        dash.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(dash).getNextStartedActivityForResult().intent;
        shadowOf(dash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(dash).getNextStartedActivityForResult().intent;
        shadowOf(dash).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropp_path", photo.getPath()));

        dash.findViewById(R.id.btn_stickers).performClick();
        Intent request = shadowOf(dash).getNextStartedActivity();
        assertEquals(photo.getPath(), request.getStringExtra(Constant.image_path));
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, request).setup().get();
        View cell = FramesTest.firstCell(stickers);
        cell.findViewById(R.id.frmImage01).performClick();

        assertTrue(stickers.isFinishing());
        IntentForResult edit = shadowOf(stickers).getNextStartedActivityForResult();
        assertEquals(555, edit.requestCode);
        assertEquals(StickerEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The cell's name label holds the sticker path, so the path sent to the editor must match
        // the text shown in the tapped cell.
        assertEquals(((TextView) cell.findViewById(R.id.tvname)).getText().toString(), edit.intent.getStringExtra("sticker_path"));
        assertEquals(photo.getPath(), edit.intent.getStringExtra(Constant.image_path));

        StickerEditActivity editor = Robolectric.buildActivity(StickerEditActivity.class, edit.intent).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.img_photo)).getDrawable());
        ImageView sticker = editor.findViewById(R.id.img_sticker);
        // The sticker image appears later than the photo, so it is polled for rather than checked
        // at once like img_photo.
        Host.waitFor(() -> sticker.getDrawable() != null);
    }
}
