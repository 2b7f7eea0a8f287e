/*
 * Returns an object's runtime class, unchecked-cast to whatever class type the caller expects.
 */
package com.drarevio.emotar.util;

public final class ObjectUtils {
    private ObjectUtils() {
        // non-instantiable
    }

    public static <T> Class<T> getClass(Object object) {
        return (Class<T>) object.getClass();
    }
}
