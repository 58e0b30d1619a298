package dhn.test.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.widget.TextView;

import dhn.test.android.Objetcs.ColorModel;

/**
 * Cells of a colour gallery: a swatch of each colour, the selected one ticked.
 */
public class ColorAdapter extends GalleryAdapter<ColorModel> {

    public ColorAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(TextView cell, ColorModel model) {
        int color = Color.parseColor(model.color);
        cell.setBackgroundColor(color);
        // The tick takes whichever of black and white reads on the swatch.
        cell.setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        cell.setText(model.isSelected ? "\u2713" : "");
    }
}
