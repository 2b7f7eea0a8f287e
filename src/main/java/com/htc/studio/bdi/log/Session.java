/*
 * Immutable Wire message holding three optional strings, id, category and label, under tags 1 to
 * 3. Builder collects the values through fluent setters or by direct assignment to its public
 * fields. Its build() hands itself to the private constructor, which copies the fields and then
 * calls setBuilder.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Session extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String id;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String category;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String label;

  public Session(String id, String category, String label) {
    this.id = id;
    this.category = category;
    this.label = label;
  }

  private Session(Builder builder) {
    this(builder.id, builder.category, builder.label);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Session)) return false;
    Session o = (Session) other;
    return equals(id, o.id)
        && equals(category, o.category)
        && equals(label, o.label);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // result that works out to 0 is recomputed on every call. For id "a" with the other fields
    // null, the steps give 97*37 = 3589, then 3589*37 = 132793.
    int result = hashCode;
    if (result == 0) {
      result = id != null ? id.hashCode() : 0;
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (label != null ? label.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Session> {

    public String id;
    public String category;
    public String label;

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder category(String category) {
      this.category = category;
      return this;
    }

    @Override
    public Session build() {
      return new Session(this);
    }
  }
}
