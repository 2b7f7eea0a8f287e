/*
 * Copies bundled model assets into the installer's directories and records them as pinned Parse
 * objects in the local datastore. For each intent, it first repairs the stored install states if
 * the models-installed flag is set. It then either reports that models are already installed, or
 * (optionally after unpinning stale objects) installs hairs, expressions, design collections with
 * their bodies, and the default heads, one after another. The injected settings carry state across
 * runs: the installed flag and the previous app version. Every outcome is posted as a sticky
 * ModelsInstallEvent on the event bus, and ModelMetaSyncService is started on the success paths.
 */
package com.drarevio.emotar.service.models;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.drarevio.emotar.DragonflyModule;
import com.drarevio.emotar.data.AppPreviousVersion;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.DragonflyParseObject;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.IntLocalSetting;
import com.drarevio.emotar.service.ScopedIntentService;
import com.drarevio.emotar.util.Files;
import com.drarevio.emotar.util.ParseUtils;
import com.drarevio.emotar.util.Versions;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.functions.Action1;

import timber.log.Timber;

public class ModelsInstallService extends ScopedIntentService {
  @Inject AssetManager mAssetManager;
  @Inject EventBus mBus;
  @Inject ModelInstaller mModelInstaller;
  /**
   * Set to true only after every install step succeeds and to false when any step throws; when
   * true and no forced update is requested, the run stops early.
   */
  @ModelsInstalled @Inject BooleanLocalSetting mModelsInstalled;
  /**
   * Written with 201020100 after a successful install, then read on later runs and passed to
   * Versions.requireWipe to decide whether to force an update.
   */
  @AppPreviousVersion @Inject IntLocalSetting mAppPreviousVersion;

  public static void startNow(Context context) {
    context.startService(new Intent(context, ModelsInstallService.class));
  }

  /**
   * The force_update extra makes the run reinstall even when the installed flag is true, and first
   * unpins objects chosen by the Versions update policies.
   */
  public static void forceUpdate(Context context) {
    final Intent intent = new Intent(context, ModelsInstallService.class);
    intent.putExtra("force_update", true);
    context.startService(intent);
  }

  @dagger.Module(addsTo = DragonflyModule.class,
      injects = ModelsInstallService.class)
  static class Module {
  }

  @Override
  public String getMortarScopeName() {
    return ModelsInstallService.class.getSimpleName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  public ModelsInstallService() {
    super(ModelsInstallService.class.getSimpleName());
  }

  @Override
  @DebugLog
  protected void onHandleIntentAfterInjection(Intent intent) {
    // Runs before the early return, so stored install states are repaired on every run, including
    // runs that install nothing.
    ensureModelInstallation();

    boolean forceUpdate = intent.getBooleanExtra("force_update", false);
    final int previousAppVersion = mAppPreviousVersion.get();
    // Forces an update when the stored previous version does not need a wipe but 201020100 does;
    // for example, requireWipe(previous) false and requireWipe(201020100) true set forceUpdate
    // even without the extra.
    if (!Versions.requireWipe(previousAppVersion) && Versions.requireWipe(201020100)) {
      forceUpdate = true;
    }

    if (!forceUpdate && mModelsInstalled.isTrue()) {
      Timber.d("models already installed");
      mBus.postSticky(new ModelsInstallEvent(ModelsInstallEvent.Type.ALREADY_INSTALLED));
      // The early path still starts the metadata sync, so every run that does not throw triggers
      // it.
      ModelMetaSyncService.startNow(getApplicationContext());
      return;
    }

    try {
      if (forceUpdate) {
        // Stale objects are unpinned before installing, so the reinstalled copies do not sit
        // beside them.
        updateExistingData();
      }

      // Any exception from these steps skips the remaining steps and the flag and version writes,
      // and lands in the catch below.
      installHairs(forceUpdate);
      installExpressions(forceUpdate);
      installDesignCollections(forceUpdate);
      installDefaultHead(forceUpdate);

      mModelsInstalled.set(true);
      ModelMetaSyncService.startNow(getApplicationContext());
      mAppPreviousVersion.set(201020100);

      mBus.postSticky(new ModelsInstallEvent(ModelsInstallEvent.Type.COMPLETE));
    } catch (Exception e) {
      Timber.w(e, "error when model installing");
      // Clearing the flag makes the next run reinstall instead of taking the already-installed
      // path.
      mModelsInstalled.set(false);
      mBus.postSticky(new ModelsInstallEvent(e));
      Bugsnag.notify(e, Severity.ERROR);
    }
  }

  /**
   * Avatars are collected before the heads, hairs and bodies they reference are unpinned, because
   * their queries match on those objects. A null list means policy 3 kept that type. A
   * ParseException from unpinAll propagates to the caller's catch.
   */
  private void updateExistingData() throws ParseException {
    final List<Head> heads = getRemoveObjects(Head.class, Versions.updateHeadsPolicy());
    final List<Hair> hairs = getRemoveObjects(Hair.class, Versions.updateHairsPolicy());
    final List<DesignCollection> designCollections = getRemoveObjects(DesignCollection.class,
        Versions.updateCollectionsPolicy());
    final List<Body> bodies = getRemoveObjects(Body.class, Versions.updateBodiesPolicy());

    final List<Avatar> avatars = getRemovedAvatars(heads, hairs, bodies);
    if (avatars != null) ParseObject.unpinAll(avatars);
    if (heads != null) ParseObject.unpinAll(heads);
    if (hairs != null) ParseObject.unpinAll(hairs);
    if (designCollections != null) ParseObject.unpinAll(designCollections);
    if (bodies != null) ParseObject.unpinAll(bodies);
  }

  @DebugLog
  private List<Avatar> getRemovedAvatars(List<Head> removingHeads, List<Hair> removingHairs,
                                         List<Body> removingBodies) {
    // A set, so an avatar matching more than one of head, hair or body is unpinned once.
    final HashSet<Avatar> removingSet = Sets.newHashSet();
    try {
      if (removingHeads != null) {
        final List<Avatar> list = Avatar.getQuery().fromLocalDatastore()
            .whereContainedIn("head", removingHeads)
            .find();
        Timber.d("removing avatar size from heads: %d", list.size());
        removingSet.addAll(list);
      }
      if (removingHairs != null) {
        final List<Avatar> list = Avatar.getQuery().fromLocalDatastore()
            .whereContainedIn("hair", removingHairs)
            .find();
        Timber.d("removing avatar size from hairs: %d", list.size());
        removingSet.addAll(list);
      }
      if (removingBodies != null) {
        final List<Avatar> list = Avatar.getQuery().fromLocalDatastore()
            .whereContainedIn("body", removingBodies)
            .find();
        Timber.d("removing avatar size from bodies: %d", list.size());
        removingSet.addAll(list);
      }
    } catch (Exception e) {
      // Turns any query failure into an unchecked exception, which aborts the whole update through
      // the caller's catch.
      throw new IllegalStateException("do update on avatars failed", e);
    }

    Timber.d("removing avatar size: %d", removingSet.size());
    // An empty list when all three inputs are null.
    return Lists.newArrayList(removingSet);
  }

  /**
   * Policy 3 returns null and keeps everything. Policy 1 selects local objects without a modelUri,
   * policy 2 selects those with default_obj true, and any other value selects every local object
   * of the class. A query failure is only logged and returns null, leaving that type in place.
   */
  @DebugLog
  private <T extends DragonflyParseObject> List<T> getRemoveObjects(Class<T> objectClass,
                                                                    int policy) {
    // policy 3 keeps existing objects
    if (policy == 3) {
      return null;
    }

    List<T> objects = null;
    try {
      ParseQuery<T> query = ParseQuery.getQuery(objectClass).fromLocalDatastore();
      if (policy == 1) {
        query = query.whereDoesNotExist("modelUri");
      } else if (policy == 2) {
        query = query.whereEqualTo("default_obj", true);
      }

      objects = query.find();
    } catch (Exception e) {
      Timber.d(e, "get remove objects failed");
    }
    return objects;
  }

  @DebugLog
  private void installHairs(boolean forceNew) throws IOException {
    final File path = ensureInstallationPath(
        mModelInstaller.getInstallationDirectory("hair"));
    final String[] hairPaths = mAssetManager.list("hair");
    // Without a forced update, numbering continues after the existing default hairs: with 4
    // pinned, new hairs get serial numbers 4, 5, 6 and so on. A forced update restarts at 0.
    int serialNumber = 0;
    if (!forceNew) {
      serialNumber = ParseUtils.countSafely(Hair.getQuery().fromLocalDatastore()
          .whereEqualTo("default_obj", true));
    }
    // An AtomicInteger lets the anonymous Action1 advance a counter captured from this method.
    final AtomicInteger counter = new AtomicInteger(serialNumber);
    // toList gathers every emitted hair, toBlocking holds this worker thread until the observable
    // ends, and all hairs are then pinned in one batch.
    mModelInstaller.installHairsFromAssets(hairPaths, path, forceNew)
        .doOnNext(new Action1<Hair>() {
          @Override
          public void call(Hair hair) {
            hair.setSerialNumber(counter.getAndIncrement());
          }
        })
        .toList()
        .toBlocking()
        .forEach(new Action1<List<Hair>>() {
          @Override
          public void call(List<Hair> parseObjects) {
            ParseUtils.pinAllSafely(parseObjects);
          }
        });
  }

  @DebugLog
  private void installDesignCollections(final boolean forceNew) throws IOException {
    final File path = ensureInstallationPath(mModelInstaller.getInstallationDirectory("info"));
    final String[] collectionPaths = mAssetManager.list("info");
    int serialNumber = 0;
    if (!forceNew) {
      serialNumber = ParseUtils.countSafely(DesignCollection.getQuery().fromLocalDatastore()
          .whereEqualTo("default_obj", true));
    }
    final AtomicInteger counter = new AtomicInteger(serialNumber);
    // Each collection is pinned alone before its bodies are installed, then pinned again in the
    // final batch with its group fields and state set. If installBodies throws IOException, the
    // failure is only logged, and the collection keeps its prior group fields and state.
    mModelInstaller.installDesignCollectionsFromAssets(collectionPaths, path, forceNew)
        .doOnNext(new Action1<DesignCollection>() {
          @Override
          public void call(DesignCollection designCollection) {
            designCollection.setSerialNumber(counter.getAndIncrement());
            ParseUtils.pinSafely(designCollection);

            try {
              final int bodiesSize = installBodies(designCollection, forceNew);
              // Group count and installed count both take the returned counter, so a collection
              // whose bodies all install ends in state 2.
              designCollection.setGroupCount(bodiesSize);
              designCollection.setGroupInstalled(bodiesSize);
              designCollection.setInstallState(2);
            } catch (IOException e) {
              Timber.w(e, "install body models %s failed", designCollection);
            }
          }
        })
        .toList()
        .toBlocking()
        .forEach(new Action1<List<DesignCollection>>() {
          @Override
          public void call(List<DesignCollection> designCollections) {
            ParseUtils.pinAllSafely(designCollections);
          }
        });
  }

  @DebugLog
  private int installBodies(DesignCollection designCollection, boolean forceNew)
      throws IOException {
    // Bodies come from a per-collection asset folder under emoticon, named by the collection's
    // remote object id.
    final String emotarPath = Files.buildFilePath("emoticon",
        designCollection.getRemoteObjectId());
    final File path = ensureInstallationPath(mModelInstaller.getInstallationDirectory(emotarPath));
    final String[] bodyPaths = mAssetManager.list(emotarPath);
    int serialNumber = 0;
    if (!forceNew) {
      serialNumber = ParseUtils.countSafely(Body.getQuery().fromLocalDatastore()
          .whereEqualTo("designCollection", designCollection)
          .whereEqualTo("default_obj", true));
    }
    final AtomicInteger counter = new AtomicInteger(serialNumber);
    mModelInstaller.installBodiesFromAssets(bodyPaths, path, emotarPath, designCollection,
        forceNew)
        .doOnNext(new Action1<Body>() {
          @Override
          public void call(Body body) {
            body.setSerialNumber(counter.getAndIncrement());
          }
        })
        .toList()
        .toBlocking()
        .forEach(new Action1<List<Body>>() {
          @Override
          public void call(List<Body> parseObjects) {
            ParseUtils.pinAllSafely(parseObjects);
          }
        });
    // The final counter is the starting serial plus the bodies emitted. With 3 existing default
    // bodies and 2 new ones it returns 5; when forced it returns 2.
    return counter.get();
  }

  @DebugLog
  private void installExpressions(boolean forceNew) throws IOException {
    final File path = ensureInstallationPath(
        mModelInstaller.getInstallationDirectory("expression"));
    final String[] expressionPaths = mAssetManager.list("expression");
    // Blocks until the observable completes, discarding its items; this method pins nothing
    // itself.
    mModelInstaller
        .installExpressionsFromAssets(expressionPaths, path, forceNew)
        .toBlocking()
        .lastOrDefault(null);
  }

  @DebugLog
  private void installDefaultHead(boolean forceNew) throws IOException {
    final File path = ensureInstallationPath(
        mModelInstaller.getInstallationDirectory("head"));
    // Only these two fixed asset names are installed, unlike the other types, which list their
    // asset folder.
    final String[] headPaths = new String[] { "Default_3", "Default_5" };
    mModelInstaller.installDefaultHeadFromAssets(headPaths, path, forceNew)
        .toList()
        .toBlocking()
        .forEach(new Action1<List<Head>>() {
          @Override
          public void call(List<Head> parseObjects) {
            ParseUtils.pinAllSafely(parseObjects);
          }
        });
  }

  /**
   * A missing directory throws IllegalStateException, which the handler's catch reports as an
   * install failure.
   */
  private File ensureInstallationPath(File path) {
    if (path == null || !path.exists()) {
      throw new IllegalStateException(String.format("installation path does not exists, %s", path));
    }
    return path;
  }

  private void ensureModelInstallation() {
    // Repair runs only when the installed flag is not false.
    if (mModelsInstalled.isFalse()) {
      return;
    }

    ensureHairModels();
    ensureDesignCollectionModels();
    // Runs after the collection repair, which has already moved bodies of non-default collections
    // in states 0, 3 and 4 to state 1.
    ensureBodyModels();
  }

  @DebugLog
  private void ensureHairModels() {
    // Errors are logged and swallowed, so a repair failure never stops the install that follows.
    try {
      final List<Hair> hairs = Hair.getQuery()
          .fromLocalDatastore()
          .find();
      final List<Hair> changes = Lists.newArrayList();
      for (Hair hair : hairs) {
        if (ensureInstallState(hair)) changes.add(hair);
      }
      if (!changes.isEmpty()) {
        ParseUtils.pinAllSafely(changes);
      }
    } catch (Exception e) {
      Timber.w(e, "ensure hair models error");
    }
  }

  @DebugLog
  private void ensureDesignCollectionModels() {
    try {
      final List<DesignCollection> collections = DesignCollection.getQuery()
          .fromLocalDatastore()
          .find();
      final List<DesignCollection> collectionChanges = Lists.newArrayList();
      for (DesignCollection collection : collections) {
        boolean change = ensureInstallState(collection);
        if (!collection.isDefault()) {
          final ParseQuery<Body> bodyQuery = Body.getQuery().fromLocalDatastore()
              .whereEqualTo("designCollection", collection);
          final List<Body> bodies = bodyQuery.find();
          final List<Body> bodyChanges = Lists.newArrayList();
          for (Body body : bodies) {
            if (ensureInstallState(body)) bodyChanges.add(body);
          }
          if (!bodyChanges.isEmpty()) {
            ParseUtils.pinAllSafely(bodyChanges);
          }
          // The same query object gains an installState 2 constraint after find, so the count
          // covers only this collection's bodies in state 2.
          final int count = bodyQuery
              .whereEqualTo("installState", 2)
              .count();
          Timber.d("collection %s installed count: %d/%d", collection.getRemoteObjectId(),
              count, collection.getGroupCount());
          // Compares installed bodies to the group count: with a group count of 5 and 3 bodies in
          // state 2, the collection moves to state 1 with groupInstalled 3. With all 5 installed,
          // it moves to state 2.
          if (count == collection.getGroupCount()) {
            if (2 != collection.getInstallState()) {
              collection.setInstallState(2);
              change = true;
            }
          } else {
            if (1 != collection.getInstallState()) {
              collection.setInstallState(1);
              collection.setGroupInstalled(count);
              change = true;
            }
          }
        }
        if (change) collectionChanges.add(collection);
      }
      if (!collectionChanges.isEmpty()) {
        ParseUtils.pinAllSafely(collectionChanges);
      }
    } catch (Exception e) {
      Timber.w(e, "ensure collection models error");
    }
  }

  @DebugLog
  private void ensureBodyModels() {
    try {
      // Delete all malfunction bodies
      final List<Body> bodies = Body.getQuery()
          .fromLocalDatastore()
          .whereNotContainedIn(
              "installState", Lists.newArrayList(2, 1))
          .find();
      // Unpins every local body whose installState is neither 2 nor 1.
      ParseObject.unpinAll(bodies);
    } catch (Exception e) {
      Timber.w(e, "ensure body models error");
    }
  }

  /**
   * A default object moves to state 2 when it has a modelUri and is not already there. A
   * non-default object in state 0, 3 or 4 moves to 1, and one in state 2 without a modelUri drops
   * to 1. Other states stay. Returns true on a change, so callers pin only changed objects.
   */
  static boolean ensureInstallState(DragonflyParseObject parseObject) {
    boolean change = false;
    if (parseObject.isDefault()) {
      if (parseObject.getInstallState() != 2
          && parseObject.getModelUri() != null) {
        parseObject.setInstallState(2);
        change = true;
      }
    } else {
      try {
        switch (parseObject.getInstallState()) {
          case 0:
          case 3:
          case 4:
            parseObject.setInstallState(1);
            change = true;
            break;
          case 2:
            // ensure local model exists for completed object
            if (parseObject.getModelUri() == null) {
              Timber.d("model %s uri unsaved", parseObject.getRemoteObjectId());
              parseObject.setInstallState(1);
              change = true;
            }
            break;
        }
      } catch (Exception e) {
        // leave the object reported as unchanged
      }
    }
    return change;
  }
}
