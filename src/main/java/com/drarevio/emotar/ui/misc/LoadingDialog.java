/*
 * ProgressDialog preset to an indeterminate spinner. Its show and hide calls are guarded by the
 * state of the activity it belongs to.
 */
package com.drarevio.emotar.ui.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a screen waits on work, with no title and no message.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(STYLE_SPINNER);
    }

    /**
     * No dialog for a missing or finishing activity, whose window may already be gone.
     */
    public void showFor(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    /**
     * hide keeps the dialog for a later showFor; the isShowing check skips a dialog that is not on
     * screen.
     */
    public void hideFor(Activity activity) {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            hide();
        }
    }
}
