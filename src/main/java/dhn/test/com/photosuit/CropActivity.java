/*
 * Lets the user crop a picture to a square. The path from the launching intent is loaded with the
 * image loader into a CropImageView whose handles are always shown, and the picture can be rotated
 * clockwise in 90-degree steps. Every click through mOnClickListener first runs the base class ad
 * hooks; if read/write permission is missing, it asks for permission instead of acting. Done saves
 * the cropped bitmap on a background thread and returns the saved path, after an ad when online.
 * Back returns RESULT_OK with a marker value instead of a path.
 */
package dhn.test.com.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dhn.test.android.utils.Constant;
import dhn.test.android.utils.Debug;
import dhn.test.android.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Loads the image named by the "image_path" extra into a square crop view. It returns RESULT_OK
 * with the "cropp_path" extra, or RESULT_CANCELED when the crop could not be saved.
 */
public class CropActivity extends LocalBaseActivity {
    TextView cropping_type;
    ImageView btn_done;
    File cropFile;
    String CropIMG;
    int imageno;
    ImageView img_cropping_type;
    LinearLayout ll_cropping_type;
    ImageView img_rotate_antiClock;
    ImageView img_rotate_Clock;
    private CropImageView cropImageView;
    private String file_path;

    private boolean RATIO_4_3 = true;

    String TAG = getClass().getSimpleName();
    int crop = 1;
    int angle = 0;
    private boolean RATIO_16_9 = true;
    TextView txt_Crop4_3;
    TextView txt_Crop16_9;

    protected void onResume() {
        super.onResume();
        Debug.e(TAG, "onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // The image loader must be ready before initView, because initView ends in displayImage,
        // which uses imageLoader.
        initImageLoader();
        getIntentData();
        // getIntentData calls finish() when no path was given. Returning here keeps initView from
        // running, since displayImage would call startsWith on a null file_path.
        if (isFinishing())
            return;
        initView();


        // Ads are requested only when a connection is present; cropping works without them.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    @Override
    public void onDestroy() {
        // Ad cleanup failures are logged and swallowed so super.onDestroy() still runs.
        try {
            clearAdView(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();

    }

    private void getIntentData() {


        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("image_path")) {
            file_path = bundle.getString("image_path");
            Debug.e(TAG, "image_path:" + file_path);
        }

        // A missing extra and an empty string are both rejected. finish() only marks the activity
        // as finishing, which is why onCreate checks isFinishing() afterwards.
        if (file_path == null || (file_path.length() == 0)) {
            Debug.e(TAG, "finish!!!");
            finish();
        }


    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(final View v) {

            // The ad hooks run on every click, before the permission check and whatever view was
            // tapped.
            processAd();
            rotateAd();
            boolean isReturn = false;
            // Without read/write permission, a click only opens the permission dialog, so the user
            // must tap again after granting it.
            if (!canReadWritePermission()) {
                isReturn = true;
                openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
            }
            if (!isReturn) {

                // Only btn_done and img_rotate_Clock have actions here; clicks on the other
                // registered views reach just the ad hooks and the permission check.
                if (v == btn_done) {
                    try {
                        SaveCrop();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                } else if (v == img_rotate_Clock) {
                    try {
                        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                }
            }
        }
    };

    private void initView() {
        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(mOnClickListener);
        cropping_type = (TextView) findViewById(R.id.cropping_type);
        cropping_type.setOnClickListener(mOnClickListener);
        img_cropping_type = (ImageView) findViewById(R.id.img_cropping_type);
        ll_cropping_type = (LinearLayout) findViewById(R.id.ll_cropping_type);
        img_rotate_antiClock = (ImageView) findViewById(R.id.img_rotate_antiClock);
        img_rotate_Clock = (ImageView) findViewById(R.id.img_rotate_Clock);
        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        // SQUARE mode keeps the crop frame at a 1:1 ratio, so the saved crop is square.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));

        img_rotate_antiClock.setOnClickListener(mOnClickListener);
        img_rotate_Clock.setOnClickListener(mOnClickListener);

        displayImage();
    }

    /**
     * Makes sure the destination folder and file exist, then copies the whole source in one
     * channel transfer starting at offset 0. The finally block closes whichever channels were
     * opened, even if the transfer throws.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    private String getCropBitmap() {
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();

        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(cropFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(getActivity(), cropFile);

        Debug.e(TAG, "crop_path:" + cropFile.getAbsolutePath());
        // A second copy is written under a fixed name in the public Pictures folder, overwriting
        // any earlier copy with that name; the method still returns cropFile's path.
        CropIMG = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Name Art Maker - Add Stylish Name on Photo/cropped_.png";
        File cropimg = new File(CropIMG);

        try {
            copyFile(cropFile, cropimg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cropFile.getAbsolutePath();
    }

    private void SaveCrop() {
        try {
            // The crop is taken and written inside the task so that encoding and file output stay
            // off the UI thread. The progress overlay is shown from onPreExecute until
            // onPostExecute.
            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
                String imagePath;

                protected void onPreExecute() {
                    super.onPreExecute();
                    setProgress(true, getResources().getColor(R.color.white));
                    // This is reset because doInBackground returns this field, and the field stays
                    // null if saving throws.
                    imagePath = null;
                }

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        Bitmap bm = cropImageView.getCroppedBitmap();
                        // The third argument is imageArray's current size as a string, for example
                        // "2" when it holds two entries.
                        imagePath = Utils.SaveFinalEffectImage(getActivity(), bm, String.valueOf(imageArray.size()));
                    } catch (final Exception e) {
                        Debug.printStackTrace(getActivity(), "cropped_", e);
                    }
                    return imagePath;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    setProgress(false, getResources().getColor(R.color.white));
                    final Intent intent = new Intent();
                    // result is null if the save threw; the screen then reports a cancel.
                    intent.putExtra("cropp_path", result);
                    final int resultCode = result == null ? RESULT_CANCELED : RESULT_OK;

                    // When online, setResult and finish wait until the ad is dismissed; offline,
                    // they run at once with the same result code and intent.
                    if (Utils.isInternetConnected(getActivity())) {
                        processDirectAd(getActivity(), new OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                setResult(resultCode, intent);
                                finish();
                            }
                        });
                    } else {
                        setResult(resultCode, intent);
                        finish();
                    }
                }
            };
            // execute() has to be called on the UI thread, and SaveCrop is reached from a click
            // handler, which runs there.
            asyncTask.execute();
        } catch (Exception e) {
            // This catches only failures in creating or starting the task; errors inside the
            // background work are caught by the task's own handler.
            Debug.printStackTrace(getActivity(), "cropped_", e);
        }

    }


    private void displayImage() {
        Debug.e(TAG, "file_path:" + file_path);

        if (!file_path.startsWith("file://")) {
            file_path = "file://" + file_path;
        }
        try {
            // The overlay shown in onLoadingStarted is hidden in each of the three end callbacks,
            // and only onLoadingComplete puts the bitmap into the crop view.
            imageLoader.loadImage(file_path, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgress(true, getResources().getColor(R.color.white));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgress(false, getResources().getColor(R.color.white));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    cropImageView.setImageBitmap(loadedImage);
                    setProgress(false, getResources().getColor(R.color.white));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgress(false, getResources().getColor(R.color.white));
                }
            });
        } catch (Exception e) {
            // A failure thrown while starting the load hides the overlay and shows a load-failure
            // toast; failures reported later through onLoadingFailed only hide the overlay.
            Debug.printStackTrace(getActivity(), TAG, e);
            setProgress(false, getResources().getColor(R.color.white));
            alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress overlay whenever a launched activity returns, whatever its request or
        // result code.
        setProgress(false, getResources().getColor(R.color.white));
    }

    public void onBackPressed() {
        // Back reports RESULT_OK, not a cancel, with cropp_path set to the literal finish instead
        // of a file path, so the result carries no cropped image.
        final Intent intent = new Intent();
        intent.putExtra("cropp_path", "finish");
        setResult(RESULT_OK, intent);
        finish();
    }

}
