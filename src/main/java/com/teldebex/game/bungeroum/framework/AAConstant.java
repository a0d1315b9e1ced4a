/*
 * Shared integer color constants for drawing code to use by name. Each value has 0xFF in its top
 * byte, which Android's packed ARGB color format reads as fully opaque.
 */
package com.teldebex.game.bungeroum.framework;

public class AAConstant {
    public static final int COLOR_BLACK = 0xFF643C28;
    public static final int COLOR_MAIN_BG = 0xFFF4DAA9;
    public static final int COLOR_BG = 0xFFEBB92E;
    public static final int COLOR_WHITE = 0xFFB2AF94;

    public static final int COLOR_BUTTON = 0xFFDED49F;
    public static final int COLOR_RED = 0xFFBE4A5B;
    /**
     * This is an alias and not a separate value. It is a compile-time constant bound to COLOR_RED,
     * so editing COLOR_RED changes both.
     */
    public static final int COLOR_PLUM = COLOR_RED;

    public static final int COLOR_BLUE = 0xFF6CA099;
    public static final int COLOR_GREEN = 0xFF70BB9F;
    public static final int COLOR_ORANGE = 0xFFE9A742;
    public static final int COLOR_PUPPLE = 0xFF8D7699;
    public static final int COLOR_NAVY = 0xFF4E716E;
}
