/*
 * Login screen built on ParseLoginActivity that turns an optional terms notice into tappable
 * links. Views are bound with ButterKnife in onStart, and on every onResume the notice text is
 * rebuilt. The terms and privacy phrases found inside the notice each get a click span that opens
 * its configured URL in a browser, plus a white colour span. When the notice view is absent,
 * nothing happens.
 */
package com.drarevio.emotar.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.drarevio.emotar.R;
import com.parse.ui.ParseLoginActivity;

/**
 * Activity for login
 */
public class LoginActivity extends ParseLoginActivity {


    /**
     * Optional binding: this stays null when the layout has no android.R.id.text1, and
     * setupAnnouncementLinks then does nothing.
     */
    @InjectView(android.R.id.text1)
    @Optional
    TextView mTermsText;

    public LoginActivity() {
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here still precedes onResume, so mTermsText is set before setupAnnouncementLinks
        // reads it.
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupAnnouncementLinks();
    }

    private void setupAnnouncementLinks() {
        if (mTermsText != null) {
            String continueText = getString(R.string.terms_announce);
            String termsText = getString(R.string.terms_of_condition);
            String privacyText = getString(R.string.privacy_policy);
            SpannableString spanString = new SpannableString(continueText);

            int termsBegin = continueText.indexOf(termsText);
            int privacyBegin = continueText.indexOf(privacyText);
            int termsEnd = termsBegin + termsText.length();
            int privacyEnd = privacyBegin + privacyText.length();

            // The > 0 test skips a phrase that is missing (-1) and also one found at index 0; e.g.
            // "Accept Terms" with termsText "Terms" gives begin 7 and end 12.
            if (termsBegin > 0 && termsEnd > termsBegin) {
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.term_of_use_url)));
                        startActivity(browserIntent);
                    }
                }, termsBegin, termsEnd, 0);

                spanString.setSpan(new ForegroundColorSpan(Color.WHITE), termsBegin, termsEnd, 0);
            }

            if (privacyBegin > 0 && privacyEnd > privacyBegin) {
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                        startActivity(browserIntent);
                    }
                }, privacyBegin, privacyEnd, 0);

                spanString.setSpan(new ForegroundColorSpan(Color.WHITE), privacyBegin, privacyEnd, 0);
            }
            // LinkMovementMethod lets the ClickableSpans receive taps; without it the phrases
            // would only be coloured.
            mTermsText.setMovementMethod(LinkMovementMethod.getInstance());
            mTermsText.setText(spanString, TextView.BufferType.SPANNABLE);
            mTermsText.setSelected(true);
        }
    }
}
