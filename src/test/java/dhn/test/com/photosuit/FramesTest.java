/*
 * Robolectric tests for the asset picker pages built by showAssetPages. They check that a tapped
 * frame goes back to the dashboard and is loaded there. They also check the tab list (one per
 * asset folder plus "More") and the sizing and padding of grid cells for frames versus stickers.
 * firstCell finds a page by its "View0" tag and returns the first child of that page's recycler
 * grid.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Expects assets/frames to contain exactly the folders "bright" and "classic", in that listed
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    /** The first cell of the first page of a frames or stickers screen. */
    static View firstCell(Activity picker) {
        // Lets the pager and grid lay out before children are looked up; the grid has no children
        // until then.
        Host.idle();
        ViewPager pager = picker.findViewById(R.id.viewPager);
        RecyclerView grid = pager.findViewWithTag("View0").findViewById(R.id.recycler_view);
        return grid.getChildAt(0);
    }

    @Test
    public void tappedFrameIsShownOnTheDashboard() throws Exception {
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.btn_frames).performClick();
        Intent request = shadowOf(dash).getNextStartedActivityForResult().intent;
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, request).setup().get();
        View cell = firstCell(frames);
        // The tap target is the cell's frame layout, not the image inside it.
        cell.findViewById(R.id.frmImage01).performClick();

        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        Intent result = shadowOf(frames).getResultIntent();
        // The cell's tvname holds the full asset path of its frame, which is the value the picker
        // is expected to return.
        String path = ((TextView) cell.findViewById(R.id.tvname)).getText().toString();
        assertTrue(path.startsWith("file:///android_asset/frames/"));
        assertEquals(path, result.getStringExtra("image_uri"));
        shadowOf(dash).receiveResult(request, Activity.RESULT_OK, result);
        ImageView frame = dash.findViewById(R.id.img_frame);
        // Glide loads off the main thread, so the test waits for the drawable instead of asserting
        // at once.
        Host.waitFor(() -> frame.getDrawable() != null);
    }

    @Test
    public void aPageForEachAssetFolderThenMoreWithNoGrid() {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        ViewPager pager = frames.findViewById(R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        // Two asset folders plus the added "More" tab make three pages.
        assertEquals(3, adapter.getCount());
        assertEquals("bright", adapter.getPageTitle(0));
        assertEquals("classic", adapter.getPageTitle(1));
        assertEquals("More", adapter.getPageTitle(2));

        // Pages load lazily, so the last page is selected first to make it exist.
        pager.setCurrentItem(2);
        Host.idle();
        View more = pager.findViewWithTag("View2");
        RecyclerView grid = more.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv1).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        // The "More" page has an empty image list, shows its tv1 text and has no grid adapter at
        // all.
        assertNull(grid.getAdapter());
    }

    @Test
    public void cellsAreAQuarterOfTheDisplayAndOnlyFramesArePadded() throws Exception {
        View frame = firstCell(Robolectric.buildActivity(FramesActivity.class).setup().get());
        // Worked example: on a display 800 px high, each cell's frame would be 800 / 4 = 200 px
        // tall.
        assertEquals(Resources.getSystem().getDisplayMetrics().heightPixels / 4,
                frame.findViewById(R.id.frmImage01).getLayoutParams().height);
        // Only frame cells get the 7 px inset; the sticker cell below has none.
        assertEquals(7, frame.findViewById(R.id.image01).getPaddingLeft());
        View progress = frame.findViewById(R.id.progressBar01);
        // The progress bar hides once the image has loaded, which confirms loading finished.
        Host.waitFor(() -> progress.getVisibility() == View.GONE);

        View sticker = firstCell(Robolectric.buildActivity(StickerActivity.class).setup().get());
        assertEquals(0, sticker.findViewById(R.id.image01).getPaddingLeft());
    }
}
