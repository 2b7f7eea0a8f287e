/*
 * Builds the Dagger 1 runtime description of DragonflyModule without reflection. The constructor
 * gives the module's key lists and flags to ModuleAdapter. getBindings then adds one binding for
 * each of the three provided types, keyed by the type's fully qualified name. Each nested adapter
 * keeps the module instance and hands every get() call to the matching provide method. Dagger
 * caches the result because each binding is marked singleton.
 */
package com.drarevio.emotar;

import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for com.drarevio.emotar.DragonflyModule.
 */
public final class DragonflyModule$$ModuleAdapter extends ModuleAdapter<DragonflyModule> {
  /**
   * Members-injection key, so DragonflyApp may be passed to inject() on a graph built from this
   * module.
   */
  private static final String[] INJECTS = { "members/com.drarevio.emotar.DragonflyApp", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Included modules: building the graph also loads their adapters, so their bindings join these.
   */
  private static final Class<?>[] INCLUDES = {
      com.drarevio.emotar.AndroidModule.class, com.drarevio.emotar.data.DataModule.class, com.drarevio.emotar.service.ServiceModule.class, com.drarevio.emotar.ui.UiModule.class, };

  public DragonflyModule$$ModuleAdapter() {
    // The arguments are: not an overriding module, complete (every dependency must resolve within
    // the graph) and not a library (unused bindings are reported).
    super(com.drarevio.emotar.DragonflyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, com.drarevio.emotar.DragonflyModule module) {
    // The keys must match the strings that requesting adapters pass to the Linker. An unqualified
    // type uses its plain class name, so a mismatch would leave that dependency unresolved.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.htc.studio.facereconstruction.FaceReconstruction", new ProvideFaceReconstructionProvidesAdapter(module));
    map.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
  }

  /**
   * Provides a Dagger 1.x binding for {@link com.drarevio.emotar.DragonflyModule#provideApplication()}
   */
  public static final class ProvideApplicationProvidesAdapter extends dagger.internal.ProvidesBinding<android.app.Application> implements Provider<android.app.Application> {
    private final com.drarevio.emotar.DragonflyModule module;

    public ProvideApplicationProvidesAdapter(com.drarevio.emotar.DragonflyModule module) {
      // The true flag makes Dagger keep the first returned instance for the life of the graph. The
      // module name and method name are used in error messages.
      super("android.app.Application", true, "com.drarevio.emotar.DragonflyModule", "provideApplication");
      this.module = module;
      // Not a library binding, so the complete-graph check reports it if nothing uses it.
      setLibrary(false);
    }

    /**
     * Delegates on every call; the singleton wrapper ensures the module method runs only once per
     * graph.
     */
    @Override public android.app.Application get() {
      return module.provideApplication(); 
    }
  }

  /**
   * Provides a Dagger 1.x binding for {@link com.drarevio.emotar.DragonflyModule#provideFaceReconstruction()}
   */
  public static final class ProvideFaceReconstructionProvidesAdapter extends dagger.internal.ProvidesBinding<FaceReconstruction> implements Provider<FaceReconstruction> {
    private final com.drarevio.emotar.DragonflyModule module;

    public ProvideFaceReconstructionProvidesAdapter(com.drarevio.emotar.DragonflyModule module) {
      super("com.htc.studio.facereconstruction.FaceReconstruction", true, "com.drarevio.emotar.DragonflyModule", "provideFaceReconstruction");
      this.module = module;
      setLibrary(false);
    }

    @Override public FaceReconstruction get() {
      return module.provideFaceReconstruction(); 
    }
  }

  /**
   * Provides a Dagger 1.x binding for {@link com.drarevio.emotar.DragonflyModule#provideEventBus()}
   */
  public static final class ProvideEventBusProvidesAdapter extends dagger.internal.ProvidesBinding<EventBus> implements Provider<EventBus> {
    private final com.drarevio.emotar.DragonflyModule module;

    public ProvideEventBusProvidesAdapter(com.drarevio.emotar.DragonflyModule module) {
      super("de.greenrobot.event.EventBus", true, "com.drarevio.emotar.DragonflyModule", "provideEventBus");
      this.module = module;
      setLibrary(false);
    }

    @Override public EventBus get() {
      return module.provideEventBus(); 
    }
  }
}
