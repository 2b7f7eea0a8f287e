/*
 * Gives each IntentService subclass a Mortar child scope of the application's root scope for as
 * long as the service lives. onCreate creates the scope from this blueprint and injects the
 * service, onHandleIntent forwards each intent to the subclass, and onDestroy removes the scope.
 */
package com.drarevio.emotar.service;

import android.app.IntentService;
import android.content.Intent;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * An IntentService that is its own blueprint: while it lives it has a child scope of the
 * application's, which injects it before it handles any intent.
 */
public abstract class ScopedIntentService extends IntentService implements Blueprint {
  private MortarScope mScope;

  public ScopedIntentService(String name) {
    super(name);
  }

  @Override public void onCreate() {
    super.onCreate();
    // requireChild returns the child named by this blueprint, creating it if needed; the root
    // scope must already exist.
    mScope = Mortar.getScope(getApplication()).requireChild(this);
    mScope.getObjectGraph().inject(this);
  }

  @Override protected final void onHandleIntent(Intent intent) {
    onHandleIntentAfterInjection(intent);
  }

  @Override public void onDestroy() {
    // Removes the scope before the platform finishes destroying the service.
    Mortar.getScope(getApplication()).destroyChild(mScope);
    super.onDestroy();
  }

  protected abstract void onHandleIntentAfterInjection(Intent intent);
}
