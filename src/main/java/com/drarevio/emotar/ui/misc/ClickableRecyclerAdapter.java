/*
 * Base RecyclerView adapter that adds item click and long-click callbacks. Subclasses build
 * holders in onCreateClickableViewHolder, and onCreateViewHolder gives each holder two proxies.
 * The holder listens on its item view and reports its position, and the proxy forwards that with
 * this adapter to the current listener. The proxies read the listener fields when the event
 * happens, so a listener set later also reaches holders already created.
 */
package com.drarevio.emotar.ui.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class ClickableRecyclerAdapter<T extends ClickableRecyclerAdapter.ClickableViewHolder> extends RecyclerView.Adapter<T> {
    private final OnItemClickListenerProxy mOnItemClickListenerProxy;
    private RecyclerViewOnItemClickListener mOnItemClickListener;
    private final OnItemLongClickListenerProxy mOnItemLongClickListenerProxy;
    private RecyclerViewOnItemLongClickListener mOnItemLongClickListener;

    public ClickableRecyclerAdapter(RecyclerViewOnItemClickListener listener) {
        mOnItemClickListenerProxy = new OnItemClickListenerProxy() {
            @Override public void onItemClick(View view, int position) {
                if(mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(ClickableRecyclerAdapter.this, view, position);
            }
        };
        mOnItemLongClickListenerProxy = new OnItemLongClickListenerProxy() {
            @Override public boolean onItemLongClick(View view, int position) {
                if(mOnItemLongClickListener != null)
                    return mOnItemLongClickListener.onItemLongClick(ClickableRecyclerAdapter.this, view, position);
                // With no long-click listener, returning false leaves the long press unconsumed.
                return false;
            }
        };
        // The constructor's listener can be null, and clicks are then ignored until one is set.
        mOnItemClickListener = listener;
    }

    /**
     * Final so that every holder is wired to the proxies.
     */
    public final T onCreateViewHolder(ViewGroup parent, int viewType) {
        T viewHolder = onCreateClickableViewHolder(parent, viewType);
        viewHolder.setOnItemClickListener(mOnItemClickListenerProxy);
        viewHolder.setOnItemLongClickListener(mOnItemLongClickListenerProxy);
        return viewHolder;
    }

    public abstract T onCreateClickableViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Private, so only this class can supply proxies to holders.
     */
    private interface OnItemClickListenerProxy {
        void onItemClick(View view, int position);
    }

    private interface OnItemLongClickListenerProxy {
        boolean onItemLongClick(View view, int position);
    }

    public static abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private OnItemClickListenerProxy onItemClickListener;
        private OnItemLongClickListenerProxy onItemLongClickListener;

        public ClickableViewHolder(View view) {
            super(view);
            // The whole item view is the click target, and setting another click listener on it
            // would displace the holder.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void setOnItemClickListener(OnItemClickListenerProxy onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void onClick(View v) {
            if(onItemClickListener != null) {
                // getPosition reports the holder's position at click time, which can be -1 while
                // the holder is not bound to an item.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }

        void setOnItemLongClickListener(OnItemLongClickListenerProxy onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;
        }

        public boolean onLongClick(View v) {
            if(onItemLongClickListener != null) {
                return onItemLongClickListener.onItemLongClick(v, getPosition());
            }
            return false;
        }
    }
}
