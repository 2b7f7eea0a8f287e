package com.drarevio.emotar.ui.view;

import android.view.WindowManager;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.ui.screen.HomeScreen;
import com.drarevio.emotar.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<T>} implementation which field-injects the
 * {@link javax.inject.Inject @Inject} members of {@link HomeView}.
 */
public final class HomeView$$InjectAdapter extends Binding<HomeView> implements MembersInjector<HomeView> {
  private Binding<HomeScreen.Presenter> mPresenter;
  private Binding<WindowManager> mWindowManager;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<BDILogs> mLogger;
  private Binding<BooleanLocalSetting> mSoundOn;
  private Binding<SoundManager> mSoundManager;

  /** Creates a binding for field injection. */
  public HomeView$$InjectAdapter() {
    // There is no provide key and the binding is not a singleton. It only fills the fields of a
    // HomeView that something else has constructed.
    super(null, "members/com.drarevio.emotar.ui.view.HomeView", false, HomeView.class);
  }

  /** Used internally to link bindings/providers together at run time
      according to their dependency graph. */
  @Override public void attach(Linker linker) {
    mPresenter = (Binding<HomeScreen.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.HomeScreen$Presenter", HomeView.class, getClass().getClassLoader());
    mWindowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", HomeView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", HomeView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", HomeView.class, getClass().getClassLoader());
    // The key carries the @SoundOn qualifier, so it resolves only to the qualified
    // BooleanLocalSetting binding.
    mSoundOn = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.SoundOn()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", HomeView.class, getClass().getClassLoader());
    mSoundManager = (Binding<SoundManager>) linker.requestBinding("com.drarevio.emotar.ui.misc.SoundManager", HomeView.class, getClass().getClassLoader());
  }

  /** Used internally to obtain dependency information, such as for cyclical
      graph detection. */
  @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    // All six go into injectMembers and none into get, since none of them is a constructor
    // argument.
    injectMembers.add(mPresenter);
    injectMembers.add(mWindowManager);
    injectMembers.add(mActivityOwner);
    injectMembers.add(mLogger);
    injectMembers.add(mSoundOn);
    injectMembers.add(mSoundManager);
  }

  /** Sets the injectable fields of {@code object} from the bound values. */
@Override
  public void injectMembers(HomeView object) {
    // Assigns the package-private fields directly, so those fields must not become private.
    object.mPresenter = mPresenter.get();
    object.mWindowManager = mWindowManager.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mLogger = mLogger.get();
    object.mSoundOn = mSoundOn.get();
    object.mSoundManager = mSoundManager.get();
  }

}
