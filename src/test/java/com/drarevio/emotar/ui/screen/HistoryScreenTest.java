/*
 * Saves two avatars with update times 1000 and 2000, reopens Home so it shows the newer head,
 * opens History from Home and picks the older head. The list's first cell is the add cell with a
 * null item, followed by the heads newest first. Choosing a head returns to Home with a fresh,
 * unsaved avatar on that head.
 */
package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.ui.view.HistoryView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** History under the host: a saved head is imported back into Home. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void choosingTheOlderHeadReturnsHomeWithAnAvatarOnIt() throws Exception {
    Activity activity = AppState.launchHome();
    // Saved in a folder whose name a file URI percent-encodes.
    Avatar older = AppState.saveAvatar(folder.newFolder("saved heads"), 1000);
    // The newer avatar goes in the root folder; its time of 2000 makes it the head Home shows.
    Avatar newer = AppState.saveAvatar(folder.getRoot(), 2000);
    // Home shows the newest head's avatar; its history button opens History.
    AppState.flow(activity).replaceTo(new HomeScreen(null));
    assertTrue(AppHost.runUntil(20000, () -> AppState.homeLoaded(activity)
        && newer.getHead().getObjectId().equals(AppState.homeAvatar(activity).getHead().getObjectId())));
    AppHost.currentScreenView(activity).findViewById(android.R.id.button1).performClick();
    AppHost.run(500);
    final RecyclerView heads = AppHost.currentScreenView(activity).findViewById(R.id.head_list);
    // The add cell, then the heads newest first.
    assertTrue(AppHost.runUntil(10000, () -> heads.getChildCount() > 2));
    HistoryView.HeadAdapter cells = (HistoryView.HeadAdapter) heads.getAdapter();
    assertNull(cells.getItem(0));
    assertEquals(newer.getHead().getObjectId(), cells.getItem(1).getObjectId());
    assertEquals(older.getHead().getObjectId(), cells.getItem(2).getObjectId());
    // Child 2 is the older head's cell.
    heads.getChildAt(2).performClick();

    // Waits until Home is loaded and shows the older head, matched by object id.
    assertTrue(AppHost.runUntil(20000, () -> AppState.homeLoaded(activity)
        && older.getHead().getObjectId().equals(AppState.homeAvatar(activity).getHead().getObjectId())));
    // A new avatar on the imported head, not the head's saved one.
    assertNull(AppState.homeAvatar(activity).getObjectId());
  }
}
