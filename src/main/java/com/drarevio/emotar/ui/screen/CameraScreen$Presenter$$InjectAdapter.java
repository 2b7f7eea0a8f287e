/*
 * Creates and injects CameraScreen.Presenter for Dagger. attach resolves six constructor
 * dependencies (three under the MainScope qualifier, one under GuideCameraComplete) plus
 * BasePresenter's member binding. getDependencies reports the six as get-time needs and the
 * supertype as a member-injection need. get builds the presenter from those values and then
 * injects superclass members. attach must run before get or injectMembers, because every binding
 * field starts null.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class CameraScreen$Presenter$$InjectAdapter extends Binding<CameraScreen.Presenter> implements Provider<CameraScreen.Presenter>, MembersInjector<CameraScreen.Presenter> {
  private Binding<FaceReconstruction> faceReconstruction;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<OnBackPressedOwner> onBackPressedOwner;
  private Binding<Flow> flow;
  private Binding<BooleanLocalSetting> guideCameraComplete;
  private Binding<BasePresenter> supertype;

  public CameraScreen$Presenter$$InjectAdapter() {
    // The true flag makes Dagger keep a single presenter, matching the class's @Singleton.
    super("com.drarevio.emotar.ui.screen.CameraScreen$Presenter", "members/com.drarevio.emotar.ui.screen.CameraScreen$Presenter", true, CameraScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // The face engine and ActivityOwner keys carry no qualifier, so they are looked up by type
    // alone, unlike the MainScope bindings below.
    faceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", CameraScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", CameraScreen.Presenter.class, getClass().getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.ActivityLifecycleOwner", CameraScreen.Presenter.class, getClass().getClassLoader());
    onBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", CameraScreen.Presenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", CameraScreen.Presenter.class, getClass().getClassLoader());
    // The qualifier in the key picks the camera-guide flag among BooleanLocalSetting bindings; a
    // binding under another qualifier would not match.
    guideCameraComplete = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.GuideCameraComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", CameraScreen.Presenter.class, getClass().getClassLoader());
    // This is requested with injections optional and as a library binding, so BasePresenter need
    // not declare injectable fields of its own.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", CameraScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(faceReconstruction);
    getBindings.add(activityOwner);
    getBindings.add(activityLifecycleOwner);
    getBindings.add(onBackPressedOwner);
    getBindings.add(flow);
    getBindings.add(guideCameraComplete);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CameraScreen.Presenter get() {
    // The argument order must follow the @Inject constructor: face engine, activity owner,
    // lifecycle owner, back-press owner, Flow, then the guide flag.
    CameraScreen.Presenter result = new CameraScreen.Presenter(faceReconstruction.get(), activityOwner.get(), activityLifecycleOwner.get(), onBackPressedOwner.get(), flow.get(), guideCameraComplete.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CameraScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
