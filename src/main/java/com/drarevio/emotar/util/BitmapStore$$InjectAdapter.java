/*
 * Lets Dagger build the singleton BitmapStore through its no-argument constructor, and it
 * overrides neither attach nor getDependencies.
 */
package com.drarevio.emotar.util;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class BitmapStore$$InjectAdapter extends Binding<BitmapStore> implements Provider<BitmapStore> {
  public BitmapStore$$InjectAdapter() {
    super("com.drarevio.emotar.util.BitmapStore", "members/com.drarevio.emotar.util.BitmapStore", true, BitmapStore.class);
  }

  @Override
  public BitmapStore get() {
    BitmapStore result = new BitmapStore();
    return result;
  }

}
