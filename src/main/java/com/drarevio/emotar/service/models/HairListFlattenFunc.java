/*
 * Hands a Hair list back as an Iterable, so flatMapIterable can emit each Hair on its own.
 */
package com.drarevio.emotar.service.models;

import com.drarevio.emotar.data.model.Hair;

import java.util.List;

import rx.functions.Func1;

class HairListFlattenFunc implements Func1<List<Hair>, Iterable<Hair>> {

    @Override
    public Iterable<Hair> call(List<Hair> hairs) {
        return hairs;
    }

}
