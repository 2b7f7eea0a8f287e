package com.drarevio.emotar.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drarevio.emotar.DragonflyApp;

/**
 * Indirection mechanism for providing the base container view.
 */
public interface AppContainer {
  /** Real app container. */
  AppContainer DEFAULT = new AppContainer() {
    // Uses the activity's content frame; the app argument is not used here.
    @Override public ViewGroup get(Activity activity, DragonflyApp app) {
      return ButterKnife.findById(activity, android.R.id.content);
    }
  };

  ViewGroup get(Activity activity, DragonflyApp app);
}
