/*
 * Hosts the main screen inside a Mortar activity scope whose name survives configuration changes,
 * and injects its fields from that scope. It registers itself as the view for the activity and
 * action-bar owners. Lifecycle, back, and result callbacks are forwarded to the scope, the owner
 * objects, the sound manager, the creator, and a Facebook UiLifecycleHelper that exists only when
 * Applications.isForGlobal() is true. setMenu stores menu actions that onCreateOptionsMenu turns
 * into items. Sticky EventBus events report visibility on start and stop, and the window is held
 * in immersive full screen.
 */
package com.drarevio.emotar.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drarevio.emotar.DragonflyApp;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.ui.android.ActionBarOwner;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.core.MainView;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.util.Applications;
import com.drarevio.emotar.util.FacebookHelper;
import com.drarevio.emotar.util.Fullscreen;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.parse.ParseFacebookUtils;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

import timber.log.Timber;

public class MainActivity extends FragmentActivity
    implements ActionBarOwner.View, ActivityOwner.View {
  @Inject AppContainer mAppContainer;
  @Inject ActivityOwner mActivityOwner;
  @Inject ActionBarOwner mActionBarOwner;
  @MainScope @Inject ActivityLifecycleOwner mActivityLifecycleOwner;
  @MainScope @Inject OnActivityResultOwner mOnActivityResultOwner;
  @MainScope @Inject OnBackPressedOwner mOnBackPressedOwner;
  @Inject Main.Presenter mPresenter;
  @Inject EventBus mBus;
  @Inject FacebookHelper mFacebookHelper;
  @Inject SoundManager mSoundManager;
  @SoundOn @Inject BooleanLocalSetting mSoundOn;
  @Inject EmotarCreator mEmotarCreator;

  /**
   * Set by getScopeName and handed on through onRetainCustomNonConfigurationInstance, so a
   * recreated activity reattaches to the same scope.
   */
  private String mScopeName;
  private MortarActivityScope mActivityScope;
  private ViewGroup mContainer;
  /**
   * Null unless Applications.isForGlobal() was true in onCreate, which is why each use checks it.
   */
  private UiLifecycleHelper mUiHelper;

  /**
   * Null until setMenu is first called; while it is null, onCreateOptionsMenu adds no items.
   */
  private List<ActionBarOwner.MenuAction> mActionBarMenuActions;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Finishing here returns before any scope is created or any field injected, so the later
    // callbacks that null-check fields still work after this early exit.
    if (isWrongInstance()) {
      finish();
      return;
    }

    DragonflyApp app = DragonflyApp.get(this);
    MortarScope parentScope = Mortar.getScope(app);
    // requireActivityScope returns the existing child scope with this name if there is one,
    // otherwise it creates one from the Main blueprint.
    mActivityScope = Mortar.requireActivityScope(parentScope, new Main(getScopeName()));

    // Injection has to follow scope creation because Mortar finds the scope through
    // getSystemService, which returns mActivityScope. The scope's onCreate then restores any saved
    // state.
    Mortar.inject(this, this);
    mActivityScope.onCreate(savedInstanceState);

    mActivityOwner.takeView(this);
    // The returned container is the parent that the layout is inflated into and that getMainView
    // searches for R.id.main.
    mContainer = mAppContainer.get(this, app);

    mActionBarOwner.takeView(this);

    if (Applications.isForGlobal()) {
      mUiHelper = new UiLifecycleHelper(this, mFacebookHelper);
      mUiHelper.onCreate(savedInstanceState);
    }

    // Sounds are loaded only when the setting is on, but onDestroy releases them either way.
    if (mSoundOn.isTrue())
      mSoundManager.initializeSounds();

    getLayoutInflater().inflate(R.layout.activity_main_view, mContainer);

    Fullscreen.hideUiBarWithImmersiveSticky(getWindow().getDecorView());
  }

  /**
   * Reuses the name retained across a configuration change, or else creates one such as
   * "com.drarevio.emotar.ui.MainActivity-" plus a random UUID. The name is cached, so repeated
   * calls agree.
   */
  private String getScopeName() {
    if (mScopeName == null) {
      // The cast relies on the retained object being the name returned by
      // onRetainCustomNonConfigurationInstance.
      mScopeName = (String) getLastCustomNonConfigurationInstance();
    }
    if (mScopeName == null) {
      mScopeName = MainActivity.class.getName() + "-" + UUID.randomUUID().toString();
    }
    return mScopeName;
  }

  @Override
  public Object onRetainCustomNonConfigurationInstance() {
    // The scope survives a configuration change because onDestroy destroys it only when the
    // activity is finishing.
    return mActivityScope.getName();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mActivityLifecycleOwner != null)
      mActivityLifecycleOwner.onActivityResumed(this);
    if (mUiHelper != null && Applications.isForGlobal())
      mUiHelper.onResume();
    if (mEmotarCreator != null) {
      Timber.d("creator instance: %s", mEmotarCreator);
      // checkCaller runs on every resume and reset runs on every pause, so the two calls stay
      // paired.
      mEmotarCreator.checkCaller(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mEmotarCreator != null)
      mEmotarCreator.reset();
    if (mActivityLifecycleOwner != null)
      mActivityLifecycleOwner.onActivityPause(this);
    if (mUiHelper != null && Applications.isForGlobal())
      mUiHelper.onPause();
  }

  @Override
  @DebugLog
  protected void onStart() {
    super.onStart();
    // Posting sticky lets subscribers that register later still receive the latest visibility
    // state.
    mBus.postSticky(new ApplicationVisibilityChangedEvent(true));
  }

  @Override
  @DebugLog
  protected void onStop() {
    // The hidden state is posted before super.onStop runs.
    mBus.postSticky(new ApplicationVisibilityChangedEvent(false));
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mActivityScope != null)
      mActivityScope.onSaveInstanceState(outState);
    if (mUiHelper != null && Applications.isForGlobal())
      mUiHelper.onSaveInstanceState(outState);
  }

  @Override
  public void onBackPressed() {
    // Handlers are tried in order: first OnBackPressedOwner, then the MainView. Only when both
    // return false does the activity go back. If no MainView is found, the press is consumed
    // without any action.
    if (!mOnBackPressedOwner.onBackPressed()) {
      MainView mainView = getMainView();
      if (mainView != null && !mainView.onBackPressed()) {
        // When the creator is enabled, the caller receives RESULT_CANCELED before the activity
        // finishes.
        if (mEmotarCreator.isEnabled())
          setResult(RESULT_CANCELED);
        super.onBackPressed();
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (mActionBarMenuActions != null) {
      // With two or more actions, every item uses SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW; a single
      // action uses SHOW_AS_ACTION_IF_ROOM.
      int showAction =
          mActionBarMenuActions.size() > 1 ? MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW : MenuItem.SHOW_AS_ACTION_IF_ROOM;
      for (final ActionBarOwner.MenuAction menuAction : mActionBarMenuActions) {
        MenuItem item = menu.add(menuAction.title);
        item.setShowAsActionFlags(showAction)
            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
              @Override public boolean onMenuItemClick(MenuItem menuItem) {
                // Runs the action's callback and returns true so the click counts as handled.
                menuAction.action.call();
                return true;
              }
            });
        // An icon value of 0 means the item shows its title only.
        if (menuAction.icon != 0)
          item.setIcon(menuAction.icon);
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Clicks on the up/home button go to MainView.onUpPressed, and its result becomes this
    // method's result.
    if (item.getItemId() == android.R.id.home) {
      MainView mainView = getMainView();
      return mainView.onUpPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    if (mActivityLifecycleOwner != null)
      mActivityLifecycleOwner.onActivityDestroy(this);
    if (mActionBarOwner != null)
      mActionBarOwner.dropView(this);
    if (mActivityOwner != null)
      mActivityOwner.dropView(this);
    // The scope is destroyed only when the activity is finishing; during a configuration change it
    // stays in the parent so the next instance can find it by name.
    if (mActivityScope != null && isFinishing()) {
      DragonflyApp app = DragonflyApp.get(this);
      MortarScope parentScope = Mortar.getScope(app);
      parentScope.destroyChild(mActivityScope);
      mActivityScope = null;
    }

    if (mSoundManager != null)
      mSoundManager.releaseSounds();

    super.onDestroy();

    if (mUiHelper != null && Applications.isForGlobal())
      mUiHelper.onDestroy();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Context getMortarContext() {
    return this;
  }

  @Override
  public Object getSystemService(String name) {
    // Mortar lookups on this context return mActivityScope, which is null before onCreate sets it
    // and after a finishing destroy clears it.
    return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
  }

  private boolean isWrongInstance() {
    // Returns true only when this activity is not the task root and its intent carries both
    // ACTION_MAIN and CATEGORY_LAUNCHER; a task root always returns false.
    if (!isTaskRoot()) {
      final Intent intent = getIntent();
      final boolean isMainAction = intent.getAction() != null
          && intent.getAction().equals(Intent.ACTION_MAIN);

      return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isMainAction;
    }

    return false;
  }

  private MainView getMainView() {
    return ButterKnife.findById(mContainer, R.id.main);
  }

  // region ActivityOwner view

  @Override public void finishCurrentActivity() {
    finish();
  }

  // endregion

  // region ActionBarOwner view

  @DebugLog @Override public void setShowHomeEnabled(boolean enabled) {
    ActionBar ab = getActionBar();
    if (ab != null) {
      ab.setDisplayShowHomeEnabled(enabled);
    }
  }

  @DebugLog @Override public void setUpButtonEnabled(boolean enabled) {
    ActionBar ab = getActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(enabled);
      // Also enabling the home button makes it clickable, so taps reach onOptionsItemSelected as
      // android.R.id.home.
      ab.setHomeButtonEnabled(enabled);
    }
  }

  @Override public void setMenu(List<ActionBarOwner.MenuAction> actionBarMenuActions) {
    // Null and lists equal to the current one are ignored. A different list is stored and the menu
    // is invalidated, so onCreateOptionsMenu rebuilds it.
    if (actionBarMenuActions != null && !actionBarMenuActions.equals(mActionBarMenuActions)) {
      mActionBarMenuActions = actionBarMenuActions;
      supportInvalidateOptionsMenu();
    }
  }

  @Override public void hide() {
    ActionBar ab = getActionBar();
    if (ab != null) {
      ab.hide();
    }
  }

  // endregion

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is passed to the owner first and then, if present, to the Facebook helper, whose
    // errors are only logged.
    mOnActivityResultOwner.onActivityResult(requestCode, resultCode, data);
    if (mUiHelper != null && Applications.isForGlobal())
      mUiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
          Timber.e(error, String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        }
      });

    if (requestCode == 9979) {
      // Completes the Parse Facebook login flow.
      ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Immersive mode is applied again each time the window regains focus.
    if (hasFocus)
      Fullscreen.hideUiBarWithImmersiveSticky(getWindow().getDecorView());
  }
}
