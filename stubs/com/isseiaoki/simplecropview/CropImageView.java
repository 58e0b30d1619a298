package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SimpleCropView library's CropImageView, which no registry serves. It holds the
 * image, turns it, and cuts the crop frame out of it. The frame is fixed: in SQUARE mode, the only
 * mode here, it is the largest centred square of the image. It is drawn over the image in the
 * frame colour, with handles and guides as their show modes say.
 */
public class CropImageView extends ImageView {

    public enum ShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH}

    public enum CropMode {SQUARE}

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private Bitmap bitmap;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS, guideShowMode = ShowMode.SHOW_ALWAYS;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG), handlePaint = new Paint(), guidePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * SQUARE is the only mode, and the frame is always the centred square.
     */
    public void setCropMode(CropMode cropMode) {
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * Turns the held image clockwise by the given degrees.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null)
            return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * A new bitmap holding the part of the image inside the frame, or null with no image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null)
            return null;
        Rect frame = frame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /**
     * The frame in image pixels: the largest centred square.
     */
    private Rect frame() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2, top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;
        RectF frame = new RectF(frame());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, guidePaint);
                canvas.drawLine(frame.left, y, frame.right, y, guidePaint);
            }
        }
        canvas.drawRect(frame, framePaint);
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            float h = 4 * framePaint.getStrokeWidth();
            for (float x : new float[]{frame.left, frame.right}) {
                for (float y : new float[]{frame.top, frame.bottom}) {
                    canvas.drawRect(x - h / 2, y - h / 2, x + h / 2, y + h / 2, handlePaint);
                }
            }
        }
    }
}
