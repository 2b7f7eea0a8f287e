/*
 * A frame layout that inflates five gear images into itself and builds one animator set turning
 * them all at once. After inflation each gear gets a rotation animator toward an angle from
 * integer resources. The set is exposed through a getter, so callers decide when to start it.
 */
package com.drarevio.emotar.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.emotar.R;

/**
 * A simple animation view holding five gears and an animator set that rotates them.
 */
public class GearAnimationView extends FrameLayout {

    @InjectView(R.id.gear1) ImageView mGear1;
    @InjectView(R.id.gear2) ImageView mGear2;
    @InjectView(R.id.gear3)ImageView mGear3;
    @InjectView(R.id.gear4) ImageView mGear4;
    @InjectView(R.id.gear5) ImageView mGear5;

    /**
     * Final and shared: the getter returns this same instance, so callers that change or start it
     * act on the view's single set.
     */
    private final AnimatorSet mGearAnimatorSet = new AnimatorSet();

    public GearAnimationView(Context context) {
        this(context, null);
    }

    public GearAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GearAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated in the constructor so the gear children exist when onFinishInflate binds them.
        initGearAnimationView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        Resources resources = getResources();

        // With one value, each animator turns from the gear's current rotation to the given angle;
        // the negated angles turn gears 3 and 5 the opposite way. No duration is set here, so the
        // framework default applies unless a caller sets one.
        mGearAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(mGear1, "rotation", resources.getInteger(R.integer.gear_s_rotation_angle)),
                ObjectAnimator.ofFloat(mGear2, "rotation", resources.getInteger(R.integer.gear_l_rotation_angle)),
                ObjectAnimator.ofFloat(mGear3, "rotation", -resources.getInteger(R.integer.gear_s_rotation_angle)),
                ObjectAnimator.ofFloat(mGear4, "rotation", resources.getInteger(R.integer.gear_m_rotation_angle)),
                ObjectAnimator.ofFloat(mGear5, "rotation", -resources.getInteger(R.integer.gear_l_rotation_angle))
        );
    }

    public AnimatorSet getGearDownAnimatorSet() {
        return this.mGearAnimatorSet;
    }

    private void initGearAnimationView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gear_animation_view, this, true);
    }

}
