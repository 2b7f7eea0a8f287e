/*
 * Closes streams and other Closeables where a failed close must not interrupt the caller.
 */
package com.drarevio.emotar.util;

import java.io.Closeable;
import java.io.IOException;

import timber.log.Timber;

public class IOUtils {
    /**
     * Closes, ignoring null and any close error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Only IOException is caught; an unchecked exception from close still reaches the
            // caller.
            try {
                closeable.close();
            } catch (IOException e) {
                Timber.d(e, "close failed");
            }
        }
    }

    private IOUtils() {
    }
}
