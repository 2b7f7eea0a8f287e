/*
 * Dagger module adapter for ActivityModule that creates the module instance and contributes a
 * single binding serving ActivityOwner by calling provideActivityOwner.
 */
package com.drarevio.emotar.ui.android;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityModule$$ModuleAdapter() {
    // The flags follow the module's annotation: no overrides, complete false and library true. The
    // injects, static-injection and include lists are all empty.
    super(com.drarevio.emotar.ui.android.ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ActivityModule newModule() {
    return new ActivityModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, ActivityModule module) {
    // The key is the plain class name, so only unqualified requests for ActivityOwner reach this
    // binding.
    bindings.contributeProvidesBinding("com.drarevio.emotar.ui.android.ActivityOwner", new ProvideActivityOwnerProvidesAdapter(module));
  }

  public static final class ProvideActivityOwnerProvidesAdapter extends ProvidesBinding<ActivityOwner> implements Provider<ActivityOwner> {
    private final ActivityModule module;

    public ProvideActivityOwnerProvidesAdapter(ActivityModule module) {
      // The true flag makes the binding a singleton, so the graph calls provideActivityOwner once
      // and reuses the result; the last two strings name the providing class and method.
      super("com.drarevio.emotar.ui.android.ActivityOwner", true, "com.drarevio.emotar.ui.android.ActivityModule", "provideActivityOwner");
      this.module = module;
      // As a library binding it is not reported when nothing in the graph uses it.
      setLibrary(true);
    }

    @Override
    public ActivityOwner get() {
      return module.provideActivityOwner();
    }
  }
}
