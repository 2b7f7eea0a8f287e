/*
 * Immutable Wire message for the location of a hit: a country string and two optional doubles. The
 * Builder can start from an existing Location, so latitude and longitude can be cleared or
 * replaced while the country is kept.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where a hit came from: the country always, latitude and longitude only when location tracking is on.
 */
public final class Location extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String country;
  /**
   * DOUBLE fields are encoded as eight fixed bytes whatever the value.
   */
  @ProtoField(tag = 2, type = Datatype.DOUBLE)
  public final Double latitude;
  @ProtoField(tag = 3, type = Datatype.DOUBLE)
  public final Double longitude;

  public Location(String country, Double latitude, Double longitude) {
    this.country = country;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  private Location(Builder builder) {
    this(builder.country, builder.latitude, builder.longitude);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Location)) return false;
    Location o = (Location) other;
    // The doubles compare with Double.equals, so NaN equals NaN and 0.0 differs from -0.0.
    return equals(country, o.country)
        && equals(latitude, o.latitude)
        && equals(longitude, o.longitude);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = country != null ? country.hashCode() : 0;
      // Double.hashCode mixes the upper and lower 32 bits of the value's bit pattern, so nearby
      // coordinates can give quite different hashes.
      result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
      result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Location> {

    public String country;
    public Double latitude;
    public Double longitude;

    public Builder() {
    }

    /** A null message leaves every field null. */
    public Builder(Location message) {
      super(message);
      if (message != null) {
        this.country = message.country;
        this.latitude = message.latitude;
        this.longitude = message.longitude;
      }
    }

    public Builder country(String country) {
      this.country = country;
      return this;
    }

    /**
     * No range check is made: any double, including values beyond plus or minus 90, is kept as
     * given.
     */
    public Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder longitude(Double longitude) {
      this.longitude = longitude;
      return this;
    }

    @Override
    public Location build() {
      return new Location(this);
    }
  }
}
