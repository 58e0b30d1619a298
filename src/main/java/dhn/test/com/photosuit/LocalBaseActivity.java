package dhn.test.com.photosuit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;

import dhn.test.android.utils.Debug;
import dhn.test.com.Adapter.ViewPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of every screen: permission, progress overlay, image loader and asset pages.
 * <p>
 * Ads: this build has no ad service. The ad members below are plain stand-ins that show nothing;
 * processDirectAd reports the ad as dismissed at once, as when no ad is loaded.
 */
public class LocalBaseActivity extends AppCompatActivity {
    public ImageLoader imageLoader;
    public ArrayList<String> imageArray = new ArrayList<>();
    public Alert alert = new Alert();
    private FrameLayout progressLayout;
    private AVLoadingIndicatorView progressView;

    public interface OnAdsListner {
        void onAdsDismissed();
    }

    public static class Alert {
        public void showAlertToast(Activity activity, String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public Activity getActivity() {
        return this;
    }

    public boolean canReadWritePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void openReadWritePermissionDialog(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Shows or hides a dimmed overlay with a spinning indicator in the given colour.
     */
    public void setProgress(boolean show, int color) {
        if (progressLayout == null) {
            progressLayout = new FrameLayout(this);
            progressLayout.setBackgroundColor(Color.parseColor("#80000000"));
            progressLayout.setClickable(true);
            progressView = new AVLoadingIndicatorView(this);
            progressLayout.addView(progressView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(progressLayout);
        }
        progressView.setIndicatorColor(color);
        progressLayout.setVisibility(show ? FrameLayout.VISIBLE : FrameLayout.GONE);
    }

    public void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    /**
     * Shows the pages of an assets folder: one tab for each folder in it, holding the
     * "file:///android_asset/..." paths of its files, and a last tab "More".
     */
    protected void showAssetPages(String folder, String image_path) {
        setContentView(R.layout.activity_pager);
        ArrayList<ArrayList<String>> allImageList = new ArrayList<>();
        ArrayList<String> txt_Category_List = new ArrayList<>();
        try {
            for (String entry : getAssets().list(folder)) {
                // Each folder is a category. Robolectric lists its files here as "<category>/<file>".
                String category = entry.split("/")[0];
                if (txt_Category_List.contains(category))
                    continue;
                ArrayList<String> images = new ArrayList<>();
                for (String image : getAssets().list(folder + "/" + category)) {
                    images.add("file:///android_asset/" + folder + "/" + category + "/" + image);
                }
                allImageList.add(images);
                txt_Category_List.add(category);
            }
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        allImageList.add(new ArrayList<String>());
        txt_Category_List.add("More");

        ViewPagerAdapter adapter = new ViewPagerAdapter(this, image_path);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        adapter.addAll(allImageList, txt_Category_List);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    // Ad stand-ins: no ad service here, so nothing is loaded or shown.

    public void startLoadAdd(int adLayoutId) {
    }

    public void processAd() {
    }

    public void rotateAd() {
    }

    public void clearAdView(boolean destroy) {
    }

    public void processDirectAd(Context context, OnAdsListner listener) {
        listener.onAdsDismissed();
    }
}
