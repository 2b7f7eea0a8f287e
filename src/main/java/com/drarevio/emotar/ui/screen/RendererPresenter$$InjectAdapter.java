/*
 * Dagger 1 binding that builds RendererPresenter. attach() resolves bindings for the three
 * constructor arguments and for BasePresenter's members, and getDependencies() reports them to the
 * graph. get() then constructs the presenter and runs the supertype's member injection. The
 * Binding fields stay null until the Linker calls attach(), so get() and injectMembers() depend on
 * that call having happened first.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs a {@link RendererPresenter} and injects its members.
 */
public final class RendererPresenter$$InjectAdapter extends Binding<RendererPresenter> implements MembersInjector<RendererPresenter>, Provider<RendererPresenter> {
  /**
   * Each field holds a resolved binding, and get() pulls each value from it on every call.
   */
  private Binding<FaceReconstruction> mFaceReconstruction;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<ModelLoader> modelLoader;
  private Binding<BasePresenter> supertype;

  public RendererPresenter$$InjectAdapter() {
    // The first key is used for get(), the members/ key for injectMembers(), and true marks the
    // binding singleton, in line with @Singleton on the presenter.
    super("com.drarevio.emotar.ui.screen.RendererPresenter", "members/com.drarevio.emotar.ui.screen.RendererPresenter", true, RendererPresenter.class);
  }

  @Override public void attach(Linker linker) {
    mFaceReconstruction = (Binding<FaceReconstruction>)linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", RendererPresenter.class, getClass().getClassLoader());
    // The key carries the MainScope qualifier, so only the MainScope-qualified
    // ActivityLifecycleOwner binding satisfies it.
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>)linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.ActivityLifecycleOwner", RendererPresenter.class, getClass().getClassLoader());
    modelLoader = (Binding<ModelLoader>)linker.requestBinding("com.drarevio.emotar.service.models.ModelLoader", RendererPresenter.class, getClass().getClassLoader());
    // The members/ prefix asks for BasePresenter's member injector rather than a provider, since
    // the presenter's own class has no injected fields of its own.
    supertype = (Binding<BasePresenter>)linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", RendererPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Constructor arguments are reported as get-bindings, while the supertype goes into the members
   * set because it is used only through injectMembers.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(mFaceReconstruction);
    getBindings.add(activityLifecycleOwner);
    getBindings.add(modelLoader);
    injectMembersBindings.add(supertype);
  }

  @Override public RendererPresenter get() {
    // Arguments are passed in the constructor's declared order, and supertype fields are injected
    // only after construction finishes.
    RendererPresenter result = new RendererPresenter(mFaceReconstruction.get(), activityLifecycleOwner.get(), modelLoader.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RendererPresenter object) {
    supertype.injectMembers(object);
  }

}
