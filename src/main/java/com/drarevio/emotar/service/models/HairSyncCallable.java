/*
 * Pulls hair records from Parse and pins locally only those not yet known. The remote query keeps
 * hairs that have a raw model and a preview and whose releaseVersion is at most the app's. Each
 * result is looked up locally, and missing ones are converted and then pinned together in one
 * batch. Existing local hairs are neither updated nor returned.
 */
package com.drarevio.emotar.service.models;

import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.util.Versions;
import com.google.common.collect.Lists;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

class HairSyncCallable implements Callable<List<Hair>> {

    @Override
    public List<Hair> call() throws Exception {

        // If the version of server is newer than current app,
        // just ignore those new data
        ParseQuery<Hair> remoteQuery = Hair.getQuery()
                .whereExists("rawModel")
                .whereExists("preview")
                .whereLessThanOrEqualTo("releaseVersion", Versions.current());

        List<Hair> remoteList = remoteQuery.find();
        Timber.d("remote hair models total=%d", remoteList.size());

        List<Hair> syncList = Lists.newArrayList();
        for (Hair parseHair : remoteList) {
            Hair local = null;
            try {
                // A ParseException here is read as no local copy, so the hair is treated as new.
                local = Hair.queryLocalByParse(parseHair);
            } catch (ParseException e) {
                // ignore
                Timber.w("%s not exist in local", parseHair.getObjectId());
            }

            // if not exist in local, create
            if (local == null) {
                try {
                    Timber.d("synced id: %s", parseHair.getObjectId());
                    syncList.add(Hair.createFromParse(parseHair));
                } catch (Exception ex) {
                    // A conversion failure skips only this hair; the others still sync and get
                    // pinned.
                    Timber.w(ex, "sync %s failed", parseHair.getObjectId());
                }
            }
        }
        // batch
        ParseObject.pinAll(syncList);

        // Only newly created hairs are returned, so a fully synced catalogue yields an empty list.
        return syncList;
    }

}
