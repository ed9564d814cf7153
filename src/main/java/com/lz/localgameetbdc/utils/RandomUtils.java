package com.lz.localgameetbdc.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random mRandom = new Random();

    /**
     * A random int in [min, max], both bounds included.
     */
    public static int getRandom(int min, int max) {
        // max must be at least min, or nextInt throws. For example, (3, 5) gives 3, 4 or 5.
        return min + mRandom.nextInt(max - min + 1);
    }
}
