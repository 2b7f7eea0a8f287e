/*
 * Parcel creator for ParcelableScreen. doCreateFromParcel must read exactly what doWriteToParcel
 * wrote, or the view state is read from the wrong position.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * Reads a ParcelableScreen back: its own arguments first, then the view state it carried.
 */
public abstract class ScreenCreator<T extends ParcelableScreen> implements Parcelable.Creator<T> {
  protected abstract T doCreateFromParcel(Parcel source);

  @Override public final T createFromParcel(Parcel source) {
    T screen = doCreateFromParcel(source);
    screen.setViewState((SparseArray<Parcelable>) (SparseArray<?>)
        source.readSparseArray(ScreenCreator.class.getClassLoader()));
    return screen;
  }
}
