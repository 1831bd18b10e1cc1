/*
 * Holds three fixed float sizes set at class load, where ItemSpacing copies Spacing's value of 4.
 */
package unnamed;

public abstract class SheetDimens {
    public static final float DefaultHeight;
    public static final float Spacing;
    public static final float ItemSpacing;

    static {
        DefaultHeight = (float) 40.0;
        Spacing = (float) 4.0;
        ItemSpacing = Spacing;
    }
}
