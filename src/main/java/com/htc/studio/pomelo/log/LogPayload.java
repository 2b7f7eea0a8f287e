/*
 * Immutable Wire message for one log entry under tags 1, 2, 3, 11 and 12: app_id and category
 * strings, an INT64 timestamp, a data string and an optional byte attachment. Builder gathers
 * values, and build() passes it to the private constructor, which stores every field as given and
 * then calls setBuilder. HandsetLogPKT holds a list of these as its payload.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Serializable data object for identifying specific category data.
 */
public final class LogPayload extends Message {

    /**
     * The app or plugin identifier.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String app_id;

    /**
     * Category of data.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String category;

    /**
     * Timestamp of data creation.
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long timestamp;
    /**
     * Default of 0 for timestamp; the constructor does not substitute it, so an unset timestamp
     * stays null.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * Main data load for the category.
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String data;

    /**
     * Optional attachment file.
     */
    @ProtoField(tag = 12, type = Datatype.BYTES)
    public final ByteString attachment;
    /**
     * The default attachment is okio's empty ByteString, which differs from the null the
     * constructor keeps when no attachment is given.
     */
    public static final ByteString DEFAULT_ATTACHMENT = ByteString.EMPTY;

    public LogPayload(String app_id, String category, Long timestamp,
                      String data, ByteString attachment) {
        this.app_id = app_id;
        this.category = category;
        this.timestamp = timestamp;
        this.data = data;
        this.attachment = attachment;
    }

    private LogPayload(Builder builder) {
        this(builder.app_id, builder.category, builder.timestamp, builder.data, builder.attachment);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LogPayload)) return false;
        LogPayload o = (LogPayload) other;
        return equals(app_id, o.app_id)
                && equals(category, o.category)
                && equals(timestamp, o.timestamp)
                && equals(data, o.data)
                && equals(attachment, o.attachment);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = app_id != null ? app_id.hashCode() : 0;
            result = result * 37 + (category != null ? category.hashCode() : 0);
            // Long.hashCode folds the 64 bits as (int)(value ^ (value >>> 32)), so a timestamp of
            // 5 contributes 5.
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            // ByteString hashes by content, so equal attachment bytes give equal contributions.
            result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Fluent setters cover app_id, category, timestamp and attachment; data is set by assigning
     * the public field.
     */
    public static final class Builder extends Message.Builder<LogPayload> {

        public String app_id;
        public String category;
        public Long timestamp;
        public String data;
        public ByteString attachment;

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder attachment(ByteString attachment) {
            this.attachment = attachment;
            return this;
        }

        @Override
        public LogPayload build() {
            return new LogPayload(this);
        }
    }
}
