package com.htc.studio.software.BDILogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drarevio.emotar.R;
import com.drarevio.emotar.util.BDILogs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.htc.studio.bdi.log.BDIPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import backend.BDIServer;

/** The app's logs go through the BDI logger into its store and reach the BDI server in a batch. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

  @Test public void hitsStayStoredWhileTheServerIsDownAndGoOutOnTheNextDispatch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    BDILogs logs = new BDILogs(() -> GoogleAnalytics.getInstance(app).newTracker(R.xml.ga_apptracker));

    // Port 0 takes a free port, and the socket closes when the block is left, so the second
    // dispatch can't reach it.
    try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
      System.setProperty(Utils.SERVER_PROPERTY, "http://localhost:" + down.getLocalPort());
      logs.setTracker(app);
      logs.screenStart("home");
      logs.event("ui/click", "button", BDILogs.Label.button("share"));
      ULoggerServiceManager.getInstance(app).dispatch();
      // Returns once the logger's POST /log has been dropped, which shows a send was tried and
      // failed before the real server starts.
      dropConnectionsUntil(down, "POST /log");
    }

    // Started only after the failed send, so whatever it receives must have stayed stored.
    BDIServer server = new BDIServer(true);
    System.setProperty(Utils.SERVER_PROPERTY, "http://localhost:" + server.start(0));
    try {
      ULoggerServiceManager.getInstance(app).dispatch();
      BDIPayload click = awaitHit(server, "ui/click");
      // BDILogs.Label.button("share") reaches the server as the label button_share.
      assertEquals("button_share", click.label);
      assertEquals("com.drarevio.emotar", click.app.app_id);
      assertNotNull(click.device.model);
      // screenStart arrives under the category _activity, with the screen name as its label.
      assertEquals("home", awaitHit(server, "_activity").label);
    } finally {
      server.stop();
      System.clearProperty(Utils.SERVER_PROPERTY);
    }
  }

  /** Stands for a server that is down: takes each connection and closes it unanswered. */
  private static void dropConnectionsUntil(ServerSocket down, String requestStart) throws Exception {
    // The 20-second timeouts on accept and on the read make a silent logger fail the test with a
    // SocketTimeoutException instead of hanging it.
    down.setSoTimeout(20000);
    while (true) {
      try (Socket connection = down.accept()) {
        connection.setSoTimeout(20000);
        String requestLine = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
        // Any other request, such as a fetch of /policy, is dropped as well, and the loop waits
        // for the next connection.
        if (requestLine != null && requestLine.startsWith(requestStart)) {
          return;
        }
      }
    }
  }

  private static BDIPayload awaitHit(BDIServer server, String category) throws InterruptedException {
    // Polls every 100 ms for up to 200 rounds, about 20 seconds, and returns the first hit of the
    // category.
    for (int i = 0; i < 200; i++) {
      for (BDIPayload hit : server.hits()) {
        if (category.equals(hit.category)) {
          return hit;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + category + " hit reached the server: " + server.hits());
  }
}
