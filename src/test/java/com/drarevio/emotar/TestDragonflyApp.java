package com.drarevio.emotar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * The app as each test runs it (robolectric.properties): after a test it clears what a process
 * would lose on exit, since Robolectric keeps static state from test to test.
 */
public class TestDragonflyApp extends DragonflyApp implements TestLifecycleApplication {
  @Override public void beforeTest(Method method) {
  }

  @Override public void prepareTest(Object test) {
  }

  @Override public void afterTest(Method method) {
    try {
      Method destroy = com.parse.Parse.class.getDeclaredMethod("destroy");
      destroy.setAccessible(true);
      destroy.invoke(null);
      Field bus = EventBus.class.getDeclaredField("defaultInstance");
      bus.setAccessible(true);
      bus.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    Timber.uprootAll();
  }
}
