/*
 * Creates BitmapConverter for Dagger by calling its empty constructor. There are no dependencies
 * to attach, and the singleton flag in the constructor makes the graph share one converter.
 */
package com.drarevio.emotar.data;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing a Provider<T>.
 */
public final class BitmapDiskCache$BitmapConverter$$InjectAdapter extends Binding<com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter> implements Provider<com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter> {

  public BitmapDiskCache$BitmapConverter$$InjectAdapter() {
    super("com.drarevio.emotar.data.BitmapDiskCache$BitmapConverter", "members/com.drarevio.emotar.data.BitmapDiskCache$BitmapConverter", true, com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter.class);
  }

  @Override
  public com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter get() {
    com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter result = new com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter();
    return result;
  }

}
