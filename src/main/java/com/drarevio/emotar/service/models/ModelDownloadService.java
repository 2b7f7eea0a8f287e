/*
 * Downloads and installs a design collection with its bodies (3D models), given the collection's
 * remote id, and reports each stage as a sticky DownloadStateUpdateEvent on the EventBus. The
 * intent handler checks the id, looks the collection up in the local Parse datastore, and requires
 * a connected network state. It then builds a progress notification, registers on the bus,
 * installs each body that is not yet installed one at a time, installs the collection info, and
 * ends in finishDownloadTask. That method stores the final state, posts the last event and
 * unregisters. While registered, the service's own onEvent handlers turn its events into
 * notification updates, and the notification is shown only while the app is hidden.
 */
package com.drarevio.emotar.service.models;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.drarevio.emotar.DragonflyModule;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.service.ScopedIntentService;
import com.drarevio.emotar.ui.ApplicationVisibilityChangedEvent;
import com.drarevio.emotar.ui.MainActivity;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.Files;
import com.drarevio.emotar.util.Networks;
import com.drarevio.emotar.util.ParseUtils;
import com.drarevio.emotar.util.Strings;
import com.parse.ParseException;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Download 3d model
 */
public class ModelDownloadService extends ScopedIntentService {
  ///////////////////////
  // constants & vars
  ///////////////////////
  public final static int MODEL_DOWNLOAD_NOTIFICATION_ID = ModelDownloadService.class.getName().hashCode();
  /**
   * Intent extra key written by startNow and read by the intent handler.
   */
  private static final String COLLECTION_EXTRA = "collection_id";

  /**
   * The injected fields are package-private so the inject adapter can assign them directly.
   */
  @Inject EventBus mBus;
  @Inject BDILogs mLogger;
  @Inject ModelInstaller mModelInstaller;
  @Inject NotificationManager mNotificationManager;

  /**
   * Stays null until a download gets past the network check; both onEvent handlers and the show
   * method skip work when it is null.
   */
  private NotificationCompat.Builder mBuilder;

  ///////////////////////
  // methods
  ///////////////////////
  public static void startNow(Context context, String collectionId) {
    // A blank id never starts the service at all.
    if (Strings.isBlank(collectionId)) {
      return;
    }

    Intent intent = new Intent(context, ModelDownloadService.class);
    intent.putExtra(COLLECTION_EXTRA, collectionId);
    context.startService(intent);
  }

  public ModelDownloadService() {
    super(ModelDownloadService.class.getSimpleName());
  }

  /**
   * Every Observable here is blocked on with toBlocking, so the whole download runs synchronously
   * and the method returns only when it has finished or failed.
   */
  @Override @DebugLog
  protected void onHandleIntentAfterInjection(Intent intent) {
    final String collectionId = intent.getStringExtra(COLLECTION_EXTRA);
    // A blank id only posts an error event with that id; no collection exists to mark, and nothing
    // is registered on the bus yet, so no notification changes.
    if (Strings.isBlank(collectionId)) {
      mBus.postSticky(
          new DownloadStateUpdateEvent(
              collectionId,
              new IllegalArgumentException("download failed due to illegal collectionId id")
          )
      );
      return;
    }

    final DesignCollection collection = getDownloadTarget(collectionId);
    // getDownloadTarget returns null both for an unknown id and for any Parse query failure.
    if (collection == null) {
      Timber.d("cannot download specific collectionId: %s", collectionId);
      mBus.postSticky(
          new DownloadStateUpdateEvent(
              collectionId,
              new IllegalArgumentException("download failed due to illegal collectionId id")
          )
      );
      return;
    }

    Networks.NetworkStateEvent networkState = mBus.getStickyEvent(Networks.NetworkStateEvent.class);
    // A missing sticky network event counts as offline; the collection is marked as failed, but
    // the bus is not registered yet, so no notification appears.
    if (networkState == null || !networkState.connected) {
      Timber.d("download is not allowed due to network status");
      finishDownloadTask(
          collection,
          new IllegalStateException("download failed due to network problems")
      );
      return;
    }

    // The bar starts at the collection's current group install progress out of 100.
    mBuilder = buildBaseDownloadNotification(
        getApplicationContext(),
        collection.getGroupInstallProgress()
    );
    // Registering lets this service receive its own progress events and the app visibility
    // changes; the check avoids registering twice.
    if (!mBus.isRegistered(this)) {
      mBus.register(this);
    }
    try {
      showNotificationWhenAppInBackground();

      // download sub model
      final String collectionRoot = Files.buildFilePath("emoticon", collection.getRemoteObjectId());
      // The fetched result is discarded, and the next step reads the bodies from the local
      // datastore instead.
      mModelInstaller.fetchBodyMeta(collection)
          .toBlocking()
          .lastOrDefault(null);

      List<Body> bodies = Body.getQuery().fromLocalDatastore()
          .whereEqualTo("designCollection", collection)
          .find();
      // Bodies are processed in order, one at a time. An exception thrown inside call leaves
      // forEach and reaches the outer catch, so the remaining bodies are skipped.
      Observable.from(bodies)
          .toBlocking()
          .forEach(new Action1<Body>() {
            @Override public void call(Body body) {
              if (!body.isInstalled()) {
                // Install-state codes follow the comments here and in finishDownloadTask: 3
                // installing, 2 installed, 4 error.
                body.setInstallState(3);  // installing
                File directory;
                try {
                  directory = mModelInstaller.getInstallationDirectory(collectionRoot);
                } catch (IOException e) {
                  // The failed body is pinned with state 4 before rethrowing, so its error state
                  // is kept locally.
                  body.setInstallState(4);
                  ParseUtils.pinSafely(body);
                  throw new IllegalStateException(
                      String.format("get body %s installation directory failed",
                          body.getRemoteObjectId()),
                      e
                  );
                }
                mModelInstaller.installBodyFromRemote(body, directory)
                    .toBlocking()
                    .single();
                body.setInstallState(2);  // installed
                // The collection's counter is changed only in memory here; finishDownloadTask pins
                // the collection later.
                collection.increment("groupInstalled");
                ParseUtils.pinSafely(body);
              }

              // Bodies that are already installed still post a progress event, so the bar reflects
              // the whole collection.
              mBus.postSticky(
                  new DownloadStateUpdateEvent(
                      collectionId,
                      collection.getGroupInstallProgress()
                  )
              );
            }
          });
    } catch (Exception e) {
      // Any failure in the metadata fetch, the body query or a body install ends the task with an
      // error, and the collection info is never downloaded.
      finishDownloadTask(collection, e);
      return;
    }

    // download design collection
    try {
      // Collection info goes into the shared "info" directory, not under the per-collection root.
      File directory = mModelInstaller.getInstallationDirectory("info");
      mModelInstaller.installDesignCollectionFromRemote(collection, directory)
          .toBlocking()
          .single();

      // This event has no error, is not completed and has progress 0, so onEvent sets the bar to 0
      // of 100 until the final event arrives.
      mBus.postSticky(
          new DownloadStateUpdateEvent(collectionId)
      );

    } catch (Exception e) {
      Timber.w(e, "download collectionId %s info failed", collectionId);
      finishDownloadTask(collection, e);
      return;
    }

    finishDownloadTask(collection, null);
    // The analytics event is logged only on the success path.
    mLogger.event("collection", "download_complete", collectionId);
  }

  /**
   * Returns null when context is null; callers and handlers then skip every notification step.
   */
  private static NotificationCompat.Builder buildBaseDownloadNotification(Context context,
                                                                          int progress) {
    NotificationCompat.Builder builder = null;
    if (context != null) {
      //noinspection deprecation
      builder = new NotificationCompat.Builder(context)
          .setContentTitle(context.getText(R.string.application_name))
          .setContentText(context.getText(R.string.downloading))
          .setSmallIcon(R.mipmap.ic_launcher)
          .setContentIntent(
              PendingIntent.getActivity(
                  context,
                  0,
                  new Intent(context, MainActivity.class),
                  0
              )
          )
          .setProgress(100, progress, false)
          .setAutoCancel(true);
    }
    return builder;
  }

  /**
   * Nothing is shown when no visibility event has been posted yet or when the app is visible.
   */
  private void showNotificationWhenAppInBackground() {
    ApplicationVisibilityChangedEvent visibilityEvent =
        mBus.getStickyEvent(ApplicationVisibilityChangedEvent.class);
    if (visibilityEvent != null && !visibilityEvent.visible && mBuilder != null) {
      mNotificationManager.notify(
          MODEL_DOWNLOAD_NOTIFICATION_ID,
          mBuilder.build()
      );
    }
  }


  /**
   * The final event is posted before unregistering, so this service's own onEvent still turns the
   * bar into the failed or completed text. When called before registration, as on the network
   * path, no notification is touched.
   */
  private void finishDownloadTask(DesignCollection collection, Throwable t) {
    if (t == null) {
      collection.setInstallState(2);  // installed
    } else {
      collection.setInstallState(4);  // error
    }

    ParseUtils.pinSafely(collection);

    mBus.postSticky(
        new DownloadStateUpdateEvent(
            collection.getRemoteObjectId(),
            t == null,
            t
        )
    );

    if (mBus.isRegistered(this)) {
      mBus.unregister(this);
    }
  }

  /**
   * Any ParseException, including the one getFirst throws when no row matches, is swallowed and
   * yields null.
   */
  private DesignCollection getDownloadTarget(String targetId) {
    DesignCollection collection = null;
    try {
      collection = DesignCollection.getQuery().fromLocalDatastore()
          .whereEqualTo("remoteId", targetId)
          .getFirst();
    } catch (ParseException e) {
      // ignore
    }
    return collection;
  }

  /**
   * Posted as a sticky event, so the bus keeps the latest one of this type for subscribers that
   * register later.
   */
  public static class DownloadStateUpdateEvent {
    public final String collectionId;
    public final boolean completed;
    public final Throwable t;
    public final int progress;

    /**
     * Final outcome; this service passes completed as true exactly when t is null.
     */
    public DownloadStateUpdateEvent(String collectionId, boolean completed, Throwable t) {
      this.collectionId = collectionId;
      this.completed = completed;
      progress = 0;
      this.t = t;
    }

    /**
     * Per-body progress out of 100, with no error and not completed.
     */
    public DownloadStateUpdateEvent(String collectionId, int progress) {
      this.collectionId = collectionId;
      this.completed = false;
      this.progress = progress;
      this.t = null;
    }

    /**
     * Early failure, posted before the collection has been resolved.
     */
    public DownloadStateUpdateEvent(String collectionId, Throwable t) {
      this.collectionId = collectionId;
      this.completed = false;
      this.progress = 0;
      this.t = t;
    }

    public DownloadStateUpdateEvent(String collectionId) {
      this.collectionId = collectionId;
      this.completed = false;
      this.progress = 0;
      this.t = null;
    }

    /**
     * onEvent checks this before completed, so an error always wins.
     */
    public boolean hasError() {
      return t != null;
    }
  }

  /**
   * Example: an event with progress 40 and no error sets the bar to 40 of 100. An error or
   * completed event removes the bar and swaps the text, and the result is re-shown only while the
   * app is hidden.
   */
  public void onEvent(DownloadStateUpdateEvent event) {
    if (mBuilder != null) {
      Resources res = getResources();
      if (event.hasError()) {
        // a max of 0 removes the progress bar
        mBuilder.setProgress(0, 0, false);
        if (res != null) {
          mBuilder.setContentText(res.getString(R.string.download_fail));
        }

      } else if (event.completed) {
        mBuilder.setProgress(0, 0, false);
        if (res != null) {
          mBuilder.setContentText(res.getString(R.string.download_completed));
        }

      } else {
        mBuilder.setProgress(100, event.progress, false);
      }

      showNotificationWhenAppInBackground();
    }
  }

  /**
   * Showing the app cancels the notification; hiding it shows the notification built from the
   * builder's current state.
   */
  public void onEvent(ApplicationVisibilityChangedEvent event) {
    if (event.visible) {
      mNotificationManager.cancel(MODEL_DOWNLOAD_NOTIFICATION_ID);
    } else if (mBuilder != null) {
      mNotificationManager.notify(
          MODEL_DOWNLOAD_NOTIFICATION_ID,
          mBuilder.build()
      );
    }
  }

  ///////////////////////
  //region Dependency injection
  ///////////////////////
  @Override public String getMortarScopeName() {
    // Uses the same simple class name the constructor passes to its superclass.
    return ModelDownloadService.class.getSimpleName();
  }

  @Override public Object getDaggerModule() {
    return new Module();
  }

  /**
   * Extends the DragonflyModule graph and declares no provides methods, so all four injected
   * fields come from that parent graph.
   */
  @dagger.Module(
      addsTo = DragonflyModule.class,
      injects = ModelDownloadService.class
  )
  static class Module {
  }
  //endregion
}
