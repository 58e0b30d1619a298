package dhn.test.android.utils;

/**
 * Keys and request codes shared by the screens.
 */
public class Constant {
    /** Intent extra that carries the path of the photo being edited. */
    public static final String image_path = "image_path";
    public static final int READ_WRITE_PERMISSION = 101;
}
