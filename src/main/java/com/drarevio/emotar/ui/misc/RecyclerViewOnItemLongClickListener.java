/*
 * Callback for a long press on a RecyclerView item, given its adapter, view and position,
 * returning a boolean.
 */
package com.drarevio.emotar.ui.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecyclerViewOnItemLongClickListener {
    boolean onItemLongClick(RecyclerView.Adapter<?> adapter, View view, int position);
}
