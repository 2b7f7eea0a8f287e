/*
 * Immutable Wire message describing a device: five strings and one int32, set through a chained
 * Builder. All six fields are compared and hashed. Every field may be null, and build checks
 * nothing. There is no copy constructor to start from an existing Device.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The handset a hit came from: model, maker, OS release and API level, locale and the device id.
 */
public final class Device extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String model;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String manufacturer;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String os_version;
  /**
   * sdk_int is a boxed Integer, so a level that was never set stays null rather than 0 and is left
   * out of the encoded message.
   */
  @ProtoField(tag = 4, type = Datatype.INT32)
  public final Integer sdk_int;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public final String locale;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public final String device_id;

  public Device(String model, String manufacturer, String os_version, Integer sdk_int, String locale,
      String device_id) {
    this.model = model;
    this.manufacturer = manufacturer;
    this.os_version = os_version;
    this.sdk_int = sdk_int;
    this.locale = locale;
    this.device_id = device_id;
  }

  private Device(Builder builder) {
    this(builder.model, builder.manufacturer, builder.os_version, builder.sdk_int, builder.locale,
        builder.device_id);
    // setBuilder runs after the fields are assigned and moves the builder's unknown fields onto
    // the message.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Device)) return false;
    Device o = (Device) other;
    // Strings compare by content through Message.equals, so two Devices built separately from
    // equal values are equal.
    return equals(model, o.model)
        && equals(manufacturer, o.manufacturer)
        && equals(os_version, o.os_version)
        && equals(sdk_int, o.sdk_int)
        && equals(locale, o.locale)
        && equals(device_id, o.device_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = model != null ? model.hashCode() : 0;
      result = result * 37 + (manufacturer != null ? manufacturer.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      // Integer.hashCode is the value itself, so sdk_int 21 adds 21 at this step, before the two
      // remaining multiplications by 37.
      result = result * 37 + (sdk_int != null ? sdk_int.hashCode() : 0);
      result = result * 37 + (locale != null ? locale.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Setting a field twice keeps the last value; nothing is checked until build, and build checks
   * nothing.
   */
  public static final class Builder extends Message.Builder<Device> {

    public String model;
    public String manufacturer;
    public String os_version;
    public Integer sdk_int;
    public String locale;
    public String device_id;

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder manufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder sdk_int(Integer sdk_int) {
      this.sdk_int = sdk_int;
      return this;
    }

    public Builder locale(String locale) {
      this.locale = locale;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    @Override
    public Device build() {
      return new Device(this);
    }
  }
}
