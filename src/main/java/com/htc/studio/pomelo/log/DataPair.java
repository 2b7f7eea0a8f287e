/*
 * Immutable Wire message carrying one string key and one string value under tags 1 and 2; either
 * may be null. Builder exposes both as public fields that callers assign before build(), which
 * passes the builder to the private constructor, followed by setBuilder. Equality compares key
 * then value, and the hash is key hash * 37 + value hash.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Serializable key/value object.
 */
public final class DataPair extends Message {

    /**
     * Key of the pair object.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String key;

    /**
     * Value of the pair object.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String value;

    /**
     * Constructor
     */
    public DataPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private DataPair(Builder builder) {
        this(builder.key, builder.value);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DataPair)) return false;
        DataPair o = (DataPair) other;
        return equals(key, o.key)
                && equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // For key "a" and a null value the result is 97 * 37 = 3589, which is then cached.
        int result = hashCode;
        if (result == 0) {
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DataPair> {

        public String key;
        public String value;

        @Override
        public DataPair build() {
            return new DataPair(this);
        }
    }
}
