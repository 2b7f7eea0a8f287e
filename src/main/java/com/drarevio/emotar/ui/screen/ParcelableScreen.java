/*
 * Base for screens kept in Flow's backstack. writeToParcel writes the subclass arguments, then the
 * saved view state. ScreenCreator reads them back in the same order.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * A screen that Flow's backstack parcels, carrying the state its view saved when it was left.
 * Subclasses write their own arguments in doWriteToParcel and read them back in their
 * ScreenCreator's doCreateFromParcel.
 */
public abstract class ParcelableScreen implements StateBlueprint, Parcelable {
  private SparseArray<Parcelable> mViewState;

  /**
   * A creator for screens built by their no-argument constructor.
   */
  protected static <T extends ParcelableScreen> Parcelable.Creator<T> zeroArgsScreenCreator(
      final Class<T> screenClass) {
    return new ScreenCreator<T>() {
      @Override protected T doCreateFromParcel(Parcel source) {
        try {
          // Needs an accessible no-argument constructor; any reflection failure becomes an
          // IllegalStateException.
          return screenClass.newInstance();
        } catch (Exception e) {
          throw new IllegalStateException("can't create " + screenClass, e);
        }
      }

      @Override public T[] newArray(int size) {
        // Reflection builds the T[], since a generic array can't be created directly.
        return (T[]) java.lang.reflect.Array.newInstance(screenClass, size);
      }
    };
  }

  public String getName() {
    return getClass().getName();
  }

  public SparseArray<Parcelable> getViewState() {
    return mViewState;
  }

  @Override public void setViewState(SparseArray<Parcelable> viewState) {
    mViewState = viewState;
  }

  protected void doWriteToParcel(Parcel out, int flags) {
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * final, so the view state is always written last, where createFromParcel reads it.
   */
  @Override public final void writeToParcel(Parcel out, int flags) {
    doWriteToParcel(out, flags);
    out.writeSparseArray((SparseArray<Object>) (SparseArray<?>) mViewState);
  }
}
