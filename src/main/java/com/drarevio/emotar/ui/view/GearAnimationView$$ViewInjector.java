/*
 * Binds GearAnimationView's five gear ImageViews to children found by ids gear1 to gear5, and
 * reset clears them; findRequiredView fails if any id is missing from the layout.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

public class GearAnimationView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GearAnimationView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gear1, "field 'mGear1'");
    target.mGear1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gear2, "field 'mGear2'");
    target.mGear2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gear3, "field 'mGear3'");
    target.mGear3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gear4, "field 'mGear4'");
    target.mGear4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gear5, "field 'mGear5'");
    target.mGear5 = (ImageView) view;
  }

  public static void reset(GearAnimationView target) {
    target.mGear1 = null;
    target.mGear2 = null;
    target.mGear3 = null;
    target.mGear4 = null;
    target.mGear5 = null;
  }
}
