/*
 * Filter predicate: true only when Strings.isBlank(path) is false and the path ends with ".emt",
 * case-sensitively.
 */
package com.drarevio.emotar.service.models.transform;

import com.drarevio.emotar.util.Strings;

import rx.functions.Func1;

public class BodyModelOnly implements Func1</* path */String, Boolean> {

    @Override
    public Boolean call(String path) {
        return !Strings.isBlank(path) && path.endsWith(".emt");
    }
}
