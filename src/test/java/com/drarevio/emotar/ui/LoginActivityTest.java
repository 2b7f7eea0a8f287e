/*
 * Drives the login activity under Robolectric against a local Parse backend served from a
 * temporary folder. Each test gets a fresh data folder holding one user record, and the backend is
 * started before the test and stopped after it. The test fills the username and password fields
 * and clicks login, then polls until the activity finishes or a toast appears. The right password
 * must leave the activity with RESULT_OK and a terms text carrying two clickable spans.
 */
package com.drarevio.emotar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import backend.ParseBackend;
import backend.TestBackend;

import com.drarevio.emotar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The login screen logs in against the backend stand-in and answers its caller. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  @Rule public TemporaryFolder temporary = new TemporaryFolder();
  private ParseBackend backend;

  @Before public void startBackend() throws Exception {
    File data = temporary.newFolder("data");
    // The only user is ann with password secret; logIn always types ann, so the password argument
    // alone decides the outcome.
    TestBackend.write(new File(data, "_User.json"), "[{\"objectId\":\"u1\",\"username\":\"ann\",\"password\":\"secret\"}]");
    backend = TestBackend.start(data);
  }

  @After public void stopBackend() throws Exception {
    TestBackend.stop(backend);
  }

  @Test public void rightPasswordAnswersOk() throws Exception {
    LoginActivity activity = logIn("secret");
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Spanned terms = (Spanned) ((TextView) activity.findViewById(android.R.id.text1)).getText();
    // Only the count of clickable spans in the text1 view is checked, not what they open.
    assertEquals(2, terms.getSpans(0, terms.length(), ClickableSpan.class).length);
  }

  private static LoginActivity logIn(String password) throws Exception {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) activity.findViewById(R.id.login_username_input)).setText("ann");
    ((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
    activity.findViewById(R.id.parse_login_button).performClick();
    // The login runs on Parse's threads and answers on the main looper.
    for (int i = 0; i < 500 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
      // At most 500 passes of 20 ms, about ten seconds of real time, then the activity is returned
      // as it is, so the caller's assertions fail instead of the loop hanging.
      Thread.sleep(20);
      // Idling runs whatever the login posted to the main looper since the last pass.
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }
}
