/*
 * Mortar blueprint that can also be handed a saved view-state array keyed by integer ids.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Parcelable;
import android.util.SparseArray;

import mortar.Blueprint;

public interface StateBlueprint extends Blueprint {
  void setViewState(SparseArray<Parcelable> savedState);
}
