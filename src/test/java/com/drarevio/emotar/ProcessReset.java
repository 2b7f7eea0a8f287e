/*
 * A Robolectric lifecycle plugin whose hook runs before each test's application is set up. It
 * nulls, by reflection, the static fields that hold the singletons, and it uproots Timber. The
 * next access then builds everything again, as in a fresh process. Any failed reflective lookup
 * stops the setup.
 */
package com.drarevio.emotar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Before each test's app starts, clears what a new process would not have: Robolectric keeps the
 * static state of one test for the next (Parse's setup, the default bus, Timber's trees, the BDI
 * logger's singletons and the hits they store).
 */
public class ProcessReset implements TestEnvironmentLifecyclePlugin {
  /**
   * Each class named must have a static field sInstance; a missing one makes the lookup throw and
   * fails setup.
   */
  private static final String[] BDI_SINGLETONS = {"BDILogger", "ULoggerThreadImpl",
      "ULoggerServiceManager", "BDILoggerPolicyServiceManager", "InternalStatusReport"};

  @Override public void onSetupApplicationState() {
    try {
      Method destroy = com.parse.Parse.class.getDeclaredMethod("destroy");
      destroy.setAccessible(true);
      destroy.invoke(null);
      // With defaultInstance null, EventBus.getDefault builds a new bus, so subscribers registered
      // by an earlier test are gone.
      Field bus = EventBus.class.getDeclaredField("defaultInstance");
      bus.setAccessible(true);
      bus.set(null, null);
      for (String name : BDI_SINGLETONS) {
        Field instance = Class.forName("com.htc.studio.software.BDILogger." + name)
            .getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The getInstance methods build a new object when sInstance is null, so state does not
        // outlive the test.
        instance.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      // Turns any failed reflective lookup into an unchecked error, so the setup stops here.
      throw new IllegalStateException(e);
    }
    // Removes planted trees, so trees from an earlier app's start do not stay alongside the new
    // ones.
    Timber.uprootAll();
  }
}
