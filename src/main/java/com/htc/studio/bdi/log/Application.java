/*
 * Immutable Wire protocol buffer message for the app part of a log hit, built through its nested
 * Builder. The Builder collects the field values, and build passes them to the private
 * constructor. That constructor copies them into final fields and takes over the builder's unknown
 * fields. equals compares every field null-safely, and hashCode combines them with a factor of 37,
 * caching the result in the message.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The app that logged a hit: its BDI app id, package, version and the client id of this install.
 */
public final class Application extends Message {

  /**
   * Tag numbers are the protobuf field numbers on the wire; changing one breaks reading data
   * encoded with the old number.
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String app_id;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String package_name;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String version_name;
  @ProtoField(tag = 4, type = Datatype.INT32)
  public final Integer version_code;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public final String client_id;

  public Application(String app_id, String package_name, String version_name, Integer version_code,
      String client_id) {
    this.app_id = app_id;
    this.package_name = package_name;
    this.version_name = version_name;
    this.version_code = version_code;
    this.client_id = client_id;
  }

  private Application(Builder builder) {
    this(builder.app_id, builder.package_name, builder.version_name, builder.version_code,
        builder.client_id);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Application)) return false;
    Application o = (Application) other;
    // Message.equals(a, b) treats two nulls as equal, so unset fields match unset fields.
    return equals(app_id, o.app_id)
        && equals(package_name, o.package_name)
        && equals(version_name, o.version_name)
        && equals(version_code, o.version_code)
        && equals(client_id, o.client_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 doubles as not yet computed, so a hash that really is 0 is recomputed on each call; null
    // fields add 0.
    if (result == 0) {
      result = app_id != null ? app_id.hashCode() : 0;
      result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
      result = result * 37 + (version_name != null ? version_name.hashCode() : 0);
      result = result * 37 + (version_code != null ? version_code.hashCode() : 0);
      result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Setters return the builder for chaining; fields never set stay null in the built message.
   */
  public static final class Builder extends Message.Builder<Application> {

    public String app_id;
    public String package_name;
    public String version_name;
    public Integer version_code;
    public String client_id;

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder package_name(String package_name) {
      this.package_name = package_name;
      return this;
    }

    public Builder version_name(String version_name) {
      this.version_name = version_name;
      return this;
    }

    public Builder version_code(Integer version_code) {
      this.version_code = version_code;
      return this;
    }

    public Builder client_id(String client_id) {
      this.client_id = client_id;
      return this;
    }

    @Override
    public Application build() {
      return new Application(this);
    }
  }
}
