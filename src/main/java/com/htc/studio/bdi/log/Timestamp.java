/*
 * Wire message wrapping one INT64 time. BDILogFillingHelper.fillTimestamp builds it from
 * System.currentTimeMillis() when BDILogBuilder.build() stamps a log. The hash is the Long's hash,
 * cached unless it is 0.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * When a hit was recorded or sent: ts is milliseconds since the epoch.
 */
public final class Timestamp extends Message {

  @ProtoField(tag = 1, type = Datatype.INT64)
  public final Long ts;

  public Timestamp(Long ts) {
    this.ts = ts;
  }

  private Timestamp(Builder builder) {
    this(builder.ts);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Timestamp)) return false;
    Timestamp o = (Timestamp) other;
    return equals(ts, o.ts);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = ts != null ? ts.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Timestamp> {

    public Long ts;

    public Builder ts(Long ts) {
      this.ts = ts;
      return this;
    }

    @Override
    public Timestamp build() {
      return new Timestamp(this);
    }
  }
}
