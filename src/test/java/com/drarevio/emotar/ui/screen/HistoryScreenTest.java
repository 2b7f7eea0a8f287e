package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.ui.view.HistoryView;
import com.drarevio.emotar.ui.view.HomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** History under the host: a saved head is imported back into Home. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void choosingTheOlderHeadReturnsHomeWithAnAvatarOnIt() throws Exception {
    ShadowLog.stream = System.out;
    Activity activity = AppState.launch();
    AppState.installModels(folder.getRoot());
    Avatar older = AppState.saveAvatar(folder.getRoot(), 1000);
    AppState.saveAvatar(folder.getRoot(), 2000);
    AppState.flow(activity).replaceTo(new HomeScreen(null));
    final HomeView home = (HomeView) AppHost.currentScreenView(activity);
    final RendererPresenter renderer =
        ReflectionHelpers.getField(home.findViewById(R.id.renderer_view), "mPresenter");
    AppHost.runUntil(20000, () -> renderer.getCurrentAvatar() != null && renderer.getCurrentAvatar().getHead() != null);
    System.out.println("HOME AVATAR " + renderer.getCurrentAvatar() + " head " + (renderer.getCurrentAvatar() == null ? null : renderer.getCurrentAvatar().getHead()));
    home.findViewById(android.R.id.button1).performClick();
    AppHost.run(2000);
    System.out.println("SCREEN " + AppHost.currentScreenView(activity));
    HistoryView history = (HistoryView) AppHost.currentScreenView(activity);
    final RecyclerView heads = history.findViewById(R.id.head_list);
    assertTrue(AppHost.runUntil(10000, () -> heads.getChildCount() == 3));
    heads.getChildAt(2).performClick();

    assertTrue(AppHost.runUntil(20000, () -> AppHost.currentScreenView(activity) instanceof HomeView
        && older.getHead().getObjectId().equals(renderer.getCurrentAvatar().getHead().getObjectId())));
  }
}
