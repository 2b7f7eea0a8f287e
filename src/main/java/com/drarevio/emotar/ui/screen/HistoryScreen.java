/*
 * Defines the history screen, which lists saved heads and avatars read from the Parse local
 * datastore with the newest update_time first. On load the presenter shows a progress dialog and
 * starts both queries at once; each callback fills its adapter only if a view is still attached.
 * Picking an entry stamps it with the current time, pins it to the local store and navigates after
 * the pin finishes, so the item sorts first next time. Back presses arrive through
 * OnBackPressedOwner while the scope lives.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.view.HistoryView;
import com.drarevio.emotar.ui.view.RendererView;
import com.drarevio.emotar.util.ObjectUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import flow.Flow;
import flow.Layout;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.MortarScope;

@Layout(R.layout.history_screen)
public class HistoryScreen extends ParcelableScreen implements Blueprint {
  public static final Parcelable.Creator<HistoryScreen> CREATOR = zeroArgsScreenCreator(HistoryScreen.class);

  @Override
  public String getMortarScopeName() {
    return ObjectUtils.getClass(this).getName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @Singleton
  public static class Presenter extends BasePresenter<HistoryView>
      implements OnBackPressedOwner.OnBackPressedListener {
    private final Flow mFlow;
    private final OnBackPressedOwner mOnBackPressedOwner;

    @Inject
    public Presenter(@MainScope Flow flow, @MainScope OnBackPressedOwner onBackPressedOwner) {
      mFlow = flow;
      mOnBackPressedOwner = onBackPressedOwner;
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
      super.onEnterScope(scope);
      if (mOnBackPressedOwner != null) {
        mOnBackPressedOwner.register(this);
      }
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
      // The dialog is later hidden by a query callback that ends in an error, empty results, or
      // loaded avatars.
      getView().showProgressDialog();

      queryAllHeads();
      queryAllAvatars();
    }

    @Override
    protected void onExitScope() {
      super.onExitScope();
      if (mOnBackPressedOwner != null) {
        mOnBackPressedOwner.unregister(this);
      }
    }

    @Override
    public boolean onBackPressed() {
      // This returns true whenever a view exists: a visible alert dialog takes the press,
      // otherwise the screen is replaced by home. With no view the press is left unhandled.
      boolean result = true;
      HistoryView view = getView();
      if (view == null) {
        result = false;
      } else {
        if (view.getAlertDialog().getVisibility() == View.VISIBLE) {
          view.getAlertDialog().onBackPressedInDialog();
        } else {
          goBack();
        }
      }
      return result;
    }

    public void goBack() {
      // This uses replaceTo, not goBack, so history is swapped for a HomeScreen built with null
      // instead of returning to the previous screen.
      mFlow.replaceTo(new HomeScreen(null));
    }

    public void importAndGoBack(final Head head) {
      final HistoryView view = getView();
      if (view != null) {
        view.showProgressDialog();

        // The new time makes this head sort first in the update_time queries; navigation waits for
        // the pin callback.
        long now = System.currentTimeMillis();
        head.setUpdateTime(now);
        head.pinInBackground(new SaveCallback() {
          @Override
          public void done(ParseException e) {
            // The view is fetched again because it may have detached while the pin ran in the
            // background.
            HistoryView view = getView();
            if (view != null) {
              view.hideProgressDialog();
              mFlow.goBack();
            }
          }
        });
      }
    }

    public void goToCameraScreen() {
      mFlow.goTo(new CameraScreen());
    }

    public void replaceToHomeScreen(final Avatar avatar) {
      final HistoryView view = getView();
      if (view != null) {
        view.showProgressDialog();

        // The avatar and its head get the same time, so both rise to the top of their lists; the
        // pin call is made on the avatar.
        long now = System.currentTimeMillis();
        avatar.setUpdateTime(now);
        avatar.getHead().setUpdateTime(now);
        avatar.pinInBackground(new SaveCallback() {
          @Override
          public void done(ParseException e) {
            HistoryView view = getView();
            if (view != null) {
              view.hideProgressDialog();
              // The avatar's objectId is handed to the new HomeScreen, which replaces this screen.
              mFlow.replaceTo(new HomeScreen(avatar.getObjectId()));
            }
          }
        });
      }
    }

    private void queryAllHeads() {
      HistoryView view = getView();
      if (view != null) {
        // This reads only the local datastore, not the server.
        ParseQuery<Head> query = Head.getQuery().fromLocalDatastore();
        query.orderByDescending("update_time")
            .findInBackground(new FindCallback<Head>() {
              @Override
              public void done(List<Head> heads, ParseException e) {
                HistoryView view = getView();
                if (view != null) {
                  if (e != null) {
                    view.hideProgressDialog();
                  } else {
                    if (heads == null || heads.size() == 0) {
                      view.hideProgressDialog();
                    } else {
                      // This branch leaves the progress dialog showing; the avatar query's success
                      // branch hides it.
                      HistoryView.HeadAdapter adapter = view.getHeadAdapter();
                      adapter.clear();
                      // A null entry goes first, so with three heads the adapter holds four items
                      // and the heads start at position 1.
                      adapter.addWithoutNotify(null);
                      for (Head head : heads) {
                        adapter.addWithoutNotify(head);
                      }
                      adapter.notifyDataSetChanged();
                    }
                  }
                }
              }
            });
      }
    }

    private void queryAllAvatars() {
      HistoryView view = getView();
      if (view != null) {
        ParseQuery<Avatar> query = Avatar.getQuery().fromLocalDatastore();
        query.orderByDescending("update_time")
            .findInBackground(new FindCallback<Avatar>() {
              @Override
              public void done(List<Avatar> avatars, ParseException e) {
                HistoryView view = getView();
                if (view != null) {
                  if (e != null) {
                    view.hideProgressDialog();
                  } else {
                    if (avatars == null || avatars.size() == 0) {
                      view.hideProgressDialog();
                    } else {
                      // The list is cleared before the loop, so a reload replaces it rather than
                      // appending; one notifyDataSetChanged follows all additions.
                      view.getAvatarAdapter().clear();
                      for (Avatar avatar : avatars) {
                        view.getAvatarAdapter().addWithoutNotify(avatar);
                      }
                      view.getAvatarAdapter().notifyDataSetChanged();
                      view.hideProgressDialog();
                    }
                  }
                }
              }
            });
      }
    }
  }

  /**
   * Listing RendererView beside HistoryView lets a RendererView be injected from this screen's
   * graph.
   */
  @dagger.Module(
      addsTo = Main.Module.class,
      complete = false,
      injects = {
          HistoryView.class,
          RendererView.class
      }
  )
  static class Module {
  }
}
