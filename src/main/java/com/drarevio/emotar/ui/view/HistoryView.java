/*
 * Shows saved avatars in a grid and saved heads in a horizontal row, both through SnapshotAdapter.
 * SnapshotAdapter keeps its items in order, uses each cell's layout id as the view type, and loads
 * each item's snapshot with Picasso. onFinishInflate binds the views and builds both adapters
 * before takeView, so the presenter can fill them straight away. A tap on an avatar goes back to
 * the presenter for Home. A tap on a head either opens the camera (the null add cell) or stores
 * the head's id and imports it.
 */
package com.drarevio.emotar.ui.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.ui.HomeImportHead;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.emotar.ui.misc.LoadingDialog;
import com.drarevio.emotar.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.emotar.ui.screen.HistoryScreen;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * History screen view: the saved avatars in a grid and the saved heads in a bottom list, each cell
 * showing the item's snapshot file. HistoryScreen.Presenter fills both adapters, and a tap on a
 * cell hands its item back to the presenter.
 */
public class HistoryView extends RelativeLayout implements RecyclerViewOnItemClickListener {
    /**
     * Saved avatars are laid out three to a row in the grid.
     */
    private static final int AVATAR_COLUMNS = 3;

    @Inject HistoryScreen.Presenter mPresenter;
    @Inject ActivityOwner mActivityOwner;
    @Inject Picasso mPicasso;
    /**
     * Written when a head is tapped. The qualifier selects the setting that Home reads, not any
     * other StringLocalSetting.
     */
    @Inject @HomeImportHead StringLocalSetting mImportHeadObjectId;

    @InjectView(R.id.rv_list) RecyclerView mAvatarList;
    @InjectView(R.id.head_list) RecyclerView mHeadList;
    @InjectView(R.id.alert_dialog) AlertDialogView mAlertDialog;

    private final LoadingDialog mLoadingDialog;
    /**
     * Created in onFinishInflate, so the getters return null until inflation has finished.
     */
    private HeadAdapter mHeadAdapter;
    private AvatarAdapter mAvatarAdapter;

    public HistoryView(Context context) {
        this(context, null);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Injection is skipped in the layout editor, which has no Mortar
     * scope.
     */
    public HistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
        mLoadingDialog = new LoadingDialog(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        // The adapters exist before takeView, because the presenter fills them as soon as it loads.
        mAvatarAdapter = new AvatarAdapter(this, mPicasso);
        mAvatarList.setLayoutManager(new GridLayoutManager(getContext(), AVATAR_COLUMNS));
        mAvatarList.setAdapter(mAvatarAdapter);

        mHeadAdapter = new HeadAdapter(this, mPicasso);
        // Heads scroll horizontally in a single row.
        LinearLayoutManager headLayoutManager = new LinearLayoutManager(getContext());
        headLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadList.setLayoutManager(headLayoutManager);
        mHeadList.setAdapter(mHeadAdapter);

        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After dropView the presenter stops using this view, and the dialog is dismissed in case
        // it is still showing.
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
        mLoadingDialog.dismiss();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        // The two adapters are told apart by identity, because both report their clicks to this
        // one listener.
        if (adapter == mAvatarAdapter) {
            mPresenter.replaceToHomeScreen(mAvatarAdapter.getItem(position));
            return;
        }
        Head head = mHeadAdapter.getItem(position);
        if (head == null) {
            // The add cell
            mPresenter.goToCameraScreen();
        } else {
            // Home reads this id on its next load and builds an avatar on the chosen head.
            mImportHeadObjectId.set(head.getObjectId());
            // The id is stored before the presenter leaves this screen, so it is already set when
            // Home next loads.
            mPresenter.importAndGoBack(head);
        }
    }

    public void showProgressDialog() {
        mLoadingDialog.showFor(mActivityOwner.getActivity());
    }

    public void hideProgressDialog() {
        mLoadingDialog.hideFor(mActivityOwner.getActivity());
    }

    public AlertDialogView getAlertDialog() {
        return mAlertDialog;
    }

    public HeadAdapter getHeadAdapter() {
        return mHeadAdapter;
    }

    public AvatarAdapter getAvatarAdapter() {
        return mAvatarAdapter;
    }

    static class ViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
        @InjectView(android.R.id.icon) ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Items in the order they are added, each cell showing the item's snapshot file. A cell's
     * layout id is its view type. The "WithoutNotify" method leaves it to the caller to notify.
     */
    public abstract static class SnapshotAdapter<T> extends ClickableRecyclerAdapter<ViewHolder> {
        /**
         * Items are kept in insertion order. A caller fills the list with clear, then
         * addWithoutNotify for each item, then one notify.
         */
        private final List<T> mItems = Lists.newArrayList();
        private final Picasso mPicasso;
        /**
         * A layout resource id, used both as the view type and as the layout to inflate.
         */
        private final int mItemLayout;
        /**
         * A dimension resource id, not a pixel size. resizeDimen resolves it when each image
         * loads.
         */
        private final int mItemSize;

        SnapshotAdapter(RecyclerViewOnItemClickListener listener, Picasso picasso, int itemLayout, int itemSize) {
            super(listener);
            mPicasso = picasso;
            mItemLayout = itemLayout;
            mItemSize = itemSize;
        }

        abstract Uri getSnapshot(T item);

        public T getItem(int position) {
            return mItems.get(position);
        }

        public void addWithoutNotify(T item) {
            mItems.add(item);
        }

        public void clear() {
            mItems.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell shares one type unless a subclass overrides this. For example,
            // HeadAdapter returns a different layout for its null item.
            return mItemLayout;
        }

        @Override
        public ViewHolder onCreateClickableViewHolder(ViewGroup parent, int viewType) {
            // viewType is a layout id, so the cell is inflated straight from it. Because the types
            // differ, an add cell is never recycled into a head cell or the other way round.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            T item = getItem(position);
            // A null item's cell keeps the image its layout gives it.
            if (item != null) {
                // The snapshot is cropped to a square of mItemSize, with a grey placeholder while
                // it loads.
                mPicasso.load(getSnapshot(item))
                        .placeholder(android.R.color.darker_gray)
                        .resizeDimen(mItemSize, mItemSize)
                        .centerCrop()
                        .into(holder.image);
            }
        }
    }

    /**
     * The saved heads. The presenter puts a null head first: that is the "add" cell.
     */
    public static class HeadAdapter extends SnapshotAdapter<Head> {
        HeadAdapter(RecyclerViewOnItemClickListener listener, Picasso picasso) {
            // Head cells use head_list_item and are sized by head_list_item_size.
            super(listener, picasso, R.layout.head_list_item, R.dimen.head_list_item_size);
        }

        @Override
        Uri getSnapshot(Head head) {
            return head.getSnapShotFile();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: heads [null, h1, h2] give the types headpool_list_item_main, head_list_item
            // and head_list_item.
            return getItem(position) == null ? R.layout.headpool_list_item_main : super.getItemViewType(position);
        }
    }

    /**
     * Saved avatars for the grid, each shown by its own snapshot file in a headpool_list_item_sub
     * cell sized by headpool_sub_list_item_size.
     */
    public static class AvatarAdapter extends SnapshotAdapter<Avatar> {
        AvatarAdapter(RecyclerViewOnItemClickListener listener, Picasso picasso) {
            super(listener, picasso, R.layout.headpool_list_item_sub, R.dimen.headpool_sub_list_item_size);
        }

        @Override
        Uri getSnapshot(Avatar avatar) {
            return avatar.getSnapShotFile();
        }
    }
}
