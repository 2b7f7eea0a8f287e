/*
 * Parse-backed head record holding its owner, an update time and a snapshot image URI stored as a
 * string.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;

import com.parse.ParseClassName;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@ParseClassName("Head")
public class Head extends DragonflyParseObject {

    public void setUpdateTime(long updateTime) {
        put("update_time", updateTime);
    }

    public void setSnapShotFile(Uri uri) {
        put("snapshotFile", uri.toString());
    }

    public Uri getSnapShotFile() {
        Uri snapshot = null;
        try {
            // Yields null when no snapshot is stored, since Uri.parse rejects the null string that
            // getString returns.
            snapshot = Uri.parse(getString("snapshotFile"));
        } catch (Exception ignored) {
        }
        return snapshot;
    }

    public void setOwner(ParseUser owner) {
        put("owner", owner);
    }

    public static ParseQuery<Head> getQuery() {
        return ParseQuery.getQuery(Head.class);
    }
}
