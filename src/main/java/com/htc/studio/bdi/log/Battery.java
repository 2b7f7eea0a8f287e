/*
 * Immutable Wire message for the battery state of a hit: three optional int32 fields filled
 * through its Builder. equals compares all three, and hashCode mixes them, with null counting as
 * 0.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The battery at the time of a hit: level in percent and the BatteryManager plugged and status values.
 */
public final class Battery extends Message {

  /**
   * INT32 is encoded as a varint, so a negative value takes ten bytes on the wire.
   */
  @ProtoField(tag = 1, type = Datatype.INT32)
  public final Integer level;
  @ProtoField(tag = 2, type = Datatype.INT32)
  public final Integer plugged;
  @ProtoField(tag = 3, type = Datatype.INT32)
  public final Integer status;

  public Battery(Integer level, Integer plugged, Integer status) {
    this.level = level;
    this.plugged = plugged;
    this.status = status;
  }

  private Battery(Builder builder) {
    this(builder.level, builder.plugged, builder.status);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Battery)) return false;
    Battery o = (Battery) other;
    return equals(level, o.level)
        && equals(plugged, o.plugged)
        && equals(status, o.status);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: level 50 with plugged and status null gives 50, then 50 * 37 = 1850, then 1850 *
      // 37 = 68450, which is cached in hashCode.
      result = level != null ? level.hashCode() : 0;
      result = result * 37 + (plugged != null ? plugged.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * There is no copy constructor, so a changed Battery is built by setting every field again.
   */
  public static final class Builder extends Message.Builder<Battery> {

    public Integer level;
    public Integer plugged;
    public Integer status;

    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    public Builder plugged(Integer plugged) {
      this.plugged = plugged;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    @Override
    public Battery build() {
      return new Battery(this);
    }
  }
}
