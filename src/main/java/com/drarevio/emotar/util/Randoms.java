/*
 * Holds one java.util.Random, seeded once when the class loads, for all callers to share.
 */
package com.drarevio.emotar.util;

import java.util.Random;

public class Randoms {
    private static final Random RANDOM = new Random();

    /**
     * One generator shared by the whole app.
     */
    public static Random getRandom() {
        return RANDOM;
    }

    private Randoms() {
    }
}
