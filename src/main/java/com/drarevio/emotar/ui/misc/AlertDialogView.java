/*
 * Shows a modal message over a blurring layout. Construction inflates the dialog layout and
 * injects SoundManager, and onFinishInflate binds the views, builds the entry animation and leaves
 * the dialog hidden. Callers set the title, message and buttons, then call show, which plays a
 * sound and animates the dialog in. A button press or onBackPressedInDialog runs the chosen
 * listener and then hide, which restores a single OK button for the next use.
 */
package com.drarevio.emotar.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.emotar.R;

import javax.inject.Inject;

import mortar.Mortar;

public class AlertDialogView extends BlurRelativeLayout {
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.message) TextView mTvMessage;
    @InjectView(R.id.btn_positive_dialog) Button mPosButton;
    @InjectView(R.id.btn_negative_dialog) Button mNegButton;
    @InjectView(R.id.body_dialog) LinearLayout mBodyDialog;

    @Inject SoundManager mSoundManager;

    private final AnimatorSet mDialogEnterAnimSet = new AnimatorSet();
    private boolean mIsButtonSet;
    private OnClickListener mOnPosClickListener;
    private OnClickListener mOnNegClickListener;

    public AlertDialogView(Context context) {
        this(context, null);
    }

    public AlertDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAlertDialogView();
        // Edit mode is the layout preview, which has no Mortar scope, so injection is skipped
        // there.
        if(!isInEditMode())
            Mortar.inject(context, this);
    }

    private void initAlertDialogView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.alert_dialog_view, this, true);
    }

    public void setTitle(String msg) {
        mTitle.setText(msg);
    }

    public void setMessage(String msg) {
        mTvMessage.setText(msg);
    }

    public void setPosButton(String btnText, OnClickListener onClickListener) {
        mPosButton.setVisibility(VISIBLE);
        mPosButton.setText(btnText);
        mOnPosClickListener = onClickListener;
        // Records that a positive button was set since the last hide, which setNegButton checks.
        mIsButtonSet = true;

    }

    public void setNegButton(String btnText, OnClickListener onClickListener) {
        mNegButton.setVisibility(VISIBLE);
        mNegButton.setText(btnText);
        mOnNegClickListener = onClickListener;
        // Order matters: calling setNegButton without a prior setPosButton leaves only the
        // negative button.
        if(!mIsButtonSet) {
            mPosButton.setVisibility(View.GONE);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        Resources res = getResources();
        // ObjectAnimator sets "blurRadius" through a setBlurRadius setter, raising it from 1 to
        // the configured radius while the body fades in.
        mDialogEnterAnimSet.playTogether(
                ObjectAnimator.ofInt(this, "blurRadius", 1, res.getInteger(R.integer.blur_radius)),
                ObjectAnimator.ofFloat(mBodyDialog, "alpha", 0, 1)
        );
        mDialogEnterAnimSet.setDuration(300);
        // The buttons are disabled while the dialog animates in, so a tap can't hide it mid-entry.
        mDialogEnterAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPosButton.setEnabled(false);
                mNegButton.setEnabled(false);
            }

            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPosButton.setEnabled(true);
                mNegButton.setEnabled(true);
            }
        });

        setVisibility(GONE);
        // Being clickable, the overlay takes touches instead of passing them to the views below.
        setClickable(true);
    }

    @Override protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.btn_positive_dialog) void dialogOnPositiveButtonClicked() {
        if (mOnPosClickListener != null) {
            mOnPosClickListener.onClick(mPosButton);
        }
        hide();
    }

    @OnClick(R.id.btn_negative_dialog) void dialogOnNegativeButtonClicked() {
        if (mOnNegClickListener != null) {
            mOnNegClickListener.onClick(mNegButton);
        }
        hide();
    }

    public void onBackPressedInDialog() {
        // When only the positive button is shown, back acts as that button; otherwise it runs the
        // negative listener, if there is one.
        if(mNegButton.getVisibility() == GONE && mOnPosClickListener != null) {
            mOnPosClickListener.onClick(mPosButton);
        } else if(mOnNegClickListener != null) {
            mOnNegClickListener.onClick(mNegButton);
        }
        hide();
    }

    public void hide() {
        setVisibility(GONE);
        mTvMessage.setText("");
        // Trace: setPosButton sets the flag, so setNegButton keeps the OK button visible. The
        // negative button is then hidden and the flag cleared.
        setPosButton(getResources().getString(android.R.string.ok), null);
        setNegButton("", null);
        mNegButton.setVisibility(GONE);
        mIsButtonSet = false;
    }

    public void show() {
        // The sound plays on every call, even when the dialog is already visible.
        mSoundManager.play(R.raw.sound_oops);
        setVisibility(VISIBLE);
        mDialogEnterAnimSet.start();
    }
}
