package dhn.test.android.Objetcs;

/**
 * One entry of the font gallery: the asset path of a font and whether it is the chosen one.
 */
public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
