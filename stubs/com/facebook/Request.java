/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): a Graph request answered here as the
 * Graph would. A POST to me/videos reads the uploaded file and answers it without error; it needs
 * an open session with publish_actions, as the Graph does.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Request {
  private final Session session;
  private final String graphPath;
  private final Bundle parameters;
  private final HttpMethod httpMethod;
  private final Callback callback;

  public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
      Callback callback) {
    this.session = session;
    this.graphPath = graphPath;
    this.parameters = parameters;
    this.httpMethod = httpMethod;
    this.callback = callback;
  }

  /** Runs off the calling thread; the callback hears the answer on the main thread. */
  public void executeAsync() {
    // Returns nothing, where the SDK's executeAsync returns a RequestAsyncTask.
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override public void run() {
        final Response response = execute();
        handler.post(new Runnable() {
          @Override public void run() {
            if (callback != null) callback.onCompleted(response);
          }
        });
      }
    }, "facebook-request").start();
  }

  private Response execute() {
    if (session == null || !session.isOpened()) {
      return new Response(new FacebookRequestError("An active access token must be used"));
    }
    if (!(httpMethod == HttpMethod.POST && "me/videos".equals(graphPath))) {
      return new Response(new FacebookRequestError("Unsupported request: " + graphPath));
    }
    if (!session.getPermissions().contains("publish_actions")) {
      return new Response(new FacebookRequestError("(#200) Requires publish_actions permission"));
    }
    long uploaded = 0;
    for (String key : parameters.keySet()) {
      Object value = parameters.get(key);
      if (value instanceof ParcelFileDescriptor) {
        try {
          uploaded += readAll((ParcelFileDescriptor) value);
        } catch (IOException e) {
          return new Response(new FacebookRequestError("Upload failed: " + e.getMessage()));
        }
      }
    }
    if (uploaded == 0) return new Response(new FacebookRequestError("(#352) No video file"));
    // Succeeds with no body, where the Graph answers a video upload with the new video's id.
    return new Response(null);
  }

  private static long readAll(ParcelFileDescriptor descriptor) throws IOException {
    long count = 0;
    byte[] buffer = new byte[8192];
    try (InputStream in = new FileInputStream(descriptor.getFileDescriptor())) {
      for (int n; (n = in.read(buffer)) > 0; ) count += n;
    } finally {
      descriptor.close();
    }
    return count;
  }

  public interface Callback {
    void onCompleted(Response response);
  }
}
