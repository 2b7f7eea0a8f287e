/*
 * Filter predicate: true only when Strings.isBlank(filename) is false and the filename ends,
 * case-sensitively, with ".info".
 */
package com.drarevio.emotar.service.models.transform;

import com.drarevio.emotar.util.Strings;

import rx.functions.Func1;

public class DesignCollectionOnly implements Func1</* path */ String, Boolean> {

    @Override
    public Boolean call(String filename) {
        return !Strings.isBlank(filename) && filename.endsWith(".info");
    }

}
