/*
 * Parse-backed hair model with a gender flag, built either from a server copy or from a downloaded
 * model file. The local-file path derives the remote id from the file name, the preview from the
 * bundled hair assets and the gender from the id, while the server path copies the shared keys
 * plus gender and leaves the record not yet installed. Two hairs are equal when they share a
 * non-null model uri.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;

import com.drarevio.emotar.util.Assets;
import com.drarevio.emotar.util.Strings;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.apache.commons.io.FilenameUtils;

@ParseClassName("Hair")
public class Hair extends DragonflyParseObject {

    public void setGender(int gender) {
        put("gender", gender);
    }

    public int getGender() {
        return getInt("gender");
    }

    public static Hair queryLocalByParse(Hair parseHair) throws ParseException {
        // Finds the local copy linked to this server object by its remoteId; getFirst throws
        // ParseException when none exists.
        return Hair.getQuery().fromLocalDatastore()
                .whereEqualTo("remoteId", parseHair.getObjectId()).getFirst();
    }

    public static Hair createFromParse(Hair parseHair) {
        Hair hair = copyFromRemote(new Hair(), parseHair);
        hair.setGender(parseHair.getGender());
        // 1 falls short of installed, since isInstalled requires 2.
        hair.setInstallState(1);
        return hair;
    }

    /**
     * Create local {@link Hair} from {@link android.net.Uri}
     *
     * @param localDownloadUri the uri to save
     * @return the object to create
     */
    public static Hair createFromLocalUri(Uri localDownloadUri) {
        if (localDownloadUri == null) {
            throw new IllegalArgumentException(
                    "create hair from null uri");
        }

        // E.g. a uri ending in "Female_02.zip" gives the id "Female_02", which later yields gender
        // 0; a blank id is rejected.
        String objectId = FilenameUtils.removeExtension(localDownloadUri.getLastPathSegment());
        if (Strings.isBlank(objectId)) {
            throw new IllegalArgumentException(
                    String.format("error input of uri: %s", localDownloadUri));
        }

        Hair hair = new Hair();
        hair.setModelUri(localDownloadUri);
        hair.setRemoteObjectId(objectId);

        // hair preview uri <assets_root>/hair/<hair id>.jpg
        Uri previewUri = Assets.generateAssetUri("hair", objectId + ".jpg");
        hair.setModelPreviewUri(previewUri);

        // gender is derived from the object id: 0 for "Female", otherwise 1
        hair.setGender(objectId.contains("Female") ? 0 : 1);

        // models created from a local uri count as installed
        hair.setInstallState(2);

        return hair;
    }

    public static ParseQuery<Hair> getQuery() {
        return ParseQuery.getQuery(Hair.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof Hair)) {
            return false;
        }

        // Identity is the model uri, so a hair with no model uri equals only itself.
        return getModelUri() != null && getModelUri().equals(((Hair) o).getModelUri());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
