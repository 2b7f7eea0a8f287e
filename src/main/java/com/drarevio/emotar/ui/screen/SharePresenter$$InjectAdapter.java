/*
 * Supplies fully built SharePresenter objects to a Dagger 1 object graph. attach() must run first:
 * it resolves one binding per constructor argument, plus a members-only binding for
 * ShareScreen.BaseSharePresenter, from the Linker by key string. getDependencies() reports those
 * bindings to the graph, split by how they are used. get() then builds the presenter from the
 * resolved bindings and finishes it through injectMembers().
 */
package com.drarevio.emotar.ui.screen;

import android.app.Application;

import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.BitmapStore;
import com.drarevio.emotar.util.FacebookHelper;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * One Binding field per SharePresenter constructor parameter, and supertype for member injection
 * of the superclass; each stays null until attach() runs.
 */
public final class SharePresenter$$InjectAdapter extends Binding<SharePresenter> implements MembersInjector<SharePresenter>, Provider<SharePresenter> {
  private Binding<Application> app;
  private Binding<Flow> flow;
  private Binding<OnBackPressedOwner> onBackPressedOwner;
  private Binding<FaceReconstruction> faceReconstruction;
  private Binding<String> objectId;
  private Binding<ActivityOwner> activityOwner;
  private Binding<RendererPresenter> rendererPresenter;
  private Binding<BitmapStore> bitmapStore;
  private Binding<FacebookHelper> facebookHelper;
  private Binding<BDILogs> logger;
  private Binding<EmotarCreator> emotarCreator;
  private Binding<ShareScreen.BaseSharePresenter> supertype;

  public SharePresenter$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; false in the
    // Dagger 1 Binding constructor marks the binding as not a singleton, so each get() builds a
    // new presenter.
    super("com.drarevio.emotar.ui.screen.SharePresenter", "members/com.drarevio.emotar.ui.screen.SharePresenter", false, SharePresenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    app = (Binding<Application>) linker.requestBinding("android.app.Application", SharePresenter.class, getClass().getClassLoader());
    // A key prefixed with "@...MainScope()/" selects the MainScope-qualified Flow, while
    // unqualified keys such as the Application one are just the type name.
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", SharePresenter.class, getClass().getClassLoader());
    onBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", SharePresenter.class, getClass().getClassLoader());
    faceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", SharePresenter.class, getClass().getClassLoader());
    // The ObjectId qualifier picks one specific String binding; a plain String key would be a
    // different binding.
    objectId = (Binding<String>) linker.requestBinding("@com.drarevio.emotar.ui.screen.ObjectId()/java.lang.String", SharePresenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", SharePresenter.class, getClass().getClassLoader());
    rendererPresenter = (Binding<RendererPresenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.RendererPresenter", SharePresenter.class, getClass().getClassLoader());
    bitmapStore = (Binding<BitmapStore>) linker.requestBinding("com.drarevio.emotar.util.BitmapStore", SharePresenter.class, getClass().getClassLoader());
    facebookHelper = (Binding<FacebookHelper>) linker.requestBinding("com.drarevio.emotar.util.FacebookHelper", SharePresenter.class, getClass().getClassLoader());
    logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", SharePresenter.class, getClass().getClassLoader());
    emotarCreator = (Binding<EmotarCreator>) linker.requestBinding("com.drarevio.emotar.service.creator.EmotarCreator", SharePresenter.class, getClass().getClassLoader());
    // The two extra arguments make the superclass a members-only binding that need not declare any
    // @Inject members.
    supertype = (Binding<ShareScreen.BaseSharePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.ShareScreen$BaseSharePresenter", SharePresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies to this Binding's GraphLinker.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Bindings that get() reads through get() go in getBindings, so the graph links them before
    // any instance is built.
    getBindings.add(app);
    getBindings.add(flow);
    getBindings.add(onBackPressedOwner);
    getBindings.add(faceReconstruction);
    getBindings.add(objectId);
    getBindings.add(activityOwner);
    getBindings.add(rendererPresenter);
    getBindings.add(bitmapStore);
    getBindings.add(facebookHelper);
    getBindings.add(logger);
    getBindings.add(emotarCreator);
    // supertype is only used to inject members, never to provide an instance, so it goes in the
    // second set.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new, fully injected instance of {@code SharePresenter}.
   */
  @Override
  public SharePresenter get() {
    // Arguments are passed in the constructor's declared order; two parameters of the same type
    // placed in swapped order would still compile.
    SharePresenter result = new SharePresenter(app.get(), flow.get(), onBackPressedOwner.get(), faceReconstruction.get(), objectId.get(), activityOwner.get(), rendererPresenter.get(), bitmapStore.get(), facebookHelper.get(), logger.get(), emotarCreator.get());
    // Member injection runs after the constructor returns, so superclass @Inject fields are not
    // yet set while the constructor runs.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields and methods in the given object.
   */
  @Override
  public void injectMembers(SharePresenter object) {
    // SharePresenter adds no injected members of its own, so the superclass binding does all
    // member injection.
    supertype.injectMembers(object);
  }
}
