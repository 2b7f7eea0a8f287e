/*
 * For each broadcast, creates a child scope of the root scope from this blueprint, injects the
 * receiver from it, runs the subclass and then removes the scope.
 */
package com.drarevio.emotar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * A receiver that is its own blueprint: for each broadcast it is injected from a child scope of
 * the application's, which ends with the broadcast.
 */
public abstract class ScopedReceiver extends BroadcastReceiver implements Blueprint {
  @Override public final void onReceive(Context context, Intent intent) {
    MortarScope rootScope = Mortar.getScope(context.getApplicationContext());
    MortarScope scope = rootScope.requireChild(this);
    try {
      scope.getObjectGraph().inject(this);
      onInjectedReceive(context, intent);
    } finally {
      // Runs even when injection or the subclass throws, so no child scope from a failed broadcast
      // is left for requireChild to return next time.
      rootScope.destroyChild(scope);
    }
  }

  protected abstract void onInjectedReceive(Context context, Intent intent);
}
