/*
 * Stand-in for ParseUI's login screen (com.parse.ui.ParseLoginActivity, not served): a username and
 * password form that logs in against the Parse backend; Facebook and Twitter login are off. It
 * finishes with RESULT_OK once logged in; leaving it without logging in gives RESULT_CANCELED.
 * A failed login is shown as a toast, as ParseUI does.
 */
package com.parse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarevio.emotar.R;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import timber.log.Timber;

public class ParseLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_parse_ui_parse_login_fragment);
        final EditText usernameField = (EditText) findViewById(R.id.login_username_input);
        final EditText passwordField = (EditText) findViewById(R.id.login_password_input);
        findViewById(R.id.parse_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                // The SDK refuses a blank username or password before asking the backend.
                if (username.trim().isEmpty()) {
                    showToast(R.string.com_parse_ui_no_username_toast);
                } else if (password.isEmpty()) {
                    showToast(R.string.com_parse_ui_no_password_toast);
                } else {
                    ParseUser.logInInBackground(username, password, new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            if (user != null) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Timber.w(e, "login failed");
                                showToast(e.getCode() == ParseException.OBJECT_NOT_FOUND
                                        ? R.string.com_parse_ui_parse_login_invalid_credentials_toast
                                        : R.string.com_parse_ui_parse_login_failed_unknown_toast);
                            }
                        }
                    });
                }
            }
        });
    }

    private void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
