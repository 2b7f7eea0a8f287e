package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SplashScreen.Presenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@link SplashScreen.Presenter(com.drarevio.emotar.ui.android.ActivityOwner, EventBus, Flow, com.drarevio.emotar.ui.android.OnActivityResultOwner, ModelLoader, com.htc.studio.facereconstruction.FaceReconstruction, BooleanLocalSetting, com.drarevio.emotar.ui.misc.SoundManager, com.drarevio.emotar.service.creator.EmotarCreator)}.</li>
 * <li>Injecting parameters of that constructor.</li>
 * <li>Injecting the non-static, non-constructor methods of that class following the @Inject annotation.</li>
 * <li>Injecting the fields of that class following the @Inject annotation.</li>
 * </ul>
 * 
 */
public final class SplashScreen$Presenter$$InjectAdapter extends Binding<SplashScreen.Presenter> implements MembersInjector<SplashScreen.Presenter>, Provider<SplashScreen.Presenter> {
  private Binding<ActivityOwner> activityOwner;
  private Binding<EventBus> bus;
  private Binding<Flow> flow;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<ModelLoader> modelLoader;
  private Binding<FaceReconstruction> faceReconstruction;
  private Binding<BooleanLocalSetting> oobeComplete;
  private Binding<SoundManager> soundManager;
  private Binding<EmotarCreator> emotarCreator;
  private Binding<BasePresenter> supertype;

  public SplashScreen$Presenter$$InjectAdapter() {
    // The provide key comes first, then the members key. true marks it singleton, matching
    // @Singleton on Presenter.
    super("com.drarevio.emotar.ui.screen.SplashScreen$Presenter", "members/com.drarevio.emotar.ui.screen.SplashScreen$Presenter", true, SplashScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key must match the constructor parameter's qualifier exactly. Flow,
    // OnActivityResultOwner and the OOBE setting use "@Qualifier()/type" keys.
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", SplashScreen.Presenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SplashScreen.Presenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", SplashScreen.Presenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnActivityResultOwner", SplashScreen.Presenter.class, getClass().getClassLoader());
    modelLoader = (Binding<ModelLoader>) linker.requestBinding("com.drarevio.emotar.service.models.ModelLoader", SplashScreen.Presenter.class, getClass().getClassLoader());
    faceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", SplashScreen.Presenter.class, getClass().getClassLoader());
    oobeComplete = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.OobeComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", SplashScreen.Presenter.class, getClass().getClassLoader());
    soundManager = (Binding<SoundManager>) linker.requestBinding("com.drarevio.emotar.ui.misc.SoundManager", SplashScreen.Presenter.class, getClass().getClassLoader());
    emotarCreator = (Binding<EmotarCreator>) linker.requestBinding("com.drarevio.emotar.service.creator.EmotarCreator", SplashScreen.Presenter.class, getClass().getClassLoader());
    // Only BasePresenter's injectable members are requested here, not a constructor. The extra
    // flags make it optional and library-scoped.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", SplashScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies from Dagger's infrastructure.
   * This method supplies the appropriate Bindings to {@code getBindings} for the
   * parameters to this Binding's {@link SplashScreen.Presenter(com.drarevio.emotar.ui.android.ActivityOwner, EventBus, Flow, com.drarevio.emotar.ui.android.OnActivityResultOwner, ModelLoader, com.htc.studio.facereconstruction.FaceReconstruction, BooleanLocalSetting, com.drarevio.emotar.ui.misc.SoundManager, com.drarevio.emotar.service.creator.EmotarCreator)} constructor.
   * It also supplies Bindings to {@code injectMembersBindings} for the injectable
   * fields and methods declared by this class or its superclass.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go to getBindings. The supertype goes to injectMembersBindings because
    // it is only used by injectMembers.
    getBindings.add(activityOwner);
    getBindings.add(bus);
    getBindings.add(flow);
    getBindings.add(onActivityResultOwner);
    getBindings.add(modelLoader);
    getBindings.add(faceReconstruction);
    getBindings.add(oobeComplete);
    getBindings.add(soundManager);
    getBindings.add(emotarCreator);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public SplashScreen.Presenter get() {
    // Arguments must follow the constructor's parameter order. onActivityResultOwner is resolved
    // and passed even though the presenter does not keep it.
    SplashScreen.Presenter result = new SplashScreen.Presenter(activityOwner.get(), bus.get(), flow.get(), onActivityResultOwner.get(), modelLoader.get(), faceReconstruction.get(), oobeComplete.get(), soundManager.get(), emotarCreator.get());
    // Members are injected after construction, so BasePresenter's fields are set before the
    // instance is returned.
    injectMembers(result);
    return result;
  }

  /**
   * Injects the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(SplashScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
