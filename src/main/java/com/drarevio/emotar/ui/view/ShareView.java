/*
 * Wires the share buttons to SharePresenter and shows how far the animations have been built.
 * Mortar supplies the presenter and bus in the constructor. onFinishInflate binds the child views
 * and then hands the view to the presenter. The EventBus subscription lasts only while the view is
 * attached. On detach the view unregisters, is dropped by the presenter and closes its loading
 * dialog.
 */
package com.drarevio.emotar.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.FaceProgressView;
import com.drarevio.emotar.ui.misc.LoadingDialog;
import com.drarevio.emotar.ui.misc.ShareDialogView;
import com.drarevio.emotar.ui.screen.SharePresenter;
import com.drarevio.emotar.util.Animations;
import com.drarevio.emotar.util.Intents;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import mortar.Mortar;

import rx.functions.Action0;

/**
 * Share screen view: the re-rendered avatar, the share buttons and the overlays of the share
 * path. Each button hands its target to {@link SharePresenter#share}; the progress overlay follows
 * the {@link Animations.AnimationCreatingEvent}s while the animations are made.
 */
public class ShareView extends RelativeLayout {
    @Inject SharePresenter mPresenter;
    @Inject EventBus mBus;

    @InjectView(R.id.renderer_view) RendererView mRendererView;
    @InjectView(R.id.face_progress_view) FaceProgressView mFaceProgressView;
    @InjectView(R.id.alert_dialog) AlertDialogView mAlertDialog;
    @InjectView(R.id.share_dialog_stub) ViewStub mShareDialogStub;

    /**
     * Null until getShareDialogView first inflates the stub.
     */
    private ShareDialogView mShareDialogView;

    /**
     * Built in every constructor path, edit mode included, so getLoadingDialog never returns null.
     */
    private final ProgressDialog mLoadingDialog;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection is skipped in layout editors, and the @Inject fields stay null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
        mLoadingDialog = new LoadingDialog(context);
    }

    @OnClick(R.id.share_btn1)
    void onFacebookClicked() {
        share(Intents.SourceType.FACEBOOK);
    }

    @OnClick(R.id.share_btn2)
    void onGooglePlusClicked() {
        share(Intents.SourceType.GOOGLEPLUS);
    }

    @OnClick(R.id.share_btn3)
    void onInstagramClicked() {
        share(Intents.SourceType.INSTAGRAM);
    }

    @OnClick(R.id.share_btn4)
    void onOmletClicked() {
        share(Intents.SourceType.OMLET);
    }

    @OnClick(R.id.share_btn5)
    void onOthersClicked() {
        share(Intents.SourceType.OTHERS);
    }

    @OnClick(android.R.id.button1)
    void onGalleryClicked() {
        share(Intents.SourceType.GALLERY);
    }

    private void share(Intents.SourceType type) {
        // The progress overlay, shown while the animations are still being made, goes away once
        // the share has been handed on or has given up.
        mPresenter.share(type, new Action0() {
            @Override public void call() {
                // The null check lets the callback run without failing if the progress view field
                // has been cleared by then.
                if (mFaceProgressView != null) {
                    mFaceProgressView.completeFaceProcessing();
                }
            }
        });
    }

    /**
     * Runs on the main thread for each AnimationCreatingEvent posted while this view is registered
     * on the bus.
     */
    public void onEventMainThread(Animations.AnimationCreatingEvent event) {
        // The MP4 and GIF branches publish from their own threads, so the percentage only grows.
        int value = event.progress.getIntValue();
        int finished = Animations.AnimationCreatingProgress.FINISHED.getIntValue();
        // Values at or below zero and above FINISHED are dropped, so the percentage stays within 0
        // to 100.
        if (mFaceProgressView != null && value > 0 && value <= finished) {
            // Integer division truncates: if FINISHED were 4, a value of 3 gives 300 / 4 = 75, and
            // a value of 1 gives 25.
            int percentage = value * 100 / finished;
            if (percentage > mFaceProgressView.getCurrentProgress()) {
                mFaceProgressView.updateProgress(percentage);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // takeView comes after ButterKnife.inject so the getters already return bound views when
        // the presenter receives this view.
        mPresenter.takeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment so progress events stop reaching a view that has left
        // its window.
        mBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBus.unregister(this);
        mPresenter.dropView(this);
        // Dismissing here keeps the dialog from outliving the window it was shown over.
        mLoadingDialog.dismiss();
    }

    public RendererView getRendererView() {
        return mRendererView;
    }

    public FaceProgressView getFaceProgressView() {
        return mFaceProgressView;
    }

    public AlertDialogView getAlertDialog() {
        return mAlertDialog;
    }

    /**
     * The Facebook dialog is inflated from its stub the first time it is asked for.
     */
    public ShareDialogView getShareDialogView() {
        // ViewStub.inflate works only once and replaces the stub in its parent, so the result is
        // cached. The method returns null if the stub field is null and nothing was inflated
        // before.
        if (mShareDialogView == null && mShareDialogStub != null) {
            mShareDialogView = (ShareDialogView) mShareDialogStub.inflate();
        }
        return mShareDialogView;
    }

    public ProgressDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void startFaceProcessing() {
        // No null check here: call only after onFinishInflate has bound mFaceProgressView.
        mFaceProgressView.startFaceProcessing();
    }
}
