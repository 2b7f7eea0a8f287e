/*
 * Parse-backed emoticon body model that belongs to a DesignCollection and carries an expression
 * name plus a derived expression category. A body is created either from a server copy via
 * createFromParse, which links the local record back through remoteId, or from a downloaded file
 * via createFromLocalUri, which takes its id from the file name and points its preview at a
 * bundled asset. Two bodies are equal when they share the same non-null model uri.
 */
package com.drarevio.emotar.data.model;

import android.net.Uri;

import com.drarevio.emotar.util.Assets;
import com.drarevio.emotar.util.Strings;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.apache.commons.io.FilenameUtils;

@ParseClassName("Body")
public class Body extends DragonflyParseObject {

    public DesignCollection getDesignCollection() {
        return (DesignCollection) getParseObject("designCollection");
    }

    private void setDesignCollection(DesignCollection designCollection) {
        put("designCollection", designCollection);
    }

    /**
     * Blank input is ignored entirely; otherwise the name is stored and its category derived, e.g.
     * "BullyLaugh" lowercases to BULLY_LAUGH, maps to HAPPINESS and stores 1, while "blink" maps
     * to OTHERS and stores 4.
     */
    public void setExpression(String expression) {
        if (!Strings.isBlank(expression)) {
            put("expression", expression);
            try {
                Expressions.Category category = Expressions.Category.getCategory(
                        Expressions.Type.getType(expression));
                setExpressionCategory(category);
            } catch (Exception ignore) {
            }
        }
    }

    protected void setExpressionCategory(Expressions.Category category) {
        if (category != null) {
            put("expressionCategory", category.getValue());
        }
    }

    public Expressions.Category getExpressionCategory() {
        // Absent or unrecognised stored values come back as UNKNOWN through Category.get.
        return Expressions.Category.get(getInt("expressionCategory"));
    }

    public static Body queryLocalByParse(Body parseBody) throws ParseException {
        // Matches the local copy whose remoteId equals the server object's id; getFirst throws
        // ParseException when no local copy exists.
        return Body.getQuery().fromLocalDatastore().whereEqualTo("remoteId",
                parseBody.getObjectId()).getFirst();
    }

    public static Body createFromParse(Body parseBody, DesignCollection localCollection) {
        Body body = copyFromRemote(new Body(), parseBody);
        body.setDesignCollection(localCollection);
        // State 1 marks a copied but not yet installed body, since isInstalled checks for 2.
        body.setInstallState(1);
        return body;
    }

    public static Body createFromLocalUri(Uri localDownloadUri, DesignCollection collection) {
        if (localDownloadUri == null || collection == null) {
            throw new IllegalArgumentException(String.format(
                    "create body from null inputs, uri:%s collection:%s",
                    localDownloadUri, collection));
        }

        // The file name without its extension becomes the remote id, e.g. a uri ending in
        // "happy.zip" yields "happy"; a blank result is rejected below.
        String objectId = FilenameUtils.removeExtension(localDownloadUri.getLastPathSegment());
        if (Strings.isBlank(objectId)) {
            throw new IllegalArgumentException(
                    String.format("error input of uri: %s", localDownloadUri));
        }

        Body body = new Body();
        body.setModelUri(localDownloadUri);
        body.setRemoteObjectId(objectId);
        body.setDesignCollection(collection);

        // emoticon preview uri <assets_root>/emoticon/<collection id>/<emoticon id>.png
        Uri previewUri = Assets.generateAssetUri(
                "emoticon", collection.getRemoteObjectId(), objectId + ".png");
        body.setModelPreviewUri(previewUri);

        body.setInstallState(2);
        return body;
    }

    public static ParseQuery<Body> getQuery() {
        return ParseQuery.getQuery(Body.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof Body)) {
            return false;
        }

        return getModelUri() != null && getModelUri().equals(((Body) o).getModelUri());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
