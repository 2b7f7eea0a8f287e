/*
 * Wire protobuf message for the logging process, built like the other log messages. Builder
 * setters fill public fields, and build() hands the builder to the private constructor, which
 * copies the fields and calls setBuilder. pid is an INT32 and memory an INT64 count of bytes.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The logging process: its pid, name and the bytes of Java heap in use.
 */
public final class Process extends Message {

  @ProtoField(tag = 1, type = Datatype.INT32)
  public final Integer pid;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String name;
  @ProtoField(tag = 3, type = Datatype.INT64)
  public final Long memory;

  public Process(Integer pid, String name, Long memory) {
    this.pid = pid;
    this.name = name;
    this.memory = memory;
  }

  private Process(Builder builder) {
    this(builder.pid, builder.name, builder.memory);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Process)) return false;
    Process o = (Process) other;
    return equals(pid, o.pid)
        && equals(name, o.name)
        && equals(memory, o.memory);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Mixes pid, name and memory with multiplier 37, nulls counting as 0, and caches the result
      // in the inherited field; a result of 0 is recomputed on later calls.
      result = pid != null ? pid.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (memory != null ? memory.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Process> {

    public Integer pid;
    public String name;
    public Long memory;

    public Builder pid(Integer pid) {
      this.pid = pid;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder memory(Long memory) {
      this.memory = memory;
      return this;
    }

    @Override
    public Process build() {
      return new Process(this);
    }
  }
}
