/*
 * Turns a file name into a DesignCollection built from the local Uri of that file inside a
 * directory.
 */
package com.drarevio.emotar.service.models;

import android.net.Uri;

import com.drarevio.emotar.data.model.DesignCollection;

import java.io.File;

import rx.functions.Func1;

class DesignCollectionFromFileFunc implements Func1<String, DesignCollection> {

    File directory;

    @Override
    public DesignCollection call(String fileName) {
        // The directory field serves as the parent path.
        File file = new File(directory, fileName);
        return DesignCollection.createFromLocalUri(Uri.fromFile(file));
    }

}
