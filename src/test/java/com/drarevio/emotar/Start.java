package com.drarevio.emotar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevio.emotar.ui.MainActivity;


import backend.BDIServer;
import backend.ParseBackend;

import java.io.File;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the stand-in servers (the Parse backend on -Dbackend.data, target/backend-data,
 * and the BDI log server) and launches DragonflyApp and MainActivity under Robolectric, then for the
 * first screen and after each step of -Dtaps (comma separated) prints the screen shown and its
 * visible texts and writes a PNG of it into -Dscreens (target/screens). A step taps the view with
 * that id name ("outer/inner" for one within another); "id#n" taps the n-th cell of a list;
 * "id=text" types text into a field. An activity
 * of the app started for a result comes to the top, and its result goes back when it finishes.
 * The session ends with the app in the background for a BDI dispatch. Run by the README's start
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
    ActivityController<MainActivity> main = AppHost.launchController();
    Activity activity = main.get();
    AppHost.run(Long.getLong("settle", 6000));
    show(activity, screens, 0, "start");

    String taps = System.getProperty("taps", "");
    int step = 0;
    Activity caller = null;
    ShadowActivity.IntentForResult started = null;
    for (String tap : taps.split(",")) {
      if (tap.trim().isEmpty()) continue;
      String[] target = tap.trim().split("[#=]", 2);
      View view = find(activity, target[0]);
      if (view == null) {
        System.out.println("No view with id " + target[0] + " is shown.");
      } else {
        if (tap.contains("=")) {
          ((TextView) view).setText(target[1]);
        } else if (tap.contains("#")) {
          ((ViewGroup) view).getChildAt(Integer.parseInt(target[1])).performClick();
        } else {
          view.performClick();
        }
        AppHost.run(Long.getLong("settle", 6000));
      }
      ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
      if (caller == null && next != null && next.intent.getComponent() != null
          && activity.getPackageName().equals(next.intent.getComponent().getPackageName())) {
        caller = activity;
        started = next;
        activity = Robolectric.buildActivity(
            Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class),
            next.intent).setup().get();
      } else if (caller != null && activity.isFinishing()) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(),
            shadowOf(activity).getResultIntent());
        activity = caller;
        caller = null;
        AppHost.run(Long.getLong("settle", 6000));
      }
      show(activity, screens, ++step, "tap " + tap);
    }

    // The session ends: the app goes to the background and the BDI logger's next dispatch comes.
    main.pause().stop();
    AppHost.run(TimeUnit.SECONDS.toMillis(activity.getResources().getInteger(
        activity.getResources().getIdentifier("bl_dispatchPeriod", "integer", activity.getPackageName())) + 1));
  }

  /** The shown view of that id name; "outer/inner" looks for inner within outer. */
  private static View find(Activity activity, String path) {
    View view = activity.getWindow().getDecorView();
    for (String name : path.split("/")) {
      int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
      if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
      view = id == 0 || view == null ? null : view.findViewById(id);
    }
    return view != null && view.isShown() ? view : null;
  }

  private static void show(Activity activity, File screens, int step, String what) throws Exception {
    View screen = activity instanceof MainActivity
        ? AppHost.currentScreenView(activity) : activity.getWindow().getDecorView();
    File png = new File(screens, "screen-" + step + ".png");
    AppHost.writePng(activity, png);
    System.out.println("== " + what + ": " + (screen == null ? "(nothing)"
        : activity instanceof MainActivity ? screen.getClass().getSimpleName()
        : activity.getClass().getSimpleName()));
    for (String text : AppHost.visibleTexts(activity.getWindow().getDecorView())) {
      System.out.println("   " + text.replace('\n', ' '));
    }
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
      ShadowToast.reset();
    }
    System.out.println("   png: " + png.getAbsolutePath());
  }
}
