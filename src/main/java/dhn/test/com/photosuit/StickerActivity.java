package dhn.test.com.photosuit;

import android.os.Bundle;

import dhn.test.android.utils.Constant;

/**
 * Stickers picker: a tab for each folder under assets/stickers. A tapped sticker opens
 * StickerEditActivity with the photo of this screen's intent.
 */
public class StickerActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAssetPages("stickers", getIntent().getStringExtra(Constant.image_path));
    }
}
