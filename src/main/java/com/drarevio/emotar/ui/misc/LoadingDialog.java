package com.drarevio.emotar.ui.misc;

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
}
