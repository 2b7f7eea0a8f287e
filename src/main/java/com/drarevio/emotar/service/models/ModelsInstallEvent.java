/*
 * Carries the result of a model install: a type, plus the cause when built from a Throwable, which
 * always yields FAILED.
 */
package com.drarevio.emotar.service.models;

public class ModelsInstallEvent {
  public final Type type;
  public final Throwable t;

  public ModelsInstallEvent(Type type) {
    this.type = type;
    this.t = null;
  }

  public ModelsInstallEvent(Throwable t) {
    this.type = Type.FAILED;
    this.t = t;
  }

  public boolean isInstalled() {
    return type == Type.ALREADY_INSTALLED || type == Type.COMPLETE;
  }

  public enum Type {
    ALREADY_INSTALLED, COMPLETE, FAILED
  }
}
