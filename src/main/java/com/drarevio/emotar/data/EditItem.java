/*
 * Wraps either a hair or a body model as an editable item. Equality and hashing go by the model
 * that matches the item's type, so items can serve as set or map keys.
 */
package com.drarevio.emotar.data;

import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DragonflyParseObject;
import com.drarevio.emotar.data.model.Hair;

public class EditItem {
    public final ItemType type;
    public final Hair hair;
    public final Body body;

    public EditItem(ItemType type, Hair hair, Body body) {
        this.type = type;
        this.hair = hair;
        this.body = body;
    }

    @Override
    public boolean equals(Object item) {
        if (this == item)
            return true;
        // Equal only when the types match and the field for that type is non-null and equal. The
        // other field is ignored, and two items with null models are equal only if they are the
        // same object.
        if (item == null || !(item instanceof EditItem))
            return false;

        if (type == ((EditItem) item).type) {
            if (type == ItemType.HAIR) {
                return hair != null && hair.equals(((EditItem) item).hair);
            } else if (type == ItemType.BODY) {
                return body != null && body.equals(((EditItem) item).body);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hair and body are equal by model uri, so the item hashes by it.
        DragonflyParseObject item = type == ItemType.HAIR ? hair : body;
        // A missing model or a missing model URI hashes to 0. The Hair and Body equals methods
        // must stay consistent with getModelUri for this hash to hold.
        return item != null && item.getModelUri() != null ? item.getModelUri().hashCode() : 0;
    }

    public enum ItemType {
        HAIR,
        BODY
    }
}
