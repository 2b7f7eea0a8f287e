package com.drarevio.emotar.service.models;

/**
 * Exception for declaring there's no adequate disk space for new installation.
 */
public class NoDiskSpaceException extends RuntimeException {
  /**
   * A fixed value keeps serialized instances compatible across builds.
   */
  private static final long serialVersionUID = 1021620398881984287L;

  public NoDiskSpaceException(String message) {
    super(message);
  }

  public NoDiskSpaceException(String message, Throwable t) {
    super(message, t);
  }
}
