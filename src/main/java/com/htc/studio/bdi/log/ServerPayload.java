/*
 * Immutable Wire protobuf message that pairs a Session (tag 1) with a Server (tag 2). Values come
 * from the public constructor or from Builder.build(), which goes through the private constructor
 * so setBuilder can attach the builder's state. equals and hashCode take both fields in tag order.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ServerPayload extends Message {

  @ProtoField(tag = 1)
  public final Session session;
  @ProtoField(tag = 2)
  public final Server server;

  public ServerPayload(Session session, Server server) {
    this.session = session;
    this.server = server;
  }

  private ServerPayload(Builder builder) {
    this(builder.session, builder.server);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ServerPayload)) return false;
    ServerPayload o = (ServerPayload) other;
    return equals(session, o.session)
        && equals(server, o.server);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = session != null ? session.hashCode() : 0;
      // The session hash is multiplied by 37 before the server hash is added, so field order is
      // part of the value; a null field contributes 0.
      result = result * 37 + (server != null ? server.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ServerPayload> {

    public Session session;
    public Server server;

    @Override
    public ServerPayload build() {
      return new ServerPayload(this);
    }
  }
}
