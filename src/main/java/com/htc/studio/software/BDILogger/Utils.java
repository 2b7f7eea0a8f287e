/*
 * Helpers for the logger: resolving the server's base address from a system property, and closing
 * streams with any close error swallowed.
 */
package com.htc.studio.software.BDILogger;

import java.io.Closeable;
import java.io.IOException;

class Utils {

    /** The system property that points the logger at its server; the BDI server stand-in by default. */
    static final String SERVER_PROPERTY = "bdi.server";

    private Utils() {}

    /** The BDI server's base address, without a trailing slash. */
    static String getServerUrl() {
        // The property is read on every call, so a value set at runtime applies to the next post.
        String url = System.getProperty(SERVER_PROPERTY, "http://localhost:8089");
        // Drops one trailing slash, so "…/" + "/log" does not double it; a second slash would
        // remain.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }
}
