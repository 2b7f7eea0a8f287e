/*
 * An RxJava filter predicate that keeps a string only when Strings.isBlank returns false for it.
 */
package com.drarevio.emotar.data.rx;

import com.drarevio.emotar.util.Strings;

import rx.functions.Func1;

/**
 * A filter that lets through the strings that are not blank.
 */
public class NonBlankString implements Func1<String, Boolean> {
    @Override public Boolean call(String s) {
        return !Strings.isBlank(s);
    }
}
