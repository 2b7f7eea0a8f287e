/*
 * Runs a scripted session of the app. It starts both servers on the ports the app's settings name,
 * installs the listed apps, then launches and lets the clock settle. Each step finds its target
 * view, acts on it, settles, and then drains the activities started for a result. One of the app's
 * own activities can stand in front, with `caller` and `started` remembering where its result
 * goes. After each step it prints and draws the screen. At the end it backgrounds the app for a
 * dispatch period and copies the app's data folder.
 */
package com.drarevio.emotar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevio.emotar.ui.MainActivity;


import backend.BDIServer;
import backend.ParseBackend;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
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
 * that id name ("outer/inner" for one within another); "id~" long-presses it; "id#n" taps the n-th
 * cell of a list; "id=text" types text into a field, or drags a seek bar to that value; "back"
 * presses Back. The device has the other apps named by -Dapps (package names) installed. An
 * activity of the app started for a result comes to the top, and its result goes back when it
 * finishes; one for another app is printed as where it goes. The session ends with the app in the
 * background for a BDI dispatch, and the app's data folder is kept in the screens folder. Run by
 * the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test public void start() throws Exception {
    // The stand-in servers, where the app's settings point (on this machine).
    File data = new File(System.getProperty("backend.data", "target/backend-data"));
    data.mkdirs();
    // The port comes from the same property and default the app's Parse setup reads, so the app
    // reaches this backend.
    new ParseBackend(data).start(URI.create(System.getProperty(
        DragonflyApp.PARSE_SERVER_PROPERTY, DragonflyApp.DEFAULT_PARSE_SERVER)).getPort());
    // Same property and default as Utils.getServerUrl, so the logger's posts land on this server.
    new BDIServer(true).start(URI.create(System.getProperty("bdi.server", "http://localhost:8089")).getPort());

    // The other apps the device has (-Dapps, package names), installed before the app starts.
    for (String app : System.getProperty("apps", "").split(",")) {
      // Splitting an empty property gives one empty name, which is skipped.
      if (!app.trim().isEmpty()) AppHost.install(app.trim());
    }

    File screens = new File(System.getProperty("screens", "target/screens"));
    screens.mkdirs();
    ActivityController<MainActivity> main = AppHost.launchController();
    Activity activity = main.get();
    // Each settle lasts -Dsettle milliseconds, 6000 by default.
    AppHost.run(Long.getLong("settle", 6000));
    show(activity, screens, 0, "start");

    String taps = System.getProperty("taps", "");
    int step = 0;
    Activity caller = null;
    ShadowActivity.IntentForResult started = null;
    for (String tap : taps.split(",")) {
      tap = tap.trim();
      if (tap.isEmpty()) continue;
      // Limit 2 splits at the first marker only: "list#3" gives ["list", "3"], "name=a=b" gives
      // ["name", "a=b"], and "icon~" gives ["icon", ""].
      String[] target = tap.split("[#=~]", 2);
      View view = tap.equals("back") ? null : find(activity, target[0]);
      View cell = view != null && tap.contains("#")
          ? cell((ViewGroup) view, Integer.parseInt(target[1])) : view;
      if (tap.equals("back")) {
        activity.onBackPressed();
      } else if (view == null) {
        System.out.println("No view with id " + target[0] + " is shown.");
      } else if (cell == null) {
        System.out.println("No cell " + target[1] + " of " + target[0] + " is shown.");
      } else if (tap.equals(target[0] + "~")) {
        AppHost.longPress(view);
      } else if (tap.contains("=") && view instanceof SeekBar) {
        AppHost.drag((SeekBar) view, Integer.parseInt(target[1]));
      } else if (tap.contains("=")) {
        ((TextView) view).setText(target[1]);
      } else {
        cell.performClick();
      }
      // No settle when nothing was acted on; cell is non-null only when the view was found.
      if (tap.equals("back") || cell != null) {
        AppHost.run(Long.getLong("settle", 6000));
      }
      // What the step started, oldest first: the app's own activity for a result comes to the
      // top; another app's is shown as where it goes.
      List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
      for (ShadowActivity.IntentForResult next;
          (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
        // Adding at the front reverses the order in which the shadow hands them out.
        starts.add(0, next);
      }
      List<String> handedOn = new ArrayList<>();
      for (ShadowActivity.IntentForResult next : starts) {
        // An intent without a component, or with another package, goes to another app and is only
        // printed.
        if (next.intent.getComponent() == null
            || !activity.getPackageName().equals(next.intent.getComponent().getPackageName())) {
          handedOn.add(whereItGoes(next.intent));
        } else if (caller == null) {
          caller = activity;
          started = next;
          // Builds the started activity from its own intent and class, set up and visible.
          activity = Robolectric.buildActivity(
              Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class),
              next.intent).setup().get();
        }
      }
      if (caller != null && activity.isFinishing()) {
        // Hands the finished activity's result code and intent to the caller, matched by the
        // intent it started with.
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(),
            shadowOf(activity).getResultIntent());
        activity = caller;
        caller = null;
        AppHost.run(Long.getLong("settle", 6000));
      }
      // Steps count from 1; the first screen is screen-0.
      show(activity, screens, ++step, "tap " + tap);
      for (String line : handedOn) {
        System.out.println("   started: " + line);
      }
    }

    // The session ends: the app goes to the background and the BDI logger's next dispatch comes.
    main.pause().stop();
    // One second more than the dispatch period, so the periodic dispatch posted when the logger
    // was set up comes due: a period of 60 runs 61000 ms.
    AppHost.run(TimeUnit.SECONDS.toMillis(activity.getResources().getInteger(
        activity.getResources().getIdentifier("bl_dispatchPeriod", "integer", activity.getPackageName())) + 1));

    // The device keeps the app's data folder (files, databases, shared preferences).
    File kept = new File(screens, "data");
    // Deletes the old copy first, so files removed by the app do not linger in it.
    FileUtils.deleteQuietly(kept);
    FileUtils.copyDirectory(new File(activity.getApplicationInfo().dataDir), kept);
    System.out.println("The app's data folder is kept in " + kept.getAbsolutePath());
  }

  /**
   * Where an intent for another app goes, as a device shows it: its action, type, package, and
   * the stream it hands on or its data; for a chooser, those of the intent it carries.
   */
  private static String whereItGoes(Intent intent) {
    Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
        ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    Object stream = shown.getExtras() == null ? null : shown.getExtras().get(Intent.EXTRA_STREAM);
    // A chooser over a send of a PNG reads "…CHOOSER of …SEND, type image/png, package null,
    // stream …".
    return (shown == intent ? "" : intent.getAction() + " of ") + shown.getAction()
        + ", type " + shown.getType() + ", package " + shown.getPackage()
        + (stream != null ? ", stream " + stream : ", data " + shown.getData());
  }

  /** The list's n-th cell, scrolled into view as a finger would; null when it has none. */
  private static View cell(ViewGroup list, int n) {
    if (!(list instanceof RecyclerView)) {
      // getChildAt gives null past the last child, so a missing cell yields null.
      return list.getChildAt(n);
    }
    RecyclerView recycler = (RecyclerView) list;
    if (recycler.getAdapter() == null || n >= recycler.getAdapter().getItemCount()) {
      return null;
    }
    // Scrolls, then runs the clock so the list lays out the cell before its holder is looked up.
    recycler.scrollToPosition(n);
    AppHost.run(100);
    RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
    return holder == null ? null : holder.itemView;
  }

  /**
   * The shown view of that id name; "outer/inner" looks for inner within outer. Of several shown
   * views with it, the one on top, drawn last, as a finger would reach it.
   */
  private static View find(Activity activity, String path) {
    View view = activity.getWindow().getDecorView();
    for (String name : path.split("/")) {
      int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
      // Falls back to the platform's ids, so a name like "list" can find android.R.id.list.
      if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
      // Each name is looked up within the view the previous name found; a name that finds nothing
      // makes the whole result null.
      view = id == 0 || view == null ? null : onTop(view, id);
    }
    return view;
  }

  /** The shown view with that id, the view itself or one within it, that is drawn last; or null. */
  private static View onTop(View view, int id) {
    // A hidden view, and everything within it, is never found.
    if (!view.isShown()) return null;
    View top = view.getId() == id ? view : null;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View drawnLater = onTop(group.getChildAt(i), id);
        // Later children overwrite earlier results and a view's own match, so the last match in
        // drawing order wins.
        if (drawnLater != null) top = drawnLater;
      }
    }
    return top;
  }

  private static void show(Activity activity, File screens, int step, String what) throws Exception {
    // In MainActivity the name printed is the current screen's class; for other activities it is
    // the activity's class.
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
      // Reset after printing, so the same toast is not printed again at the next step.
      ShadowToast.reset();
    }
    System.out.println("   png: " + png.getAbsolutePath());
  }
}
