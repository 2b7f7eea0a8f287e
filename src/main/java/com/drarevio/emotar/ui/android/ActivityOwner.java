/*
 * A Mortar presenter whose view is the current activity. getActivity and finishCurrentActivity go
 * through that view while one is attached, and the presenter's scope comes from the activity's
 * Mortar context.
 */
package com.drarevio.emotar.ui.android;

import android.app.Activity;
import android.content.Context;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

/**
 * Gives presenters and views the current activity, which takes this owner as its view.
 */
public class ActivityOwner extends Presenter<ActivityOwner.View> {
  /**
   * Null while no activity is attached.
   */
  public Activity getActivity() {
    View view = getView();
    // The cast assumes the view's Mortar context is the Activity itself.
    return view == null ? null : (Activity) view.getMortarContext();
  }

  /**
   * Does nothing when no activity is attached.
   */
  public void finishCurrentActivity() {
    View view = getView();
    if (view != null) view.finishCurrentActivity();
  }

  @Override protected MortarScope extractScope(View view) {
    // Takes the scope from the activity's context, so the presenter's scope follows that activity.
    return Mortar.getScope(view.getMortarContext());
  }

  public interface View extends ContextHolder {
    void finishCurrentActivity();
  }
}
