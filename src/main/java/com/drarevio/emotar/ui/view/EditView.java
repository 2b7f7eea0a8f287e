/*
 * Keeps two horizontal lists in step with the avatar. A tap on a category loads that category's
 * items through ModelLoader, and a tap on an item asks RendererPresenter to change the avatar's
 * hair or body. Both adapters read mCurrentCategory and the current avatar to mark the selected
 * cell. Every load is an RxJava observable collected with toList and delivered on the main thread,
 * so adapter lists only change on the UI thread. EventBus download events are handled only while
 * the view is attached, and the view's time with the presenter runs from takeView in
 * onFinishInflate to dropView in onDetachedFromWindow.
 */
package com.drarevio.emotar.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.EditCategory;
import com.drarevio.emotar.data.EditItem;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.DragonflyParseObject;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.service.models.ModelDownloadService;
import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.ui.AvatarGender;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.emotar.ui.misc.FaceProgressView;
import com.drarevio.emotar.ui.misc.LoadingDialog;
import com.drarevio.emotar.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.emotar.ui.screen.EditScreen;
import com.drarevio.emotar.ui.screen.RendererPresenter;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.ToastNotice;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Edit screen view: the avatar in the renderer, the categories (hair styles, then the design
 * collections) under the items of the chosen one (hairs or bodies), the control strip for the hair
 * colour and the head size, Back and Done. The constructor injects from the Mortar scope;
 * onFinishInflate binds the views and hands this view to EditScreen.Presenter, which fills it once
 * the head is ready.
 */
public class EditView extends RelativeLayout implements RecyclerViewOnItemClickListener {
    @Inject EditScreen.Presenter mPresenter;
    @Inject RendererPresenter mRendererPresenter;
    @Inject ModelLoader mModelLoader;
    @Inject ActivityOwner mActivityOwner;
    @Inject WindowManager mWindowManager;
    @Inject Picasso mPicasso;
    @Inject EventBus mBus;
    @Inject BDILogs mLogger;
    /**
     * Decides which hairs the Hair category loads. It is injected once, so it stays fixed for the
     * life of this view.
     */
    @Inject @AvatarGender boolean mIsBoy;

    @InjectView(R.id.renderer_view) RendererView mRendererView;
    @InjectView(R.id.face_progress_view) FaceProgressView mFaceProgressView;
    @InjectView(R.id.download_dialog) DownloadView mDownloadView;
    @InjectView(R.id.alert_dialog) AlertDialogView mAlertDialog;
    @InjectView(R.id.edit_control_button_view) EditControlButtonView mEditControlButtonView;
    @InjectView(R.id.deco_list_main) RecyclerView mCategoryList;
    @InjectView(R.id.deco_list_sub) RecyclerView mItemList;
    @InjectView(R.id.guide_overlay_edit_stub) ViewStub mGuideOverlayStub;

    /**
     * Created in every constructor, even in edit mode, so onDetachedFromWindow can always dismiss
     * it.
     */
    private final LoadingDialog mLoadingDialog;
    /**
     * Both adapters live as long as the view, and their lists are filled and cleared in place,
     * never replaced.
     */
    private final EditCategoryAdapter mEditCategoryAdapter = new EditCategoryAdapter();
    private final EditItemAdapter mEditItemAdapter = new EditItemAdapter();
    /** The category whose items the item list shows; set by updateEditItem. */
    private EditCategory mCurrentCategory;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so injection and the loading dialog are set up
     * whichever constructor the inflater calls.
     */
    public EditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout editor has no Mortar scope, so injection is skipped there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
        mLoadingDialog = new LoadingDialog(context);
    }

    @OnClick(android.R.id.button1)
    void onBackClicked() {
        mPresenter.goBack();
    }

    /**
     * Done saves the head (model and face snapshot) and then the avatar, whose save reads the
     * head's snapshot and goes on to Share. An imported avatar's head is already saved and keeps
     * its snapshot. The presenter hides the progress dialog when the avatar's save ends.
     */
    @OnClick(android.R.id.button2)
    void onDoneClicked() {
        // The dialog is shown before the branch, so it covers both the head save and the avatar
        // save that follows.
        showProgressDialog();
        Avatar avatar = mRendererPresenter.getCurrentAvatar();
        if (avatar.getHead().getSnapShotFile() != null) {
            mPresenter.saveAvatar();
            return;
        }
        // Passes the item cell side in pixels, the same list_item_sub_side dimension that
        // EditItemAdapter resizes previews to.
        mPresenter.saveHead(avatar, getResources().getDimensionPixelSize(R.dimen.list_item_sub_side))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OneshotObserver<Void>() {
                // The avatar is not saved on this path, so nothing else will close the dialog and
                // it is closed here.
                @Override public void onError(Throwable e) {
                    Timber.w(e, "Fail to save head");
                    hideProgressDialog();
                    showAlertDialog(getResources().getString(R.string.general_fail),
                        getResources().getString(android.R.string.ok));
                }

                // Runs on the main thread once the head save emits, and the avatar save starts
                // only from here.
                @Override public void onNext(Void v) {
                    mPresenter.saveAvatar();
                }
            });
    }

    @OnLongClick(android.R.id.button1)
    boolean onBackLongClicked(View view) {
        // Returning true consumes the long press, so a normal click on Back does not also fire.
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.back));
        return true;
    }

    @OnLongClick(android.R.id.button2)
    boolean onDoneLongClicked(View view) {
        ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_done_edit));
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before takeView, because the presenter starts filling them from there.
        ButterKnife.inject(this);

        // Both lists scroll horizontally and lay out from the start edge, since reverseLayout is
        // false.
        mCategoryList.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCategoryList.setAdapter(mEditCategoryAdapter);
        mItemList.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mItemList.setAdapter(mEditItemAdapter);

        mPresenter.takeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Screen start and stop are logged in attach and detach, so each showing of the screen
        // logs one pair of entries.
        mLogger.screenStart(EditView.class.getSimpleName());
        // Registering here means download events only reach this view while it is in a window.
        mBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mLogger.screenStop(EditView.class.getSimpleName());
        // Unregistered before dropView, so no download event can reach the view after the
        // presenter lets go of it.
        mBus.unregister(this);
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
        // Closes the dialog in case Done left it showing when the view went away.
        mLoadingDialog.dismiss();
    }

    /**
     * A download's progress redraws its collection; once it completes, the collection is marked
     * new for the rest of this screen and, when it is the one shown, its bodies are loaded again
     * with their installed state.
     */
    public void onEventMainThread(ModelDownloadService.DownloadStateUpdateEvent event) {
        // Every category is scanned, and Hair is skipped because it has no collection. Example: a
        // progress event for the collection at position 2 only redraws cell 2. Its completed event
        // also marks the collection new and, when that collection is the current category, loads
        // its bodies again.
        for (int i = 0; i < mEditCategoryAdapter.getItemCount(); i++) {
            EditCategory category = mEditCategoryAdapter.getItem(i);
            if (category.collection != null
                && category.collection.getRemoteObjectId().equals(event.collectionId)) {
                if (event.completed) {
                    category.setRecentlyAdded(true);
                    if (category.id.equals(mCurrentCategory.id)) {
                        updateEditItem(category);
                    }
                }
                mEditCategoryAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Hair styles come first, then each design collection of the local store.
     */
    public void initEditCategory() {
        // Clearing first makes a repeated call rebuild the list instead of adding to it. Hair is
        // added and shown at once, before the collections arrive.
        mEditCategoryAdapter.mCategories.clear();
        mEditCategoryAdapter.mCategories.add(new EditCategory(EditCategory.CategoryType.HAIR, null));
        mEditCategoryAdapter.notifyDataSetChanged();
        // toList waits for every collection, so they are appended in one pass with one redraw. If
        // the load fails, only Hair stays in the list.
        mModelLoader.loadDesignCollectionsFromParse()
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OneshotObserver<List<DesignCollection>>() {
                @Override public void onError(Throwable e) {
                    Timber.w(e, "Fail to load design collections");
                }

                @Override public void onNext(List<DesignCollection> collections) {
                    for (DesignCollection collection : collections) {
                        mEditCategoryAdapter.mCategories.add(
                            new EditCategory(EditCategory.CategoryType.DESIGN_COLLECTION, collection));
                    }
                    mEditCategoryAdapter.notifyDataSetChanged();
                }
            });
    }

    /**
     * Shows the items of the category: the hairs (this gender's first) or the collection's bodies.
     * A load that ends after another category was chosen is dropped.
     */
    public void updateEditItem(final EditCategory category) {
        // Set before the load starts, so the stale check in onNext compares against the latest
        // choice.
        mCurrentCategory = category;
        // Redraws the categories so the highlight moves now. The item list keeps showing the old
        // items until the load ends.
        mEditCategoryAdapter.notifyDataSetChanged();

        Observable<EditItem> items;
        if (category.type == EditCategory.CategoryType.HAIR) {
            // Each hair or body is wrapped as an EditItem with only its own model set, the shape
            // that EditItemAdapter reads and compares.
            items = mModelLoader.loadHairsByGenderFromParse(mIsBoy).map(new Func1<Hair, EditItem>() {
                @Override public EditItem call(Hair hair) {
                    return new EditItem(EditItem.ItemType.HAIR, hair, null);
                }
            });
        } else {
            items = mModelLoader.loadBodiesFromParse(category.collection).map(new Func1<Body, EditItem>() {
                @Override public EditItem call(Body body) {
                    return new EditItem(EditItem.ItemType.BODY, null, body);
                }
            });
        }

        // toList gathers every item before any is shown, so the item list changes in a single
        // step.
        items.toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OneshotObserver<List<EditItem>>() {
                // On failure the item list keeps whatever it showed before.
                @Override public void onError(Throwable e) {
                    Timber.w(e, "Fail to load the items of %s", category.id);
                }

                @Override public void onNext(List<EditItem> list) {
                    // Compared by reference. Example: tap Hair, then a collection. When the slower
                    // hair load ends, mCurrentCategory is the collection, so the hairs are
                    // dropped.
                    if (category == mCurrentCategory) {
                        mEditItemAdapter.mItems.clear();
                        mEditItemAdapter.mItems.addAll(list);
                        mEditItemAdapter.notifyDataSetChanged();
                    }
                }
            });
    }

    /**
     * Fills the colour list with the current hair's colours and highlights the avatar's colour.
     */
    public void initHairColors() {
        // toBlocking waits on the calling thread until all colours are collected. The avatar's
        // hair colour value is used as the highlight position, so it is an index into this list.
        fillHairColors(mRendererPresenter.getCurrentHairColors().toList().toBlocking().first(),
            mRendererPresenter.getCurrentAvatar().getHairColor());
    }

    private void fillHairColors(List<Integer> colors, int highlightPosition) {
        EditControlButtonView.EditHairColorAdapter adapter = getEditHairColorAdapter();
        // All changes are made without notifying, and the single notifyDataSetChanged at the end
        // redraws the colour list once.
        adapter.clearWithoutNotify();
        for (Integer color : colors) {
            adapter.addItemWithoutNotify(color);
        }
        adapter.setHighlightPositionWithoutNotify(highlightPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        // The two adapters are told apart by identity, because both report their clicks to this
        // one listener.
        if (adapter == mEditCategoryAdapter) {
            EditCategory category = mEditCategoryAdapter.getItem(position);
            // Categories are compared by id, so tapping the category already shown reloads
            // nothing.
            if (!category.id.equals(mCurrentCategory.id)) {
                updateEditItem(category);
            }
            return;
        }

        EditItem item = mEditItemAdapter.mItems.get(position);
        if (item.type == EditItem.ItemType.HAIR) {
            // A new hair starts at its first colour: the list is refilled with the new hair's
            // colours and the avatar takes colour 0 too.
            mRendererPresenter.changeHairModel(item.hair)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneshotObserver<List<Integer>>() {
                    // A failed change leaves the colour list and the avatar's colour as they were.
                    @Override public void onError(Throwable e) {
                        Timber.w(e, "Fail to change hair");
                    }

                    @Override public void onNext(List<Integer> colors) {
                        // Highlight 0 matches the colour the avatar is given just below.
                        fillHairColors(colors, 0);
                        // A hair with no colours gets an empty colour list, and the avatar keeps
                        // its current colour value.
                        if (!colors.isEmpty()) {
                            mRendererPresenter.updateHairColor(0);
                        }
                    }
                });
        } else if (!item.body.isInstalled()) {
            // A body of a collection that is not installed offers the collection's download.
            mDownloadView.setDownloadContent(mCurrentCategory.collection);
            // Returning here skips the redraw below, because the avatar's body has not changed.
            mDownloadView.show();
            return;
        } else {
            // Only errors are observed, because the caller needs no result from the change.
            mRendererPresenter.changeEmoticonModel(item.body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Void>() {
                    @Override public void onError(Throwable e) {
                        Timber.w(e, "Fail to change body");
                    }
                });
        }
        // Both changes set the avatar's hair or body at once, so the highlight moves now.
        mEditItemAdapter.notifyDataSetChanged();
    }

    public RendererView getRendererView() {
        return mRendererView;
    }

    public FaceProgressView getFaceProgressView() {
        return mFaceProgressView;
    }

    public DownloadView getDownloadView() {
        return mDownloadView;
    }

    public AlertDialogView getAlertDialog() {
        return mAlertDialog;
    }

    public EditCategoryAdapter getEditCategoryAdapter() {
        return mEditCategoryAdapter;
    }

    public EditItemAdapter getEditItemAdapter() {
        return mEditItemAdapter;
    }

    public EditControlButtonView.EditHairColorAdapter getEditHairColorAdapter() {
        // The colour adapter belongs to the control strip. This view only fills it, through
        // fillHairColors.
        return mEditControlButtonView.getHairColorAdapter();
    }

    public SeekBar getFaceWidthSeekBar() {
        return mEditControlButtonView.getFaceWidthSeekBar();
    }

    public SeekBar getHairHeightSeekBar() {
        return mEditControlButtonView.getHairHeightSeekBar();
    }

    public void showProgressDialog() {
        // The dialog is shown and hidden through whatever activity ActivityOwner holds at the time
        // of the call.
        mLoadingDialog.showFor(mActivityOwner.getActivity());
    }

    public void hideProgressDialog() {
        mLoadingDialog.hideFor(mActivityOwner.getActivity());
    }

    public void showAlertDialog(String message, String posButtonName) {
        mAlertDialog.setMessage(message);
        mAlertDialog.setPosButton(posButtonName, null);
        mAlertDialog.show();
    }

    /**
     * A ViewStub inflates only once, so this is called at most once per view. A tap on the
     * overlay hides it and records the guide as seen.
     */
    public void showGuideOverlay() {
        // inflate puts the overlay in place of the stub and returns the overlay's root view, and
        // that root is the view that takes the tap.
        View view = mGuideOverlayStub.inflate();
        view.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mGuideOverlayStub.setVisibility(GONE);
                mPresenter.completeGuide();
            }
        });
    }

    /**
     * One cell of either list: an image, a mark (a new collection, or a body still to download)
     * and, in the category list only, the install progress of a collection being downloaded.
     */
    static class ViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
        @InjectView(android.R.id.icon) ImageView icon;
        @InjectView(android.R.id.icon1) ImageView mark;
        @Optional @InjectView(android.R.id.text1) TextView progress;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills icon, mark and progress through EditView$ViewHolder$$ViewInjector. Progress
            // stays null in item cells.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * The categories; the one shown in the item list is selected.
     */
    public class EditCategoryAdapter extends ClickableRecyclerAdapter<ViewHolder> {
        /**
         * Package-private so that EditView edits the list directly. Whoever changes it must then
         * notify the adapter.
         */
        final List<EditCategory> mCategories = Lists.newArrayList();

        EditCategoryAdapter() {
            // Clicks on category cells reach EditView.onItemClick, which receives this adapter as
            // its first argument.
            super(EditView.this);
        }

        public EditCategory getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public ViewHolder onCreateClickableViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.edit_list_item_main, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            EditCategory category = mCategories.get(position);
            // Selection is by id. Before the first updateEditItem there is no current category, so
            // no cell is selected.
            holder.itemView.setSelected(mCurrentCategory != null && category.id.equals(mCurrentCategory.id));
            // Cells are recycled between categories, so every bind sets the mark, icon and
            // progress again.
            holder.mark.setVisibility(category.isRecentlyAdded() ? VISIBLE : GONE);
            DesignCollection collection = category.collection;
            if (collection == null) {
                holder.icon.setImageResource(R.drawable.ic_hair);
                // Hair cells hide progress explicitly, so a recycled collection cell does not keep
                // showing its percentage.
                holder.progress.setVisibility(GONE);
                return;
            }
            // The preview is cropped to a square of list_item_main_size, with a grey placeholder
            // while it loads.
            mPicasso.load(collection.getPreviewUri())
                .placeholder(android.R.color.darker_gray)
                .resizeDimen(R.dimen.list_item_main_size, R.dimen.list_item_main_size)
                .centerCrop()
                .into(holder.icon);
            // State 3 is a download in progress (DownloadView.startDownload sets it).
            holder.progress.setVisibility(collection.getInstallState() == 3 ? VISIBLE : GONE);
            // The text is set even while hidden. Example: a progress of 42 shows as 42 followed by
            // the percentage symbol.
            holder.progress.setText(collection.getGroupInstallProgress()
                + getResources().getString(R.string.percentage_symbol));
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }
    }

    /**
     * The items of the current category; the avatar's own hair or body is selected.
     */
    public class EditItemAdapter extends ClickableRecyclerAdapter<ViewHolder> {
        /**
         * Package-private. EditView replaces its contents in place after each load, and items are
         * read by click position.
         */
        final List<EditItem> mItems = Lists.newArrayList();

        EditItemAdapter() {
            super(EditView.this);
        }

        @Override
        public ViewHolder onCreateClickableViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.edit_list_item_sub, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            EditItem item = mItems.get(position);
            // The avatar is read on every bind, so any redraw after a hair or body change moves
            // the highlight.
            Avatar avatar = mRendererPresenter.getCurrentAvatar();
            // Builds an EditItem of the same type from the avatar's hair and body, and relies on
            // EditItem.equals to match it against this item.
            holder.itemView.setSelected(
                item.equals(new EditItem(item.type, avatar.getHair(), avatar.getBody())));
            // Hair items carry only a hair and body items only a body, so the type picks the model
            // that is set.
            DragonflyParseObject model = item.type == EditItem.ItemType.HAIR ? item.hair : item.body;
            // The mark flags any model that is not installed, whether hair or body.
            holder.mark.setVisibility(model.isInstalled() ? GONE : VISIBLE);
            mPicasso.load(model.getPreviewUri())
                .placeholder(android.R.color.darker_gray)
                .resizeDimen(R.dimen.list_item_sub_side, R.dimen.list_item_sub_side)
                .centerCrop()
                .into(holder.icon);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
