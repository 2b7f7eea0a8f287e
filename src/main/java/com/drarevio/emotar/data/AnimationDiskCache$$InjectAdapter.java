/*
 * Creates AnimationDiskCache for Dagger through constructor injection. attach asks the Linker for
 * the DiskLruCache binding qualified with AnimationDedicated. getDependencies reports that binding
 * so the graph is checked and linked before use. get then builds a new instance from the resolved
 * cache, and the singleton flag in the constructor makes Dagger reuse it.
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
public final class AnimationDiskCache$$InjectAdapter extends Binding<com.drarevio.emotar.data.AnimationDiskCache> implements Provider<com.drarevio.emotar.data.AnimationDiskCache> {
  private Binding<DiskLruCache> diskLruCache;

  public AnimationDiskCache$$InjectAdapter() {
    super("com.drarevio.emotar.data.AnimationDiskCache", "members/com.drarevio.emotar.data.AnimationDiskCache", true, com.drarevio.emotar.data.AnimationDiskCache.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key string is the qualifier annotation plus the type. A binding without that exact
    // qualifier would not satisfy it.
    diskLruCache = (Binding<DiskLruCache>) linker.requestBinding("@com.drarevio.emotar.data.AnimationDedicated()/com.jakewharton.disklrucache.DiskLruCache", com.drarevio.emotar.data.AnimationDiskCache.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(diskLruCache);
  }

  @Override
  public com.drarevio.emotar.data.AnimationDiskCache get() {
    // Valid only after attach has run; diskLruCache is null before linking.
    com.drarevio.emotar.data.AnimationDiskCache result = new com.drarevio.emotar.data.AnimationDiskCache(diskLruCache.get());
    return result;
  }

}
