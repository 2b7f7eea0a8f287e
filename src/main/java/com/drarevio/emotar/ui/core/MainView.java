/*
 * Hosts the current screen of the Main flow as its only child. On each transition showScreen saves
 * the old view's hierarchy state into its screen, removes the view and destroys its Mortar child
 * scope. It then requires a child scope for the new screen, inflates a view in that scope's
 * context, restores any saved state and adds the view. mShowing and mPendingShow keep showScreen
 * from running inside itself: a call that arrives during a show is parked and run after the
 * callback. Back and up go to Main.Presenter, which takes this view when inflation ends and drops
 * it on detach.
 */
package com.drarevio.emotar.ui.core;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.drarevio.emotar.ui.flow.FlowPresenterView;
import com.drarevio.emotar.ui.screen.ParcelableScreen;

import flow.Flow;
import flow.Layouts;

import javax.inject.Inject;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * The container of the Main flow: each screen is shown in a view built in the screen's own Mortar
 * child scope, with the state its view saved when the screen was last left.
 */
public class MainView extends FlowPresenterView<Blueprint> {
  @Inject Main.Presenter mPresenter;

  /**
   * The screen now shown; its view state is saved when the next screen replaces it.
   */
  private Blueprint mScreen;
  /**
   * True only inside the try block of showScreen.
   */
  private boolean mShowing;
  /**
   * Holds at most one parked call; a second call during the same show replaces the first.
   */
  private Runnable mPendingShow;

  public MainView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injected from the scope of the context it is inflated with, so mPresenter is set before
    // onFinishInflate uses it.
    Mortar.inject(context, this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    mPresenter.takeView(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // After this, the presenter no longer holds this view.
    mPresenter.dropView(this);
  }

  public boolean onBackPressed() {
    return mPresenter.onBackSelected();
  }

  public boolean onUpPressed() {
    return mPresenter.onUpSelected();
  }

  @Override public void showScreen(final Blueprint screen, final Flow.Direction direction,
      final Flow.Callback callback) {
    // A presenter loading in the new view may already send the flow on: that screen follows once
    // this one is in place.
    if (mShowing) {
      mPendingShow = new Runnable() {
        @Override public void run() {
          showScreen(screen, direction, callback);
        }
      };
      return;
    }
    // Set before any view work, so a transition started by the new view's presenter during
    // inflation is parked.
    mShowing = true;
    try {
      MortarScope myScope = Mortar.getScope(getContext());
      View oldView = getChildAt(0);
      if (oldView != null) {
        // The left screen keeps its view's state, beside what its presenter put there, and gets
        // it back if the flow returns to it.
        if (mScreen instanceof ParcelableScreen) {
          ParcelableScreen left = (ParcelableScreen) mScreen;
          // The array is created on first leave and then reused, so leaving the screen again
          // overwrites the same array.
          if (left.getViewState() == null) left.setViewState(new SparseArray<Parcelable>());
          oldView.saveHierarchyState(left.getViewState());
        }
        removeView(oldView);
        // The old view's context carries its screen's scope, so destroying it ends that screen's
        // graph and presenters.
        myScope.destroyChild(Mortar.getScope(oldView.getContext()));
      }

      mScreen = screen;
      // requireChild returns a still-living scope with this screen's name or creates one;
      // createContext wraps this view's context so the new view finds that scope.
      Context childContext = myScope.requireChild(screen).createContext(getContext());
      View newView = Layouts.createView(childContext, screen);
      if (screen instanceof ParcelableScreen && ((ParcelableScreen) screen).getViewState() != null) {
        // Restored before addView, so the views come up with their saved state already in place.
        newView.restoreHierarchyState(((ParcelableScreen) screen).getViewState());
      }
      addView(newView);
    } finally {
      mShowing = false;
      // Flow waits for this before it takes the next transition.
      if (callback != null) callback.onComplete();
    }
    // Runs after mShowing is cleared and the callback sent, so the parked call takes the normal
    // path; the field is cleared first so that call can park a new one.
    if (mPendingShow != null) {
      Runnable pending = mPendingShow;
      mPendingShow = null;
      pending.run();
    }
  }
}
