package dhn.test.com.photosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, as the README says: the launcher activity comes up under
 * Robolectric, and a picture of its screen is saved in target/start-screen.png.
 * Not part of the plain test run (its name is no test's name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        System.out.println("Started: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved: target/start-screen.png");
    }
}
