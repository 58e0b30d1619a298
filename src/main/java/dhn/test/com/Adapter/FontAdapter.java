/*
 * Renders each font entry as the sample "Abc" in that font. The gallery base class supplies the
 * cell and the context, and this class only sets text, typeface and background.
 */
package dhn.test.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import dhn.test.android.Objetcs.FontModel;
import dhn.test.com.photosuit.R;

/**
 * Cells of the font gallery: a sample written in each font, the selected one highlighted.
 */
public class FontAdapter extends GalleryAdapter<FontModel> {

    public FontAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(TextView cell, FontModel model) {
        cell.setText("Abc");
        // The typeface is loaded from assets again on every bind, using model.font as the asset
        // path.
        cell.setTypeface(Typeface.createFromAsset(context.getAssets(), model.font));
        // Only the selected entry gets the highlight colour; the others are reset to transparent,
        // which clears any highlight a recycled cell still carries.
        cell.setBackgroundColor(model.isSelected ? ContextCompat.getColor(context, R.color.selected) : Color.TRANSPARENT);
    }
}
