/*
 * Supplies a MainActivity whose twelve injected fields are filled from a Dagger object graph at
 * runtime. attach resolves each dependency through the Linker by its string key. getDependencies
 * reports those same bindings so the graph can link them. injectMembers copies each binding's
 * current value into the matching field. attach must run before getDependencies, get or
 * injectMembers, because those methods read the binding fields it sets; get builds a new activity
 * and injects it the same way.
 */
package com.drarevio.emotar.ui;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.ui.android.ActionBarOwner;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.util.FacebookHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * One object serves the graph in three roles: as a Binding it is linked, as a MembersInjector it
 * fills an existing activity, and as a Provider it creates one.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements MembersInjector<MainActivity>, Provider<MainActivity> {
  private Binding<AppContainer> mAppContainer;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<ActionBarOwner> mActionBarOwner;
  private Binding<ActivityLifecycleOwner> mActivityLifecycleOwner;
  private Binding<OnActivityResultOwner> mOnActivityResultOwner;
  private Binding<OnBackPressedOwner> mOnBackPressedOwner;
  private Binding<Main.Presenter> mPresenter;
  private Binding<EventBus> mBus;
  private Binding<FacebookHelper> mFacebookHelper;
  private Binding<SoundManager> mSoundManager;
  private Binding<BooleanLocalSetting> mSoundOn;
  private Binding<EmotarCreator> mEmotarCreator;

  public MainActivity$$InjectAdapter() {
    // The first key provides the type and the second injects its members; false means the binding
    // is not a singleton, so each get call builds a new activity.
    super("com.drarevio.emotar.ui.MainActivity", "members/com.drarevio.emotar.ui.MainActivity", false, MainActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name. MainActivity.class is recorded as the requester
    // of the binding, and this adapter's class loader is used to load the bound type.
    mAppContainer = (Binding<AppContainer>) linker.requestBinding("com.drarevio.emotar.ui.AppContainer", MainActivity.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", MainActivity.class, getClass().getClassLoader());
    mActionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActionBarOwner", MainActivity.class, getClass().getClassLoader());
    // A qualified key puts the annotation before the type, as in
    // "@com.drarevio.emotar.ui.core.MainScope()/" followed by the type name. It therefore matches
    // only a binding marked @MainScope, as on the activity's field.
    mActivityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.ActivityLifecycleOwner", MainActivity.class, getClass().getClassLoader());
    mOnActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnActivityResultOwner", MainActivity.class, getClass().getClassLoader());
    mOnBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", MainActivity.class, getClass().getClassLoader());
    // A nested type's key uses its binary name with "$", so Main.Presenter is requested as
    // Main$Presenter.
    mPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.core.Main$Presenter", MainActivity.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MainActivity.class, getClass().getClassLoader());
    mFacebookHelper = (Binding<FacebookHelper>) linker.requestBinding("com.drarevio.emotar.util.FacebookHelper", MainActivity.class, getClass().getClassLoader());
    mSoundManager = (Binding<SoundManager>) linker.requestBinding("com.drarevio.emotar.ui.misc.SoundManager", MainActivity.class, getClass().getClassLoader());
    // Keyed with the @SoundOn qualifier, so an unqualified BooleanLocalSetting binding does not
    // satisfy it.
    mSoundOn = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.SoundOn()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", MainActivity.class, getClass().getClassLoader());
    mEmotarCreator = (Binding<EmotarCreator>) linker.requestBinding("com.drarevio.emotar.service.creator.EmotarCreator", MainActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All twelve go into injectMembersBindings and none into getBindings, because the activity's
    // constructor takes no arguments and every dependency arrives through a field.
    injectMembersBindings.add(mAppContainer);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mActionBarOwner);
    injectMembersBindings.add(mActivityLifecycleOwner);
    injectMembersBindings.add(mOnActivityResultOwner);
    injectMembersBindings.add(mOnBackPressedOwner);
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mFacebookHelper);
    injectMembersBindings.add(mSoundManager);
    injectMembersBindings.add(mSoundOn);
    injectMembersBindings.add(mEmotarCreator);
  }

  @Override
  public MainActivity get() {
    // Uses the no-argument constructor and then injectMembers, so an activity obtained from get is
    // already fully injected.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each value is read from its linked binding at injection time, in declaration order. The
    // fields must be visible from this package because they are assigned directly.
    object.mAppContainer = mAppContainer.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mActionBarOwner = mActionBarOwner.get();
    object.mActivityLifecycleOwner = mActivityLifecycleOwner.get();
    object.mOnActivityResultOwner = mOnActivityResultOwner.get();
    object.mOnBackPressedOwner = mOnBackPressedOwner.get();
    object.mPresenter = mPresenter.get();
    object.mBus = mBus.get();
    object.mFacebookHelper = mFacebookHelper.get();
    object.mSoundManager = mSoundManager.get();
    object.mSoundOn = mSoundOn.get();
    object.mEmotarCreator = mEmotarCreator.get();
  }
}
