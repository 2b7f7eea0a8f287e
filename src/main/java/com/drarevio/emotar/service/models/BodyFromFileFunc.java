/*
 * Turns a file name into a Body built from that file's local Uri, resolved under a set directory.
 */
package com.drarevio.emotar.service.models;

import android.net.Uri;

import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;

import java.io.File;

import rx.functions.Func1;

class BodyFromFileFunc implements Func1<String, Body> {

    /**
     * Both fields must be assigned before call runs.
     */
    File directory;
    DesignCollection collection;

    @Override
    public Body call(String fileName) {
        File file = new File(directory, fileName);
        return Body.createFromLocalUri(Uri.fromFile(file), collection);
    }

}
