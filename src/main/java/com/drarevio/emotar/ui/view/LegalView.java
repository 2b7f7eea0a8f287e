/*
 * Shows three collapsible legal sections: terms, privacy and licenses. Clicking a section's header
 * either collapses it if it is open, or opens it and collapses any other open section. Opening a
 * section rotates its arrow to 90 degrees and loads HTML into its WebView. Terms and privacy are
 * read from raw resources on the io scheduler and delivered on the main thread, while licenses
 * load straight from an asset URL; when a page finishes, that section's animator switches to its
 * WebView. The presenter is injected by Mortar in the constructor, receives the view in
 * onFinishInflate after the views are bound, and drops it on detach.
 */
package com.drarevio.emotar.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.ui.misc.BetterViewAnimator;
import com.drarevio.emotar.ui.screen.LegalScreen;

import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import mortar.Mortar;

import org.apache.commons.io.IOUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

public class LegalView extends LinearLayout {
    /**
     * Each section has an animator that is hidden with GONE while collapsed, the WebView the
     * animator flips to once content has loaded, and an arrow whose rotation shows whether the
     * section is open.
     */
    @InjectView(R.id.term_animator) BetterViewAnimator mTermAnimator;
    @InjectView(R.id.term_wv) WebView mTermWebView;
    @InjectView(R.id.term_arrow) ImageView mTermArrow;
    @InjectView(R.id.privacy_animator) BetterViewAnimator mPrivacyAnimator;
    @InjectView(R.id.privacy_wv) WebView mPrivacyWebView;
    @InjectView(R.id.privacy_arrow) ImageView mPrivacyArrow;
    @InjectView(R.id.license_animator) BetterViewAnimator mLicenseAnimator;
    @InjectView(R.id.license_wv) WebView mLicenseWebView;
    @InjectView(R.id.license_arrow) ImageView mLicenseArrow;

    /**
     * Set by Mortar.inject in the constructor; it stays null in edit mode, where injection is
     * skipped.
     */
    @Inject LegalScreen.Presenter mPresenter;

    public LegalView(Context context) {
        this(context, null);
    }

    public LegalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Injection is skipped in layout-editor previews so that the view can still render there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @OnClick(android.R.id.button1)
    void goBack() {
        mPresenter.goBack();
    }

    @OnClick(R.id.term)
    void onTermsClick() {
        // The section is already open, so collapse it and turn its arrow back to 0 degrees over
        // 300 ms.
        if (mTermAnimator.getVisibility() == VISIBLE) {
            mTermAnimator.setVisibility(GONE);
            ObjectAnimator.ofFloat(mTermArrow, "rotation", 0f).setDuration(300).start();
        } else {
            // Before opening terms, close the other two sections so that only this one stays
            // expanded.
            if (mLicenseAnimator.getVisibility() == VISIBLE) {
                mLicenseAnimator.setVisibility(GONE);
                ObjectAnimator.ofFloat(mLicenseArrow, "rotation", 0f).setDuration(300).start();
            }

            if (mPrivacyAnimator.getVisibility() == VISIBLE) {
                mPrivacyAnimator.setVisibility(GONE);
                ObjectAnimator.ofFloat(mPrivacyArrow, "rotation", 0f).setDuration(300).start();
            }

            mTermAnimator.setVisibility(VISIBLE);
            ObjectAnimator.ofFloat(mTermArrow, "rotation", 90f).setDuration(300).start();
            // The file is read off the main thread and the result is delivered back on it, because
            // WebView may only be touched from the main thread. Every time the section opens, the
            // file is read and loaded again.
            Async.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return readTextFromResource(getContext(), R.raw.terms);
                }
            }, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotObserver<String>() {
                        // A read failure is swallowed here, so the animator never switches and
                        // keeps showing whichever child it already displayed.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String html) {
                            // The raw-resource base URL lets relative references inside the HTML
                            // resolve against other raw resources.
                            mTermWebView.loadDataWithBaseURL(
                                    "file:///android_res/raw/", html, "text/html", "UTF-8", null);
                            // The animator flips to the WebView only when the page finishes, so
                            // its current child stays visible while the HTML renders.
                            mTermWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    mTermAnimator.setDisplayedChildId(R.id.term_wv);
                                }
                            });
                        }
                    });
        }
    }

    @OnClick(R.id.privacy)
    void onPrivacyClick() {
        // The whole toggle is skipped if getResources returns null.
        Resources res = getResources();
        if (res != null) {
            // Same collapse, open and load sequence as onTermsClick, but for the privacy section
            // and its raw file.
            if (mPrivacyAnimator.getVisibility() == VISIBLE) {
                mPrivacyAnimator.setVisibility(GONE);
                ObjectAnimator.ofFloat(mPrivacyArrow, "rotation", 0f).setDuration(300).start();
            } else {
                if (mTermAnimator.getVisibility() == VISIBLE) {
                    mTermAnimator.setVisibility(GONE);
                    ObjectAnimator.ofFloat(mTermArrow, "rotation", 0f).setDuration(300).start();
                }

                if (mLicenseAnimator.getVisibility() == VISIBLE) {
                    mLicenseAnimator.setVisibility(GONE);
                    ObjectAnimator.ofFloat(mLicenseArrow, "rotation", 0f).setDuration(300).start();
                }

                mPrivacyAnimator.setVisibility(VISIBLE);
                ObjectAnimator.ofFloat(mPrivacyArrow, "rotation", 90f).setDuration(300).start();
                Async.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return readTextFromResource(getContext(), R.raw.privacy);
                    }
                }, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OneshotObserver<String>() {
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(String html) {
                                mPrivacyWebView.loadDataWithBaseURL(
                                        "file:///android_res/raw/", html, "text/html", "UTF-8", null);
                                mPrivacyWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);
                                        mPrivacyAnimator.setDisplayedChildId(R.id.privacy_wv);
                                    }
                                });
                            }
                        });
            }
        }
    }

    @OnClick(R.id.license)
    void onLicenseClick() {
        // Same toggle as the other sections, except that the content comes from an asset file.
        if (mLicenseAnimator.getVisibility() == VISIBLE) {
            mLicenseAnimator.setVisibility(GONE);
            ObjectAnimator.ofFloat(mLicenseArrow, "rotation", 0f).setDuration(300).start();
        } else {
            if (mPrivacyAnimator.getVisibility() == VISIBLE) {
                mPrivacyAnimator.setVisibility(GONE);
                ObjectAnimator.ofFloat(mPrivacyArrow, "rotation", 0f).setDuration(300).start();
            }

            if (mTermAnimator.getVisibility() == VISIBLE) {
                mTermAnimator.setVisibility(GONE);
                ObjectAnimator.ofFloat(mTermArrow, "rotation", 0f).setDuration(300).start();
            }

            mLicenseAnimator.setVisibility(VISIBLE);
            ObjectAnimator.ofFloat(mLicenseArrow, "rotation", 90f).setDuration(300).start();
            // The WebView loads the asset directly by URL, so no background read or base URL is
            // needed here.
            mLicenseWebView.loadUrl("file:///android_asset/licenses.html");
            mLicenseWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mLicenseAnimator.setDisplayedChildId(R.id.license_wv);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views are bound before the presenter receives this view, so whatever takeView triggers
        // finds the fields already set.
        ButterKnife.inject(this);
        if (!isInEditMode()) {
            mPresenter.takeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the presenter's hold on this view, pairing with takeView in onFinishInflate.
        mPresenter.dropView(this);
    }

    /**
     * Reads a whole raw resource as a UTF-8 string. Any exception while reading returns null
     * instead of throwing, and the stream is closed in every case by the finally block.
     */
    private String readTextFromResource(Context context, int resourceID) {
        InputStream raw = context.getResources().openRawResource(resourceID);
        try {
            return IOUtils.toString(raw, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            com.drarevio.emotar.util.IOUtils.closeQuietly(raw);
        }
    }
}
