/*
 * Filter predicate that passes every path when forceUpdate is set, and otherwise passes only paths
 * whose file does not exist on disk.
 */
package com.drarevio.emotar.service.models.transform;

import java.io.File;

import rx.functions.Func1;

public final class NonExistentFileOnly implements Func1</* path */ String, Boolean> {
    private final String rootPath;
    private final boolean forceUpdate;

    public NonExistentFileOnly(String rootPath, boolean forceUpdate) {
        this.rootPath = rootPath;
        this.forceUpdate = forceUpdate;
    }

    @Override public Boolean call(String path) {
        if (forceUpdate) {
            return true;
        } else {
            File file;
            // A null rootPath uses path as given; otherwise path is resolved under rootPath, e.g.
            // "a" and "b.emt" give a/b.emt.
            if (rootPath == null) {
                file = new File(path);
            } else {
                file = new File(rootPath, path);
            }
            return !file.exists();
        }
    }
}
