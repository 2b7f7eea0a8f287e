package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.ui.view.HomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** History under the host: a saved head is imported back into Home. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void choosingTheOlderHeadReturnsHomeWithAnAvatarOnIt() throws Exception {
    Activity activity = AppState.launch();
    AppState.installModels(folder.getRoot());
    Avatar older = AppState.saveAvatar(folder.getRoot(), 1000);
    AppState.saveAvatar(folder.getRoot(), 2000);
    AppState.flow(activity).replaceTo(new HomeScreen(null));
    assertTrue(AppHost.runUntil(20000, () -> homeAvatar(activity).getHead() != null
        && !ShadowDialog.getLatestDialog().isShowing()));
    AppHost.currentScreenView(activity).findViewById(android.R.id.button1).performClick();
    AppHost.run(500);
    final RecyclerView heads = AppHost.currentScreenView(activity).findViewById(R.id.head_list);
    // The add cell, then the heads newest first.
    assertTrue(AppHost.runUntil(10000, () -> heads.getChildCount() == 3));
    heads.getChildAt(2).performClick();

    assertTrue(AppHost.runUntil(20000, () -> AppHost.currentScreenView(activity) instanceof HomeView
        && homeAvatar(activity).getHead() != null
        && older.getHead().getObjectId().equals(homeAvatar(activity).getHead().getObjectId())));
    // A new avatar on the imported head, not the head's saved one.
    assertNull(homeAvatar(activity).getObjectId());
  }

  /** The avatar the Home screen shows. */
  private static Avatar homeAvatar(Activity activity) {
    RendererPresenter renderer = ReflectionHelpers.getField(
        AppHost.currentScreenView(activity).findViewById(R.id.renderer_view), "mPresenter");
    return renderer.getCurrentAvatar();
  }
}
