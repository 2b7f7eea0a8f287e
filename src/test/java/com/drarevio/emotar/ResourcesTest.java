package com.drarevio.emotar;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource apk that aapt packages answers the committed R.java ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test public void stringIsReadBackByItsCommittedId() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("application_name", context.getResources().getResourceEntryName(R.string.application_name));
    assertEquals("Emotar", context.getString(R.string.application_name));
  }
}
