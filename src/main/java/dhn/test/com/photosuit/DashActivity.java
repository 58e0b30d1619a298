/*
 * Launches each editor for a result and puts what comes back onto three stacked image views. A
 * picked photo is first copied into private storage, then sent to the crop screen. Only the crop
 * result updates image_path, which is later handed to the stickers screen. The text result is
 * decoded from a file path, and the frame result is an asset URI loaded through Glide.
 */
package dhn.test.com.photosuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dhn.test.android.utils.Constant;
import dhn.test.android.utils.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The start screen: the photo with the chosen frame and text picture over it, and a button for
 * each editor. The editors report back here through onActivityResult.
 */
public class DashActivity extends LocalBaseActivity {
    private static final String TAG = "DashActivity";
    /**
     * Request codes that onActivityResult uses to tell the returning screen apart.
     */
    private static final int PICK_PHOTO = 1, CROP = 2, TEXT = 3, FRAME = 4;
    ImageView img_photo, img_frame, img_text;
    /**
     * Stays null until a crop result sets it.
     */
    String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_frame = (ImageView) findViewById(R.id.img_frame);
        img_text = (ImageView) findViewById(R.id.img_text);
        findViewById(R.id.btn_photo).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_text).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_frames).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_stickers).setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_photo:
                    // The system picker returns a content URI in the result data; it is not a file
                    // path.
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
                    break;
                case R.id.btn_text:
                    startActivityForResult(new Intent(getActivity(), TextActivity.class), TEXT);
                    break;
                case R.id.btn_frames:
                    startActivityForResult(new Intent(getActivity(), FramesActivity.class), FRAME);
                    break;
                case R.id.btn_stickers:
                    // Started without waiting for a result, and it passes image_path even while
                    // that is still null.
                    startActivity(new Intent(getActivity(), StickerActivity.class).putExtra(Constant.image_path, image_path));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped, so views keep what they already
        // show.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PICK_PHOTO:
                try {
                    // The picked content is copied to a fixed private file, so the crop screen
                    // gets a plain file path. Each new pick replaces the previous copy.
                    File picked = new File(getFilesDir(), "picked_photo");
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    FileOutputStream out = new FileOutputStream(picked);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    // Cropping is chained here, so a pick only reaches the dashboard after it has
                    // passed through the crop screen.
                    startActivityForResult(new Intent(this, CropActivity.class)
                            .putExtra(Constant.image_path, picked.getAbsolutePath()), CROP);
                } catch (IOException e) {
                    Debug.PrintException(e);
                }
                break;
            case CROP:
                // "finish" is the crop screen's back: the photo stays as it was.
                String cropp_path = data.getStringExtra("cropp_path");
                // A null path or the "finish" marker leaves both image_path and the photo view
                // unchanged.
                if (cropp_path != null && !cropp_path.equals("finish")) {
                    image_path = cropp_path;
                    img_photo.setImageBitmap(BitmapFactory.decodeFile(image_path));
                }
                break;
            case TEXT:
                // The text screen returns a file path, which is decoded straight into the overlay
                // view.
                img_text.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("text_path")));
                break;
            case FRAME:
                Glide.with(this).load(data.getStringExtra("image_uri")).into(img_frame);
                break;
        }
    }
}
