/*
 * Plain stand-in for ParseFacebookUtils (not served; Facebook sign-in is not rebuilt): logging in
 * or linking opens a Facebook session stand-in at once and marks the Parse user as linked.
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ParseFacebookUtils {
  private static final Set<ParseUser> LINKED =
      Collections.newSetFromMap(new WeakHashMap<ParseUser, Boolean>());
  private static Session session;

  private ParseFacebookUtils() {
  }

  public static boolean isLinked(ParseUser user) {
    return user != null && LINKED.contains(user);
  }

  public static Session getSession() {
    return session;
  }

  /** Logs the current user in with Facebook: the user becomes linked to a new open session. */
  public static void logIn(Activity activity, int activityCode, LogInCallback callback) {
    // Unlike Parse's logIn, which opens Facebook's login and returns the user of that Facebook
    // account, this returns the current user, possibly null, at once.
    ParseUser user = ParseUser.getCurrentUser();
    linkWithNewSession(user);
    if (callback != null) callback.done(user, null);
  }

  public static void link(ParseUser user, Activity activity, int activityCode, SaveCallback callback) {
    linkWithNewSession(user);
    if (callback != null) callback.done(null);
  }

  /** Nothing is started that would return here. */
  public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
  }

  private static void linkWithNewSession(ParseUser user) {
    session = Session.openNew();
    if (user != null) LINKED.add(user);
  }
}
