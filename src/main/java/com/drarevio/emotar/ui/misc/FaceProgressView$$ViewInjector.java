/*
 * ButterKnife view binding for FaceProgressView. inject finds the two face images and the
 * percentage text by id and casts them to their field types. reset nulls them, and the face loop
 * checks for that.
 */
package com.drarevio.emotar.ui.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

public class FaceProgressView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drarevio.emotar.ui.misc.FaceProgressView target, Object source) {
    View view;
    // Each lookup throws if its id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.expression1, "field 'mExpressionAnimObj1'");
    target.mExpressionAnimObj1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.expression2, "field 'mExpressionAnimObj2'");
    target.mExpressionAnimObj2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_num_percentage, "field 'mTvNumPercentage'");
    target.mTvNumPercentage = (TextView) view;
  }

  public static void reset(com.drarevio.emotar.ui.misc.FaceProgressView target) {
    target.mExpressionAnimObj1 = null;
    target.mExpressionAnimObj2 = null;
    target.mTvNumPercentage = null;
  }
}
