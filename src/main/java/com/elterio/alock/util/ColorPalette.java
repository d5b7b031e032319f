/*
 * Fixed text colour choices for the lock screen, read by index.
 */
package com.elterio.alock.util;

import android.graphics.Color;

/**
 * The colours offered for texts on the lock screen. Index 0 is the default.
 */
public class ColorPalette {

    /**
     * Eight entries, indices 0-7; index 0 is white.
     */
    public static final int[] COLORS = {
            Color.WHITE, 0xFFFFEB3B, 0xFFFF9800, 0xFFF44336,
            0xFFE91E63, 0xFF9C27B0, 0xFF2196F3, 0xFF4CAF50
    };
}
