/*
 * Avatar record in the Parse store that ties a user's chosen Head, Body and Hair objects together
 * with tuning values for hair color, hair height and face width, plus the owner and an update
 * time. Media outputs (snapshot, MP4, GIF) are kept as URI strings and turned back into Uri
 * objects on read, so a missing key yields null rather than an exception. The design collection is
 * not stored here but reached through the body.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;

import com.parse.ParseClassName;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@ParseClassName("Avatar")
public class Avatar extends DragonflyParseObject {

    public void setHead(Head head) {
        put("head", head);
    }

    public Head getHead() {
        return (Head) getParseObject("head");
    }

    public void setBody(Body body) {
        put("body", body);
    }

    public Body getBody() {
        return (Body) getParseObject("body");
    }

    public void setHair(Hair hair) {
        put("hair", hair);
    }

    public Hair getHair() {
        return (Hair) getParseObject("hair");
    }

    /**
     * Returns null when no body is set, otherwise the body's own collection reference.
     */
    public final DesignCollection getDesignCollection() {
        final Body body = getBody();
        return body == null ? null : body.getDesignCollection();
    }

    public int getHairColor() {
        return getInt("hairColor");
    }

    public void setFaceWidth(double faceWidth) {
        put("faceWidth", faceWidth);
    }

    public double getFaceWidth() {
        return getDouble("faceWidth");
    }

    public void setHairHeight(double hairHeight) {
        put("hairHeight", hairHeight);
    }

    public double getHairHeight() {
        return getDouble("hairHeight");
    }

    public void setHairColor(int color) {
        put("hairColor", color);
    }

    public void setUpdateTime(long updateTime) {
        put("update_time", updateTime);
    }

    /**
     * The uri must be non-null; its string form is what gets stored and later reparsed by
     * getSnapShotFile.
     */
    public void setSnapShotFile(Uri uri) {
        put("snapshotFile", uri.toString());
    }

    public Uri getSnapShotFile() {
        Uri snapshot = null;
        try {
            // A missing key gives a null string, which Uri.parse rejects; the catch turns that
            // into a null result.
            snapshot = Uri.parse(getString("snapshotFile"));
        } catch (Exception ignored) {
        }
        return snapshot;
    }

    public void setMP4(Uri uri) {
        put("mp4", uri.toString());
    }

    public Uri getMP4() {
        Uri uri = null;
        try {
            uri = Uri.parse(getString("mp4"));
        } catch (Exception ignored) {
        }
        return uri;
    }

    public void setGif(Uri uri) {
        put("gif", uri.toString());
    }

    public Uri getGif() {
        Uri uri = null;
        try {
            uri = Uri.parse(getString("gif"));
        } catch (Exception ignored) {
        }
        return uri;
    }

    public void setOwner(ParseUser owner) {
        put("owner", owner);
    }

    public static ParseQuery<Avatar> getQuery() {
        return ParseQuery.getQuery(Avatar.class);
    }
}
