/*
 * Drives the home screen, forwarding user actions to a HomeScreen presenter while running its own
 * animations. The constructor pulls services in through Mortar. onFinishInflate binds child views
 * with ButterKnife, registers with the presenter through takeView, places the sliding pieces
 * relative to the display width and builds every AnimatorSet, so no handler may run before it. The
 * random button plays a slide of about four seconds that swaps the pin frame and background images
 * for ones picked from ID arrays loaded there. The settings panel enters and leaves through blur
 * and fade animations, and detaching drops the view from the presenter.
 */
package com.drarevio.emotar.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.ui.SoundOn;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.BlurRelativeLayout;
import com.drarevio.emotar.ui.misc.LoadingDialog;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.ui.screen.HomeScreen;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.Randoms;
import com.drarevio.emotar.util.ToastNotice;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class HomeView extends RelativeLayout {
    @Inject HomeScreen.Presenter mPresenter;
    @Inject WindowManager mWindowManager;
    @Inject ActivityOwner mActivityOwner;
    @Inject BDILogs mLogger;
    @Inject @SoundOn BooleanLocalSetting mSoundOn;
    @Inject SoundManager mSoundManager;

    @InjectView(android.R.id.button1) Button mBtnHistory;
    @InjectView(android.R.id.button2) Button mBtnRandom;
    @InjectView(R.id.button_plus) Button mBtnPlus;
    @InjectView(R.id.button_share) Button mBtnShare;
    @InjectView(R.id.gear_animation_left) GearAnimationView mGearAnimationViewLeft;
    @InjectView(R.id.gear_animation_right) GearAnimationView mGearAnimationViewRight;
    @InjectView(R.id.string_1) ImageView mString1;
    @InjectView(R.id.string_2) ImageView mString2;
    @InjectView(R.id.stringback_1) ImageView mStringBack1;
    @InjectView(R.id.stringback_2) ImageView mStringBack2;
    @InjectView(R.id.bg_stuff_1_1) ImageView mBgStuff11;
    @InjectView(R.id.bg_stuff_1_2) ImageView mBgStuff12;
    @InjectView(R.id.bg_stuff_2_1) ImageView mBgStuff21;
    @InjectView(R.id.bg_stuff_2_2) ImageView mBgStuff22;
    @InjectView(R.id.pin_frame1) FrameLayout mPinFrame1;
    @InjectView(R.id.pin_frame2) FrameLayout mPinFrame2;
    @InjectView(R.id.landscape_image) ImageView mLandscapeImage;
    @InjectView(R.id.iv_photo1) ImageView mPhoto1;
    @InjectView(R.id.setting_title_text) TextView mSettingTitleText;
    @InjectView(R.id.logo_image) ImageView mLogoImage;
    @InjectView(R.id.guide_add_button_stub) ViewStub mGuideButtonStub;
    @InjectView(R.id.button_setting) Button mBtnSetting;
    @InjectView(R.id.setting_dialog) BlurRelativeLayout mSettingDialog;
    @InjectView(R.id.setting_button_set) RelativeLayout mSettingButtonSet;
    @InjectView(R.id.renderer_view) RendererView mRendererView;
    @InjectView(R.id.btn_setting_sound_img) ImageView mSoundImage;
    @InjectView(R.id.btn_setting_sound_txt) TextView mSoundText;
    @InjectView(R.id.alert_dialog) AlertDialogView mAlertDialog;
    @InjectView(R.id.guide_overlay_stub) ViewStub mGuideOverlayStub;

    /**
     * Null until showGuideAddButton inflates the guide. onPlusButtonClicked uses the null check to
     * tell whether the guide was shown, and the wiggle loop stops once this view is GONE.
     */
    private View mGuideAddButtonView;

    /**
     * Built in onFinishInflate and null before it; onRandomClicked starts it on every tap.
     */
    private AnimatorSet mRandomAnimSet;

    /**
     * Drawable IDs read from R.array.random_frames and R.array.random_bg_stuff in onFinishInflate,
     * then sampled at random by the random animation's start listener on each run.
     */
    private int[] mPinFrameIds;
    private int[] mBgStuffIds;

    /**
     * Enter and exit sets animate the panel's blur radius and button alpha, and their listeners
     * own the panel's VISIBLE and GONE changes.
     */
    private AnimatorSet mSettingDialogEnterAnimSet;
    private AnimatorSet mSettingDialogExitAnimSet;
    /**
     * Created once per view and reused: shown for share, hidden by hideProgressDialog, and
     * dismissed on detach.
     */
    private final ProgressDialog mLoadingDialog;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout editor's preview has no Mortar scope to inject from, so injection is skipped
        // there and the @Inject fields stay null.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
        mLoadingDialog = new LoadingDialog(context);
    }

    @OnClick
    void onPlusButtonClicked() {
        // Non-null only after showGuideAddButton. Hiding it also ends the wiggle loop, whose
        // restart checks visibility. Navigation to the camera happens whether or not the guide was
        // shown.
        if (mGuideAddButtonView != null) {
            mGuideAddButtonView.setVisibility(GONE);
            mPresenter.completeGuideAddButton();
        }
        mPresenter.goToCameraScreen();
    }

    @OnClick
    void onRandomClicked() {
        mLogger.event("ui", "click", BDILogs.Label.button("tada"));

        mSoundManager.play(R.raw.sound_gear);
        // The set's start listener disables the buttons and its end listener re-enables them, so
        // the random button ignores taps for the roughly 3.9-second run.
        mRandomAnimSet.start();
        // Only errors are handled here, by logging a warning. The animation is already running
        // whether or not generation succeeds.
        mPresenter.randomGenerateAvatar().subscribe(new ErrorObserver<Void>() {
            @Override public void onError(Throwable e) {
                Timber.w(e, "Fail to generate random avatar");
            }
        });
    }

    @OnClick
    void onSettingButtonClicked() {
        mLogger.event("ui", "click", BDILogs.Label.button("setting"));

        // isShown stays true during the exit animation, because GONE is set only at its end. The
        // exit listener disables the setting button until then, so the toggle cannot flip
        // mid-animation.
        if (mSettingDialog.isShown()) {
            hideSettingDialog();
        } else {
            showSettingDialog();
        }
    }

    @OnClick
    void onHistoryClicked() {
        mLogger.event("ui", "click", BDILogs.Label.button("history"));

        mPresenter.goToHistoryScreen();
    }

    @OnClick
    void onShareClicked() {
        // The loading dialog stays up until hideProgressDialog is called or the view detaches.
        showProgressDialog();
        mPresenter.goToShareScreen();
    }

    @OnClick
    void onSettingLegalClicked() {
        mLogger.event("ui", "click", BDILogs.Label.button("setting", "legal"));

        // Hides the panel at once, without the exit animation, before navigating away, as
        // onSettingAboutClicked also does.
        mSettingDialog.setVisibility(GONE);
        mPresenter.goToLegalScreen();
    }

    @OnClick
    void onSettingSoundClicked() {
        // The value is read before it is flipped. With sound on, the icon and label switch to off,
        // sounds are released and false is stored. With sound off, the reverse happens, and sounds
        // are initialized before the confirmation sound plays because they were released when
        // sound was turned off.
        Boolean soundOn = mSoundOn.get();
        mSoundImage.setImageResource(soundOn ? R.drawable.btn_setting_audio_off : R.drawable.btn_setting_audio_on);
        mSoundText.setText(soundOn ? R.string.sound_off : R.string.sound_on);

        if (soundOn) {
            mSoundManager.releaseSounds();
        } else {
            mSoundManager.initializeSounds();
            mSoundManager.play(R.raw.sound_button, true);
        }

        // Stored only after the UI and SoundManager are updated. The log reads it back, so it
        // records the new state, for example "false" after turning sound off.
        mSoundOn.set(!soundOn);
        mLogger.event("ui", "click", BDILogs.Label.button("setting", "sound", mSoundOn.get().toString()));
    }

    @OnClick
    void onSettingAboutClicked() {
        mLogger.event("ui", "click", BDILogs.Label.button("setting", "about"));

        mSettingDialog.setVisibility(GONE);
        mPresenter.goToAboutScreen();
    }

    @OnClick
    void onPinFrameClicked() {
        mLogger.event("ui", "click", BDILogs.Label.layout("edit"));
        mPresenter.goToEditScreen();
    }

    @OnLongClick
    boolean onPlusButtonLongClicked(View view) {
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_add));
        return true;
    }

    @OnLongClick
    boolean onRandomLongClicked(View view) {
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_random));
        return true;
    }

    @OnLongClick
    boolean onSettingButtonLongClicked(View view) {
        // The hint describes what a tap would do: dismiss while the panel is open, open settings
        // otherwise.
        if (mSettingDialog.isShown()) {
            ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.dismiss));
        } else {
            ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_setting));
        }
        return true;
    }

    @OnLongClick
    boolean onHistoryLongClicked(View view) {
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_head_pool));
        return true;
    }

    @OnLongClick
    boolean onShareLongClicked(View view) {
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_share));
        return true;
    }

    @OnLongClick
    boolean onPinFrameLongClicked(View view) {
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_edit));
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // @InjectView fields are null until this call binds them, so it must come before every use
        // below.
        ButterKnife.inject(this);
        // Random, history and share start disabled just after this. They are enabled later by
        // setRandomButtonEnable and its siblings, or by the random animation's end listener.
        mPresenter.takeView(this);

        // home init
        mBtnRandom.setEnabled(false);
        mBtnHistory.setEnabled(false);
        mBtnShare.setEnabled(false);

        // initialize sound button image and text
        Boolean soundOn = mSoundOn.get();
        // This is the opposite mapping from onSettingSoundClicked, because here the stored value
        // is shown as it is rather than about to be flipped.
        mSoundImage.setImageResource(soundOn ? R.drawable.btn_setting_audio_on : R.drawable.btn_setting_audio_off);
        mSoundText.setText(soundOn ? R.string.sound_on : R.string.sound_off);

        Point size = new Point();
        mWindowManager.getDefaultDisplay().getSize(size);
        final int deviceWidth = size.x;
        // Offsets are fractions of the display width; at 1080 px, set 1 sits at −100.44 and set 2
        // at 464.4. The second background pair (21, 22) shows at those offsets while the first
        // pair (11, 12) waits one width to the right, pin frame 1 and string-back 2 wait one width
        // to the left, and string 2 waits one width to the right.
        final float bgStuff1InitX = - (deviceWidth * 0.093f);
        final float bgStuff2InitX = (deviceWidth * 0.43f);
        mBgStuff11.setTranslationX(bgStuff1InitX + deviceWidth);
        mBgStuff12.setTranslationX(bgStuff2InitX + deviceWidth);
        mBgStuff21.setTranslationX(bgStuff1InitX);
        mBgStuff22.setTranslationX(bgStuff2InitX);

        mPinFrame1.setTranslationX(-deviceWidth);

        mString2.setTranslationX(deviceWidth);
        mStringBack2.setTranslationX(-deviceWidth);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        final Resources resources = getResources();

        // landscape scale and pivot by screen density
        float viewScale;
        int initWidth;
        int density = resources.getDisplayMetrics().densityDpi;
        // initWidth is 360 density-independent pixels at each listed density (160 dpi gives 360
        // px, 480 dpi gives 1080 px), and 640 dpi or any unlisted density uses the 480 values.
        // viewScale is the display width over initWidth: 1080 px at 320 dpi gives 1080 / 720 =
        // 1.5.
        switch (density) {
            case DisplayMetrics.DENSITY_DEFAULT: // 160
                initWidth = 360;
                mLandscapeImage.setPivotY(133);
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                initWidth = 540;
                mLandscapeImage.setPivotY(200);
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320
                initWidth = 720;
                mLandscapeImage.setPivotY(266);
                break;
            case DisplayMetrics.DENSITY_XXHIGH: // 480
                initWidth = 1080;
                mLandscapeImage.setPivotY(399);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH: // 640
            default:
                initWidth = 1080;
                mLandscapeImage.setPivotY(399);
                break;
        }

        viewScale = deviceWidth / (float)initWidth;

        // One landscape is picked per inflation. getResourceId falls back to 0 if the entry holds
        // no resource, and the array must not be read after recycle.
        TypedArray landscapes = resources.obtainTypedArray(R.array.landscapes);
        int landscapeRandom = Randoms.getRandom().nextInt(landscapes.length());
        mLandscapeImage.setImageResource(landscapes.getResourceId(landscapeRandom, 0));
        landscapes.recycle();

        mLandscapeImage.setScaleX(viewScale);
        mLandscapeImage.setScaleY(viewScale);

        // setting animations

        AnimatorSet pinFrameStart = new AnimatorSet();
        AnimatorSet pinFrameStop1 = new AnimatorSet();
        AnimatorSet pinFrameStop2 = new AnimatorSet();
        AnimatorSet stringMoving = new AnimatorSet();
        AnimatorSet randomEnterAnimSet = new AnimatorSet();

        // Single-value ObjectAnimators animate from the property's current value, so the frames
        // tilt from wherever they are to −7 degrees.
        pinFrameStart.playTogether(
            ObjectAnimator.ofFloat(mPinFrame1, "rotation", -7),
            ObjectAnimator.ofFloat(mPinFrame2,"rotation", -7)
        );
        pinFrameStart.setInterpolator(new AccelerateInterpolator());
        pinFrameStart.setDuration(1000);

        // Each slide animator has explicit start and end values, so every run snaps the pieces
        // back to the same start positions. Outgoing pieces (string 1, pin frame 1, string-back 1,
        // background pair 11/12) leave by one width, and incoming ones arrive from one width away
        // and end where the outgoing ones began.
        stringMoving.playTogether(
            mGearAnimationViewLeft.getGearDownAnimatorSet(),
            mGearAnimationViewRight.getGearDownAnimatorSet(),
            ObjectAnimator.ofFloat(mString1, "translationX", 0, -deviceWidth),
            ObjectAnimator.ofFloat(mString2, "translationX", deviceWidth, 0),
            ObjectAnimator.ofFloat(mPinFrame1, "translationX", 0, -deviceWidth),
            ObjectAnimator.ofFloat(mPinFrame2, "translationX", deviceWidth, 0),
            ObjectAnimator.ofFloat(mStringBack1, "translationX", 0, deviceWidth),
            ObjectAnimator.ofFloat(mStringBack2, "translationX", -deviceWidth, 0),
            ObjectAnimator.ofFloat(mBgStuff11, "translationX", bgStuff1InitX, bgStuff1InitX + deviceWidth),
            ObjectAnimator.ofFloat(mBgStuff12, "translationX", bgStuff2InitX, bgStuff2InitX + deviceWidth),
            ObjectAnimator.ofFloat(mBgStuff21, "translationX", bgStuff1InitX - deviceWidth, bgStuff1InitX),
                ObjectAnimator.ofFloat(mBgStuff22, "translationX", bgStuff2InitX - deviceWidth, bgStuff2InitX),
            ObjectAnimator.ofFloat(mBtnRandom, "rotation", 0, 360)
        );
        // setDuration on an AnimatorSet overrides its children's durations, so the gear sets and
        // every slide here run together for 3500 ms.
        stringMoving.setInterpolator(new AccelerateDecelerateInterpolator());
        stringMoving.setDuration(3500);

        // No duration is set on this set, so each child keeps its own: a 1000 ms tilt, a 500 ms
        // fade-in of background piece 22, and the 3500 ms slide, which sets the length.
        randomEnterAnimSet.playTogether(
            pinFrameStart,
            ObjectAnimator.ofFloat(mBgStuff22, "alpha", 0, 1).setDuration(500),
            stringMoving
        );

        // After the slide, the frames swing to 3 degrees and then back to 0, 200 ms each, so one
        // full run lasts 3500 + 200 + 200 = 3900 ms.
        pinFrameStop1.playTogether(
            ObjectAnimator.ofFloat(mPinFrame1, "rotation", 3),
            ObjectAnimator.ofFloat(mPinFrame2, "rotation", 3)
        );
        pinFrameStop1.setDuration(200);

        pinFrameStop2.playTogether(
            ObjectAnimator.ofFloat(mPinFrame1, "rotation", 0),
            ObjectAnimator.ofFloat(mPinFrame2, "rotation", 0)
        );
        pinFrameStop2.setDuration(200);

        mRandomAnimSet = new AnimatorSet();
        mRandomAnimSet.playSequentially(
            randomEnterAnimSet,
            pinFrameStop1,
            pinFrameStop2
        );

        // random / pinFrame setting

        TypedArray randomFrameArray = null;
        // The finally block recycles the TypedArray even if reading fails. After the loop,
        // mPinFrameIds holds one drawable ID per array entry.
        try {
            randomFrameArray = resources.obtainTypedArray(R.array.random_frames);
            mPinFrameIds = new int[randomFrameArray.length()];
            for (int i = 0; i < mPinFrameIds.length; i++) {
                mPinFrameIds[i] = randomFrameArray.getResourceId(i, 0);
            }
        } finally {
            if (randomFrameArray != null) {
                randomFrameArray.recycle();
            }
        }

        // random / bg stuff setting

        TypedArray randomBgStuffArray = null;
        try {
            randomBgStuffArray = resources.obtainTypedArray(R.array.random_bg_stuff);
            mBgStuffIds = new int[randomBgStuffArray.length()];
            for (int i = 0; i < mBgStuffIds.length; i++) {
                mBgStuffIds[i] = randomBgStuffArray.getResourceId(i, 0);
            }
        } finally {
            if (randomBgStuffArray != null) {
                randomBgStuffArray.recycle();
            }
        }

        // These are the first random images for the incoming frame and background pair. Each run's
        // start listener moves them to the outgoing views before picking new ones.
        mPinFrame2.setForeground(resources.getDrawable(mPinFrameIds[Randoms.getRandom().nextInt(mPinFrameIds.length)]));

        mBgStuff21.setImageResource(mBgStuffIds[Randoms.getRandom().nextInt(mBgStuffIds.length)]);
        mBgStuff22.setImageResource(mBgStuffIds[Randoms.getRandom().nextInt(mBgStuffIds.length)]);

        mRandomAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBtnRandom.setEnabled(false);
                mBtnHistory.setEnabled(false);
                mBtnPlus.setEnabled(false);
                mBtnShare.setEnabled(false);

                mPinFrame2.setEnabled(false);

                // At the start of each run, the outgoing views take over what the incoming ones
                // showed, with photo 1 getting a snapshot bitmap of the renderer. The incoming
                // views then get new random picks, which the slide brings into view.
                mPhoto1.setImageBitmap(mRendererView.getBitmap());
                mPinFrame1.setForeground(mPinFrame2.getForeground());
                mPinFrame2.setForeground(resources.getDrawable(mPinFrameIds[Randoms.getRandom().nextInt(mPinFrameIds.length)]));
                mBgStuff11.setImageDrawable(mBgStuff21.getDrawable());
                mBgStuff12.setImageDrawable(mBgStuff22.getDrawable());
                mBgStuff21.setImageResource(mBgStuffIds[Randoms.getRandom().nextInt(mBgStuffIds.length)]);
                mBgStuff22.setImageResource(mBgStuffIds[Randoms.getRandom().nextInt(mBgStuffIds.length)]);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // enable after pinFrame rotation stops
                mBtnRandom.setEnabled(true);
                mBtnHistory.setEnabled(true);
                mBtnPlus.setEnabled(true);
                mBtnShare.setEnabled(true);

                mPinFrame2.setEnabled(true);
                // Drops the snapshot bitmap once the run has finished.
                mPhoto1.setImageBitmap(null);
            }
        });

        // setting, overlay
        mSettingDialogEnterAnimSet = new AnimatorSet();
        // ObjectAnimator reaches the property through a setBlurRadius(int) setter on the panel.
        // The blur rises from 1 to the blur_radius resource over 500 ms while the buttons fade in.
        mSettingDialogEnterAnimSet.playTogether(
            ObjectAnimator.ofInt(mSettingDialog, "blurRadius", 1, resources.getInteger(R.integer.blur_radius)),
            ObjectAnimator.ofFloat(mSettingButtonSet, "alpha", 0, 1)
        );
        mSettingDialogEnterAnimSet.setDuration(500);
        mSettingDialogEnterAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBtnSetting.setEnabled(false);
                // The panel is made visible at the start so the fade and blur can be seen. The
                // exit listener sets GONE only at its end for the same reason.
                mSettingDialog.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBtnSetting.setEnabled(true);
            }
        });

        mSettingDialogExitAnimSet = new AnimatorSet();
        mSettingDialogExitAnimSet.playTogether(
            ObjectAnimator.ofInt(mSettingDialog, "blurRadius", resources.getInteger(R.integer.blur_radius), 1),
            ObjectAnimator.ofFloat(mSettingButtonSet, "alpha", 1, 0)
        );
        mSettingDialogExitAnimSet.setDuration(500);
        mSettingDialogExitAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBtnSetting.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSettingDialog.setVisibility(GONE);
                mBtnSetting.setEnabled(true);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with screenStop in onDetachedFromWindow, both keyed by the class's simple name.
        mLogger.screenStart(HomeView.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        mLogger.screenStop(HomeView.class.getSimpleName());
        // After the superclass detaches, the view is dropped from the presenter and the loading
        // dialog is dismissed, so its window does not outlive this view.
        mSettingDialog.clearAnimation();
        mSettingButtonSet.clearAnimation();
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
        mLoadingDialog.dismiss();
    }

    public RendererView getRendererView() {
        return mRendererView;
    }

    public void showProgressDialog() {
        Activity activity = mActivityOwner.getActivity();
        // A dialog needs a live activity window, so nothing is shown while there is no activity or
        // it is finishing.
        if (activity == null || activity.isFinishing()) return;

        mLoadingDialog.show();
    }

    public void hideProgressDialog() {
        Activity activity = mActivityOwner.getActivity();
        if (activity == null || activity.isFinishing()) return;

        if (mLoadingDialog.isShowing()) {
            // hide keeps the dialog for the next show; dismiss happens only on detach.
            mLoadingDialog.hide();
        }
    }

    public void showGuideOverlay() {
        // A ViewStub replaces itself on its first inflate, so this may be called only once; a
        // later call throws IllegalStateException.
        View view = mGuideOverlayStub.inflate();
        view.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // After inflation, the stub forwards setVisibility to the inflated overlay, so
                // this hides the overlay.
                mGuideOverlayStub.setVisibility(GONE);
                mPresenter.completeGuide();
            }
        });
    }

    public void showGuideAddButton() {
        // Same one-shot rule as showGuideOverlay. The result is kept so onPlusButtonClicked can
        // hide it.
        mGuideAddButtonView = mGuideButtonStub.inflate();
        TextView view = (TextView) mGuideAddButtonView.findViewById(R.id.make_your_own_avatar_text);
        // Phrase substitutes the avatar string for the {avatar} key in the make_your_own_emotar
        // template.
        view.setText(Phrase.from(getContext(), R.string.make_your_own_emotar)
                        .put("avatar", getResources().getString(R.string.avatar))
                        .format().toString());

        final AnimatorSet guideAddButtonAnimSet = new AnimatorSet();
        // Seven single-value rotations start from the current angle, each at ObjectAnimator's
        // default 300 ms. With the start delay applied on every restart, one cycle is 500 + 7 ×
        // 300 = 2600 ms, ending level at 0 degrees.
        guideAddButtonAnimSet.playSequentially(
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", 4),
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", -4),
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", 4),
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", -4),
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", 4),
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", -4),
            ObjectAnimator.ofFloat(mGuideAddButtonView, "rotation", 0)
        );
        guideAddButtonAnimSet.setStartDelay(500);
        // Restarting from onAnimationEnd makes the wiggle repeat while the guide is shown and the
        // view attached.
        guideAddButtonAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mGuideAddButtonView.getVisibility() == VISIBLE && isAttachedToWindow()) {
                    guideAddButtonAnimSet.start();
                }
            }
        });
        guideAddButtonAnimSet.start();
    }

    public boolean getIsSettingDialogShowing() {
        // Reports true while the exit animation runs, since GONE is set only at its end.
        return mSettingDialog.isShown();
    }

    public void showSettingDialog() {
        // The animation's start listener makes the panel visible. Meanwhile the header shows the
        // title instead of the logo, the setting button becomes a close button, and share is
        // hidden until hideSettingDialog restores all three.
        mSettingDialogEnterAnimSet.start();
        mSettingTitleText.setVisibility(VISIBLE);
        mLogoImage.setVisibility(GONE);
        mBtnSetting.setBackgroundResource(R.drawable.btn_close);
        mBtnShare.setVisibility(GONE);
    }

    public void hideSettingDialog() {
        mSettingDialogExitAnimSet.start();
        mSettingTitleText.setVisibility(GONE);
        mLogoImage.setVisibility(VISIBLE);
        mBtnSetting.setBackgroundResource(R.drawable.btn_setting);
        mBtnShare.setVisibility(VISIBLE);
    }

    public void setRandomButtonEnable(boolean enable) {
        mBtnRandom.setEnabled(enable);
    }

    public void setHistoryButtonEnable(boolean enable) {
        mBtnHistory.setEnabled(enable);
    }

    public void setShareButtonEnable(boolean enable) {
        mBtnShare.setEnabled(enable);
    }

    public void setAllHomeViewButtonEnable(boolean enable) {
        // Unlike the random animation's listeners, this also covers the setting button, and it
        // leaves pin frame 2 untouched.
        mBtnShare.setEnabled(enable);
        mBtnHistory.setEnabled(enable);
        mBtnPlus.setEnabled(enable);
        mBtnRandom.setEnabled(enable);
        mBtnSetting.setEnabled(enable);
    }

    public void showAlertDialog(String message, String posButtonName) {
        mAlertDialog.setMessage(message);
        mAlertDialog.setPosButton(posButtonName, null); // no listener for click
        mAlertDialog.show();
    }
}
