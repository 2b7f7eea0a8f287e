package com.drarevio.emotar;

import android.app.Activity;
import android.view.View;


import backend.BDIServer;
import backend.ParseBackend;

import java.io.File;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stand-in servers (the Parse backend on -Dbackend.data, target/backend-data,
 * and the BDI log server) and launches DragonflyApp and MainActivity under Robolectric, then for the first screen
 * and after each tap of -Dtaps (view id names, comma separated) prints the screen shown and its
 * visible texts and writes a PNG of it into -Dscreens (target/screens). Run by the README's start
 * command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test public void start() throws Exception {
    // The stand-in servers, where the app's settings point (on this machine).
    File data = new File(System.getProperty("backend.data", "target/backend-data"));
    data.mkdirs();
    new ParseBackend(data).start(URI.create(System.getProperty(
        DragonflyApp.PARSE_SERVER_PROPERTY, DragonflyApp.DEFAULT_PARSE_SERVER)).getPort());
    new BDIServer(true).start(URI.create(System.getProperty("bdi.server", "http://localhost:8089")).getPort());

    File screens = new File(System.getProperty("screens", "target/screens"));
    screens.mkdirs();
    Activity activity = AppHost.launch();
    AppHost.run(Long.getLong("settle", 6000));
    show(activity, screens, 0, "start");

    String taps = System.getProperty("taps", "");
    int step = 0;
    for (String id : taps.split(",")) {
      if (id.trim().isEmpty()) continue;
      View view = find(activity, id.trim());
      if (view == null) {
        System.out.println("No view with id " + id + " is shown.");
      } else {
        view.performClick();
        AppHost.run(Long.getLong("settle", 6000));
      }
      show(activity, screens, ++step, "tap " + id);
    }
  }

  private static View find(Activity activity, String name) {
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
    View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
    return view != null && view.isShown() ? view : null;
  }

  private static void show(Activity activity, File screens, int step, String what) throws Exception {
    View screen = AppHost.currentScreenView(activity);
    File png = new File(screens, "screen-" + step + ".png");
    AppHost.writePng(activity, png);
    System.out.println("== " + what + ": " + (screen == null ? "(nothing)" : screen.getClass().getSimpleName()));
    for (String text : AppHost.visibleTexts(activity.getWindow().getDecorView())) {
      System.out.println("   " + text.replace('\n', ' '));
    }
    System.out.println("   png: " + png.getAbsolutePath());
  }
}
