/*
 * Fixed palette of eight ARGB colour ints, with one shared Random that picks among them.
 */
package com.brivator.name.on.photo.magicbrush;

import java.util.Random;

public class GetColorList {
    private static final int[] COLORS = {0xFFE53935, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4,
            0xFF2196F3, 0xFF9C27B0, 0xFFE91E63};
    private static final Random RANDOM = new Random();

    /**
     * A random colour of the brush palette.
     */
    public static int GetRandomColorList() {
        // nextInt(8) returns 0 to 7, so every palette entry is equally likely.
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}
