/*
 * Binds a grid row holder's image field to the android.R.id.icon child of its row view;
 * findRequiredView fails if the row lacks that child, and reset clears the field.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class DownloadView$DownloadCollectionAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DownloadView.DownloadCollectionAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'image'");
    target.image = (ImageView) view;
  }

  public static void reset(DownloadView.DownloadCollectionAdapter.ViewHolder target) {
    target.image = null;
  }
}
