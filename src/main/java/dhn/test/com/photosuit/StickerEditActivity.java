/*
 * Stacks a chosen sticker over the photo. The photo is decoded from a file path, and the sticker
 * is loaded by Glide from the URI string in the intent.
 */
package dhn.test.com.photosuit;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dhn.test.android.utils.Constant;

/**
 * Shows the photo (Constant.image_path) with the chosen sticker ("sticker_path") over it.
 */
public class StickerEditActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_edit);
        String image_path = getIntent().getStringExtra(Constant.image_path);
        // With no photo path, for example when the dashboard has no crop yet, only the sticker is
        // shown.
        if (image_path != null) {
            ((ImageView) findViewById(R.id.img_photo)).setImageBitmap(BitmapFactory.decodeFile(image_path));
        }
        Glide.with(this).load(getIntent().getStringExtra("sticker_path")).into((ImageView) findViewById(R.id.img_sticker));
    }
}
