/*
 * Runs subclass load work only while a view is attached. onLoad lets Mortar run first, then calls
 * onLoadSafely only when getView is non-null.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Bundle;
import android.view.View;

import mortar.ViewPresenter;

public abstract class BasePresenter<T extends View> extends ViewPresenter<T> {
  @Override
  protected void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);
    if (getView() != null) {
      onLoadSafely(savedInstanceState);
    }
  }

  protected abstract void onLoadSafely(Bundle savedInstanceState);
}
