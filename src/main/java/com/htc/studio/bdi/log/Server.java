/*
 * Empty Wire message: every Server equals every other Server, so hashCode returns the constant 0
 * to stay consistent with equals.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;

/**
 * The server's part of a ServerPayload. The client never fills it, so it carries no fields of its
 * own; whatever a server adds travels as unknown fields.
 */
public final class Server extends Message {

  public Server() {
  }

  private Server(Builder builder) {
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Server;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public static final class Builder extends Message.Builder<Server> {

    @Override
    public Server build() {
      return new Server(this);
    }
  }
}
