package com.drarevio.emotar.service.models.transform;

import com.drarevio.emotar.util.Strings;

import rx.functions.Func1;

public class HairModelOnly implements Func1</* path */ String, Boolean> {

    @Override
    public Boolean call(String extension) {
        // Whole path is tested despite the name: non-blank and ending ".hair".
        return !Strings.isBlank(extension) && extension.endsWith(".hair");
    }
}
