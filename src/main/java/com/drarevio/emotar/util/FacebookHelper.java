/*
 * Uploads a local video file to the Facebook Graph "me/videos" endpoint for the current Parse
 * user, through a chain of asynchronous steps. publishVideo stores the file, texts and dialogs in
 * fields, then logs in, logs in again or links the user with Facebook through Parse. The login
 * callbacks call performPublish, which either shows the share dialog at once or asks for the
 * publish_actions permission. When call later sees the token updated with that permission, it
 * resumes the stored pending action. The share dialog's send button triggers postVideo, and a
 * successful upload clears the stored state.
 */
package com.drarevio.emotar.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Toast;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.ShareDialogView;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class FacebookHelper implements Session.StatusCallback {

    private final ActivityOwner mActivityOwner;

    /**
     * Set before the permission request so that call can resume it after the token update;
     * handlePendingAction and reset clear it.
     */
    private PendingAction mPendingAction = PendingAction.NONE;
    /**
     * These are kept in fields because dialog and request callbacks read them much later; reset
     * clears them after a successful upload or a cancelled login.
     */
    private File mVideo;
    private String mTitle;
    private String mDescription;

    private ProgressDialog mLoadingDialog;
    private ShareDialogView mShareDialogView;

    @Inject
    public FacebookHelper(ActivityOwner activityOwner) {
        mActivityOwner = activityOwner;
    }

    @Override
    @DebugLog
    public void call(Session session, SessionState sessionState, Exception e) {
        Timber.d("Facebook status callback, session: %s, sessionState: %s", session, sessionState);

        // A cancel or authorization failure only drops state while an action is pending; with
        // nothing pending, these exceptions fall through to the token check.
        if (mPendingAction != PendingAction.NONE &&
                (e instanceof FacebookOperationCanceledException || e instanceof FacebookAuthorizationException)) {
            Timber.d(e, "Facebook exception");
            reset();
        } else if (sessionState == SessionState.OPENED_TOKEN_UPDATED) {
            // Only an update that grants publish_actions resumes the pending action, but the
            // loading dialog is hidden on every token update.
            List<String> permissions = session.getPermissions();
            for (String perm : permissions) {
                if ("publish_actions".equals(perm)) {
                    handlePendingAction();
                    break;
                }
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.hide();
            }
        }
    }

    /**
     * The send button in the share dialog replaces title and description with the dialog's values
     * before postVideo runs, so the texts passed here are never what gets uploaded.
     */
    public void publishVideo(ShareDialogView shareDialogView, ProgressDialog loadingDialog, File video) {
        publishVideo(shareDialogView, loadingDialog, video, null, null);
    }

    @DebugLog
    public void publishVideo(ShareDialogView shareDialogView, ProgressDialog loadingDialog, File video,
                             String title, String description) {
        // Both checks return before any field is written, so a rejected call leaves earlier state
        // as it was.
        final Activity activity = mActivityOwner.getActivity();
        if (activity == null) {
            Timber.d("Failed to publish video because null activity.");
            return;
        }

        if (video == null || !video.exists()) {
            Timber.d("Failed to publish video because file is null or file doesn't exist.");
            return;
        }

        mVideo = video;
        mTitle = title;
        mDescription = description;
        mShareDialogView = shareDialogView;
        mLoadingDialog = loadingDialog;

        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }

        // With no Parse user, the method stops here without any login step.
        final ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        if (ParseFacebookUtils.isLinked(currentUser)) {
            Timber.d("Parse user has been logged in with Facebook.");
            final Session session = ParseFacebookUtils.getSession();
            // A linked user whose session is closed has its token cleared and logs in again. An
            // open or absent session goes straight to performPublish, which hides the dialog when
            // the session is null.
            if (session != null && session.isClosed()) {
                session.closeAndClearTokenInformation();
                ParseFacebookUtils.logIn(activity, 9979,
                        createLoginCallback(currentUser));
            } else {
                performPublish(PendingAction.POST_VIDEO);
            }
        } else if (ParseAnonymousUtils.isLinked(currentUser)) {
            Timber.d("Logging into Facebook.");
            ParseFacebookUtils.logIn(activity, 9979,
                    createLoginCallback(currentUser));
        } else {
            Timber.d("Linking Parse user with Facebook.");
            // Success is judged by whether currentUser is now linked, not by e; an unlinked result
            // with a null e does nothing.
            ParseFacebookUtils.link(currentUser, activity, 9979, new SaveCallback() {
                @DebugLog
                @Override
                public void done(ParseException e) {
                    if (ParseFacebookUtils.isLinked(currentUser)) {
                        Timber.d("Parse user linked with Facebook.");
                        performPublish(PendingAction.POST_VIDEO);
                    } else if (e != null) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.hide();
                        }
                        Timber.d(e, "Failed to link with Facebook.");
                    }
                }
            });
        }
    }

    /**
     * It checks the captured currentUser, not the user passed to done, and publishes only if that
     * user is now linked to Facebook.
     */
    private LogInCallback createLoginCallback(final ParseUser currentUser) {
        return new LogInCallback() {
            @DebugLog
            @Override
            public void done(ParseUser user, ParseException e) {
                if (ParseFacebookUtils.isLinked(currentUser)) {
                    Timber.d("Parse user logged into Facebook.");
                    performPublish(PendingAction.POST_VIDEO);
                } else if (e != null) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.hide();
                    }
                    Timber.d(e, "Failed to login to Facebook.");
                }
            }
        };
    }

    @DebugLog
    private void performPublish(PendingAction action) {
        // With no session the flow ends here and the loading dialog is hidden.
        final Session session = ParseFacebookUtils.getSession();
        if (session != null) {
            // The action is stored before any permission request because the grant arrives later
            // through call, which needs it to resume.
            mPendingAction = action;
            if (hasPublishPermission()) {
                handlePendingAction();
            } else if (session.isOpened()) {
                final Activity activity = mActivityOwner.getActivity();
                if (activity != null) {
                    session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity,
                            "publish_actions"));
                }
            }
        } else if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    @DebugLog
    private void reset() {
        // mShareDialogView and mLoadingDialog are not cleared here.
        mPendingAction = PendingAction.NONE;
        mVideo = null;
        mTitle = null;
        mDescription = null;

        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    @DebugLog
    private void handlePendingAction() {
        // Clearing the action before dispatch means a repeated token update cannot show the share
        // dialog twice for one request.
        PendingAction previouslyPendingAction = mPendingAction;
        mPendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_VIDEO:
                if (mShareDialogView != null) {
                    mShareDialogView.setOnSendClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDescription = mShareDialogView.getDescription();
                            mTitle = mShareDialogView.getTitle();
                            postVideo();
                        }
                    });
                    mShareDialogView.show();
                }
                break;
            default:
                break;
        }

        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    @DebugLog
    private boolean hasPublishPermission() {
        final Session session = ParseFacebookUtils.getSession();
        return session != null && session.getPermissions().contains("publish_actions");
    }

    @DebugLog
    private void postVideo() {
        // Without the permission, the action is set pending again, so the next token update that
        // grants publish_actions shows the share dialog again instead of uploading.
        if (hasPublishPermission()) {
            try {
                final Request request = newUploadVideoRequest(ParseFacebookUtils.getSession(),
                        new Request.Callback() {
                            @Override
                            public void onCompleted(Response response) {
                                // The share dialog is hidden and dropped whatever the outcome, so
                                // after a failure only a new publishVideo call can show one again.
                                if (mShareDialogView != null) {
                                    mShareDialogView.hide();
                                    mShareDialogView = null;
                                }

                                if (response.getError() == null) {
                                    Timber.d("Video uploaded.");
                                    // Only a successful upload clears the stored video and texts;
                                    // on error they stay set and only a log line is written.
                                    reset();

                                    final Activity activity = mActivityOwner.getActivity();
                                    if (activity != null) {
                                        final String msg = activity.getString(R.string.shared_to_fb);
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Timber.d("Failed to upload video, error: %s", response.getError().getErrorMessage());
                                }
                            }
                        });
                request.executeAsync();
            } catch (Exception e) {
                Timber.d(e, "Failed to post video.");
            }
        } else {
            mPendingAction = PendingAction.POST_VIDEO;
        }
    }

    @DebugLog
    private Request newUploadVideoRequest(Session session, Request.Callback callback) throws FileNotFoundException {
        // The file is opened read-only and passed as a parameter keyed by its own name, so
        // clip.mp4 maps to its descriptor. This depends on publishVideo having set mVideo.
        final ParcelFileDescriptor parcelFD = ParcelFileDescriptor.open(mVideo, ParcelFileDescriptor.MODE_READ_ONLY);

        final Bundle params = new Bundle();
        params.putParcelable(mVideo.getName(), parcelFD);
        // Blank texts are left out of the request and not sent as empty fields.
        if (!Strings.isBlank(mTitle)) {
            params.putString("title", mTitle);
        }
        if (!Strings.isBlank(mDescription)) {
            params.putString("description", mDescription);
        }

        return new Request(session, "me/videos", params, HttpMethod.POST, callback);
    }

    enum PendingAction {
        NONE,
        POST_VIDEO
    }
}
