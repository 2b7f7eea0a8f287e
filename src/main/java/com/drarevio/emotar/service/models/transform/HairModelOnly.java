package com.drarevio.emotar.service.models.transform;

import com.drarevio.emotar.util.Strings;

import rx.functions.Func1;

public class HairModelOnly implements Func1</* path */ String, Boolean> {

    @Override
    public Boolean call(String path) {
        // Keeps non-blank paths ending in ".hair".
        return !Strings.isBlank(path) && path.endsWith(".hair");
    }
}
