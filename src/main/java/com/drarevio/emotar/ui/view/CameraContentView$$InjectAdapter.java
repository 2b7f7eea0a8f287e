/*
 * Fills the fields of an already-built CameraContentView from the object graph. attach asks the
 * linker for one binding per dependency, keyed by type name and, for the gender setting, also by
 * its qualifier. getDependencies reports those bindings as members-injection dependencies, and
 * injectMembers copies each binding's value into the view's fields. attach must run before
 * injectMembers, because the binding fields stay null until then.
 */
package com.drarevio.emotar.ui.view;

import android.view.WindowManager;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.ui.screen.CameraScreen;
import com.drarevio.emotar.util.BDILogs;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} implementation for
 * CameraContentView that injects its dependencies.
 */
public final class CameraContentView$$InjectAdapter extends Binding<CameraContentView> implements MembersInjector<CameraContentView> {
  /**
   * One binding per injected field of CameraContentView.
   */
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<FaceReconstruction> mFaceReconstruction;
  private Binding<BooleanLocalSetting> mGenderChoice;
  private Binding<BDILogs> mLogger;
  private Binding<CameraScreen.Presenter> mPresenter;
  private Binding<SoundManager> mSoundManager;
  private Binding<WindowManager> mWindowManager;

  public CameraContentView$$InjectAdapter() {
    // The provide key is null, so this binding never constructs a view. It only injects fields
    // into a view built by inflation, which calls Mortar.inject from its constructor.
    super(null, "members/com.drarevio.emotar.ui.view.CameraContentView", NOT_SINGLETON, CameraContentView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPresenter = (Binding<CameraScreen.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.CameraScreen$Presenter", CameraContentView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", CameraContentView.class, getClass().getClassLoader());
    mWindowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", CameraContentView.class, getClass().getClassLoader());
    mFaceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding("com.htc.studio.facereconstruction.FaceReconstruction", CameraContentView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", CameraContentView.class, getClass().getClassLoader());
    mSoundManager = (Binding<SoundManager>) linker.requestBinding("com.drarevio.emotar.ui.misc.SoundManager", CameraContentView.class, getClass().getClassLoader());
    // The key is prefixed with the GenderChoice qualifier, so the linker resolves the
    // BooleanLocalSetting bound under that qualifier, matching the annotated field.
    mGenderChoice = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.GenderChoice()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", CameraContentView.class, getClass().getClassLoader());
  }

  /**
   * Used internally get dependencies according to the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set and none into getBindings, since no constructor
    // needs them.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mWindowManager);
    injectMembersBindings.add(mFaceReconstruction);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mSoundManager);
    injectMembersBindings.add(mGenderChoice);
  }

  /**
   * Used internally to do the actual injection.
   */
  @Override
  public void injectMembers(CameraContentView object) {
    // Direct assignment works because the target fields are package-private and this class sits in
    // the same package.
    object.mPresenter = mPresenter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mWindowManager = mWindowManager.get();
    object.mFaceReconstruction = mFaceReconstruction.get();
    object.mLogger = mLogger.get();
    object.mSoundManager = mSoundManager.get();
    object.mGenderChoice = mGenderChoice.get();
  }

}
