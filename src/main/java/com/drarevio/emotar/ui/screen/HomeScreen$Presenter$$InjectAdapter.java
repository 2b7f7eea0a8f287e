/*
 * Builds HomeScreen.Presenter for the object graph. attach resolves one binding by key for each
 * constructor parameter, plus a members binding for BasePresenter, and getDependencies reports
 * them to the linker. get then calls the eleven-argument constructor with each binding's value and
 * runs the BasePresenter members injection. attach must run before get or injectMembers, because
 * the binding fields stay null until then.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.service.models.ModelSaver;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger InjectAdapter for {@link HomeScreen.Presenter}.
 */
public final class HomeScreen$Presenter$$InjectAdapter extends Binding<HomeScreen.Presenter> implements Provider<HomeScreen.Presenter>, MembersInjector<HomeScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<String> avatarObjectId;
  private Binding<FaceReconstruction> faceReconstruction;
  private Binding<RendererPresenter> rendererPresenter;
  private Binding<StringLocalSetting> latestSavedHeadUri;
  private Binding<HomeScreen> homeScreen;
  private Binding<StringLocalSetting> importHeadObjectId;
  private Binding<BooleanLocalSetting> guideComplete;
  private Binding<BooleanLocalSetting> guideAddButtonComplete;
  private Binding<OnBackPressedOwner> onBackPressedOwner;
  private Binding<ModelSaver> modelSaver;
  private Binding<BasePresenter> supertype;

  public HomeScreen$Presenter$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on the Presenter, so
    // the graph keeps one instance.
    super("com.drarevio.emotar.ui.screen.HomeScreen$Presenter", "members/com.drarevio.emotar.ui.screen.HomeScreen$Presenter", true, HomeScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key puts the qualifier annotation in front of the type name. The two StringLocalSetting
    // and two BooleanLocalSetting dependencies differ only by qualifier, so each key must match
    // its provider's key exactly or the wrong setting, or none, is bound.
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", HomeScreen.Presenter.class, getClass().getClassLoader());
    avatarObjectId = (Binding<String>) linker.requestBinding("@com.drarevio.emotar.ui.HomeImportAvatar()/java.lang.String", HomeScreen.Presenter.class, getClass().getClassLoader());
    faceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", HomeScreen.Presenter.class, getClass().getClassLoader());
    rendererPresenter = (Binding<RendererPresenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.RendererPresenter", HomeScreen.Presenter.class, getClass().getClassLoader());
    latestSavedHeadUri = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.LatestSaved()/com.drarevio.emotar.data.prefs.StringLocalSetting", HomeScreen.Presenter.class, getClass().getClassLoader());
    homeScreen = (Binding<HomeScreen>) linker.requestBinding("com.drarevio.emotar.ui.screen.HomeScreen", HomeScreen.Presenter.class, getClass().getClassLoader());
    importHeadObjectId = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.HomeImportHead()/com.drarevio.emotar.data.prefs.StringLocalSetting", HomeScreen.Presenter.class, getClass().getClassLoader());
    guideComplete = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.GuideComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", HomeScreen.Presenter.class, getClass().getClassLoader());
    guideAddButtonComplete = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.GuideAddButtonComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", HomeScreen.Presenter.class, getClass().getClassLoader());
    onBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", HomeScreen.Presenter.class, getClass().getClassLoader());
    modelSaver = (Binding<ModelSaver>) linker.requestBinding("com.drarevio.emotar.service.models.ModelSaver", HomeScreen.Presenter.class, getClass().getClassLoader());
    // This is requested as a members binding rather than a provider, so only BasePresenter's
    // injected fields are filled. The two trailing flags let the linker accept a supertype that
    // has no injectable members.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", HomeScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(avatarObjectId);
    getBindings.add(faceReconstruction);
    getBindings.add(rendererPresenter);
    getBindings.add(latestSavedHeadUri);
    getBindings.add(homeScreen);
    getBindings.add(importHeadObjectId);
    getBindings.add(guideComplete);
    getBindings.add(guideAddButtonComplete);
    getBindings.add(onBackPressedOwner);
    getBindings.add(modelSaver);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeScreen.Presenter get() {
    // The argument order follows the Presenter constructor parameter by parameter. Adding or
    // reordering a constructor parameter needs the same change here and in attach.
    HomeScreen.Presenter result = new HomeScreen.Presenter(flow.get(), avatarObjectId.get(), faceReconstruction.get(), rendererPresenter.get(), latestSavedHeadUri.get(), homeScreen.get(), importHeadObjectId.get(), guideComplete.get(), guideAddButtonComplete.get(), onBackPressedOwner.get(), modelSaver.get());
    // Members are injected after construction, so fields injected into BasePresenter are not yet
    // set while the constructor runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeScreen.Presenter object) {
    // Only BasePresenter's fields are injected; every Presenter field is final and set through the
    // constructor.
    supertype.injectMembers(object);
  }

}
