package mortar;

import android.os.Parcelable;

public abstract class PopupPresenter<D extends Parcelable, R> extends Presenter<Popup<D, R>> {
  // Class name plus the custom suffix, so each presenter keeps its state under its own key.
  private final String whatToShowKey;

  protected PopupPresenter(String customStateKey) {
    // E.g. suffix "A" gives the class's full name followed by "A".
    this.whatToShowKey = getClass().getName() + customStateKey;
  }

  protected PopupPresenter() {
    // The empty suffix makes the state key just the class name.
    this("");
  }
}
