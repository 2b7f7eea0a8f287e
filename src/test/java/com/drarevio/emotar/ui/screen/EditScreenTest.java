/*
 * Runs the Edit screen inside the whole app, reached by pushing an EditScreen onto the main Flow
 * from a loaded Home. The first test follows a picture with a face through reconstruction, hair
 * choice, colour and width changes, and Done, then checks what Done pinned and wrote. The second
 * drives three failure paths to the alert and back to Home. The third checks that the progress
 * view's sliding faces stop. All waiting goes through AppHost.runUntil, which advances the app's
 * clock until a condition holds or the limit passes.
 */
package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.ParcelableAvatar;
import com.drarevio.emotar.ui.misc.FaceProgressView;
import com.drarevio.emotar.ui.renderer.FacePictures;
import com.drarevio.emotar.ui.view.EditControlButtonView.EditHairColorAdapter;
import com.drarevio.emotar.ui.view.EditView;
import com.drarevio.emotar.ui.view.HomeView;
import com.drarevio.emotar.ui.view.ShareView;
import com.parse.ParseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Edit under the host: the shot's head is reconstructed, shown with a hair, given a colour and a
 * width, and saved by Done.
 */
@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
  @Test public void shotIsReconstructedShownWithHairAndSavedByDone() throws Exception {
    Activity activity = AppState.launchHome();
    // The picture with a face, no avatar to import, and true as the third argument; Edit starts
    // reconstructing from it.
    AppState.flow(activity).goTo(new EditScreen(FacePictures.pictureWithFace(), null, true));
    final EditView edit = (EditView) AppHost.currentScreenView(activity);

    // A value is added only when it differs from the last one recorded, giving the sequence of
    // distinct values shown.
    final List<Integer> progress = new ArrayList<>();
    assertTrue(AppHost.runUntil(20000, () -> {
      int shown = edit.getFaceProgressView().getCurrentProgress();
      if (progress.isEmpty() || progress.get(progress.size() - 1) != shown) progress.add(shown);
      return edit.getRendererView().isShown() && shown == 100;
    }));
    assertEquals(0, (int) progress.get(0));
    assertEquals(100, (int) progress.get(progress.size() - 1));
    // Sorting must leave the list unchanged, so progress never went backwards: 0, 40, 100 passes,
    // while 0, 60, 40, 100 fails.
    assertEquals(progress.stream().sorted().collect(Collectors.toList()), progress);
    RendererPresenter renderer = ReflectionHelpers.getField(edit, "mRendererPresenter");
    // A boy's shot: the boys' hairs come first.
    assertEquals(1, renderer.getCurrentAvatar().getHair().getGender());

    // The colour menu opens by itself; Face width's opens on its button, and its bar is dragged.
    RecyclerView colors = edit.findViewById(R.id.color_list);
    // Waits until the list is shown with at least two laid-out items, since position 1 is clicked
    // below.
    assertTrue(AppHost.runUntil(2000,
        () -> colors.isShown() && colors.findViewHolderForAdapterPosition(1) != null));
    // Each disc shows its own colour.
    EditHairColorAdapter adapter = (EditHairColorAdapter) colors.getAdapter();
    for (int i = 0; i < 2; i++) {
      ImageView disc = colors.findViewHolderForAdapterPosition(i).itemView.findViewById(android.R.id.icon);
      // Each disc's GradientDrawable carries the adapter's colour int for that position.
      assertEquals(adapter.getItem(i), ((GradientDrawable) disc.getDrawable()).getColor().getDefaultColor());
    }
    // Position 1 is the hair colour that Done is expected to save as 1.
    colors.findViewHolderForAdapterPosition(1).itemView.performClick();
    edit.findViewById(R.id.face_button).performClick();
    SeekBar width = edit.findViewById(R.id.face_seekbar);
    assertTrue(AppHost.runUntil(2000, width::isShown));
    // Its menu widens over 500 ms; a drag before then has a bar too narrow to hit 30.
    AppHost.run(600);
    // Dragging to 30 is expected to save a face width of 0.3.
    AppHost.drag(width, 30);
    AppHost.run(200);

    // button2 is Done; Share follows once saving finishes.
    edit.findViewById(android.R.id.button2).performClick();
    assertTrue(AppHost.runUntil(20000, () -> AppHost.currentScreenView(activity) instanceof ShareView));
    // include("head") brings the pinned head along with the avatar, so its files can be checked.
    Avatar saved = Avatar.getQuery().fromLocalDatastore().include("head").getFirst();
    assertEquals(1, saved.getHairColor());
    assertEquals(0.3, saved.getFaceWidth(), 0.001);
    // The avatar snapshot, head snapshot and head model must each be a non-empty file on disk.
    Uri[] files = {saved.getSnapShotFile(), saved.getHead().getSnapShotFile(), saved.getHead().getModelUri()};
    for (Uri file : files) {
      assertTrue(file.toString(), new File(file.getPath()).length() > 0);
    }
  }

  /**
   * A shot without a face, or no body to put the head on, ends the progress with the failure
   * alert, and Back leaves; so does an import whose body is gone, with its renderer running again.
   */
  @Test public void failuresEndWithTheAlertAndBackLeaves() throws Exception {
    Activity activity = AppState.launchHome();
    // Kept so the third case can reuse Home's head and hair with a body file that does not exist.
    Avatar home = AppState.homeAvatar(activity);
    // A plain fill has no face, so detection fails.
    AppState.flow(activity).goTo(new EditScreen(FacePictures.plainPicture(0xff5a8cc8), null, true));
    failsAndLeaves(activity);

    // Unpins every body, so a face is found but there is nothing to put it on; the rest of this
    // test runs with no bodies.
    ParseObject.unpinAll(Body.getQuery().fromLocalDatastore().find());
    AppState.flow(activity).goTo(new EditScreen(FacePictures.pictureWithFace(), null, true));
    failsAndLeaves(activity);

    // Import path: no picture, a built avatar whose body URI points at a missing file, and false
    // as the third argument.
    AppState.flow(activity).goTo(new EditScreen(null, new ParcelableAvatar.Builder(
        home.getHead().getObjectId(), Uri.parse("file:///gone.emt"), home.getHair().getModelUri()).build(), false));
    EditView edit = (EditView) AppHost.currentScreenView(activity);
    assertTrue(AppHost.runUntil(5000, () -> edit.getAlertDialog().isShown()));
    // A task queued on the renderer and seen to run shows its event queue is processing again
    // after the failure.
    AtomicBoolean rendered = new AtomicBoolean();
    edit.getRendererView().queueEvent(() -> rendered.set(true));
    assertTrue(AppHost.runUntil(2000, rendered::get));
  }

  private static void failsAndLeaves(Activity activity) {
    EditView edit = (EditView) AppHost.currentScreenView(activity);
    // The alert shown and the progress view gone together mark the end of a failed run.
    assertTrue(AppHost.runUntil(20000, () -> edit.getAlertDialog().isShown()
        && edit.getFaceProgressView().getVisibility() == View.GONE));
    // The first Back only closes the alert; the second leaves Edit.
    activity.onBackPressed();
    AppHost.run(1000);
    assertFalse(edit.getAlertDialog().isShown());
    activity.onBackPressed();
    assertTrue(AppHost.runUntil(5000, () -> AppHost.currentScreenView(activity) instanceof HomeView));
  }

  /** The face progress stops sliding faces once it has faded out, or once taken off the screen. */
  @Test public void progressStopsItsFacesOnceFadedOutOrTakenOff() {
    Activity activity = AppState.launchHome();
    AppState.flow(activity).goTo(new EditScreen(FacePictures.pictureWithFace(), null, true));
    FaceProgressView progress = ((EditView) AppHost.currentScreenView(activity)).getFaceProgressView();
    ImageView face = progress.findViewById(R.id.expression1);
    // Waits until progress has reached 100 and the view has faded to GONE.
    assertTrue(AppHost.runUntil(20000, () -> progress.getCurrentProgress() == 100
        && progress.getVisibility() == View.GONE));
    Drawable shownFace = face.getDrawable();
    AppHost.run(2000);
    // assertSame compares identity, so the same Drawable two seconds later means the faces stopped
    // changing.
    assertSame(shownFace, face.getDrawable());

    // Restarts the faces, then removes the view from its parent to check that detaching also stops
    // them.
    progress.startFaceProcessing();
    AppHost.run(1000);
    ((ViewGroup) progress.getParent()).removeView(progress);
    shownFace = face.getDrawable();
    AppHost.run(2000);
    assertSame(shownFace, face.getDrawable());
  }
}
