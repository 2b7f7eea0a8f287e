/*
 * Immutable Wire message forming a packet of handset logs: a version string, one DeviceInfo, a
 * repeated list of LogPayload entries, a lookup value and a check_sum. Builder either starts empty
 * or copies an existing packet. Its build() passes it to the private constructor, which stores
 * payload through immutableCopyOf before setBuilder runs. The static DEFAULT_ constants give the
 * field defaults: an empty list, 1 and 0.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetLogPKT extends Message {

    /**
     * Version nubmer of the data PKT
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String version;

    @ProtoField(tag = 2)
    public final DeviceInfo device_info;

    /**
     * The log payloads carried by the packet.
     */
    @ProtoField(tag = 11, label = Label.REPEATED, messageType = LogPayload.class)
    public final List<LogPayload> payload;
    public static final List<LogPayload> DEFAULT_PAYLOAD = Collections.emptyList();

    /**
     * Lookup value, defaults to 1.
     */
    @ProtoField(tag = 21, type = Datatype.INT32)
    public final Integer lookup;
    /**
     * Default of 1 for lookup; the builder has no lookup setter, so callers change it by assigning
     * Builder.lookup.
     */
    public static final Integer DEFAULT_LOOKUP = 1;

    /**
     * Checksum paired with the payload data.
     */
    @ProtoField(tag = 22, type = Datatype.SINT32)
    public final Integer check_sum;
    /**
     * Default of 0 for check_sum; the field is SINT32, which protobuf zigzag-encodes so that
     * negative values stay short on the wire.
     */
    public static final Integer DEFAULT_CHECK_SUM = 0;

    public HandsetLogPKT(String version, DeviceInfo device_info,
                         List<LogPayload> payload, Integer lookup, Integer check_sum) {
        this.version = version;
        this.device_info = device_info;
        this.payload = immutableCopyOf(payload);
        this.lookup = lookup;
        this.check_sum = check_sum;
    }

    private HandsetLogPKT(Builder builder) {
        this(builder.version, builder.device_info, builder.payload, builder.lookup, builder.check_sum);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandsetLogPKT)) return false;
        HandsetLogPKT o = (HandsetLogPKT) other;
        return equals(version, o.version)
                && equals(device_info, o.device_info)
                && equals(payload, o.payload)
                && equals(lookup, o.lookup)
                && equals(check_sum, o.check_sum);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = version != null ? version.hashCode() : 0;
            result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
            // A null payload contributes 1, the same value List.hashCode gives an empty list, so a
            // packet with no payloads hashes the same whether payload is null or empty.
            result = result * 37 + (payload != null ? payload.hashCode() : 1);
            result = result * 37 + (lookup != null ? lookup.hashCode() : 0);
            result = result * 37 + (check_sum != null ? check_sum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HandsetLogPKT> {

        public String version;
        public DeviceInfo device_info;
        public List<LogPayload> payload;
        public Integer lookup;
        public Integer check_sum;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise each field is taken from the message,
         * with payload passed through copyOf.
         */
        public Builder(HandsetLogPKT message) {
            super(message);
            if (message != null) {
                this.version = message.version;
                this.device_info = message.device_info;
                this.payload = HandsetLogPKT.copyOf(message.payload);
                this.lookup = message.lookup;
                this.check_sum = message.check_sum;
            }
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder device_info(DeviceInfo device_info) {
            this.device_info = device_info;
            return this;
        }

        /**
         * Unlike the other setters, this one passes its argument through checkForNulls before
         * storing it.
         */
        public Builder payload(List<LogPayload> payload) {
            this.payload = checkForNulls(payload);
            return this;
        }

        public Builder check_sum(Integer check_sum) {
            this.check_sum = check_sum;
            return this;
        }

        @Override
        public HandsetLogPKT build() {
            return new HandsetLogPKT(this);
        }
    }
}
