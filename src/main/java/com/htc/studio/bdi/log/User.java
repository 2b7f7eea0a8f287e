/*
 * Immutable Wire message describing an account with four optional strings, id, name, email and
 * provider, under tags 1 to 4. Builder has no setter methods, so callers assign its public fields
 * and call build(), which goes through the private constructor and setBuilder. equals and hashCode
 * take the four fields in tag order.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class User extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String id;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String name;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String email;
  @ProtoField(tag = 4, type = Datatype.STRING)
  public final String provider;

  public User(String id, String name, String email, String provider) {
    this.id = id;
    this.name = name;
    this.email = email;
    this.provider = provider;
  }

  private User(Builder builder) {
    this(builder.id, builder.name, builder.email, builder.provider);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof User)) return false;
    User o = (User) other;
    return equals(id, o.id)
        && equals(name, o.name)
        && equals(email, o.email)
        && equals(provider, o.provider);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 marking it unset; each null field adds 0 after
    // the running value is multiplied by 37.
    int result = hashCode;
    if (result == 0) {
      result = id != null ? id.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (email != null ? email.hashCode() : 0);
      result = result * 37 + (provider != null ? provider.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<User> {

    public String id;
    public String name;
    public String email;
    public String provider;

    @Override
    public User build() {
      return new User(this);
    }
  }
}
