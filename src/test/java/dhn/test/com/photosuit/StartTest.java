/*
 * Checks under Robolectric that launching the app lands on the dashboard activity and that its
 * four main buttons read Photo, Text, Frames and Stickers.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheDashboardWithItsFourButtons() throws Exception {
        Activity activity = Host.launch();
        // The class must match exactly, so a subclass or any other activity that happens to hold
        // these button ids would fail here.
        assertEquals(DashActivity.class, activity.getClass());
        assertEquals("Photo", ((Button) activity.findViewById(R.id.btn_photo)).getText().toString());
        assertEquals("Text", ((Button) activity.findViewById(R.id.btn_text)).getText().toString());
        assertEquals("Frames", ((Button) activity.findViewById(R.id.btn_frames)).getText().toString());
        assertEquals("Stickers", ((Button) activity.findViewById(R.id.btn_stickers)).getText().toString());
    }
}
