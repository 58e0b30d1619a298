/*
 * Static helpers shared by the screens. They cover shuffling the font list, an int preference
 * counter, a network check, saving a bitmap as PNG in private storage with a media-scanner
 * request, and a bold typeface built from a bundled font. The helpers keep no state of their own;
 * the counter lives in the default SharedPreferences.
 */
package dhn.test.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import dhn.test.android.Objetcs.FontModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class Utils {

    public static ArrayList<FontModel> shuffleListFont(ArrayList<FontModel> list) {
        // Shuffles in place and hands back the same list object, so the caller's list order
        // changes too.
        Collections.shuffle(list);
        return list;
    }

    public static void setPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void incrementCommonCounter(Context context) {
        // A counter that was never stored reads as 0, so the first call stores 1.
        int counter = PreferenceManager.getDefaultSharedPreferences(context).getInt("Common_Counter", 0);
        setPref(context, "Common_Counter", counter + 1);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * Has the media scanner look at the file again, so the gallery shows it or forgets it.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Writes the bitmap as "Image_<name>.png" in the app's files and returns its path.
     */
    public static String SaveFinalEffectImage(Context context, Bitmap bitmap, String name) throws IOException {
        // Saving again under the same name overwrites the earlier file.
        File file = new File(context.getFilesDir(), "Image_" + name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        // The scan request is made only after the stream is closed, so the scanner sees the
        // complete file.
        refreshdeleteGallery(context, file);
        return file.getAbsolutePath();
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    public static Typeface getBold(Context context) {
        // Asks for a bold style of the regular font, so any bolding is derived rather than loaded
        // from a separate bold file.
        return Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"), Typeface.BOLD);
    }
}
