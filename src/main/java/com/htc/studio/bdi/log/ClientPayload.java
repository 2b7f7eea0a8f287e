/*
 * Immutable Wire message grouping four optional nested messages: the session, battery, user and
 * process parts of a hit. Its Builder can start empty or from an existing payload, so one part can
 * be replaced while the others carry over. build goes through the private constructor to the
 * public one.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Client-side data attached to a hit. The counterpart of ServerPayload; any part may be null.
 */
public final class ClientPayload extends Message {

  /**
   * Fields with no explicit type are embedded messages whose classes decide the encoding.
   */
  @ProtoField(tag = 1)
  public final Session session;
  @ProtoField(tag = 2)
  public final Battery battery;
  @ProtoField(tag = 3)
  public final User user;
  @ProtoField(tag = 4)
  public final Process process;

  public ClientPayload(Session session, Battery battery, User user, Process process) {
    this.session = session;
    this.battery = battery;
    this.user = user;
    this.process = process;
  }

  private ClientPayload(Builder builder) {
    this(builder.session, builder.battery, builder.user, builder.process);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientPayload)) return false;
    ClientPayload o = (ClientPayload) other;
    // Nested parts compare through their own equals, so two payloads match when each part matches.
    return equals(session, o.session)
        && equals(battery, o.battery)
        && equals(user, o.user)
        && equals(process, o.process);
  }

  @Override
  public int hashCode() {
    // With every part null the hash is 0, which also means not yet computed, so such a payload
    // recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = session != null ? session.hashCode() : 0;
      result = result * 37 + (battery != null ? battery.hashCode() : 0);
      result = result * 37 + (user != null ? user.hashCode() : 0);
      result = result * 37 + (process != null ? process.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ClientPayload> {

    public Session session;
    public Battery battery;
    public User user;
    public Process process;

    public Builder() {
    }

    /** A null message leaves every field null. */
    public Builder(ClientPayload message) {
      // Each nested part is shared with the source message by reference rather than rebuilt.
      super(message);
      if (message != null) {
        this.session = message.session;
        this.battery = message.battery;
        this.user = message.user;
        this.process = message.process;
      }
    }

    public Builder session(Session session) {
      this.session = session;
      return this;
    }

    public Builder battery(Battery battery) {
      this.battery = battery;
      return this;
    }

    public Builder user(User user) {
      this.user = user;
      return this;
    }

    public Builder process(Process process) {
      this.process = process;
      return this;
    }

    @Override
    public ClientPayload build() {
      return new ClientPayload(this);
    }
  }
}
