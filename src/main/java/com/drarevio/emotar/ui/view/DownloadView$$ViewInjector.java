/*
 * Binds DownloadView's title, author, icon, size, grid and alert fields to children found by id in
 * source, and wires the android.R.id.button1 click to onDownloadClick. reset nulls those six
 * fields again.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;

public class DownloadView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DownloadView target, Object source) {
    View view;
    // text1, text2, icon and button1 are shared framework ids, so the download_dialog layout must
    // use them for these children.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mDownloadCollectionTitle'");
    target.mDownloadCollectionTitle = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mDownloadCollectionAuthor'");
    target.mDownloadCollectionAuthor = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mDownloadCollectionIcon'");
    target.mDownloadCollectionIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.download_size, "field 'mDownloadCollectionSize'");
    target.mDownloadCollectionSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.download_collection_grid, "field 'mDownloadCollectionGrid'");
    target.mDownloadCollectionGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.download_alert_dialog, "field 'mAlertDialog'");
    // Each cast fails with ClassCastException if the layout puts a different view type under that
    // id.
    target.mAlertDialog = (AlertDialogView) view;
    view = finder.findRequiredView(source, android.R.id.button1, "method 'onDownloadClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onDownloadClick();
      }
    });
  }

  /**
   * The click listener on button1 is left in place; only the field references are cleared.
   */
  public static void reset(DownloadView target) {
    target.mDownloadCollectionTitle = null;
    target.mDownloadCollectionAuthor = null;
    target.mDownloadCollectionIcon = null;
    target.mDownloadCollectionSize = null;
    target.mDownloadCollectionGrid = null;
    target.mAlertDialog = null;
  }
}
