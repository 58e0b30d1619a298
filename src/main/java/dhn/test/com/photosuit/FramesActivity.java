package dhn.test.com.photosuit;

import android.os.Bundle;

/**
 * Frames picker: a tab for each folder under assets/frames. A tapped frame goes back to the
 * dashboard as "image_uri".
 */
public class FramesActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAssetPages("frames", null);
    }
}
