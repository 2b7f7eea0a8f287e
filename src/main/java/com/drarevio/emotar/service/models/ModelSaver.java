/*
 * Writes face reconstruction results and snapshots to files and returns their file URIs as
 * single-value observables. Each save runs its work on the io scheduler through
 * Async.fromCallable, names the file after the current time in milliseconds with a type-specific
 * extension, and places it in a folder from getFileDirectory. That directory lookup needs the
 * use-external-storage setting to be set already, so every save emits an error until it is.
 */
package com.drarevio.emotar.service.models;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.util.Bitmaps;
import com.drarevio.emotar.util.Files;
import com.drarevio.emotar.util.IOUtils;
import com.htc.studio.facereconstruction.FaceReconstruction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Singleton
public class ModelSaver {
  private final Application mApp;
  private final BooleanLocalSetting mUseExternalStorage;

  @Inject
  public ModelSaver(Application app,
      @UseExternalStorage BooleanLocalSetting useExternalStorage) {
    mApp = app;
    mUseExternalStorage = useExternalStorage;
  }

  public Observable<Uri> saveHeadModel(final FaceReconstruction faceReconstruction) {
    return Async.fromCallable(new Callable<Uri>() {
      @Override
      public Uri call() throws Exception {
        File fileDirectory = getFileDirectory("head");
        String fileName = System.currentTimeMillis() + ".head";
        File headFile = new File(fileDirectory, fileName);
        // The URI is built before anything exists at that path; saveCustomizedFaceModel is given
        // it as the place to write.
        Uri headUri = Uri.fromFile(headFile);

        faceReconstruction.saveCustomizedFaceModel(headUri);
        return headUri;
      }
    }, Schedulers.io());
  }

  /**
   * The bitmap is always recycled, even on failure, so callers must not use it afterwards. Write
   * errors reach the subscriber as an error.
   */
  public Observable<Uri> saveAvatarSnapshot(final Bitmap bitmap) {
    return Async.fromCallable(new Callable<Uri>() {
      @Override
      public Uri call() throws Exception {
        FileOutputStream out = null;
        Uri snapshotFileUri = null;
        try {
          File dir = getFileDirectory("avatar");
          String fileName = System.currentTimeMillis() + ".avatarsnapshot";
          File file = new File(dir, fileName);
          snapshotFileUri = Uri.fromFile(file);
          out = new FileOutputStream(file);
          // A false return from compress is turned into an IOException so the subscriber gets an
          // error instead of a URI to a file that was not written. For PNG the quality value 80 is
          // ignored, as PNG is lossless.
          if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)) {
            throw new IOException("snapshot not written");
          }
          out.flush();
        } catch (Exception e) {
          Timber.w(e, "Fail to save snapshot");
          throw e;
        } finally {
          Bitmaps.recycleQuietly(bitmap);
          IOUtils.closeQuietly(out);
        }
        return snapshotFileUri;
      }
    }, Schedulers.io());
  }

  public Observable<Uri> saveFaceSnapshot(final Bitmap source,
      final FaceReconstruction faceReconstruction, final int targetLongSideLength) {
    return Async.fromCallable(new Callable<Uri>() {
      @Override
      public Uri call() throws Exception {
        Uri detectionSnapshotFileUri = null;
        // If no face rectangle is returned, or it has fewer than four values, nothing is written
        // and the observable emits null.
        int[] detectedRect = faceReconstruction.getDetectedFacesFrontal();
        if (detectedRect != null && detectedRect.length >= 4) {
          // The first four values are used as x, y, width and height; for example {10, 20, 200,
          // 240} crops a 200 by 240 region whose top-left corner is at (10, 20).
          Bitmap detectionBitmap = Bitmap.createBitmap(source, detectedRect[0],
              detectedRect[1], detectedRect[2], detectedRect[3]);
          Bitmap resized = Bitmaps.resize(detectionBitmap, targetLongSideLength);
          FileOutputStream out = null;
          try {
            File dir = getFileDirectory("head");
            String fileName = System.currentTimeMillis() + ".headsnapshot";
            File file = new File(dir, fileName);
            detectionSnapshotFileUri = Uri.fromFile(file);
            out = new FileOutputStream(file);
            if (!resized.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
              throw new IOException("snapshot not written");
            }
            out.flush();
          } catch (Exception e) {
            Timber.w(e, "Fail to save snapshot");
            throw e;
          } finally {
            // Recycled even when the write fails; the resized bitmap is not used after this point.
            Bitmaps.recycleQuietly(resized);
            IOUtils.closeQuietly(out);
          }
        }
        return detectionSnapshotFileUri;
      }
    }, Schedulers.io());
  }

  public File getFileDirectory(String folderName) throws IOException {
    // An unset flag throws instead of choosing a location, so callers fail until the setting has
    // been written.
    if (!mUseExternalStorage.isSet()) {
      throw new IllegalStateException("installation not done before loading");
    }
    return Files.getDirectory(mApp, folderName, mUseExternalStorage.get());
  }

}
