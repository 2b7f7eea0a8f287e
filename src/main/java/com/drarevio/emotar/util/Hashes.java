/*
 * For a positive modulus, masking the sign bit keeps results in 0..modulus-1.
 */
package com.drarevio.emotar.util;

public class Hashes {

    public static int positive(int hash, int modulus) {
        return (hash & 0x7FFFFFFF) % modulus;
    }

    private Hashes() {
    }
}
