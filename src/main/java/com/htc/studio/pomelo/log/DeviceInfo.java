/*
 * Immutable Wire message describing the reporting device under tags 1 to 10: location, time zone,
 * model, identifiers, carrier, software versions and the privacy statement version. It is made
 * with the ten-argument constructor or through Builder. Builder's build() passes itself to the
 * private constructor, which copies each builder field and then calls setBuilder. equals and
 * hashCode walk the fields in that same tag order, and HandsetLogPKT carries one instance as its
 * device_info.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Serializable data object for device identification.
 */
public final class DeviceInfo extends Message {

    /**
     * Current region where the device is if it uses network.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String region;

    /**
     * Current city where the device is if it uses network.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String city;

    /**
     * Current Time Zone of device.
     */
    @ProtoField(tag = 3, type = Datatype.SINT32)
    public final Integer time_zone;
    /**
     * Default of 0 for time_zone; the constructors store time_zone as given, so a null stays null
     * rather than becoming this value.
     */
    public static final Integer DEFAULT_TIME_ZONE = 0;

    /**
     * The model name of device.
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String model_id;

    /**
     * The unique id of device.
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String device_id;

    /**
     * The serial number of device.
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String device_SN;

    /**
     * The carrier id of device.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String cid;

    /**
     * The version of the OS.
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String rom_version;

    /**
     * The version of the device Sense UI.
     */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String sense_version;

    /**
     * Privacy statement checked version.
     */
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String privacy_statement_version;

    /**
     * Parameters follow tag order 1 to 10, and the private Builder constructor relies on that
     * order when it forwards the builder fields positionally.
     */
    public DeviceInfo(String region, String city, Integer time_zone,
                      String model_id, String device_id, String device_SN,
                      String cid, String rom_version, String sense_version,
                      String privacy_statement_version) {
        this.region = region;
        this.city = city;
        this.time_zone = time_zone;
        this.model_id = model_id;
        this.device_id = device_id;
        this.device_SN = device_SN;
        this.cid = cid;
        this.rom_version = rom_version;
        this.sense_version = sense_version;
        this.privacy_statement_version = privacy_statement_version;
    }

    private DeviceInfo(Builder builder) {
        // Any builder field left unassigned reaches the constructor as null.
        this(builder.region, builder.city, builder.time_zone, builder.model_id, builder.device_id,
                builder.device_SN, builder.cid, builder.rom_version, builder.sense_version, builder.privacy_statement_version);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // The reference check returns early on self-comparison, and instanceof also rejects null
        // before the cast.
        if (other == this) return true;
        if (!(other instanceof DeviceInfo)) return false;
        DeviceInfo o = (DeviceInfo) other;
        // Fields are compared in tag order with the inherited two-argument equals helper, and &&
        // stops at the first mismatch.
        return equals(region, o.region)
                && equals(city, o.city)
                && equals(time_zone, o.time_zone)
                && equals(model_id, o.model_id)
                && equals(device_id, o.device_id)
                && equals(device_SN, o.device_SN)
                && equals(cid, o.cid)
                && equals(rom_version, o.rom_version)
                && equals(sense_version, o.sense_version)
                && equals(privacy_statement_version, o.privacy_statement_version);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash works out to 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = region != null ? region.hashCode() : 0;
            result = result * 37 + (city != null ? city.hashCode() : 0);
            // Integer.hashCode is the int itself. For region "a", time_zone 2 and every other
            // field null, the first three steps give (97*37 + 0)*37 + 2 = 132795, and each later
            // null field then just multiplies by 37.
            result = result * 37 + (time_zone != null ? time_zone.hashCode() : 0);
            result = result * 37 + (model_id != null ? model_id.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (device_SN != null ? device_SN.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (rom_version != null ? rom_version.hashCode() : 0);
            result = result * 37 + (sense_version != null ? sense_version.hashCode() : 0);
            result = result * 37 + (privacy_statement_version != null ? privacy_statement_version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Fluent setters cover model_id through privacy_statement_version; region, city and time_zone
     * are set by assigning the public fields directly.
     */
    public static final class Builder extends Message.Builder<DeviceInfo> {

        public String region;
        public String city;
        /**
         * Stays null unless assigned, since the builder does not apply DEFAULT_TIME_ZONE.
         */
        public Integer time_zone;
        public String model_id;
        public String device_id;
        public String device_SN;
        public String cid;
        public String rom_version;
        public String sense_version;
        public String privacy_statement_version;

        public Builder model_id(String model_id) {
            this.model_id = model_id;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder device_SN(String device_SN) {
            this.device_SN = device_SN;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder rom_version(String rom_version) {
            this.rom_version = rom_version;
            return this;
        }

        public Builder sense_version(String sense_version) {
            this.sense_version = sense_version;
            return this;
        }

        public Builder privacy_statement_version(String privacy_statement_version) {
            this.privacy_statement_version = privacy_statement_version;
            return this;
        }

        @Override
        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
