/*
 * An About screen layout that takes its presenter from the Mortar scope of its context. After
 * inflation it binds its text views, registers with the presenter and fills the views with the app
 * name, description and version. It hands itself back to the presenter when it leaves the window,
 * and its back button defers to the presenter.
 */
package com.drarevio.emotar.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.screen.AboutScreen;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

public class AboutView extends LinearLayout {
    @Inject AboutScreen.Presenter mPresenter;

    @InjectView(R.id.title) TextView mAboutAppTitle;
    @InjectView(R.id.description) TextView mAboutAppText;
    @InjectView(R.id.app_version) TextView mAppVersion;

    public AboutView(Context context) {
        this(context, null);
    }

    public AboutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layout preview has no Mortar scope, so injection is skipped there and mPresenter stays
        // null in that mode.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @OnClick(android.R.id.button1)
    void goBack() {
        mPresenter.goBack();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // Runs after ButterKnife.inject so the text fields are bound before the presenter holds
        // the view; paired with dropView in onDetachedFromWindow.
        mPresenter.takeView(this);
        final Resources res = getResources();
        if (res != null) {
            // Phrase fills the {app} key in the string resource with the application name; each
            // key the pattern uses must be put before format.
            mAboutAppTitle.setText(Phrase.from(getResources(), R.string.about_app)
                    .put("app", res.getString(R.string.application_name))
                    .format());
            mAboutAppText.setText(Phrase.from(getResources(), R.string.app_description)
                    .put("app", res.getString(R.string.application_name))
                    .format());
            // The version text is a fixed string here and does not follow the installed package's
            // version.
            mAppVersion.setText("1.2.1");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }
}
