/*
 * Shows a blurred progress overlay with faces that keep sliding across it. startFaceProcessing
 * fades it in, and when the fade-in ends the face loop starts and keeps restarting itself. Each
 * cycle slides the current face off to the left while the next one comes in from the right.
 * updateProgress writes the percentage, and completeFaceProcessing fades the overlay out, hides
 * the view and tells the dismiss listener. mIsInProgress, shared by the animation listeners,
 * decides whether the loop restarts and whether a fade-out can run.
 */
package com.drarevio.emotar.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.emotar.R;
import com.drarevio.emotar.util.Randoms;

import javax.inject.Inject;

import mortar.Mortar;

public class FaceProgressView extends BlurRelativeLayout {

    public interface ProgressViewDismissListener {
        void onViewDismiss();
    }

    @InjectView(R.id.expression1) ImageView mExpressionAnimObj1;
    @InjectView(R.id.expression2) ImageView mExpressionAnimObj2;
    @InjectView(R.id.tv_num_percentage) TextView mTvNumPercentage;

    @Inject WindowManager mWindowManager;

    private final AnimatorSet mEnterAnim;
    private final AnimatorSet mExitAnim;
    private final AnimatorSet mFaceChangeAnimSet;
    /**
     * True from the end of the fade-in until the fade-out ends or the view detaches.
     */
    private boolean mIsInProgress;
    private ProgressViewDismissListener mListener;
    private int[] mExpressionIds;
    /**
     * Index in mExpressionIds of the image last given to the second face.
     */
    private int mCurrentId;

    public FaceProgressView(Context context) {
        this(context, null);
    }

    public FaceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Injection happens in the constructor, before onFinishInflate reads mWindowManager.
        if(!isInEditMode())
            Mortar.inject(context, this);

        mEnterAnim = new AnimatorSet();
        mExitAnim = new AnimatorSet();
        mFaceChangeAnimSet = new AnimatorSet();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.face_progress_view, this, true);

    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        setClickable(true);
        Point size = new Point();
        // The faces travel a full display width: on a 1080-pixel-wide screen the first goes from 0
        // to -1080 and the second from 1080 to 0.
        mWindowManager.getDefaultDisplay().getSize(size);
        final int screenWidth = size.x;
        // The second face starts parked just past the right edge.
        mExpressionAnimObj2.setTranslationX(screenWidth);
        mEnterAnim.playTogether(
            ObjectAnimator.ofInt(this, "blurRadius", 1, getResources().getInteger(R.integer.blur_radius)),
            ObjectAnimator.ofFloat(this, "alpha", 0, 1)
        );
        mEnterAnim.setDuration(400);
        mEnterAnim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFaceChangeAnimSet.start();
                mIsInProgress = true;
            }
        });

        // The fade-out mirrors the fade-in: blur goes from the configured radius down to 1 and
        // alpha from 1 to 0.
        mExitAnim.playTogether(
            ObjectAnimator.ofInt(this, "blurRadius", getResources().getInteger(R.integer.blur_radius), 1),
            ObjectAnimator.ofFloat(this, "alpha", 1, 0)
        );
        mExitAnim.setDuration(400);
        mExitAnim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the fade-out, the view hides, the listener is told, the flag is cleared and
                // the face loop is cancelled, so it doesn't restart. A later startFaceProcessing can
                // then fade in again.
                setVisibility(GONE);
                if(mListener != null) {
                    mListener.onViewDismiss();
                }
                mIsInProgress = false;
                mFaceChangeAnimSet.cancel();
            }
        });

        mFaceChangeAnimSet.playTogether(
            ObjectAnimator.ofFloat(mExpressionAnimObj1, "translationX", 0f, -1 * screenWidth),
            ObjectAnimator.ofFloat(mExpressionAnimObj2, "translationX", screenWidth, 0f)
        );
        // Each cycle waits 400 ms and then slides for 400 ms, so the face changes about every 800
        // ms.
        mFaceChangeAnimSet.setStartDelay(400);
        mFaceChangeAnimSet.setDuration(400);

        TypedArray expressionIds = null;
        try {
            // The resource ids are copied out once so the TypedArray can be recycled; an entry
            // that is not a resource reads as 0.
            expressionIds = getResources().obtainTypedArray(R.array.random_expressions);
            mExpressionIds = new int[expressionIds.length()];
            for(int i = 0; i < mExpressionIds.length; i++) {
                mExpressionIds[i] = expressionIds.getResourceId(i, 0);
            }
        } finally {
            if (expressionIds != null) {
                expressionIds.recycle();
            }
        }
        mFaceChangeAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The array must not be empty, since nextInt rejects a zero bound. A draw equal to
                // the current index moves one on instead: with five faces, current 4 and a draw of
                // 4 give (4 + 1) % 5 = 0. With a single face the index stays 0.
                int randomNum = Randoms.getRandom().nextInt(mExpressionIds.length);
                if(mCurrentId == randomNum) {
                    mCurrentId = (mCurrentId + 1) % mExpressionIds.length;
                } else {
                    mCurrentId = randomNum;
                }
                // The views may already be reset when the view is detached, and a cancel once the
                // progress has ended ends the loop too
                if(mIsInProgress && mExpressionAnimObj1 != null && mExpressionAnimObj2 != null) {
                    // Face 1 takes face 2's image and snaps back to 0. Face 2 gets the new image
                    // and returns off screen, so the next slide looks continuous. Restarting here
                    // loops until the progress ends and the set is cancelled.
                    mExpressionAnimObj1.setImageDrawable(mExpressionAnimObj2.getDrawable());
                    mExpressionAnimObj2.setImageDrawable(getResources().getDrawable(mExpressionIds[mCurrentId]));
                    // reset
                    mExpressionAnimObj1.setTranslationX(0f);
                    mExpressionAnimObj2.setTranslationX(screenWidth);

                    mFaceChangeAnimSet.start();
                }
            }
        });
        // Stays hidden until startFaceProcessing.
        setVisibility(GONE);
    }

    @Override protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
        // The listener is cleared before the animations are cancelled, so the exit animation's end
        // callback can't notify a listener of a detached view.
        mListener = null;
        // The animations stop with the view. A cancelled fade-in still starts the face loop, so
        // the flag is cleared before the loop is cancelled.
        mEnterAnim.cancel();
        mIsInProgress = false;
        mExitAnim.cancel();
        mFaceChangeAnimSet.cancel();
    }

    public void startFaceProcessing() {
        setVisibility(VISIBLE);
        // Resets the shown percentage. If the loop is already running, the view is only shown
        // again, with no new fade-in.
        mTvNumPercentage.setText("0");

        if(!mIsInProgress) {
            mEnterAnim.start();
        }
    }

    public void updateProgress(int numPercentage) {
        // The value is shown as given, with no range check.
        mTvNumPercentage.setText(Integer.toString(numPercentage));
    }

    public void completeFaceProcessing() {
        // A fade-in still running is ended first, so the fade-out follows it. Does nothing before
        // startFaceProcessing.
        if(mEnterAnim.isStarted()) {
            mEnterAnim.end();
        }
        if(mIsInProgress) {
            mExitAnim.start();
        }
    }

    public void registerProgressViewDismissListener(ProgressViewDismissListener listener) {
        // Only one listener is kept, and a new one replaces the old.
        mListener = listener;
    }

    public int getCurrentProgress() {
        int currentProgress = -1;
        try {
            // Progress is read back from the displayed text, so empty or non-numeric text gives
            // -1.
            currentProgress = Integer.parseInt(mTvNumPercentage.getText().toString());
        } catch (Exception e) {}
        return currentProgress;
    }
}
