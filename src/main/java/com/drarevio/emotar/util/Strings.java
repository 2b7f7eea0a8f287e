/*
 * Null-safe blank and empty checks for strings and arrays, plus two methods that always throw.
 */
package com.drarevio.emotar.util;

import android.text.TextUtils;

public class Strings {
    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(CharSequence s) {
        // getTrimmedLength ignores leading and trailing characters up to and including space, so a
        // string of one space and one tab has trimmed length 0 and counts as blank.
        return s == null || TextUtils.getTrimmedLength(s) == 0;
    }

    /**
     * A null or zero-length array is empty.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Part of decoding a string hidden in a resource (Files.decodeFromStream): hidden strings are
     * not decoded in this tree, so this refuses.
     */
    public static String fromStringBinary(String binary) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    /**
     * Part of decoding a string hidden in a resource, as fromStringBinary: refuses.
     */
    public static String fromInteger(int value) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    private Strings() {
    }
}
