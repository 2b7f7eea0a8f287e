/*
 * Reads installed models back: expression files from disk, and hair, design collection and body
 * records from the Parse local datastore. Each loader builds its query or file list right away,
 * runs datastore queries on the io scheduler and flattens each result list into one emission per
 * item. Setup failures are returned as error Observables instead of being thrown, so callers
 * always get a stream.
 */
package com.drarevio.emotar.service.models;

import android.app.Application;
import android.net.Uri;

import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.service.models.transform.ExpressionModelOnly;
import com.drarevio.emotar.util.Files;
import com.parse.ParseQuery;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

@Singleton
public class ModelLoader {

    private final Application mApp;
    /**
     * Must not be false before expressions can be listed.
     */
    private final BooleanLocalSetting mModelsInstalled;
    /**
     * An unset value means no storage location has been recorded yet; once set, its value is
     * passed on when the directory is resolved.
     */
    private final BooleanLocalSetting mUseExternalStorage;

    @Inject public ModelLoader(Application app,
                        @ModelsInstalled BooleanLocalSetting modelsInstalled,
                        @UseExternalStorage BooleanLocalSetting useExternalStorage) {
        mApp = app;
        mModelsInstalled = modelsInstalled;
        mUseExternalStorage = useExternalStorage;
    }

    /*
     * Expression local list
     */
    public Observable<Uri> loadExpressionsFromFiles() {
        Observable<Uri> observable;
        // A false flag fails at once, without touching the file system.
        if (mModelsInstalled.isFalse()) {
            observable = Observable.error(new IllegalStateException("model is not yet installed"));
        } else {
            try {
                // Uri list
                final File directory = getFileDirectory("expression");
                // The directory is listed when this method runs, not on subscription, so files
                // added later are missing from this Observable.
                observable = Observable.from(directory.list())
                        .filter(new ExpressionModelOnly())
                        .map(new Func1<String, Uri>() {
                            @Override
                            public Uri call(String fileName) {
                                File file = new File(directory, fileName);
                                return Uri.fromFile(file);
                            }
                        });
            } catch (Throwable t) {
                // Errors from getFileDirectory or from the listing, such as an unset storage flag,
                // arrive as onError.
                observable = Observable.error(t);
            }
        }
        return observable;
    }

    /*
     * Hair list
     */
    public Observable<Hair> loadHairsFromParse() {
        Observable<Hair> observable;
        try {
            // Reads only locally pinned hairs, in ascending serialNumber order; nothing is fetched
            // from the server.
            final ParseQuery<Hair> hairQuery = Hair.getQuery().fromLocalDatastore().orderByAscending("serialNumber");
            observable = Async
                    .fromCallable(new Callable<List<Hair>>() {
                        @Override
                        public List<Hair> call() throws Exception {
                            return hairQuery.find();
                        }
                    }, Schedulers.io())
                    .flatMapIterable(new Func1<List<Hair>, Iterable<Hair>>() {
                        @Override
                        public Iterable<Hair> call(List<Hair> hairs) {
                            return hairs;
                        }
                    });
        } catch (Throwable t) {
            observable = Observable.error(t);
        }
        return observable;
    }

    public Observable<Hair> loadHairsByGenderFromParse(boolean manFirstOrder) {
        Observable<Hair> observable;
        try {
            final ParseQuery<Hair> hairQuery = Hair.getQuery();

            // true sorts by gender descending and false ascending; there is no other filter on the
            // local data.
            if (manFirstOrder) {
                hairQuery.orderByDescending("gender");
            } else {
                hairQuery.orderByAscending("gender");
            }
            // The query is changed in place, so the unused return values of these builder calls do
            // not matter.
            hairQuery.fromLocalDatastore();

            observable = Async
                    .fromCallable(new Callable<List<Hair>>() {
                        @Override
                        public List<Hair> call() throws Exception {
                            return hairQuery.find();
                        }
                    }, Schedulers.io())
                    .flatMapIterable(new Func1<List<Hair>, Iterable<Hair>>() {
                        @Override
                        public Iterable<Hair> call(List<Hair> hairs) {
                            return hairs;
                        }
                    });
        } catch (Throwable t) {
            observable = Observable.error(t);
        }
        return observable;
    }

    /*
     * Design collection list
     */
    public Observable<DesignCollection> loadDesignCollectionsFromParse() {
        Observable<DesignCollection> observable;
        try {
            final ParseQuery<DesignCollection> query = DesignCollection.getQuery().fromLocalDatastore().orderByAscending("serialNumber");
            observable = Async
                    .fromCallable(new Callable<List<DesignCollection>>() {
                        @Override
                        public List<DesignCollection> call() throws Exception {
                            return query.find();
                        }
                    }, Schedulers.io())
                    .flatMapIterable(new Func1<List<DesignCollection>, Iterable<DesignCollection>>() {
                        @Override
                        public Iterable<DesignCollection> call(List<DesignCollection> collections) {
                            return collections;
                        }
                    });
        } catch (Throwable t) {
            observable = Observable.error(t);
        }
        return observable;
    }

    /*
     * Body list
     */
    public Observable<Body> loadBodiesFromParse(DesignCollection collection) {
        Observable<Body> observable;
        try {
            // Matches only bodies whose designCollection equals the given collection, in
            // serialNumber order, from local data.
            final ParseQuery<Body> bodyQuery = Body.getQuery().fromLocalDatastore()
                    .whereEqualTo("designCollection", collection)
                    .orderByAscending("serialNumber");

            observable = Async
                    .fromCallable(new Callable<List<Body>>() {
                        @Override
                        public List<Body> call() throws Exception {
                            return bodyQuery.find();
                        }
                    }, Schedulers.io())
                    .flatMapIterable(new Func1<List<Body>, Iterable<Body>>() {
                        @Override
                        public Iterable<Body> call(List<Body> bodies) {
                            return bodies;
                        }
                    });
        } catch (Throwable t) {
            observable = Observable.error(t);
        }
        return observable;
    }

    /**
     * Throws IllegalStateException until the storage choice has been recorded, then passes that
     * choice to Files.getDirectory to pick the root.
     */
    private File getFileDirectory(String path) throws IOException {
        if (!mUseExternalStorage.isSet()) {
            throw new IllegalStateException("installation not done before loading");
        }
        return Files.getDirectory(mApp, path, mUseExternalStorage.get());
    }

}
