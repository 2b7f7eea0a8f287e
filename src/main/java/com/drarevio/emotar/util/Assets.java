package com.drarevio.emotar.util;

import android.content.res.AssetManager;
import android.net.Uri;

import com.drarevio.emotar.service.models.NoDiskSpaceException;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class Assets {
    @DebugLog
    public static boolean copyFrom(AssetManager assets, String src, File dest) {
        InputStream in = null;
        FileOutputStream fos = null;
        boolean ret = true;
        // Other failures return false; both streams are closed in the finally block, even when the
        // disk-full exception is thrown.
        try {
            in = assets.open(src);
            fos = new FileOutputStream(dest);
            org.apache.commons.io.IOUtils.copy(in, fos);
        } catch (IOException e) {
            Timber.w(e, "copy asset from %s to %s failed", src, dest.getPath());
            final String message = e.getMessage();
            // A full disk is recognised by "ENOSPC" in the IOException message; a blank message
            // never triggers it.
            if (!Strings.isBlank(message) && message.contains("ENOSPC")) {
                throw new NoDiskSpaceException("there is no disk space left, copying " +
                        "asset failed", e);
            }
            ret = false;
        } catch (Exception e) {
            Timber.w(e, "copy asset from %s to %s failed", src, dest.getPath());
            ret = false;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(fos);
        }
        return ret;
    }

    public static Uri generateAssetUri(String... segments) {
        Uri uri = Uri.parse("file:///android_asset");
        for (String segment : segments) {
            uri = Uri.withAppendedPath(uri, segment);
        }
        return uri;
    }

    private Assets() {
        // cannot be instantiated
    }
}
