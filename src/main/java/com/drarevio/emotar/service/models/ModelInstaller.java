/*
 * Syncs model metadata from Parse into the local datastore and downloads model files to disk. The
 * fetch methods query remote design collections or bodies released for the current app version and
 * create local records for unknown ones. They fill in a missing preview Uri or raw model link from
 * a fixed base URL, pin every changed record in one batch, and emit the records one by one. The
 * install methods write a record's model file into a given directory, trying the inherited
 * static-link writer first and falling back to the Parse file data. All network and disk work runs
 * inside Async.fromCallable on the io scheduler.
 */
package com.drarevio.emotar.service.models;

import android.app.Application;
import android.content.res.AssetManager;
import android.net.Uri;

import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.DragonflyParseObject;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.NonBlankString;
import com.drarevio.emotar.util.Files;
import com.drarevio.emotar.util.Strings;
import com.drarevio.emotar.util.Versions;
import com.google.common.collect.Lists;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Singleton
public class ModelInstaller extends BasicInstaller {

    @Inject
    public ModelInstaller(Application app,
                          AssetManager assets,
                          @UseExternalStorage BooleanLocalSetting useExternalStorage,
                          NonBlankString nonBlankString) {
        super(app, assets, useExternalStorage, nonBlankString);
    }

    /*
     * Fetch
     */
    @DebugLog
    public Observable<DesignCollection> fetchDesignCollectionMeta() {
        // Emits only collections created or patched in this run. A local collection that already
        // has a preview Uri and a non-blank raw model link is skipped, so a fully synced catalogue
        // gives an empty stream.
        return Async
                .fromCallable(new Callable<List<DesignCollection>>() {
                    @Override
                    public List<DesignCollection> call() throws Exception {

                        // If the version of server is newer than current app,
                        // just ignore those new data
                        ParseQuery<DesignCollection> remoteQuery = DesignCollection.getQuery()
                                .whereExists("rawModel")
                                .whereExists("preview")
                                .whereLessThanOrEqualTo("releaseVersion", Versions.current());

                        // find() blocks on the network, and its failure ends the stream with
                        // onError; failures for single items below are only logged.
                        List<DesignCollection> remoteList = remoteQuery.find();
                        Timber.d("remote collection models total=%d", remoteList.size());

                        List<DesignCollection> syncList = Lists.newArrayList();
                        for (DesignCollection parseCollection : remoteList) {
                            DesignCollection local = null;
                            try {
                                // A ParseException is read as no local copy and leads to creation
                                // below.
                                local = DesignCollection.queryLocalByParse(parseCollection);
                            } catch (ParseException e) {
                                // ignore
                                Timber.w("%s not exist in local", parseCollection.getObjectId());
                            }

                            boolean isChanged = false;
                            try {
                                // if not exist in local, create
                                if (local == null) {
                                    Timber.d("synced id:%s", parseCollection.getObjectId());
                                    local = DesignCollection.createFromParse(parseCollection);
                                    isChanged = true;
                                }

                                // Defaults also apply to existing records, so an older local copy
                                // that lacks these fields is patched and pinned again. For
                                // example, rawName "Set1" gives the base URL followed by
                                // Files.buildFilePath("Set1", "repimg.jpg").
                                if (local.getModelPreviewUri() == null) {
                                    local.setModelPreviewUri("http://cdn.models.example/assets/ExpressionDatabase/Material_Release/"
                                            + Files.buildFilePath(local.getRawName(), "repimg.jpg"));
                                    isChanged = true;
                                }

                                if (Strings.isBlank(local.getRawModelLink())) {
                                    local.setRawModelLink("http://cdn.models.example/assets/ExpressionDatabase/Material_Release/"
                                            + Files.buildFilePath(local.getRawName(), "Emoticon.info"));
                                    isChanged = true;
                                }

                                if (isChanged) {
                                    syncList.add(local);
                                }
                            } catch (Exception ex) {
                                // Any failure for one collection skips only that collection; the
                                // loop continues with the rest.
                                Timber.w(ex, "sync %s failed", parseCollection.getObjectId());
                            }
                        }
                        // batch
                        ParseObject.pinAll(syncList);

                        // The list returned is the same list that was just pinned, so subscribers
                        // see exactly what was stored locally.
                        return syncList;
                    }
                }, Schedulers.io())
                .flatMapIterable(new Func1<List<DesignCollection>, Iterable<DesignCollection>>() {
                    @Override
                    public Iterable<DesignCollection> call(List<DesignCollection> collections) {
                        return collections;
                    }
                });
    }

    @DebugLog
    public Observable<Body> fetchBodyMeta(final DesignCollection localCollection) {
        // Runs the same sync as fetchDesignCollectionMeta, limited to one collection's bodies; new
        // bodies are created linked to localCollection.
        return Async.fromCallable(new Callable<List<Body>>() {
            @Override
            public List<Body> call() throws Exception {
                // Resolves the remote counterpart of localCollection so that the body query can
                // filter on the server-side collection object.
                DesignCollection parseCollection = DesignCollection.queryParseByLocal(localCollection);

                // If the version of server is newer than current app,
                // just ignore those new data
                ParseQuery<Body> remoteQuery = Body.getQuery()
                        .whereEqualTo("designCollection", parseCollection)
                        .whereExists("rawModel")
                        .whereExists("preview")
                        .whereLessThanOrEqualTo("releaseVersion", Versions.current());

                List<Body> remoteList = remoteQuery.find();
                Timber.d("remote body models total=%d", remoteList.size());

                List<Body> syncList = Lists.newArrayList();
                for (Body parseBody : remoteList) {
                    Body local = null;
                    try {
                        local = Body.queryLocalByParse(parseBody);
                    } catch (ParseException ignored) {
                        Timber.w("%s not exist in local", parseBody.getObjectId());
                    }

                    boolean isChanged = false;
                    try {
                        // if not exist in local, create
                        if (local == null) {
                            Timber.d("synced id:%s", parseBody.getObjectId());
                            local = Body.createFromParse(parseBody, localCollection);
                            isChanged = true;
                        }

                        // Default paths join the collection's rawName with the body's rawName. For
                        // example, collection "A" and body "b" give Files.buildFilePath("A",
                        // "b.png") after the base URL, and "b.emt" for the model link.
                        if (local.getModelPreviewUri() == null) {
                            local.setModelPreviewUri("http://cdn.models.example/assets/ExpressionDatabase/Material_Release/"
                                    + Files.buildFilePath(localCollection.getRawName(), local.getRawName() + ".png"));
                            isChanged = true;
                        }

                        if (Strings.isBlank(local.getRawModelLink())) {
                            local.setRawModelLink("http://cdn.models.example/assets/ExpressionDatabase/Material_Release/"
                                    + Files.buildFilePath(localCollection.getRawName(), local.getRawName() + ".emt"));
                            isChanged = true;
                        }

                        if (isChanged) {
                            syncList.add(local);
                        }
                    } catch (Exception ex) {
                        Timber.w(ex, "sync %s failed", parseBody.getObjectId());
                    }
                }
                Timber.d("excluded body models total=%d", syncList.size());

                // batch
                ParseObject.pinAll(syncList);

                // Returns only bodies created or patched here; untouched local bodies are left
                // out.
                return syncList;
            }
        }, Schedulers.io()).flatMapIterable(new Func1<List<Body>, Iterable<Body>>() {
            @Override
            public Iterable<Body> call(List<Body> bodies) {
                return bodies;
            }
        });
    }

    /*
     * Installation
     */
    public Observable<DesignCollection> installDesignCollectionFromRemote(DesignCollection collection, File directory) {
        // Delegates directly to the Parse-backed installer; the Observable emits one item on the
        // io scheduler.
        return installDesignCollectionFromParse(collection, directory);
    }

    public Observable<Body> installBodyFromRemote(Body body, File directory) {
        return installBodyFromParse(body, directory);
    }

    @DebugLog
    private Observable<DesignCollection> installDesignCollectionFromParse(final DesignCollection collection,
                                                                          final File directory) {
        return Async
                .fromCallable(new Callable<DesignCollection>() {
                    @Override
                    public DesignCollection call() throws Exception {
                        // The file is named by remote object id, so id "x1" writes
                        // directory/x1.info, and reinstalling the same collection overwrites that
                        // file.
                        File file = new File(directory, collection.getRemoteObjectId() + ".info");
                        try {
                            writeObjectModelsFromStaticLink(collection, file);
                        } catch (Exception e) {
                            Timber.d("try static link failed, directly download %s from parse", collection);
                            // Any exception from the static-link attempt falls back to this
                            // download; if the download also throws, the Observable errors.
                            writeObjectModelsFromParse(collection, file);
                        }
                        // The same instance is emitted, and nothing here pins it after its model
                        // Uri changes.
                        return collection;
                    }
                }, Schedulers.io());
    }

    @DebugLog
    private Observable<Body> installBodyFromParse(final Body body,
                                                  final File directory) {
        return Async
                .fromCallable(new Callable<Body>() {
                    @Override
                    public Body call() throws Exception {
                        // Body files take the .emt extension, the same one used in the default raw
                        // model links.
                        File file = new File(directory, body.getRemoteObjectId() + ".emt");
                        try {
                            writeObjectModelsFromStaticLink(body, file);
                        } catch (Exception e) {
                            Timber.d("try static link failed, directly download %s from parse", body);
                            writeObjectModelsFromParse(body, file);
                        }
                        return body;
                    }
                }, Schedulers.io());
    }

    /**
     * Downloads the record's raw Parse file into file and points the record's model Uri at it;
     * HairInstallCallable also uses it. A null raw model fails at getName, and the fetch queries
     * keep only records that have a rawModel.
     */
    static void writeObjectModelsFromParse(DragonflyParseObject object, File file) throws Exception {
        ParseFile parseFile = object.getRawModel();
        Timber.d("download id:%s, name:%s, url:%s", object.getRemoteObjectId(), parseFile.getName(), parseFile.getUrl());
        // getData() blocks while it fetches the bytes, and a failure throws before the file or the
        // Uri is touched.
        byte[] data = object.getRawModel().getData();
        // commons-io creates missing parent directories and replaces any existing content.
        FileUtils.writeByteArrayToFile(file, data);
        // The Uri is set only after the write returns, so a failed write leaves the previous Uri
        // in place.
        object.setModelUri(Uri.fromFile(file));
    }

}
