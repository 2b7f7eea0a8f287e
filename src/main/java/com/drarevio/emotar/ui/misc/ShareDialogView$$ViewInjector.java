/*
 * Binds ShareDialogView's view fields to child views found by id in the given source, and routes
 * clicks on the button1 view to onSendClick. reset nulls every bound field so the target no longer
 * holds the child views.
 */
package com.drarevio.emotar.ui.misc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

public class ShareDialogView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShareDialogView target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is absent, so the layout must
        // contain all four ids.
        view = finder.findRequiredView(source, android.R.id.button1, "field 'mSend' and method 'onSendClick'");
        target.mSend = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onSendClick();
                    }
                });
        target.mPreview = (ImageView) finder.findRequiredView(source, R.id.preview, "field 'mPreview'");
        view = finder.findRequiredView(source, R.id.edit_text, "field 'mDescription'");
        target.mDescription = (EditText) view;
        view = finder.findRequiredView(source, R.id.caption_edit_text, "field 'mTitle'");
        target.mTitle = (EditText) view;
    }

    public static void reset(ShareDialogView target) {
        target.mSend = null;
        target.mPreview = null;
        target.mDescription = null;
        target.mTitle = null;
    }
}
