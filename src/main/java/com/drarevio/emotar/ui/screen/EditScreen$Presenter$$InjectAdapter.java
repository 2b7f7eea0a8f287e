/*
 * Builds EditScreen.Presenter instances for a Dagger graph. attach must run first: it resolves one
 * binding per constructor argument plus one for the BasePresenter members and stores them in
 * fields. getDependencies reports those fields to the graph, and get reads a value from each in
 * the constructor's parameter order, calls the constructor, then injects BasePresenter's fields
 * through the supertype binding. The key strings carry the same qualifiers as the constructor
 * parameters, such as MainScope on the flow and the two owner objects.
 */
package com.drarevio.emotar.ui.screen;

import android.graphics.Bitmap;

import com.drarevio.emotar.data.model.ParcelableAvatar;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.service.models.ModelSaver;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.util.BDILogs;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a class with an {@link javax.inject.Inject} constructor.
 * This binding is used to inject members and create instances of the class.
 */
public final class EditScreen$Presenter$$InjectAdapter extends Binding<EditScreen.Presenter> implements MembersInjector<EditScreen.Presenter>, Provider<EditScreen.Presenter> {
  /**
   * Each binding field stays null until attach runs; getDependencies and get both rely on attach
   * having been called.
   */
  private Binding<Bitmap> shotBitmap;
  private Binding<FaceReconstruction> faceReconstruction;
  private Binding<ModelLoader> modelLoader;
  private Binding<Flow> flow;
  private Binding<OnBackPressedOwner> onBackPressedOwner;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<ModelSaver> modelSaver;
  private Binding<RendererPresenter> rendererPresenter;
  private Binding<StringLocalSetting> latestSavedHeadUri;
  private Binding<BooleanLocalSetting> guideEditComplete;
  private Binding<ParcelableAvatar> avatar;
  private Binding<BDILogs> logger;
  private Binding<Boolean> isBoy;
  private Binding<BasePresenter> supertype;

  public EditScreen$Presenter$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the Singleton annotation on the
    // presenter, so the graph reuses one presenter rather than building one per request.
    super("com.drarevio.emotar.ui.screen.EditScreen$Presenter", "members/com.drarevio.emotar.ui.screen.EditScreen$Presenter", true, EditScreen.Presenter.class);
  }

  /**
   * Requests the bindings this presenter depends on.
   *
   * @param linker used to request required bindings
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Qualified keys take the form "@Qualifier()/type" and unqualified ones are the bare type
    // name; the presenter class is passed as the requester of each binding.
    shotBitmap = (Binding<Bitmap>) linker.requestBinding("@com.drarevio.emotar.ui.ShotBitmap()/android.graphics.Bitmap", EditScreen.Presenter.class, getClass().getClassLoader());
    faceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", EditScreen.Presenter.class, getClass().getClassLoader());
    modelLoader = (Binding<ModelLoader>) linker.requestBinding("com.drarevio.emotar.service.models.ModelLoader", EditScreen.Presenter.class, getClass().getClassLoader());
    // The flow and both owner objects are requested under the MainScope qualifier, and
    // EditScreen.Module provides none of them.
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", EditScreen.Presenter.class, getClass().getClassLoader());
    onBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", EditScreen.Presenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnActivityResultOwner", EditScreen.Presenter.class, getClass().getClassLoader());
    modelSaver = (Binding<ModelSaver>) linker.requestBinding("com.drarevio.emotar.service.models.ModelSaver", EditScreen.Presenter.class, getClass().getClassLoader());
    rendererPresenter = (Binding<RendererPresenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.RendererPresenter", EditScreen.Presenter.class, getClass().getClassLoader());
    latestSavedHeadUri = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.LatestSaved()/com.drarevio.emotar.data.prefs.StringLocalSetting", EditScreen.Presenter.class, getClass().getClassLoader());
    guideEditComplete = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.GuideEditComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", EditScreen.Presenter.class, getClass().getClassLoader());
    avatar = (Binding<ParcelableAvatar>) linker.requestBinding("@com.drarevio.emotar.ui.EditImportAvatar()/com.drarevio.emotar.data.model.ParcelableAvatar", EditScreen.Presenter.class, getClass().getClassLoader());
    logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", EditScreen.Presenter.class, getClass().getClassLoader());
    // The gender key uses the boxed Boolean type, matching the key the module adapter registers.
    isBoy = (Binding<Boolean>) linker.requestBinding("@com.drarevio.emotar.ui.AvatarGender()/java.lang.Boolean", EditScreen.Presenter.class, getClass().getClassLoader());
    // The two extra arguments request BasePresenter's members binding with mustHaveInjections
    // false and library true, so a base class with no injectable fields is still accepted.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", EditScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   *
   * @param getBindings set of bindings needed to construct the presenter.
   * @param injectMembersBindings set of bindings that support injecting class members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings, while the supertype goes into
    // injectMembersBindings because it is used only for field injection after construction.
    getBindings.add(shotBitmap);
    getBindings.add(faceReconstruction);
    getBindings.add(modelLoader);
    getBindings.add(flow);
    getBindings.add(onBackPressedOwner);
    getBindings.add(onActivityResultOwner);
    getBindings.add(modelSaver);
    getBindings.add(rendererPresenter);
    getBindings.add(latestSavedHeadUri);
    getBindings.add(guideEditComplete);
    getBindings.add(avatar);
    getBindings.add(logger);
    getBindings.add(isBoy);
    injectMembersBindings.add(supertype);
  }

  @Override public EditScreen.Presenter get() {
    // The get calls run in the constructor's parameter order; isBoy's Boolean is unboxed for the
    // boolean parameter.
    EditScreen.Presenter result = new EditScreen.Presenter(shotBitmap.get(), faceReconstruction.get(), modelLoader.get(), flow.get(), onBackPressedOwner.get(), onActivityResultOwner.get(), modelSaver.get(), rendererPresenter.get(), latestSavedHeadUri.get(), guideEditComplete.get(), avatar.get(), logger.get(), isBoy.get());
    // Field injection runs after construction, so BasePresenter's injected fields are not yet set
    // while the constructor runs.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EditScreen.Presenter object) {
    // Only BasePresenter's members are injected here; Presenter itself takes all its dependencies
    // through the constructor.
    supertype.injectMembers(object);
  }

}
