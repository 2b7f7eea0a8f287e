/*
 * Drives the app under Robolectric by small steps of its clock. Each step runs queued service
 * starts and the main looper, draws the shown windows, and briefly sleeps in real time so real
 * background threads also advance. Touch helpers build MotionEvents on the same clock, and
 * longPress itself runs the clock while the finger is down. Reading helpers report the shown texts
 * and the current screen, or write a PNG. launchController must come first: it registers the
 * cameras and pauses the choreographer before the activity is set up.
 */
package com.drarevio.emotar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevio.emotar.ui.MainActivity;
import com.drarevio.emotar.ui.core.MainView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hosts the app under Robolectric as a device would: runs the services it starts and lets its
 * main thread, timers and background work go on.
 */
public final class AppHost {
  /**
   * Counts across every call, so each startCommand gets a new start id.
   */
  private static int sStartId;
  /** What the display draws the windows into. */
  private static Bitmap sFrame;

  private AppHost() {
  }

  /**
   * Launches MainActivity, its window shown, on a device with a front and a back camera (the cwac
   * camera stand-in takes their pictures from the file named by emotar.camera.picture). Frames come only as
   * the clock moves, as on a device: the splash's endless animation would otherwise keep the main
   * looper busy for ever.
   */
  public static Activity launch() {
    return launchController().get();
  }

  /** As launch, with the controller that moves the activity through its lifecycle. */
  public static ActivityController<MainActivity> launchController() {
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    // Camera ids 0 and 1, front and back, registered before the activity can open them.
    ShadowCamera.addCameraInfo(0, front);
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(1, back);
    ShadowChoreographer.setPaused(true);
    // setup() takes the activity through create, start and resume and makes its window visible.
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  /**
   * Runs started services and the main looper for the given time of the app's clock, and draws the
   * shown windows as it moves.
   */
  public static void run(long millis) {
    registerStorage();
    // 50 ms steps rounded up: run(120) makes steps at t = 0, 50 and 100, moving the clock 150 ms.
    for (long t = 0; t < millis; t += 50) {
      runStartedServices();
      // Moves the app's clock and runs every main-looper task that comes due.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      drawWindows();
      try {
        // Real time, not the app's clock: lets threads outside the looper, such as HTTP or the
        // logger thread, progress between steps.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** Runs until the condition holds or the time is up; says whether it holds. */
  public static boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
    // Checks every 100 ms of the clock: with 250 ms it runs at most three times, so up to 300 ms
    // pass.
    for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) run(100);
    return condition.getAsBoolean();
  }

  /**
   * The device's storage is this machine's disk: Robolectric's StatFs tells no free space unless
   * told. A folder a test registers itself keeps its own figures.
   */
  private static void registerStorage() {
    File disk = new File("/");
    // Counts 4096-byte blocks and clamps to Integer.MAX_VALUE, because registerStats takes ints.
    int blocks = (int) Math.min(Integer.MAX_VALUE, disk.getTotalSpace() / 4096);
    int available = (int) Math.min(Integer.MAX_VALUE, disk.getUsableSpace() / 4096);
    ShadowStatFs.registerStats("/", blocks, available, available);
  }

  /**
   * The device's display: draws each shown window with the drawing time taken from the app's
   * clock, so that view animations (View.startAnimation) move on and end as on a device.
   */
  private static void drawWindows() {
    WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
    for (String name : windows.getViewRootNames()) {
      View root = windows.getRootView(name);
      Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
      // Skips windows not attached, not shown or not laid out; a zero size would also fail
      // createBitmap.
      if (attachInfo == null || !root.isShown() || root.getWidth() == 0 || root.getHeight() == 0) {
        continue;
      }
      if (sFrame == null || sFrame.getWidth() != root.getWidth()
          || sFrame.getHeight() != root.getHeight()) {
        sFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      }
      // The drawing time comes from the clock idleFor moves, so an animation sees time pass and
      // can end.
      ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
      root.draw(new Canvas(sFrame));
    }
  }

  @SuppressWarnings("unchecked")
  private static void runStartedServices() {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent;
    // Drains the queue fully: a service started during another's startCommand is also run in this
    // loop.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      try {
        Class<? extends Service> service =
            (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Builds a fresh instance for every start intent, with flags 0.
        Robolectric.buildService(service, intent).create().startCommand(0, ++sStartId);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The device's touch screen: drags the seek bar's thumb to the value, as a finger does. */
  public static void drag(SeekBar bar, int value) {
    // Maps a value to an x on the track: width 200 with 10 padding each side gives 180; with min 0
    // and max 100, value 50 lands at 10 + 90 = 100.
    float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
    float range = bar.getMax() - bar.getMin();
    float from = bar.getPaddingLeft() + track * (bar.getProgress() - bar.getMin()) / range;
    float to = bar.getPaddingLeft() + track * (value - bar.getMin()) / range;
    float y = bar.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    // Down at the current thumb, a move to the target 100 ms later, and up 200 ms after down, all
    // at mid height.
    bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, to, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, to, y, 0));
  }

  /**
   * The device's touch screen: holds a finger on the view for the long-press time, then lifts it;
   * the view's own handling performs the long click, and the click only when that returns false.
   */
  public static void longPress(View view) {
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // Lets the clock pass the long-press timeout with the finger held, so the view's pending
    // long-press check runs.
    run(ViewConfiguration.getLongPressTimeout() + 100);
    // Keeps the down time of the gesture, so the view treats down and up as one press.
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
        MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Installs another app, of that package name, on the device. */
  public static void install(String packageName) {
    PackageInfo installed = new PackageInfo();
    installed.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
  }

  /** The view of the screen the main flow shows, or null. */
  public static View currentScreenView(Activity activity) {
    MainView main = activity.findViewById(R.id.main);
    // The first child of the main view is the current screen.
    return main == null || main.getChildCount() == 0 ? null : main.getChildAt(0);
  }

  /** The texts of the shown text views, buttons included, top to bottom of the view tree. */
  public static List<String> visibleTexts(View view) {
    List<String> texts = new ArrayList<>();
    collectTexts(view, texts);
    return texts;
  }

  private static void collectTexts(View view, List<String> texts) {
    // isShown also checks the ancestors, so a hidden group hides everything in it.
    if (!view.isShown()) return;
    // Empty texts are left out.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
    }
  }

  /** Draws the activity's window into a PNG file. */
  public static void writePng(Activity activity, File file) throws IOException {
    View root = activity.getWindow().getDecorView();
    // At least 1×1, since createBitmap throws on a zero size, as before layout.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value does not change the result.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
