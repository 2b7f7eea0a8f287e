/*
 * A blurred overlay that shows a design collection's name, author, size, preview image and a grid
 * of its bodies, with a download button. setDownloadContent fills it and creates the grid adapter.
 * show plays a blur and fade-in, while dismiss clears the content, plays the reverse and posts
 * DownloadViewDismissedEvent. A press on download by an anonymous Parse user opens an alert that
 * leads to LoginActivity. Otherwise it starts ModelDownloadService, logs the event and posts a
 * sticky state event. Each visibility change goes to the one registered listener.
 */
package com.drarevio.emotar.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.service.models.ModelDownloadService;
import com.drarevio.emotar.ui.LoginActivity;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.BlurRelativeLayout;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.Strings;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;
import com.parse.ui.ParseLoginBuilder;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import mortar.Mortar;

public class DownloadView extends BlurRelativeLayout {
    /**
     * Request code for the login activity result; the host activity must compare against this
     * value.
     */
    public final static int REQUEST_CODE_LOGIN = 5566;

    @Inject EventBus mBus;
    @Inject Picasso mPicasso;
    @Inject ActivityOwner mActivityOwner;
    @Inject BDILogs mLogger;

    @InjectView(android.R.id.text1)     TextView mDownloadCollectionTitle;
    @InjectView(android.R.id.text2)     TextView mDownloadCollectionAuthor;
    @InjectView(android.R.id.icon)      ImageView mDownloadCollectionIcon;
    @InjectView(R.id.download_size)     TextView mDownloadCollectionSize;
    @InjectView(R.id.download_collection_grid)GridView mDownloadCollectionGrid;
    @InjectView(R.id.download_alert_dialog)AlertDialogView mAlertDialog;

    /**
     * Only one listener is kept; registering replaces it, and detaching from the window clears it.
     */
    private DownloadViewVisibilityChangedListener mListener;
    /**
     * Both sets are built in onFinishInflate, so show and dismiss need that to have run.
     */
    private AnimatorSet mDialogEnterAnimSet;
    private AnimatorSet mDialogExitAnimSet;

    /**
     * Also acts as the "content set" flag: dismiss does nothing while this is null.
     */
    private DownloadCollectionAdapter mDownloadCollectionAdapter;
    private DesignCollection mDownloadCollection;

    @OnClick(android.R.id.button1)
    void onDownloadClick() {
        // Anonymous users must log in before downloading, so the alert offers a login button and a
        // cancel button instead.
        if (ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
            Resources rsc = getResources();
            mAlertDialog.setMessage(rsc.getString(R.string.download_need_login));
            mAlertDialog.setPosButton(rsc.getString(R.string.download_login), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the overlay at once, without the exit animation, and leaves the
                    // content set, so a later dismiss still clears it.
                    DownloadView.this.setVisibility(View.GONE);
                    startLoginActivity(mActivityOwner.getActivity());
                }
            });
            mAlertDialog.setNegButton(rsc.getString(android.R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Content is set here, so dismiss clears it, plays the exit animation and also
                    // hides this showing alert.
                    dismiss();
                }
            });
            mAlertDialog.show();
        } else {
            startDownload();
        }
    }

    public void startDownload() {
        // A null collection or blank remote id skips the download, but the overlay is still
        // dismissed below.
        if (mDownloadCollection != null && !Strings.isBlank(mDownloadCollection.getRemoteObjectId())) {
            // The local install state changes before the service is started and before the state
            // event is posted.
            mDownloadCollection.setInstallState(3);
            final String remoteObjId = mDownloadCollection.getRemoteObjectId();
            ModelDownloadService.startNow(getContext(), remoteObjId);
            mLogger.event("collection", "download", remoteObjId);
            // A sticky post keeps the last event of this type, so subscribers that register later
            // still receive the download state.
            mBus.postSticky(new ModelDownloadService.DownloadStateUpdateEvent(remoteObjId));
        }
        dismiss();
    }

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layout preview has no Mortar scope, so injection is skipped there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The children come from download_dialog, not from the XML that declares this view, and
        // are attached to it before onFinishInflate binds them.
        inflater.inflate(R.layout.download_dialog, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        mDialogEnterAnimSet = new AnimatorSet();
        // ObjectAnimator finds the setBlurRadius(int) setter by reflection; over 500 ms the radius
        // rises from 1 to blur_radius while alpha goes from 0 to 1.
        mDialogEnterAnimSet.playTogether(
                ObjectAnimator.ofInt(this, "blurRadius", 1, getResources().getInteger(R.integer.blur_radius)).setDuration(500),
                ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).setDuration(500)
        );
        mDialogEnterAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at the start so the fade-in can be seen; the override below also
                // notifies the listener.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        mDialogExitAnimSet = new AnimatorSet();
        mDialogExitAnimSet.playTogether(
                ObjectAnimator.ofInt(this, "blurRadius", getResources().getInteger(R.integer.blur_radius), 1).setDuration(500),
                ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(500)
        );
        mDialogExitAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view turns GONE only when the 500 ms fade ends, so it stays visible and
                // catches touches until then.
                setVisibility(GONE);
            }
        });

        // A clickable view consumes touches, so taps on the overlay do not reach the views beneath
        // it.
        setClickable(true);
        // Starts hidden until show runs the enter animation.
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
        // Cleared after super, so later visibility changes are not forwarded to a listener of a
        // detached view.
        this.mListener = null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every change, including those from the animation listeners and the login button, reaches
        // the listener.
        if (mListener != null) {
            mListener.onVisibilityChanged(visibility);
        }
    }

    public void registerVisibilityChangedListener(DownloadViewVisibilityChangedListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mDialogEnterAnimSet.start();
    }

    /**
     * Triggers the dismiss flow; cleans up and hides itself when the exit animation ends.
     */
    public void dismiss() {
        // Without content nothing happens, with no animation and no event, so a second dismiss
        // posts no second event.
        if (mDownloadCollectionAdapter != null) {
            mDownloadCollectionGrid.setAdapter(null);
            mDownloadCollectionAdapter.clear();
            mDownloadCollectionAdapter = null;
            mDownloadCollection = null;

            mDialogExitAnimSet.start();
            if (mAlertDialog.isShown()) {
                mAlertDialog.hide();
            }
            // A plain post, so only current subscribers see it.
            mBus.post(new DownloadViewDismissedEvent());
        }
    }

    /**
     * Update the Download dialog's content (collection) to the given one.
     */
    public void setDownloadContent(final DesignCollection collection) {
        mDownloadCollectionTitle.setText(collection.getCollectionName());
        mDownloadCollectionAuthor.setText(collection.getAuthorName());

        final Context context = getContext();
        final long collectionSize = collection.getModelSize();
        // A null context or a size of 0 clears the size text.
        if (context != null && collectionSize != 0) {
            // Example: 2560 / 1024.0 gives 2.5, shown as "2.5"; String.format uses the default
            // locale, so the separator may be a comma.
            double modelSizeInMB = collectionSize / 1024.0f;
            mDownloadCollectionSize.setText(Phrase.from(context, R.string.download_size)
                    .put("size", String.format("%.1f", modelSizeInMB))
                    .format());
        } else {
            mDownloadCollectionSize.setText(null);
        }

        // Load collection icon (the representative image)
        mPicasso.load(collection.getPreviewUri())
                .resizeDimen(R.dimen.download_rep_img_size, R.dimen.download_rep_img_size)
                .centerCrop()
                .into(mDownloadCollectionIcon);

        // Setup body grid
        mDownloadCollectionAdapter = new DownloadCollectionAdapter(getContext(), new ParseQueryAdapter.QueryFactory<Body>() {
            public ParseQuery<Body> create() {
                return Body.getQuery().fromLocalDatastore().orderByAscending("serialNumber")
                        .whereEqualTo("designCollection", collection);
            }
        }, mPicasso);
        mDownloadCollectionGrid.setAdapter(mDownloadCollectionAdapter);

        // Stored last; startDownload reads it to get the remote id.
        mDownloadCollection = collection;
    }

    /**
     * Start Login Activity.
     */
    private void startLoginActivity(Activity activity) {
        // A null activity does nothing, though the caller has already hidden the overlay.
        if (activity != null) {
            final ParseLoginBuilder loginBuilder = new ParseLoginBuilder(activity);
            final Intent parseLogin = loginBuilder.build();
            // Points the intent built by ParseLoginBuilder at the app's LoginActivity while
            // keeping the builder's extras.
            parseLogin.setComponent(new ComponentName(activity, LoginActivity.class));
            activity.startActivityForResult(parseLogin, REQUEST_CODE_LOGIN);
        }
    }

    public interface DownloadViewVisibilityChangedListener {
        public void onVisibilityChanged(int visibility);
    }


    /**
     * Grid adapter that loads the collection's bodies from the factory's query and shows each
     * body's preview image.
     */
    static class DownloadCollectionAdapter extends ParseQueryAdapter<Body> {
        private final Picasso mPicasso;

        public DownloadCollectionAdapter(Context context, QueryFactory<Body> queryFactory, Picasso picasso) {
            super(context, queryFactory);
            this.mPicasso = picasso;
        }

        @Override
        public View getItemView(Body body, View convertView, ViewGroup parent) {
            // A row and its holder are created once and kept in the tag, so recycled rows skip
            // inflation and binding.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.download_collection_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            // Picasso replaces an earlier request into the same ImageView, so a recycled row will
            // not show a stale image; gray shows until loading ends.
            mPicasso.load(body.getPreviewUri())
                    .placeholder(android.R.color.darker_gray)
                    .resizeDimen(R.dimen.download_collection_item_size, R.dimen.download_collection_item_size)
                    .centerCrop()
                    .into(holder.image);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Both overrides disable every item, so grid cells do not react to taps or selection.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        static class ViewHolder {
            @InjectView(android.R.id.icon) ImageView image;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Has no fields; dismiss posts it only when content was set.
     */
    public static class DownloadViewDismissedEvent {}
}
