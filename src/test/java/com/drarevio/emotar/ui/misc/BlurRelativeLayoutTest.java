package com.drarevio.emotar.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurRelativeLayoutTest {
  /** As the dialogs animate it: the layout's background becomes a blurred copy of its parent. */
  @Test public void blurRadiusAnimationGivesABlurredBackground() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);
    parent.setBackgroundColor(Color.RED);
    BlurRelativeLayout layout = new BlurRelativeLayout(activity);
    parent.addView(layout, new FrameLayout.LayoutParams(200, 120));
    activity.setContentView(parent);
    shadowOf(Looper.getMainLooper()).idle();

    ObjectAnimator animator = ObjectAnimator.ofInt(layout, "blurRadius", 1, 10);
    animator.start();
    animator.end();

    BitmapDrawable background = (BitmapDrawable) layout.getBackground();
    assertEquals(50, background.getBitmap().getWidth());
    assertEquals(30, background.getBitmap().getHeight());
  }
}
