/*
 * Runs a three-page onboarding screen in which a vertical pager's swipes crossfade three
 * backgrounds and move a box, a man's head, a balloon, clouds and a start button. The start button
 * then plays a fly-out animation that hands control to the presenter's login step. Mortar fills
 * the injected fields in the constructor. onFinishInflate then binds views with ButterKnife,
 * measures the screen, builds every animator and sets the pager adapter. onPageScroll blends
 * properties continuously, while onPageChange snaps them to each page's resting state and decides
 * which looping swing animators run.
 */
package com.drarevio.emotar.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.VerticalViewPager;
import com.drarevio.emotar.ui.screen.OobeScreen;
import com.drarevio.emotar.util.BDILogs;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class OobeView extends RelativeLayout {
    /**
     * The view fields are null until ButterKnife.inject runs in onFinishInflate.
     */
    @InjectView(R.id.pager) VerticalViewPager mViewPager;

    @InjectView(R.id.bg1) View mBg1;
    @InjectView(R.id.bg2) View mBg2;
    @InjectView(R.id.bg3) View mBg3;

    @InjectView(R.id.oobe_cloud) ImageView mOobeCloud;
    @InjectView(R.id.box) ImageView mBox;
    @InjectView(R.id.oobe_man) View mOobeMan;
    @InjectView(R.id.oobe_man_head) ImageView mOobeManHead;
    @InjectView(R.id.oobe_balloon) ImageView mOobeBalloon;
    @InjectView(R.id.cloud_cover_img) ImageView mCloudCover;

    @InjectView(R.id.tv_subtitle) TextView mTvSubtitle;
    @InjectView(R.id.button_start) Button mButtonStart;
    @InjectView(R.id.circle_guide) ImageView mCircleGuide;

    /**
     * These are set by Mortar.inject in the constructor and stay null in the layout editor.
     */
    @Inject OobeScreen.Presenter mPresenter;
    @Inject OobePagerAdapter mOobePagerAdapter;
    @Inject WindowManager mWindowManager;
    @Inject BDILogs mLogger;

    /**
     * Both sets are created in the constructor, so they exist before onFinishInflate fills them
     * and before any page callback checks mCircleGuideAnimSet.
     */
    private final AnimatorSet mOobeManFlyAnimSet;
    private final AnimatorSet mCircleGuideAnimSet;

    /**
     * These are built in onFinishInflate but not started there. resumeAnimation and pauseAnimation
     * switch them on and off as pages are selected.
     */
    private ObjectAnimator mOobeBalloonAnim, mOobeManAnim, mOobeHeadAnim;

    /**
     * This is the full display size in pixels. It is used as the distance for sliding views on or
     * off screen.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * mBalloonOffset is how far below its resting place the balloon waits while hidden.
     * mCloudOffset is how far the cloud rises per page, 5% of the height: 1920 gives 96 px.
     */
    private int mBalloonOffset;
    private int mCloudOffset;
    /**
     * One saved play time is shared by all three swing animators, so a resumed animator continues
     * from the time the last paused one stopped at.
     */
    private long mCurrentPlayTime;

    public OobeView(Context context) {
        this(context, null);
    }

    public OobeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OobeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor injection is skipped, so the injected fields stay null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        mOobeManFlyAnimSet = new AnimatorSet();
        mCircleGuideAnimSet = new AnimatorSet();
    }

    /**
     * The button is disabled first so repeated taps don't restart the fly-out. The fly set's end
     * listener then calls goToLogin.
     */
    @OnClick(R.id.button_start)
    void onStartButtonClick() {
        mButtonStart.setEnabled(false);
        if (mOobeManFlyAnimSet != null) mOobeManFlyAnimSet.start();
    }

    /**
     * Runs when a page becomes selected. It sets that page's final values directly instead of
     * relying on the last scroll callback landing exactly on an offset of 0 or 1.
     */
    @OnPageChange(R.id.pager)
    void onPageChange(int position) {
        switch (position) {
            case PAGE_ONE:   // page 1
                mTvSubtitle.setText(R.string.oobe_msg1);
                mBg1.setAlpha(1f);
                mBg2.setAlpha(0f);
                mBg3.setAlpha(0f);
                mBox.setTranslationY(0);
                // These values match onPageScroll at offset 0: the head is invisible at 80% scale.
                mOobeManHead.setAlpha(0f);
                mOobeManHead.setScaleX(0.8f);
                mOobeManHead.setScaleY(0.8f);
                break;
            case PAGE_TWO:
                String txtMsg = Phrase.from(getContext(), R.string.oobe_msg2)
                        .put("app_name", getResources().getString(R.string.application_name))
                        .format().toString();
                mTvSubtitle.setText(txtMsg);
                mBg1.setAlpha(0f);
                mBg2.setAlpha(1f);
                mBg3.setAlpha(0f);
                // The box sits a full screen height up, the same place the page-one scroll reaches
                // at offset 1.
                mBox.setTranslationY(-mScreenHeight);
                mOobeManHead.setAlpha(1f);
                mOobeManHead.setScaleX(1f);
                mOobeManHead.setScaleY(1f);
                // The cast on the next lines requires head_anim to load as an AnimationDrawable.
                mOobeManHead.setImageResource(R.drawable.head_anim);
                mOobeBalloon.setAlpha(0f);
                mOobeBalloon.setTranslationY(mBalloonOffset);
                mButtonStart.setTranslationY(mScreenHeight);
                ((AnimationDrawable) mOobeManHead.getDrawable()).start();

                // On page two only the head swings.
                resumeAnimation(mOobeHeadAnim);
                pauseAnimation(mOobeManAnim);
                pauseAnimation(mOobeBalloonAnim);

                break;
            case PAGE_THREE:
                // Cancelling makes the set's listener record the cancel, so the guide is not
                // started again anywhere in this view.
                if (mCircleGuideAnimSet.isRunning()) {
                    mCircleGuideAnimSet.cancel();
                    mCircleGuide.clearAnimation();
                    mCircleGuide.setVisibility(View.GONE);
                }
                mTvSubtitle.setText(R.string.oobe_msg3);
                mBg1.setAlpha(0f);
                mBg2.setAlpha(0f);
                mBg3.setAlpha(1f);
                // The head shows a still image, and the balloon and button sit at their resting
                // positions.
                mOobeManHead.setImageResource(R.drawable.model2);
                mOobeBalloon.setAlpha(1f);
                mOobeBalloon.setTranslationY(0);
                mButtonStart.setTranslationY(0);

                // On page three the balloon and body swing and the head stops.
                resumeAnimation(mOobeBalloonAnim);
                resumeAnimation(mOobeManAnim);
                pauseAnimation(mOobeHeadAnim);
                break;

            default :break;

        }
    }

    /**
     * position is the page being left and positionOffset runs from 0 to 1 toward the next page.
     * For example, at position 0 with offset 0.5, bg1 and bg2 are both at 0.5, the box is half a
     * screen up and the head scale is 0.9.
     */
    @OnPageChange(R.id.pager)
    void onPageScroll(int position, float positionOffset, int positionOffsetPixels) {
        switch (position) {
            case PAGE_ONE:
                mBg1.setAlpha(1f - positionOffset);
                mBg2.setAlpha(positionOffset);

                mBox.setTranslationY(-mScreenHeight * positionOffset);
                float scale = (float) (0.8 + 0.2 * positionOffset);
                // The head's alpha rises six times as fast as the offset: 0.1 gives 0.6, and it is
                // fully opaque from about 0.167 onward.
                mOobeManHead.setAlpha(positionOffset * 6 > 1 ? 1 : positionOffset * 6);
                mOobeManHead.setScaleX(scale);
                mOobeManHead.setScaleY(scale);

                // The cloud rises by mCloudOffset across page one and by another mCloudOffset
                // across page two, ending at -2 × mCloudOffset.
                mOobeCloud.setTranslationY(- mCloudOffset * positionOffset);
                break;
            case PAGE_TWO:
                mBg2.setAlpha(1f - positionOffset);
                mBg3.setAlpha(positionOffset);

                mOobeCloud.setTranslationY(-mCloudOffset * (1 + positionOffset));
                // As the offset goes from 0 to 1, the balloon rises from mBalloonOffset to 0 and
                // the button rises from one screen height below to 0.
                mOobeBalloon.setTranslationY((1 - positionOffset) * mBalloonOffset);
                mOobeBalloon.setAlpha(positionOffset);
                mButtonStart.setTranslationY((1 - positionOffset) * mScreenHeight);
                break;
            // Page three is the last page, so there is nothing to blend toward and the values are
            // pinned to its resting state.
            case PAGE_THREE:
                mBg2.setAlpha(positionOffset);

                mBg1.setAlpha(0f);
                mBg2.setAlpha(0f);
                mBg3.setAlpha(1f);
                mOobeBalloon.setAlpha(1f);
                mOobeBalloon.setTranslationY(0);
                mButtonStart.setTranslationY(0);
                break;

            default :break;

        }
    }

    /**
     * ButterKnife must bind before any view field is touched below. If no Resources are available,
     * the rest is skipped, leaving the animators and the adapter unset.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.inject(this);
        mPresenter.takeView(this);

        Resources res = getResources();
        if (res == null) return;

        mTvSubtitle.setText(R.string.oobe_msg1);

        Point size = new Point();
        mWindowManager.getDefaultDisplay().getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
        Timber.d("screen width, height = " + mScreenWidth + ", " + mScreenHeight);

        mBalloonOffset = res.getDimensionPixelSize(R.dimen.oobe_msg_margin_bottom);
        mCloudOffset = (int) (mScreenHeight * 0.05);

        // For a 1080×1920 screen, cloudScale is 3348/1920 ≈ 1.74. With the pivot at the top, the
        // cover stretches downward from 2304 px below the top, and the fly-out later moves it to
        // -1080.
        float cloudScale = mScreenWidth * 3.1f / mScreenHeight;
        float cloudCoverOffset = mScreenHeight * 1.2f;
        float cloudCoverFinalPositionY = -mScreenWidth;
        mCloudCover.setPivotY(0);
        mCloudCover.setScaleY(cloudScale);
        mCloudCover.setTranslationY(cloudCoverOffset);
        mOobeBalloon.setTranslationY(mBalloonOffset);
        // The pivot is at the balloon's bottom centre, so its rotation swings from the base.
        mOobeBalloon.setPivotX(getResources().getDimensionPixelSize(R.dimen.oobe_balloon_width) / 2);
        mOobeBalloon.setPivotY(getResources().getDimensionPixelSize(R.dimen.oobe_balloon_height));
        mButtonStart.setTranslationY(mScreenHeight);

        // Each swing rotates between two small angles for 1 s each way, reversing forever until
        // cancelled.
        mOobeBalloonAnim = ObjectAnimator.ofFloat(mOobeBalloon, "rotation", -2, 2);
        mOobeBalloonAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mOobeBalloonAnim.setRepeatMode(ObjectAnimator.REVERSE);
        mOobeBalloonAnim.setDuration(1000);

        mOobeManAnim = ObjectAnimator.ofFloat(mOobeMan, "rotation", -3, 3);
        mOobeManAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mOobeManAnim.setRepeatMode(ObjectAnimator.REVERSE);
        mOobeManAnim.setDuration(1000);

        mOobeHeadAnim = ObjectAnimator.ofFloat(mOobeManHead, "rotation", -2, 2);
        mOobeHeadAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mOobeHeadAnim.setRepeatMode(ObjectAnimator.REVERSE);
        mOobeHeadAnim.setDuration(1000);

        // One pass fades in over 200 ms, rises 20% of the height over 500 ms (384 px on a 1920
        // screen) and fades out over 200 ms, 900 ms in all.
        mCircleGuideAnimSet.playSequentially(
                ObjectAnimator.ofFloat(mCircleGuide, "alpha", 0, 1).setDuration(200),
                ObjectAnimator.ofFloat(mCircleGuide, "translationY", 0, -mScreenHeight * 0.2f).setDuration(500),
                ObjectAnimator.ofFloat(mCircleGuide, "alpha", 1, 0).setDuration(200));

        // The guide loops by restarting from its own end listener. The translation is reset first
        // so that each pass starts from 0. A cancelled set also reports its end; only restart
        // after a natural end.
        mCircleGuideAnimSet.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCircleGuide.setTranslationY(0);
                if (!mCanceled) mCircleGuideAnimSet.start();
            }
        });
        mCircleGuideAnimSet.start();

        ((AnimationDrawable) mBox.getDrawable()).start();

        // For 1 s, accelerating, the man and the balloon rise one screen height while the cover
        // climbs from below the screen to -width.
        mOobeManFlyAnimSet.playTogether(
                ObjectAnimator.ofFloat(mOobeMan, "translationY", 0, -mScreenHeight),
                ObjectAnimator.ofFloat(mOobeBalloon, "translationY", 0, -mScreenHeight),
                ObjectAnimator.ofFloat(mCloudCover, "translationY", cloudCoverOffset, cloudCoverFinalPositionY));
        mOobeManFlyAnimSet.setDuration(1000);
        mOobeManFlyAnimSet.setInterpolator(new AccelerateInterpolator());
        mOobeManFlyAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPresenter.goToLogin();
            }
        });

        // Every one of the pager's three pages comes from this adapter.
        mViewPager.setAdapter(mOobePagerAdapter);
    }

    /**
     * screenStart and screenStop are paired by the class's simple name around the time the view is
     * attached.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLogger.screenStart(OobeView.class.getSimpleName());
    }

    @Override protected void onDetachedFromWindow() {
        mLogger.screenStop(OobeView.class.getSimpleName());
        super.onDetachedFromWindow();
        // The guide and the swings repeat endlessly; cancelling stops them driving detached views.
        mCircleGuideAnimSet.cancel();
        mOobeBalloonAnim.cancel();
        mOobeManAnim.cancel();
        mOobeHeadAnim.cancel();
    }

    // pager page indices, 3 pages in total
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private static final int PAGE_THREE = 2;

    /**
     * The animator starts only if idle, then jumps to the saved time. For example, with 500 ms
     * saved, the swing resumes halfway through a cycle instead of at its first angle.
     */
    private void resumeAnimation(ObjectAnimator animation) {
        if (!animation.isStarted()) {
            animation.start();
            animation.setCurrentPlayTime(mCurrentPlayTime);
        }
    }

    /**
     * The current play time is saved before cancel, so resumeAnimation can restore it later.
     */
    private void pauseAnimation(ObjectAnimator animation) {
        if (animation.isStarted()) {
            mCurrentPlayTime = animation.getCurrentPlayTime();
            animation.cancel();
        }
    }

    /**
     * Each of the three pages inflates the same layout. The animated content belongs to OobeView
     * and moves with the scroll callbacks.
     */
    static class OobePagerAdapter extends PagerAdapter {
        private final LayoutInflater mInflater;

        @Inject public OobePagerAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching, then added by hand and returned as the page
            // key.
            View view = mInflater.inflate(R.layout.oobe_page, container, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public int getCount() {
            return 3;
        }

        /**
         * The key returned by instantiateItem is the page view itself, so identity comparison is
         * enough.
         */
        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
