/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): a session opens at once when asked and
 * is granted the permissions it requests, as if the user accepted Facebook's prompts; the status
 * callbacks registered by UiLifecycleHelper hear each change.
 */
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
  /**
   * Shared by every Session and called at once on the changing thread, unlike the SDK, where each
   * session keeps its own callbacks.
   */
  static final List<StatusCallback> CALLBACKS = new CopyOnWriteArrayList<>();

  private final List<String> permissions = new ArrayList<>();
  private SessionState state = SessionState.CREATED;

  /** A session opened with the basic permission. */
  public static Session openNew() {
    Session session = new Session();
    session.permissions.add("public_profile");
    session.changeState(SessionState.OPENED);
    return session;
  }

  public List<String> getPermissions() {
    return new ArrayList<>(permissions);
  }

  public boolean isOpened() {
    return state.isOpened();
  }

  public boolean isClosed() {
    return state.isClosed();
  }

  public void closeAndClearTokenInformation() {
    permissions.clear();
    changeState(SessionState.CLOSED);
  }

  /** Grants the permissions on an opened session. */
  public void requestNewPublishPermissions(NewPermissionsRequest request) {
    if (!isOpened()) throw new UnsupportedOperationException("session is not open");
    permissions.addAll(request.permissions);
    changeState(SessionState.OPENED_TOKEN_UPDATED);
  }

  private void changeState(SessionState newState) {
    state = newState;
    for (StatusCallback callback : CALLBACKS) callback.call(this, state, null);
  }

  public interface StatusCallback {
    void call(Session session, SessionState state, Exception exception);
  }

  public static class NewPermissionsRequest {
    final List<String> permissions;

    public NewPermissionsRequest(Activity activity, String... permissions) {
      this.permissions = Arrays.asList(permissions);
    }
  }
}
