package dhn.test.android.Objetcs;

/**
 * One entry of a colour gallery: a "#RRGGBB" colour and whether it is the chosen one.
 */
public class ColorModel {
    public String color;
    public boolean isSelected;

    public ColorModel(String color, boolean isSelected) {
        this.color = color;
        this.isSelected = isSelected;
    }
}
