/*
 * Base for installers that copy bundled 3D model files from assets into a storage directory and
 * yield model objects for them. getInstallationDirectory chooses external or internal storage and
 * remembers the choice. Each install method passes asset names through filesToBeInstalled; for
 * each name it looks up an existing local object by file URI, copies the asset when none exists or
 * forceUpdate is set, and creates a default object when none was found. The returned Observables
 * are cold, so the copying happens on subscription, not on the call.
 * writeObjectModelsFromStaticLink downloads a model file from an object's link.
 */
package com.drarevio.emotar.service.models;

import android.app.Application;
import android.content.res.AssetManager;
import android.net.Uri;

import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.DragonflyParseObject;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.NonBlankString;
import com.drarevio.emotar.service.models.transform.BodyModelOnly;
import com.drarevio.emotar.service.models.transform.DesignCollectionOnly;
import com.drarevio.emotar.service.models.transform.ExpressionModelOnly;
import com.drarevio.emotar.service.models.transform.HairModelOnly;
import com.drarevio.emotar.service.models.transform.NonExistentFileOnly;
import com.drarevio.emotar.util.Assets;
import com.drarevio.emotar.util.Devices;
import com.drarevio.emotar.util.Files;
import com.drarevio.emotar.util.Strings;
import com.github.kevinsawicki.http.HttpRequest;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Provide basic installation method copying 3D assets.
 */
abstract class BasicInstaller {
    protected final Application mApp;
    protected final AssetManager mAssetManager;
    /**
     * Once set, this holds the storage choice, so only the first unset call checks free space.
     */
    protected final BooleanLocalSetting mUseExternalStorage;
    protected final NonBlankString mNonBlankString;

    protected BasicInstaller(Application app,
                             AssetManager assetManager,
                             BooleanLocalSetting externalStoragePref,
                             NonBlankString nonBlankString) {
        this.mApp = app;
        this.mAssetManager = assetManager;
        this.mUseExternalStorage = externalStoragePref;
        this.mNonBlankString = nonBlankString;
    }

    @DebugLog
    public File getInstallationDirectory(String dir) throws IOException {
        boolean useExternalStorage;
        File directory;
        if (!mUseExternalStorage.isSet()) {
            useExternalStorage = Devices.isExternalStorageWritable();
            directory = Files.getDirectory(mApp, dir, useExternalStorage);
            if (!Files.hasFreeStorage(directory)) {
                if (useExternalStorage) {
                    useExternalStorage = false;
                    directory = Files.getDirectory(mApp, dir, useExternalStorage);
                    if (!Files.hasFreeStorage(directory)) {
                        throw new NoDiskSpaceException("no space on external storage, "
                                + "switched to internal but still no space");
                    }
                } else {
                    throw new NoDiskSpaceException("use internal storage but no space");
                }
            }
            mUseExternalStorage.set(useExternalStorage);
        } else {
            directory = Files.getDirectory(mApp, dir, mUseExternalStorage.get());
        }
        return directory;
    }

    @DebugLog
    public Observable<Hair> installHairsFromAssets(final String[] fileNames,
                                                   final File directory,
                                                   final boolean forceUpdate)
            throws IOException {
        if (Strings.isEmpty(fileNames) || directory == null) {
            return Observable.error(new IllegalArgumentException(String.format(
                    "null input for hair installation: %s %s", fileNames, directory)));
        }

        return filesToBeInstalled(fileNames, new HairModelOnly())
                .map(new Func1<String, Hair>() {
                    @Override
                    public Hair call(String fileName) {
                        File modelFile = new File(directory, fileName);
                        Uri modelUri = Uri.fromFile(modelFile);

                        Hair hair = DragonflyParseObject.findLocalByModelUri(Hair.class, modelUri);
                        if (hair == null || forceUpdate) {
                            // The asset is read from the hair subfolder, and the copy keeps the
                            // same file name in directory.
                            Assets.copyFrom(mAssetManager,
                                    Files.buildFilePath("hair", fileName), modelFile);
                        }

                        if (hair == null) {
                            hair = Hair.createFromLocalUri(modelUri);
                            hair.setDefault(true);
                        }

                        return hair;
                    }
                });
    }

    @DebugLog
    public Observable<DesignCollection> installDesignCollectionsFromAssets(final String[] fileNames,
                                                                           final File directory,
                                                                           final boolean forceUpdate)
            throws IOException {
        if (Strings.isEmpty(fileNames) || directory == null) {
            return Observable.error(new IllegalArgumentException(String.format(
                    "null input for collection installation: %s %s", fileNames, directory)));
        }

        return filesToBeInstalled(fileNames, new DesignCollectionOnly())
                .map(new Func1<String, DesignCollection>() {
                    @Override
                    public DesignCollection call(String fileName) {
                        File modelFile = new File(directory, fileName);
                        Uri modelUri = Uri.fromFile(modelFile);

                        DesignCollection collection =
                                DragonflyParseObject.findLocalByModelUri(DesignCollection.class, modelUri);
                        if (collection == null || forceUpdate) {
                            Assets.copyFrom(mAssetManager,
                                    Files.buildFilePath("info", fileName), modelFile);
                        }

                        if (collection == null) {
                            collection = DesignCollection.createFromLocalUri(modelUri);
                            collection.setDefault(true);
                        }

                        return collection;
                    }
                });
    }

    @DebugLog
    public Observable<Body> installBodiesFromAssets(final String[] fileNames,
                                                    final File directory,
                                                    final String rootDir,
                                                    final DesignCollection collection,
                                                    final boolean forceUpdate)
            throws IOException {
        if (Strings.isEmpty(fileNames) || directory == null
                || Strings.isBlank(rootDir) || collection == null) {
            return Observable.error(new IllegalArgumentException(String.format(
                    "null input for body installation: %s %s", fileNames, directory)));
        }

        return filesToBeInstalled(fileNames, new BodyModelOnly())
                .map(new Func1<String, Body>() {
                    @Override
                    public Body call(String fileName) {
                        File modelFile = new File(directory, fileName);
                        Uri modelUri = Uri.fromFile(modelFile);

                        Body body = DragonflyParseObject.findLocalByModelUri(Body.class, modelUri);
                        if (body == null || forceUpdate) {
                            Assets.copyFrom(mAssetManager,
                                    Files.buildFilePath(rootDir, fileName), modelFile);
                        }

                        if (body == null) {
                            body = Body.createFromLocalUri(modelUri, collection);
                            body.setDefault(true);
                        }

                        return body;
                    }
                });
    }

    @DebugLog
    public Observable<Void> installExpressionsFromAssets(final String[] fileNames,
                                                    final File directory,
                                                    final boolean forceUpdate)
            throws IOException {
        if (Strings.isEmpty(fileNames) || directory == null) {
            return Observable.error(new IllegalArgumentException(String.format(
                    "null input for expression installation: %s %s", fileNames, directory)));
        }

        // The filters run in this order, so the second only sees names that passed the first.
        return filesToBeInstalled(fileNames, new ExpressionModelOnly(),
                new NonExistentFileOnly(directory.getPath(), forceUpdate))
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String fileName) {
                        File modelFile = new File(directory, fileName);
                        Assets.copyFrom(mAssetManager,
                                Files.buildFilePath("expression", fileName), modelFile);
                        return null;
                    }
                });
    }

    /**
     * fileNames are base names. The model file gets a .head suffix and is copied from the head
     * asset folder; the snapshot is referenced as an asset URI and not copied.
     */
    public Observable<Head> installDefaultHeadFromAssets(final String[] fileNames,
                                                         final File directory,
                                                         final boolean forceUpdate)
            throws IOException {
        if (Strings.isEmpty(fileNames) || directory == null) {
            return Observable.error(new IllegalArgumentException(String.format(
                    "null input for head installation: %s %s", fileNames, directory)));
        }

        // The names are filtered only by the injected mNonBlankString function.
        return filesToBeInstalled(fileNames, mNonBlankString)
                .map(new Func1<String, Head>() {
                    @Override
                    public Head call(String fileName) {
                        String modelName = fileName + ".head";
                        File modelFile = new File(directory, modelName);
                        Uri modelUri = Uri.fromFile(modelFile);

                        Head head = DragonflyParseObject.findLocalByModelUri(Head.class, modelUri);
                        if (head == null || forceUpdate) {
                            Assets.copyFrom(mAssetManager,
                                    Files.buildFilePath("head", modelName), modelFile);
                        }

                        if (head == null) {
                            head = new Head();
                            head.setModelUri(modelUri);

                            String snapshot = fileName + ".headsnapshot";
                            Uri snapshotUri = Assets.generateAssetUri("head", snapshot);
                            head.setSnapShotFile(snapshotUri);

                            // Example: the base name face gives the model file face.head and the
                            // object id face_201020100, a fixed suffix.
                            String headId = fileName + "_201020100";
                            head.setObjectId(headId);
                            head.setDefault(true);
                        }

                        return head;
                    }
                });
    }

    /**
     * A name passes only if every filter returns true, checked in the given order; with no filters
     * every name passes.
     */
    static Observable<String> filesToBeInstalled(String[] fileNames,
                                                 Func1<String, Boolean>... filters) {
        Observable<String> modelFiles = Observable.from(fileNames);
        for (Func1<String, Boolean> filter : filters) {
            modelFiles = modelFiles.filter(filter);
        }

        return modelFiles;
    }

    /**
     * Runs on the calling thread and blocks it for the whole download. It throws
     * IllegalArgumentException for a null object and IllegalStateException for a blank link or a
     * response other than 200 OK.
     */
    protected static void writeObjectModelsFromStaticLink(DragonflyParseObject parseObject, File file) {
        if (parseObject == null) {
            throw new IllegalArgumentException("write invalid null object");
        }
        String link = parseObject.getRawModelLink();
        Timber.d("download %s, id=%s, url=%s",
                parseObject, parseObject.getRemoteObjectId(), link);
        if (Strings.isBlank(link)) {
            throw new IllegalStateException(String.format(
                    "empty link from object %s, link=%s", parseObject.getRemoteObjectId(), link));
        }

        HttpRequest request = HttpRequest.get(link);
        if (!request.ok()) {
            throw new IllegalStateException(String.format(
                    "request download link failed, link=%s", parseObject.getRawModelLink()));
        }

        // The model URI is set only after the response body has been written to the file.
        request.receive(file);
        parseObject.setModelUri(Uri.fromFile(file));
    }
}
