/*
 * Binds OobeView's annotated fields to views in its layout and connects the pager and the start
 * button to the view's handler methods. inject looks up each id through the finder, casts the
 * result to the field's declared type and stores it on the target. reset nulls the same thirteen
 * fields. inject must run before OobeView reads any of these fields.
 */
package com.drarevio.emotar.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.VerticalViewPager;

public class OobeView$$ViewInjector {
  /**
   * findRequiredView fails when the id is missing, so a layout without one of these views stops
   * here instead of leaving a null field. The description string is only used to name the bound
   * members in that failure.
   */
  public static void inject(final ButterKnife.Finder finder, final OobeView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager', method 'onPageChange', and method 'onPageScroll'");
    // A single listener routes selection to onPageChange and scrolling to onPageScroll. It
    // replaces any listener set earlier on the pager.
    target.mViewPager = (VerticalViewPager) view;
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int p0) {
        target.onPageChange(p0);
      }

      @Override public void onPageScrolled(int p0, float p1, int p2) {
        target.onPageScroll(p0, p1, p2);
      }

      // Scroll-state changes are received and dropped, because OobeView has no handler for them.
      @Override public void onPageScrollStateChanged(int p0) {
      }

    });
    // The backgrounds and mOobeMan are stored as plain View, so any view type works at those ids.
    // The other casts throw if the layout uses a different class.
    view = finder.findRequiredView(source, R.id.bg1, "field 'mBg1'");
    target.mBg1 = view;
    view = finder.findRequiredView(source, R.id.bg2, "field 'mBg2'");
    target.mBg2 = view;
    view = finder.findRequiredView(source, R.id.bg3, "field 'mBg3'");
    target.mBg3 = view;
    view = finder.findRequiredView(source, R.id.oobe_cloud, "field 'mOobeCloud'");
    target.mOobeCloud = (ImageView) view;
    view = finder.findRequiredView(source, R.id.box, "field 'mBox'");
    target.mBox = (ImageView) view;
    view = finder.findRequiredView(source, R.id.oobe_man, "field 'mOobeMan'");
    target.mOobeMan = view;
    view = finder.findRequiredView(source, R.id.oobe_man_head, "field 'mOobeManHead'");
    target.mOobeManHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.oobe_balloon, "field 'mOobeBalloon'");
    target.mOobeBalloon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cloud_cover_img, "field 'mCloudCover'");
    target.mCloudCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'mTvSubtitle'");
    target.mTvSubtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_start, "field 'mButtonStart' and method 'onStartButtonClick'");
    target.mButtonStart = (Button) view;
    // Each click calls onStartButtonClick, which disables the button, so a later tap cannot start
    // the fly-out again.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onStartButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.circle_guide, "field 'mCircleGuide'");
    target.mCircleGuide = (ImageView) view;
  }

  /**
   * Only the field references are cleared. The pager and click listeners set by inject stay
   * attached to the views.
   */
  public static void reset(OobeView target) {
    target.mViewPager = null;
    target.mBg1 = null;
    target.mBg2 = null;
    target.mBg3 = null;
    target.mOobeCloud = null;
    target.mBox = null;
    target.mOobeMan = null;
    target.mOobeManHead = null;
    target.mOobeBalloon = null;
    target.mCloudCover = null;
    target.mTvSubtitle = null;
    target.mButtonStart = null;
    target.mCircleGuide = null;
  }
}
