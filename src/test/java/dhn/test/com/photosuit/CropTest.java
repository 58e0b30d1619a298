/*
 * Robolectric tests that drive the full pick-and-crop path from the dashboard. They cover saving a
 * centred square, quarter-turn rotation, the "finish" marker on back, closing without a path, and
 * asking for storage permission before saving or rotating. They also test the static copyFile
 * helper. The crop screen loads its image off the main thread, so most tests wait on the view's
 * drawable through Host.waitFor.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.CropImageView;

import dhn.test.android.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** Picks a 40 x 20 photo on the dashboard; returns the crop screen's request. */
    private static IntentForResult pickPhoto(DashActivity dash) throws Exception {
        // The click must start the system picker for images; the assertions pin its action and
        // type.
        dash.findViewById(R.id.btn_photo).performClick();
        IntentForResult pick = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Feeding the picker result runs onActivityResult, which copies the file and starts the
        // crop screen. That crop request is the next one started.
        shadowOf(dash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.png(40, 20))));
        return shadowOf(dash).getNextStartedActivityForResult();
    }

    private static CropActivity openCrop(Intent intent) throws Exception {
        // The crop screen is built from the dashboard's own request, so it gets the copied file's
        // path.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.cropimageview);
        // The image loads asynchronously, so the screen is only usable once the drawable appears.
        Host.waitFor(() -> view.getDrawable() != null);
        return crop;
    }

    @Test
    public void pickedPhotoIsCutSquareSavedAndShownOnTheDashboard() throws Exception {
        // Saving requires storage permission; without it, done only asks for permission, as the
        // last test shows.
        Host.grantStorage();
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        IntentForResult request = pickPhoto(dash);
        assertEquals(CropActivity.class.getName(), request.intent.getComponent().getClassName());
        CropActivity crop = openCrop(request.intent);

        // Done is expected to save in the background and finish the screen, hence the wait on
        // isFinishing.
        crop.findViewById(R.id.btn_done).performClick();
        Host.waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        BufferedImage saved = ImageIO.read(new File(result.getStringExtra("cropp_path")));
        // Worked example: the photo is 40 x 20, so the largest centred square is 20 x 20 and spans
        // x 10 to 29.
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
        // The centred square lies wholly in the green middle half of the photo.
        assertEquals(0x00FF00, saved.getRGB(0, 0) & 0xFFFFFF);
        // The green band covers x from 40/4 = 10 up to 40*3/4 = 30, so both corners of the square
        // fall inside it.
        assertEquals(0x00FF00, saved.getRGB(19, 19) & 0xFFFFFF);

        // Handing the crop result back must set both the view and image_path, which the stickers
        // button later passes on.
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertNotNull(((ImageView) dash.findViewById(R.id.img_photo)).getDrawable());
        assertEquals(result.getStringExtra("cropp_path"), dash.image_path);
    }

    @Test
    public void eachRotationTurnsTheImageAQuarter() throws Exception {
        Host.grantStorage();
        CropActivity crop = openCrop(pickPhoto(Robolectric.buildActivity(DashActivity.class).setup().get()).intent);
        CropImageView view = crop.findViewById(R.id.cropimageview);
        Drawable before = view.getDrawable();
        crop.findViewById(R.id.img_rotate_Clock).performClick();
        assertEquals(before.getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
        assertEquals(before.getIntrinsicHeight(), view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void backReturnsTheFinishMarkerAndTheDashboardKeepsItsPhoto() throws Exception {
        // No permission is granted here, since back must work without it.
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        IntentForResult request = pickPhoto(dash);
        CropActivity crop = openCrop(request.intent);
        // Back returns RESULT_OK with "finish" rather than cancelling, so the dashboard must
        // recognise the marker itself.
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals("finish", shadowOf(crop).getResultIntent().getStringExtra("cropp_path"));
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Nothing was cropped before, so the photo stays null and the view stays empty.
        assertNull(dash.image_path);
        assertNull(((ImageView) dash.findViewById(R.id.img_photo)).getDrawable());
    }

    @Test
    public void withoutAPathTheScreenCloses() {
        // Covers both a missing extra and an empty path: either way the screen closes during
        // setup.
        assertTrue(Robolectric.buildActivity(CropActivity.class).setup().get().isFinishing());
        Intent empty = new Intent().putExtra(Constant.image_path, "");
        assertTrue(Robolectric.buildActivity(CropActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void withoutStoragePermissionDoneAndRotateOnlyAskForIt() throws Exception {
        // Storage permission is never granted in this test.
        CropActivity crop = openCrop(pickPhoto(Robolectric.buildActivity(DashActivity.class).setup().get()).intent);
        Drawable before = ((CropImageView) crop.findViewById(R.id.cropimageview)).getDrawable();
        crop.findViewById(R.id.img_rotate_Clock).performClick();
        crop.findViewById(R.id.btn_done).performClick();
        // Gives any background work time to start and report back before the checks.
        Thread.sleep(200);
        Host.idle();
        assertFalse(crop.isFinishing());
        // The same drawable object means the rotation did not happen.
        assertEquals(before, ((CropImageView) crop.findViewById(R.id.cropimageview)).getDrawable());
        // The request code identifies which permission request the screen made.
        assertEquals(Constant.READ_WRITE_PERMISSION, shadowOf(crop).getLastRequestedPermission().requestCode);
    }

    @Test
    public void copyFileMakesMissingFoldersAndReplacesTheTarget() throws Exception {
        // Runs on the JVM's temporary folder, without the Android file system.
        File dir = Files.createTempDirectory("copy").toFile();
        File source = new File(dir, "source");
        Files.write(source.toPath(), new byte[]{1, 2});
        File target = new File(dir, "a/b/target");
        // The folders a/b do not exist yet, so copyFile must create them.
        CropActivity.copyFile(source, target);
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(target.toPath()));

        Files.write(target.toPath(), new byte[]{9, 9, 9, 9});
        // The target starts out longer than the source; matching exactly two bytes shows it is
        // replaced, not partly overwritten.
        CropActivity.copyFile(source, target);
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(target.toPath()));
    }
}
