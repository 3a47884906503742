package common;

/**
 * The bar's colour until the user picks one.
 */
public class ColorDefaults {
    public static final int DEFAULT_COLOR = 0xFF9E9E9E;
}
