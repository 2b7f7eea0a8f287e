/*
 * Turns a file name into a Hair loaded from that file's local Uri under a directory.
 */
package com.drarevio.emotar.service.models;

import android.net.Uri;

import com.drarevio.emotar.data.model.Hair;

import java.io.File;

import rx.functions.Func1;

class HairFromFileFunc implements Func1<String, Hair> {

    /**
     * Must be set before call runs.
     */
    File directory;

    @Override
    public Hair call(String fileName) {
        File file = new File(directory, fileName);
        return Hair.createFromLocalUri(Uri.fromFile(file));
    }

}
