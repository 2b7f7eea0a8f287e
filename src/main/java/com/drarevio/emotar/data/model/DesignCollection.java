/*
 * Parse-backed model for a downloadable collection of emoticon designs, holding its name, author
 * and counts of total versus installed groups. Local copies are linked to server objects through
 * remoteId: queryLocalByParse finds the local record for a server object, queryParseByLocal
 * fetches the server object for a local one, and createFromParse builds a new local record from a
 * server one. createFromLocalUri instead builds a record from a downloaded file whose name is the
 * remote id.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;

import com.drarevio.emotar.util.Assets;
import com.drarevio.emotar.util.ParseUtils;
import com.drarevio.emotar.util.Strings;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.apache.commons.io.FilenameUtils;

@ParseClassName("DesignCollection")
public class DesignCollection extends DragonflyParseObject {

    public String getCollectionName() {
        return getString("collectionName");
    }

    private void setCollectionName(String collectionName) {
        put("collectionName", ParseUtils.safeString(collectionName));
    }

    public String getAuthorName() {
        return getString("authorName");
    }

    private void setAuthorName(String authorName) {
        put("authorName", ParseUtils.safeString(authorName));
    }

    public int getGroupCount() {
        return getInt("groupTotal");
    }

    public void setGroupCount(int groupCount) {
        put("groupTotal", groupCount);
    }

    public int getGroupInstalled() {
        return getInt("groupInstalled");
    }

    public void setGroupInstalled(int groupInstalled) {
        put("groupInstalled", groupInstalled);
    }

    public int getGroupInstallProgress() {
        int total = getGroupCount();
        int installed = getGroupInstalled();
        // Integer percentage, guarded against division by zero; e.g. 3 of 8 groups installed gives
        // 300 / 8 = 37.
        return total == 0 || installed == 0 ? 0 : (installed * 100) / total;
    }

    /**
     * get the parse object from the server with remote object id
     *
     * @param object either from parse or local
     */
    public static DesignCollection queryParseByLocal(DesignCollection object) throws ParseException {
        // Looks up the server object by the stored remoteId, not by this object's own id; throws
        // ParseException when nothing matches.
        return getQuery().get(object.getRemoteObjectId());
    }

    public static DesignCollection queryLocalByParse(DesignCollection parseDesignCollection)
            throws ParseException {
        return getQuery().fromLocalDatastore()
                .whereEqualTo("remoteId", parseDesignCollection.getObjectId())
                .getFirst();
    }

    public static DesignCollection createFromParse(DesignCollection parseDesignCollection) {
        DesignCollection localCollection = copyFromRemote(new DesignCollection(),
                parseDesignCollection);
        // copyFromRemote covers only the shared keys, so the collection-specific name, author and
        // group total are copied here; groupInstalled is not copied.
        localCollection.setCollectionName(parseDesignCollection.getCollectionName());
        localCollection.setAuthorName(parseDesignCollection.getAuthorName());
        localCollection.setGroupCount(parseDesignCollection.getGroupCount());

        // 1 marks the record as copied from the server but not yet installed, since isInstalled
        // requires 2.
        localCollection.setInstallState(1);

        return localCollection;
    }

    public static DesignCollection createFromLocalUri(Uri localDownloadUri) {
        if (localDownloadUri == null) {
            throw new IllegalArgumentException("create collection from null uri");
        }

        String objectId = FilenameUtils.removeExtension(localDownloadUri.getLastPathSegment());
        if (Strings.isBlank(objectId)) {
            throw new IllegalArgumentException(
                    String.format("error input of uri: %s", localDownloadUri));
        }

        DesignCollection collection = new DesignCollection();
        collection.setRemoteObjectId(objectId);
        collection.setModelUri(localDownloadUri);
        collection.setCollectionName(null);
        collection.setAuthorName(null);
        // Preview points at the bundled asset info/<id>.jpg; unlike Body and Hair, no install
        // state is set here, so isInstalled is false for the new record.
        Uri previewUri = Assets.generateAssetUri("info", objectId + ".jpg");
        collection.setModelPreviewUri(previewUri);

        return collection;
    }

    public static ParseQuery<DesignCollection> getQuery() {
        return ParseQuery.getQuery(DesignCollection.class);
    }

}
