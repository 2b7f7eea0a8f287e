/*
 * Wire protobuf message for the network state of a hit; each field is optional and stays null when
 * unset. A Builder collects the fields, and build() passes the builder to the private constructor,
 * which copies them and hands the builder to setBuilder in the base Message. equals compares field
 * by field with the null-aware Message.equals helper. hashCode caches its result in the inherited
 * hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The network at the time of a hit: its type name (WIFI, MOBILE, ... or none), whether it is
 * connected, and the operator.
 */
public final class Network extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String type;
  @ProtoField(tag = 2, type = Datatype.BOOL)
  public final Boolean connected;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String operator;

  public Network(String type, Boolean connected, String operator) {
    this.type = type;
    this.connected = connected;
    this.operator = operator;
  }

  private Network(Builder builder) {
    this(builder.type, builder.connected, builder.operator);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Network)) return false;
    Network o = (Network) other;
    return equals(type, o.type)
        && equals(connected, o.connected)
        && equals(operator, o.operator);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 means "not yet computed", so a message whose fields mix to exactly 0 is recomputed on
    // every call; the result never changes because the fields are final.
    if (result == 0) {
      // Null fields count as 0 and each step multiplies by 37; e.g. type "WIFI" with connected and
      // operator null gives "WIFI".hashCode() * 37 * 37.
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (connected != null ? connected.hashCode() : 0);
      result = result * 37 + (operator != null ? operator.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Network> {

    public String type;
    public Boolean connected;
    public String operator;

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder connected(Boolean connected) {
      this.connected = connected;
      return this;
    }

    public Builder operator(String operator) {
      this.operator = operator;
      return this;
    }

    @Override
    public Network build() {
      return new Network(this);
    }
  }
}
