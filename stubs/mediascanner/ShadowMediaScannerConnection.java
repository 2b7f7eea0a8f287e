/*
 * Stand-in for the device's media scanner behind android.media.MediaScannerConnection.scanFile, a
 * Robolectric shadow registered in robolectric.properties (Robolectric's own one never answers).
 * No media store runs under the host, so a scan of an existing file answers, later on the main
 * thread, with the file's own URI, and a scan of a missing file with null, as the scanner does.
 */
package mediascanner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, final String[] paths, String[] mimeTypes,
            final MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                for (String path : paths) {
                    File file = new File(path);
                    // Android's real scanFile answers with the file's content URI from the media
                    // store, while this stub gives a file URI built from the path.
                    callback.onScanCompleted(path, file.isFile() ? Uri.fromFile(file) : null);
                }
            }
        });
    }
}
