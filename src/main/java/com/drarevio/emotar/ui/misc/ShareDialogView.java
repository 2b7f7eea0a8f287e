/*
 * A share panel that shows a preview image, caption and description fields and a send button, and
 * hands the send click to a listener before hiding itself. Dependencies are injected through
 * Mortar at construction, and child views are bound after inflation. Callers set the path and send
 * listener, then call show, which clears the text, fades the view in and starts loading the
 * preview asynchronously. hide, which a send click also triggers, drops the listener, path and
 * preview image, so both must be set again before the next show.
 */
package com.drarevio.emotar.ui.misc;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.ui.screen.SharePresenter;
import com.drarevio.emotar.util.Strings;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import mortar.Mortar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

public class ShareDialogView extends RelativeLayout {
    @Inject SharePresenter mPresenter;
    @Inject Picasso mPicasso;
    @InjectView(android.R.id.button1) Button mSend;
    @InjectView(R.id.preview) ImageView mPreview;
    @InjectView(R.id.edit_text) EditText mDescription;
    @InjectView(R.id.caption_edit_text) EditText mTitle;
    /**
     * Set per showing and cleared by hide and on detach; with no listener, a send click only
     * hides.
     */
    private OnClickListener mOnSendClickListener;

    /**
     * A video file path; when blank, the presenter's snapshot is previewed instead.
     */
    private String mPreviewPath;

    @OnClick
    void onSendClick() {
        // The listener runs before hide. hide does not clear the text, so getDescription and
        // getTitle still return the entered values here and until the next show.
        if (mOnSendClickListener != null) {
            mOnSendClickListener.onClick(mSend);
        }
        hide();
    }

    public ShareDialogView(Context context) {
        this(context, null);
    }

    public ShareDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in layout-editor previews so the view can render without injection.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
        mOnSendClickListener = null;
    }

    private void updateUI() {
        try {
            if (mPreview != null) {
                // A non-blank path previews the video's mini thumbnail, which is decoded on the io
                // scheduler and set on the main thread.
                if (!Strings.isBlank(mPreviewPath)) {
                    Async.fromCallable(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() throws Exception {
                            return ThumbnailUtils.createVideoThumbnail(mPreviewPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        }
                    }, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OneshotObserver<Bitmap>() {
                                @Override
                                public void onError(Throwable e) {
                                    Timber.d(e, "Failed to update preview.");
                                }

                                @Override
                                public void onNext(Bitmap preview) {
                                    mPreview.setImageBitmap(preview);
                                }
                            });
                } else {
                    // Otherwise Picasso loads the presenter's snapshot file, showing white until
                    // the image arrives.
                    mPresenter.getSnapShotFile()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OneshotObserver<Uri>() {
                                @Override public void onError(Throwable e) {
                                    Timber.d(e, "Failed to update preview.");
                                }

                                @Override public void onNext(Uri file) {
                                    mPicasso.load(file)
                                            .placeholder(android.R.color.white)
                                            .into(mPreview);
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any exception thrown while starting the loads is logged and swallowed, so show still
            // completes.
            Timber.d(e, "Failed to update facebook share dialog.");
        }
    }

    public void setOnSendClickListener(OnClickListener onClickListener) {
        mOnSendClickListener = onClickListener;
    }

    public void setPath(String path) {
        mPreviewPath = path;
    }

    public void hide() {
        setVisibility(View.GONE);
        setOnSendClickListener(null);
        if (mPreview != null) {
            mPreview.setImageBitmap(null);
        }
        mPreviewPath = null;
    }

    public void show() {
        clear();
        setVisibility(View.VISIBLE);
        // Fades in from fully transparent over 300 ms.
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(300).start();
        updateUI();
    }

    public String getDescription() {
        return mDescription.getEditableText().toString();
    }

    public String getTitle() {
        return mTitle.getEditableText().toString();
    }

    private void clear() {
        // Called on every show, so text from the previous share does not carry over.
        mDescription.setText("");
        mTitle.setText("");
    }
}
