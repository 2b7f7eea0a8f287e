/*
 * Dagger module adapter for Main.Module that declares which classes the module may inject, creates
 * the module, and contributes one binding for Flow qualified with @MainScope. That binding
 * resolves the Main.Presenter binding in attach. On each get it asks the module for the flow of
 * the presenter instance.
 */
package com.drarevio.emotar.ui.core;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class Main$Module$$ModuleAdapter extends ModuleAdapter<Main.Module> {
  /**
   * Members keys for the three classes in the module's injects list, which the graph accepts as
   * injection targets.
   */
  private static final String[] INJECTS = { "members/com.drarevio.emotar.ui.MainActivity", "members/com.drarevio.emotar.ui.core.MainView", "members/com.drarevio.emotar.ui.misc.AlertDialogView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public Main$Module$$ModuleAdapter() {
    super(Main.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public Main.Module newModule() {
    return new Main.Module();
  }

  @Override
  public void getBindings(BindingsGroup bindings, Main.Module module) {
    // The key carries the qualifier, so only requests for @MainScope Flow reach this binding,
    // never plain Flow.
    bindings.contributeProvidesBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", new ProvideFlowProvidesAdapter(module));
  }

  public static final class ProvideFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private Binding<Main.Presenter> presenter;
    private final Main.Module module;

    public ProvideFlowProvidesAdapter(Main.Module module) {
      // The false flag makes this binding non-singleton, so each get calls provideFlow again;
      // whether callers share a flow depends on the singleton presenter behind it.
      super("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", false, "com.drarevio.emotar.ui.core.Main.Module", "provideFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The nested class is named with its dollar-sign binary name, matching the key its own
      // inject adapter declares.
      presenter = (Binding<Main.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.core.Main$Presenter", Main.Module.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The presenter is a provision dependency because get needs a constructed instance, not just
      // injected members.
      getBindings.add(presenter);
    }

    @Override
    public Flow get() {
      return module.provideFlow(presenter.get());
    }
  }
}
