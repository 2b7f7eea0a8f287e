/*
 * Common base for the Parse model types, wrapping the shared keys: raw model file and name,
 * download link, size, version, visibility, install state, local model and preview URIs, the
 * linked server id and a serial number. Local and server records are paired through remoteId,
 * which copyFromRemote fills with the server object's id and which the subclasses query on. URIs
 * are stored as strings and parsed on read, with a missing key giving null. findLocalByModelUri
 * locates a local record by the model URI it was created from.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;

import com.drarevio.emotar.util.Strings;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import hugo.weaving.DebugLog;

import timber.log.Timber;

public abstract class DragonflyParseObject extends ParseObject {

    /* Getter, Setter */
    public ParseFile getRawModel() {
        return getParseFile("rawModel");
    }

    protected void setRawModel(ParseFile pFile) {
        put("rawModel", pFile);
    }

    public String getRawName() {
        return getString("rawName");
    }

    protected void setRawName(String pRawName) {
        // Blank names are skipped, so copying from a server object with no name leaves any
        // existing name in place.
        if (!Strings.isBlank(pRawName)) {
            put("rawName", pRawName);
        }
    }

    /**
     * Falls back from raw name to remote id to object id, e.g. a record with no raw name but
     * remoteId "abc" is named "abc".
     */
    public String getRepresentName() {
        String rawName = getRawName();
        if (Strings.isBlank(rawName)) {
            rawName = getRemoteObjectId();
        }

        if (Strings.isBlank(rawName)) {
            rawName = getObjectId();
        }
        return rawName;
    }

    public String getRawModelLink() {
        return getString("rawLink");
    }

    public void setRawModelLink(String pLink) {
        if (!Strings.isBlank(pLink)) {
            put("rawLink", pLink);
        }
    }

    protected void setModelSize(long pModelSize) {
        put("modelSize", pModelSize);
    }

    public long getModelSize() {
        return getLong("modelSize");
    }

    public ParseFile getPreview() {
        return getParseFile("preview");
    }

    protected void setPreview(ParseFile pPreview) {
        put("preview", pPreview);
    }

    protected void setVersion(int pVersion) {
        put("version", pVersion);
    }

    public int getVersion() {
        return getInt("version");
    }

    protected void setVisible(int visible) {
        put("visible", visible);
    }

    public int getVisible() {
        return getInt("visible");
    }

    public int getInstallState() {
        return getInt("installState");
    }

    public void setInstallState(int state) {
        put("installState", state);
    }

    public boolean isInstalled() {
        // Only 2 counts as installed; records copied from the server are set to 1, while Body and
        // Hair records built from local files are set to 2.
        return getInstallState() == 2;
    }

    public Uri getModelUri() {
        Uri localDownloadUri = null;
        try {
            // getString returns null for a missing key and Uri.parse rejects null, so the catch
            // yields a null result instead of a crash.
            localDownloadUri = Uri.parse(getString("modelUri"));
        } catch (Exception ignored) {/* may be no such a key*/}
        return localDownloadUri;
    }

    public void setModelUri(Uri localDownloadUri) {
        put("modelUri", localDownloadUri.toString());
    }

    public Uri getModelPreviewUri() {
        Uri previewUri = null;
        try {
            previewUri = Uri.parse(getString("modelPreviewUri"));
        } catch (Exception ignored) {/* may be no such a key*/}
        return previewUri;
    }

    /**
     * Prefers the stored local preview uri and only falls back to the Parse preview file's URL;
     * returns null, with a debug log, when neither is available.
     */
    public Uri getPreviewUri() {
        Uri previewUri = getModelPreviewUri();
        if (previewUri == null) {
            ParseFile previewFile = getPreview();
            if (previewFile != null) {
                try {
                    previewUri = Uri.parse(previewFile.getUrl());
                } catch (Exception ignored) {
                    Timber.d("get preview url %s failed", previewFile.getUrl());
                }
            } else {
                Timber.d("%s preview file is null", getRemoteObjectId());
            }
        }
        return previewUri;
    }

    public void setModelPreviewUri(Uri previewUri) {
        put("modelPreviewUri", previewUri.toString());
    }

    public void setModelPreviewUri(String previewUrl) {
        put("modelPreviewUri", previewUrl);
    }

    /**
     * Get the parse object id
     */
    public String getRemoteObjectId() {
        return getString("remoteId");
    }

    protected void setRemoteObjectId(String remoteObjectId) {
        put("remoteId", remoteObjectId);
    }

    public int getSerialNumber() {
        return getInt("serialNumber");
    }

    public void setSerialNumber(int serialNumber) {
        put("serialNumber", serialNumber);
    }

    public void setDefault(boolean value) {
        put("default_obj", value);
    }

    public boolean isDefault() {
        return getBoolean("default_obj");
    }

    /**
     * Get object instance from local datastore by model download uri
     *
     * @param clazz parse object class
     * @param uri   the uri of the model
     * @param <T>   the type which must extend from {@link com.drarevio.emotar.data.model
     *              .DragonflyParseObject}
     * @return the instance to fetch
     */
    @DebugLog
    public static <T extends DragonflyParseObject> T findLocalByModelUri(Class<T> clazz, Uri uri) {
        T ret = null;
        // A null uri or class short-circuits to null; a ParseException from getFirst, including
        // when no record matches, is logged and also yields null.
        if (uri != null && clazz != null) {
            try {
                ret = ParseQuery.getQuery(clazz).fromLocalDatastore()
                        .whereExists("modelUri")
                        .whereEqualTo("modelUri", uri.toString())
                        .getFirst();
            } catch (ParseException e) {
                Timber.d("uri not exists: %s", uri);
            }
        }
        return ret;
    }

    public static class ModelInstallState {
    }

    protected static <T extends DragonflyParseObject> T copyFromRemote(
            T local, T remote) {
        if (local == null || remote == null) {
            throw new IllegalArgumentException(String.format(
                    "either one of inputs is null, local=%s, remote=%s", local, remote));
        }

        // The server object's id becomes the local remoteId, which is what the queryLocalByParse
        // methods match on later.
        local.setRemoteObjectId(remote.getObjectId());
        // Only the shared keys are copied; subclass-specific values such as hair gender or
        // collection name are copied by each createFromParse.
        local.setRawName(remote.getRawName());
        local.setRawModel(remote.getRawModel());
        local.setPreview(remote.getPreview());
        local.setSerialNumber(remote.getSerialNumber());

        local.setModelSize(remote.getModelSize());
        local.setVersion(remote.getVersion());
        local.setVisible(remote.getVisible());

        return local;
    }

}
