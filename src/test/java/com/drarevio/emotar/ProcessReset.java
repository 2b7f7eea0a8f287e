package com.drarevio.emotar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Before each test's app starts, clears what a new process would not have: Robolectric keeps the
 * static state of one test for the next (Parse's setup, the default bus, the BDI logger, Timber's
 * trees).
 */
public class ProcessReset implements TestEnvironmentLifecyclePlugin {
  @Override public void onSetupApplicationState() {
    try {
      Method destroy = com.parse.Parse.class.getDeclaredMethod("destroy");
      destroy.setAccessible(true);
      destroy.invoke(null);
      Field bus = EventBus.class.getDeclaredField("defaultInstance");
      bus.setAccessible(true);
      bus.set(null, null);
      // The BDI logger's singletons, with the hits the last test stored.
      for (String logger : new String[] {"BDILogger", "ULoggerServiceManager", "ULoggerThreadImpl"}) {
        Field instance = Class.forName("com.htc.studio.software.BDILogger." + logger)
            .getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    Timber.uprootAll();
  }
}
