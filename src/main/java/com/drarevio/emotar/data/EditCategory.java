/*
 * Pairs a category kind with an optional design collection and derives a string id from them. It
 * also holds a flag that marks the category as recently added.
 */
package com.drarevio.emotar.data;

import com.drarevio.emotar.data.model.DesignCollection;

import java.util.concurrent.atomic.AtomicBoolean;

public class EditCategory {
    public final CategoryType type;
    public final DesignCollection collection;
    public final String id;
    /**
     * This is the only mutable state; AtomicBoolean lets get and set run on different threads
     * without locking.
     */
    private final AtomicBoolean recentlyAdded;

    public EditCategory(CategoryType type, DesignCollection collection) {
        this.type = type;
        this.collection = collection;
        // HAIR with no collection gives "HAIR"; DESIGN_COLLECTION with remote id abc gives
        // "DESIGN_COLLECTION_abc".
        id = type.name() + (collection == null ? "" : "_" + collection.getRemoteObjectId());
        recentlyAdded = new AtomicBoolean(false);
    }

    public boolean isRecentlyAdded() {
        return recentlyAdded.get();
    }

    public void setRecentlyAdded(boolean added) {
        recentlyAdded.set(added);
    }

    public enum CategoryType {
        HAIR,
        DESIGN_COLLECTION
    }
}
