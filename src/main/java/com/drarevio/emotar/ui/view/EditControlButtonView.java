package com.drarevio.emotar.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.emotar.ui.misc.MenuCollapseAnimation;
import com.drarevio.emotar.ui.misc.MenuExpandAnimation;
import com.drarevio.emotar.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.emotar.ui.screen.RendererPresenter;
import com.drarevio.emotar.util.ToastNotice;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Bottom control strip with three menus (color, face, hair). At most one menu is open at a time,
 * and the color menu starts open. It also receives the clicks on hair color items.
 */
public class EditControlButtonView extends FrameLayout implements RecyclerViewOnItemClickListener {
    @Inject RendererPresenter mRendererPresenter;
    @Inject EditHairColorAdapter mEditHairColorAdapter;
    @Inject WindowManager mWindowManager;

    @InjectView(R.id.color_menu_background) ImageView mColorMenu;
    @InjectView(R.id.face_menu_background) ImageView mFaceMenu;
    @InjectView(R.id.hair_menu_background) ImageView mHairMenu;
    @InjectView(R.id.color_button) Button mColorButton;
    @InjectView(R.id.face_button) Button mFaceButton;
    @InjectView(R.id.hair_button) Button mHairButton;
    @InjectView(R.id.hair_seekbar) SeekBar mHairSeekbar;
    @InjectView(R.id.face_seekbar) SeekBar mFaceSeekbar;
    @InjectView(R.id.color_list) RecyclerView mColorList;

    private MenuExpandAnimation mColorMenuExpandAnimation;
    private MenuExpandAnimation mFaceMenuExpandAnimation;
    private MenuExpandAnimation mHairMenuExpandAnimation;
    private MenuCollapseAnimation mColorMenuCollapseAnimation;
    private MenuCollapseAnimation mFaceMenuCollapseAnimation;
    private MenuCollapseAnimation mHairMenuCollapseAnimation;

    /**
     * Starts true because initAnimation plays the color expand animation once layout is done, so
     * this flag matches what is on screen.
     */
    private boolean mIsColorMenuOpen = true;
    private boolean mIsFaceMenuOpen;
    private boolean mIsHairMenuOpen;

    private int mLayoutMovement;

    public EditControlButtonView(Context context) {
        this(context, null);
    }

    public EditControlButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditControlButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout editor has no Mortar scope, so injection is skipped there and the injected
        // fields stay null in edit mode.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        // Children are added here, but the @InjectView fields are bound only in onFinishInflate.
        // Android calls that only when this view is itself inflated from XML.
        this.initEditControlButtonView();
    }

    /**
     * A tap on an already open menu does nothing. Opening it collapses whichever other menu is
     * open. The else-if relies on at most one of the other two being open.
     */
    @OnClick(R.id.color_button) void onColorButtonClick() {
        if (!mIsColorMenuOpen) {
            mColorMenu.startAnimation(mColorMenuExpandAnimation);
            if (mIsFaceMenuOpen) {
                mFaceMenu.startAnimation(mFaceMenuCollapseAnimation);
                mIsFaceMenuOpen = false;
            } else if (mIsHairMenuOpen) {
                mHairMenu.startAnimation(mHairMenuCollapseAnimation);
                mIsHairMenuOpen = false;
            }

            // This always sets the flag to true, because the branch runs only while it is false.
            mIsColorMenuOpen = !mIsColorMenuOpen;
        }
    }

    /**
     * Same rules as onColorButtonClick, for the face menu.
     */
    @OnClick(R.id.face_button) void onFaceButtonClick() {
        if (!mIsFaceMenuOpen) {
            mFaceMenu.startAnimation(mFaceMenuExpandAnimation);
            if (mIsColorMenuOpen) {
                mColorMenu.startAnimation(mColorMenuCollapseAnimation);
                mIsColorMenuOpen = false;
            } else if (mIsHairMenuOpen) {
                mHairMenu.startAnimation(mHairMenuCollapseAnimation);
                mIsHairMenuOpen = false;
            }

            mIsFaceMenuOpen = !mIsFaceMenuOpen;
        }
    }

    /**
     * Same rules as onColorButtonClick, for the hair menu.
     */
    @OnClick(R.id.hair_button) void onHairButtonClick() {
        if (!mIsHairMenuOpen) {
            mHairMenu.startAnimation(mHairMenuExpandAnimation);
            if (mIsColorMenuOpen) {
                mColorMenu.startAnimation(mColorMenuCollapseAnimation);
                mIsColorMenuOpen = false;
            } else if (mIsFaceMenuOpen) {
                mFaceMenu.startAnimation(mFaceMenuCollapseAnimation);
                mIsFaceMenuOpen = false;
            }

            mIsHairMenuOpen = !mIsHairMenuOpen;
        }
    }

    /**
     * A long press shows the button's label beside it. Returning true consumes the press, so the
     * click handler does not also run.
     */
    @OnLongClick(R.id.color_button) boolean onColorButtonLongClick(View view) {
        ToastNotice.toastAsideView(
                mWindowManager, view, getResources().getString(R.string.btn_hair_color));
        return true;
    }

    @OnLongClick(R.id.face_button) boolean onFaceButtonLongClick(View view) {
        ToastNotice.toastAsideView(
                mWindowManager, view, getResources().getString(R.string.btn_face));
        return true;
    }

    @OnLongClick(R.id.hair_button) boolean onHairButtonLongClick(View view) {
        ToastNotice.toastAsideView(
                mWindowManager, view, getResources().getString(R.string.btn_hair));
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run before anything below that touches the bound views.
        ButterKnife.inject(this);
        // The layout editor injects nothing, so its preview shows the bound views as laid out.
        if (isInEditMode()) {
            return;
        }

        mLayoutMovement = getResources()
                .getDimensionPixelSize(R.dimen.edit_button_view_translation_y);

        // Color menu
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorList.setAdapter(mEditHairColorAdapter);
        // Item changes never change the list's own size, so RecyclerView can skip relayout of
        // itself.
        mColorList.setHasFixedSize(true);
        mColorList.setLayoutManager(linearLayoutManager);
        mColorList.setItemAnimator(new DefaultItemAnimator());
        // Taps on color items arrive in onItemClick below.
        mEditHairColorAdapter.setOnItemClickListener(this);

        // Set up the menu animations after layout, when the button width is known
        mColorButton.post(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        });

        mFaceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress never stays below 1, so the ratio sent on release is never 0. With max
                // 100 the smallest value is 0.01.
                if (progress < 1) {
                    seekBar.setProgress(1);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only when the drag ends, not on every step. The face value is progress/max,
                // for example 50/100 = 0.5, and the hair argument is -1. The hair seekbar makes
                // the mirror call.
                mRendererPresenter.updateHeadSize(
                        ((float) seekBar.getProgress()) / seekBar.getMax(), -1.f)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<Void>() {
                            @Override
                            public void onError(Throwable e) {
                                Timber.w(e, "Fail to update face width");
                            }
                        });
            }
        });

        mHairSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 1) {
                    seekBar.setProgress(1);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Mirror of the face seekbar: the first argument is -1 and the second is
                // progress/max.
                mRendererPresenter.updateHeadSize(
                        -1.f, ((float) seekBar.getProgress()) / seekBar.getMax())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<Void>() {
                            @Override
                            public void onError(Throwable e) {
                                Timber.w(e, "Fail to update hair height");
                            }
                        });
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Attaches the layout's children directly to this FrameLayout.
     */
    private void initEditControlButtonView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.edit_control_button_view, this, true);
    }

    /**
     * Builds the six menu animations from the screen width. Expanding shows the menu content only
     * after the background has grown. Collapsing hides the content as soon as shrinking starts.
     */
    private void initAnimation() {
        Point point = new Point();
        mWindowManager.getDefaultDisplay().getSize(point);

        int padding = getResources().getDimensionPixelSize(R.dimen.p4);
        // The room left for the open menu after four paddings and three buttons. For a 1080 px
        // screen, 16 px padding and 200 px buttons: 1080 - 64 - 600 = 416 px.
        int extendWidth = point.x - padding * 4 - mColorButton.getWidth() * 3;

        // Create animation for color menu
        mColorMenuExpandAnimation = new MenuExpandAnimation(mColorMenu, extendWidth, 500);
        mColorMenuExpandAnimation.setAnimationListener(new CommonMenuAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mColorList.setVisibility(View.VISIBLE);
                // The content was GONE. It becomes visible and fades in from the alpha 0 left by
                // the last collapse.
                mColorList.animate().alpha(1.f).setDuration(200);
            }
        });
        mColorMenuCollapseAnimation = new MenuCollapseAnimation(mColorMenu, extendWidth, 500);
        mColorMenuCollapseAnimation.setAnimationListener(new CommonMenuAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                // Hidden at the start so it never shows over the shrinking background. Alpha is
                // reset to 0 so the next expand fades in from zero.
                mColorList.setVisibility(View.GONE);
                mColorList.animate().alpha(0.f).setDuration(50);
            }
        });

        // Create animation for face menu
        mFaceMenuExpandAnimation = new MenuExpandAnimation(mFaceMenu, extendWidth, 500);
        mFaceMenuExpandAnimation.setAnimationListener(new CommonMenuAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mFaceSeekbar.setVisibility(View.VISIBLE);
                mFaceSeekbar.animate().alpha(1.f).setDuration(200);
            }
        });
        mFaceMenuCollapseAnimation = new MenuCollapseAnimation(mFaceMenu, extendWidth, 500);
        mFaceMenuCollapseAnimation.setAnimationListener(new CommonMenuAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                mFaceSeekbar.setVisibility(View.GONE);
                mFaceSeekbar.animate().alpha(0.f).setDuration(50);
            }
        });

        // Create animation for hair menu
        mHairMenuExpandAnimation = new MenuExpandAnimation(mHairMenu, extendWidth, 500);
        mHairMenuExpandAnimation.setAnimationListener(new CommonMenuAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mHairSeekbar.setVisibility(View.VISIBLE);
                mHairSeekbar.animate().alpha(1.f).setDuration(200);
            }
        });
        mHairMenuCollapseAnimation = new MenuCollapseAnimation(mHairMenu, extendWidth, 500);
        mHairMenuCollapseAnimation.setAnimationListener(new CommonMenuAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                mHairSeekbar.setVisibility(View.GONE);
                mHairSeekbar.animate().alpha(0.f).setDuration(50);
            }
        });

        // start default animation
        mColorMenu.startAnimation(mColorMenuExpandAnimation);
    }

    public EditHairColorAdapter getHairColorAdapter() {
        return mEditHairColorAdapter;
    }

    public SeekBar getFaceWidthSeekBar() {
        return mFaceSeekbar;
    }

    public SeekBar getHairHeightSeekBar() {
        return mHairSeekbar;
    }

    /**
     * A tap on the color already highlighted is ignored, so the renderer is not updated again.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (mEditHairColorAdapter.getHighlightPosition() != position) {
            mRendererPresenter.updateHairColor(position);
            mEditHairColorAdapter.setHighlightPosition(position);
        }
    }

    /**
     * Disables all buttons and menus while any menu animates. A tap cannot start a second,
     * overlapping animation and leave the open flags out of step with the screen.
     */
    private class CommonMenuAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            mColorButton.setEnabled(false);
            mFaceButton.setEnabled(false);
            mHairButton.setEnabled(false);
            mColorMenu.setEnabled(false);
            mFaceMenu.setEnabled(false);
            mHairMenu.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mColorButton.setEnabled(true);
            mFaceButton.setEnabled(true);
            mHairButton.setEnabled(true);
            mColorMenu.setEnabled(true);
            mFaceMenu.setEnabled(true);
            mHairMenu.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    }

    static class ViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
        @InjectView(android.R.id.icon) ImageView colorCircle;
        @InjectView(android.R.id.icon1) ImageView colorCircleHighlight;
        @InjectView(R.id.color_layout) FrameLayout colorLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * List of colors as ints, with one highlighted position. The "WithoutNotify" methods leave it
     * to the caller to notify the adapter afterwards.
     */
    public static class EditHairColorAdapter extends ClickableRecyclerAdapter<ViewHolder> {
        private final LayoutInflater mInflater;
        private final List<Integer> mHairColorList;
        private int mSelectedPosition;
        private final int mListItemMargin;

        @Inject public EditHairColorAdapter(LayoutInflater inflater) {
            super(null);
            this.mInflater = inflater;
            this.mHairColorList = Lists.newArrayList();
            this.mListItemMargin = inflater.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.edit_color_list_item_margin_right);
            // The first color is highlighted by default.
            this.mSelectedPosition = 0;
        }

        public int getItem(int position) {
            return mHairColorList.get(position);
        }

        public void addItemWithoutNotify(int item) {
            synchronized (mHairColorList) {
                mHairColorList.add(item);
            }
        }

        public void clear() {
            synchronized (mHairColorList) {
                mHairColorList.clear();
            }

            // The highlight goes back to position 0 even though the list is now empty.
            mSelectedPosition = 0;
            notifyDataSetChanged();
        }

        public void clearWithoutNotify() {
            synchronized (mHairColorList) {
                mHairColorList.clear();
            }

            mSelectedPosition = 0;
        }

        /**
         * Rebinds both the old and the new row, so only the new one shows the highlight. The same
         * position is simply rebound twice.
         */
        public void setHighlightPosition(int position) {
            int previousPosition = mSelectedPosition;
            mSelectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(position);
        }

        public void setHighlightPositionWithoutNotify(int position) {
            mSelectedPosition = position;
        }

        public int getHighlightPosition() {
            return mSelectedPosition;
        }

        @Override
        public EditControlButtonView.ViewHolder onCreateClickableViewHolder(
                ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.edit_color_list_item, parent, false);
            return new EditControlButtonView.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EditControlButtonView.ViewHolder holder, int position) {
            // Recolors the holder's own drawable. The item layout must supply a GradientDrawable,
            // or this cast throws.
            Drawable circle = holder.colorCircle.getDrawable().mutate();
            ((GradientDrawable) circle).setColor(getItem(position));
            holder.colorCircle.setImageDrawable(circle);

            // Right spacing on every item but the last, so there is no gap after the end. With 5
            // items, positions 0 to 3 are padded and 4 is not.
            holder.colorLayout.setPadding(
                    0, 0, (position < mHairColorList.size() - 1) ? mListItemMargin : 0, 0);

            if (position == mSelectedPosition) {
                holder.colorCircleHighlight.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps every item the same size.
                holder.colorCircleHighlight.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mHairColorList.size();
        }
    }
}
