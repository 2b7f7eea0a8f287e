/*
 * Creates BitmapDiskCache for Dagger. attach resolves two bindings: the DiskLruCache qualified
 * with PicassoDedicated and the BitmapConverter, found by its nested-class key with a dollar sign.
 * Both are listed as dependencies so linking fails early if either is missing. get passes their
 * values to the constructor in order, and the singleton flag in the constructor makes Dagger keep
 * one instance.
 */
package com.drarevio.emotar.data;

import com.jakewharton.disklrucache.DiskLruCache;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a Provider<T>.
 */
public final class BitmapDiskCache$$InjectAdapter extends Binding<com.drarevio.emotar.data.BitmapDiskCache> implements Provider<com.drarevio.emotar.data.BitmapDiskCache> {
  private Binding<DiskLruCache> diskLruCache;
  private Binding<com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter> converter;

  public BitmapDiskCache$$InjectAdapter() {
    super("com.drarevio.emotar.data.BitmapDiskCache", "members/com.drarevio.emotar.data.BitmapDiskCache", true, com.drarevio.emotar.data.BitmapDiskCache.class);
  }

  @Override
  public void attach(Linker linker) {
    diskLruCache = (Binding<DiskLruCache>) linker.requestBinding("@com.drarevio.emotar.data.PicassoDedicated()/com.jakewharton.disklrucache.DiskLruCache", com.drarevio.emotar.data.BitmapDiskCache.class, getClass().getClassLoader());
    // Nested classes are keyed by their binary name, with a dollar sign between outer and inner
    // class.
    converter = (Binding<com.drarevio.emotar.data.BitmapDiskCache.BitmapConverter>) linker.requestBinding("com.drarevio.emotar.data.BitmapDiskCache$BitmapConverter", com.drarevio.emotar.data.BitmapDiskCache.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(diskLruCache);
    getBindings.add(converter);
  }

  @Override
  public com.drarevio.emotar.data.BitmapDiskCache get() {
    // Argument order must match the constructor: the disk cache first, then the converter.
    com.drarevio.emotar.data.BitmapDiskCache result = new com.drarevio.emotar.data.BitmapDiskCache(diskLruCache.get(), converter.get());
    return result;
  }

}
