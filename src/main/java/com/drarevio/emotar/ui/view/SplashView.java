/*
 * Shows the splash screen: a logo that pulses in an endless loop, plus an error dialog. The
 * constructor injects services through Mortar. onFinishInflate binds the child views and hands
 * this view to the presenter. It then scales the ten light images to the screen height and builds
 * a looping animation of an inflate phase followed by a deflate phase. Attaching and detaching log
 * screen start and stop, and detaching also cancels the loop and releases the view from the
 * presenter.
 */
package com.drarevio.emotar.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.screen.SplashScreen;
import com.drarevio.emotar.util.BDILogs;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * View that manages the display of the splash screen.
 */
public class SplashView extends RelativeLayout {
    /**
     * Created in the constructor and filled in onFinishInflate. It holds the inflate and deflate
     * phases in order, and the listener restarts it after each natural end.
     */
    private final AnimatorSet mSplashAnimSet;

    /**
     * The child-view fields are bound by ButterKnife.inject in onFinishInflate and are null before
     * that call.
     */
    @InjectView(R.id.splash_body)
    ImageView mBody;
    @InjectView(R.id.splash_head)
    ImageView mHead;
    @InjectView(R.id.splash_arm)
    ImageView mArm;
    @InjectView(R.id.splash_light1)
    ImageView mLight1;
    @InjectView(R.id.splash_light2)
    ImageView mLight2;
    @InjectView(R.id.splash_light3)
    ImageView mLight3;
    @InjectView(R.id.splash_light4)
    ImageView mLight4;
    @InjectView(R.id.splash_light5)
    ImageView mLight5;
    @InjectView(R.id.splash_light6)
    ImageView mLight6;
    @InjectView(R.id.splash_light7)
    ImageView mLight7;
    @InjectView(R.id.splash_light8)
    ImageView mLight8;
    @InjectView(R.id.splash_light9)
    ImageView mLight9;
    @InjectView(R.id.splash_light10)
    ImageView mLight10;
    @InjectView(R.id.alert_dialog)
    AlertDialogView mAlertDialog;
    @Inject
    WindowManager mWindowManager;
    @Inject
    SplashScreen.Presenter mPresenter;
    @Inject
    ActivityOwner mActivityOwner;
    @Inject
    BDILogs mLogger;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout editor preview has no Mortar scope to inject from, so injection is skipped
        // there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
        mSplashAnimSet = new AnimatorSet();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // The presenter receives the view only after its children are bound, so it can use them
        // straight away.
        mPresenter.takeView(this);

        final Resources res = getResources();
        // Without resources no dimensions can be read, and the method returns before any animation
        // is set up or started.
        if (null == res) return;

        Point size = new Point();
        // size receives the default display's width and height in pixels.
        mWindowManager.getDefaultDisplay().getSize(size);

        final int screenHeight = size.y;

        final int lightWidth = res.getDimensionPixelSize(R.dimen.splash_light_width);
        final float lightDefaultCX = lightWidth * 0.5f;
        final int lightHeight = res.getDimensionPixelSize(R.dimen.splash_light_height);
        // The lights pivot at their bottom centre, so scaling and rotation fan them out from a
        // single base point.
        final float lightDefaultCY = lightHeight;
        // 1.5f makes the multiplication float, so there is no integer division. Example: a 1920 px
        // screen with 400 px lights gives 1.5 × 1920 / 400 = 7.2.
        final float lightScale = 1.5f * screenHeight / lightHeight;

        // Setup the scaling of all the lights and their pivots
        resizeLightImageView(mLight1, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight2, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight3, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight4, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight5, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight6, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight7, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight8, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight9, lightDefaultCX, lightDefaultCY, lightScale);
        resizeLightImageView(mLight10, lightDefaultCX, lightDefaultCY, lightScale);

        // Rotation animations for the lights
        AnimatorSet lightAnimSet = new AnimatorSet();
        // Every light turns 12 degrees clockwise per run. The start angles are spaced 12 degrees
        // apart, from -60 for light 10 up to 48 for light 5.
        lightAnimSet.playTogether(
                ObjectAnimator.ofFloat(mLight1, "rotation", 0F, 12F),
                ObjectAnimator.ofFloat(mLight2, "rotation", 12F, 24F),
                ObjectAnimator.ofFloat(mLight3, "rotation", 24F, 36F),
                ObjectAnimator.ofFloat(mLight4, "rotation", 36F, 48F),
                ObjectAnimator.ofFloat(mLight5, "rotation", 48F, 60F),
                ObjectAnimator.ofFloat(mLight6, "rotation", -12F, 0F),
                ObjectAnimator.ofFloat(mLight7, "rotation", -24F, -12F),
                ObjectAnimator.ofFloat(mLight8, "rotation", -36F, -24F),
                ObjectAnimator.ofFloat(mLight9, "rotation", -48F, -36F),
                ObjectAnimator.ofFloat(mLight10, "rotation", -60F, -48F)
        );
        // A linear interpolator keeps the rotation at constant speed instead of the default easing
        // in and out.
        lightAnimSet.setInterpolator(new LinearInterpolator());

        // Set the pivots for the head
        mHead.setPivotX(res.getDimensionPixelSize(R.dimen.splash_head_width) * 0.5F);
        // The head pivots at its horizontal centre, 80% of the way down, so the 1.3× scale grows
        // it mostly upward and outward from near its base.
        mHead.setPivotY(res.getDimensionPixelSize(R.dimen.splash_head_height) * 0.80F);

        // Setup the animations for inflating the splash logo
        AnimatorSet splashInflateAnimSet = new AnimatorSet();
        splashInflateAnimSet.playTogether(
                lightAnimSet,
                ObjectAnimator.ofFloat(mBody, "scaleX", 1F, 1.1F),
                ObjectAnimator.ofFloat(mBody, "scaleY", 1F, 1.1F),
                ObjectAnimator.ofFloat(mHead, "scaleX", 1F, 1.3F),
                ObjectAnimator.ofFloat(mHead, "scaleY", 1F, 1.3F),
                ObjectAnimator.ofFloat(mArm, "rotation", 25F, 35F)
        );
        // A duration set on an AnimatorSet applies to every child, lights included, so each phase
        // lasts 1000 ms and a full cycle lasts two seconds.
        splashInflateAnimSet.setDuration(1000);

        AnimatorSet splashDeflateAnimSet = new AnimatorSet();
        // The deflate phase reverses every inflate value, returning body, head and arm to where
        // the next inflate starts, so the loop has no jump.
        splashDeflateAnimSet.playTogether(
                lightAnimSet,
                ObjectAnimator.ofFloat(mBody, "scaleX", 1.1F, 1F),
                ObjectAnimator.ofFloat(mBody, "scaleY", 1.1F, 1F),
                ObjectAnimator.ofFloat(mHead, "scaleX", 1.3F, 1F),
                ObjectAnimator.ofFloat(mHead, "scaleY", 1.3F, 1F),
                ObjectAnimator.ofFloat(mArm, "rotation", 35F, 25F)
        );
        splashDeflateAnimSet.setDuration(1000);

        // Play the animations in order with inflation starting first and endlessly repeating
        mSplashAnimSet.playSequentially(splashInflateAnimSet, splashDeflateAnimSet);
        mSplashAnimSet.addListener(new AnimatorListenerAdapter() {
            // mCanceled is never reset, so once the set has been cancelled this listener never
            // restarts it.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancelled set also reports its end; only restart after a natural end
                if (!mCanceled) {
                    // The set runs only once per start; the loop comes from restarting it here.
                    mSplashAnimSet.start();
                }
            }
        });
        mSplashAnimSet.start();
    }

    /**
     * The pivot is set before scaling, so the light grows around the given point rather than the
     * view's default centre.
     */
    private void resizeLightImageView(View view, float pivotX, float pivotY, float lightScale) {
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        view.setScaleX(lightScale);
        view.setScaleY(lightScale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The simple class name, "SplashView", is the screen name, matching the screenStop call on
        // detach.
        mLogger.screenStart(SplashView.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        mLogger.screenStop(SplashView.class.getSimpleName());
        super.onDetachedFromWindow();
        // cancel reports onAnimationCancel before onAnimationEnd, so the listener sees mCanceled
        // and does not restart the loop.
        mSplashAnimSet.cancel();
        // dropView releases this view from the presenter, reversing takeView in onFinishInflate.
        mPresenter.dropView(this);
    }

    /**
     * Shows message with a positive button labelled posButtonName. Clicking that button finishes
     * the current activity through ActivityOwner.
     */
    public void showInitErrorDialog(String message, String posButtonName) {
        mAlertDialog.setMessage(message);
        mAlertDialog.setPosButton(posButtonName, new OnClickListener() {
            @Override public void onClick(View v) {
                mActivityOwner.finishCurrentActivity();
            }
        });
        mAlertDialog.show();
    }
}
