package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.ui.renderer.FacePictures;
import com.drarevio.emotar.ui.view.EditControlButtonView.EditHairColorAdapter;
import com.drarevio.emotar.ui.view.EditView;
import com.drarevio.emotar.ui.view.ShareView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
    AppState.flow(activity).goTo(new EditScreen(FacePictures.pictureWithFace(), null, true));
    final EditView edit = (EditView) AppHost.currentScreenView(activity);

    final List<Integer> progress = new ArrayList<>();
    assertTrue(AppHost.runUntil(20000, () -> {
      int shown = edit.getFaceProgressView().getCurrentProgress();
      if (progress.isEmpty() || progress.get(progress.size() - 1) != shown) progress.add(shown);
      return edit.getRendererView().isShown() && shown == 100;
    }));
    assertEquals(0, (int) progress.get(0));
    assertEquals(100, (int) progress.get(progress.size() - 1));
    assertEquals(progress.stream().sorted().collect(Collectors.toList()), progress);
    RendererPresenter renderer = ReflectionHelpers.getField(edit, "mRendererPresenter");
    // A boy's shot: the boys' hairs come first.
    assertEquals(1, renderer.getCurrentAvatar().getHair().getGender());

    // The colour menu opens by itself; Face width's opens on its button, and its bar is dragged.
    RecyclerView colors = edit.findViewById(R.id.color_list);
    assertTrue(AppHost.runUntil(2000,
        () -> colors.isShown() && colors.findViewHolderForAdapterPosition(1) != null));
    // Each disc shows its own colour.
    EditHairColorAdapter adapter = (EditHairColorAdapter) colors.getAdapter();
    for (int i = 0; i < 2; i++) {
      ImageView disc = colors.findViewHolderForAdapterPosition(i).itemView.findViewById(android.R.id.icon);
      assertEquals(adapter.getItem(i), ((GradientDrawable) disc.getDrawable()).getColor().getDefaultColor());
    }
    colors.findViewHolderForAdapterPosition(1).itemView.performClick();
    edit.findViewById(R.id.face_button).performClick();
    SeekBar width = edit.findViewById(R.id.face_seekbar);
    assertTrue(AppHost.runUntil(2000, width::isShown));
    AppHost.drag(width, 30);
    AppHost.run(200);

    edit.findViewById(android.R.id.button2).performClick();
    assertTrue(AppHost.runUntil(20000, () -> AppHost.currentScreenView(activity) instanceof ShareView));
    Avatar saved = Avatar.getQuery().fromLocalDatastore().include("head").getFirst();
    assertEquals(1, saved.getHairColor());
    assertEquals(0.3, saved.getFaceWidth(), 0.001);
    Uri[] files = {saved.getSnapShotFile(), saved.getHead().getSnapShotFile(), saved.getHead().getModelUri()};
    for (Uri file : files) {
      assertTrue(file.toString(), new File(file.getPath()).length() > 0);
    }
  }
}
