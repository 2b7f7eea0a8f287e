/*
 * Checks that BitmapStore.fetch gives up with a TimeoutException when the store never fills, and
 * then stops polling. The subclass counts every isFull call, and the count must stay the same for
 * half a second after the failure.
 */
package com.drarevio.emotar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.schedulers.Schedulers;

/** Share fetches the rendered frames from the store, waiting until all slots are filled. */
@RunWith(RobolectricTestRunner.class)
public class BitmapStoreTest {
  @Test public void fetchStopsPollingWhenItTimesOut() throws Exception {
    final AtomicInteger polls = new AtomicInteger();
    BitmapStore store = new BitmapStore() {
      @Override public synchronized boolean isFull() {
        polls.incrementAndGet();
        return super.isFull();
      }
    };
    try {
      store.fetch(1, Schedulers.newThread()).toBlocking().single();
      fail("no frames, so the fetch times out");
    } catch (RuntimeException e) {
      // toBlocking wraps the checked TimeoutException in a RuntimeException, hence the check on
      // the cause.
      assertTrue(e.getCause() instanceof TimeoutException);
    }
    // The first 300 ms lets a poll already under way finish before the count is taken.
    Thread.sleep(300);
    int afterTimeout = polls.get();
    Thread.sleep(500);
    assertEquals(afterTimeout, polls.get());
  }
}
