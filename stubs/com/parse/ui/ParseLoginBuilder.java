/*
 * Stand-in for ParseUI's ParseLoginBuilder (not served): builds the intent that opens the login
 * screen stand-in, ParseLoginActivity. Facebook and Twitter login are off, so it has no options.
 */
package com.parse.ui;

import android.content.Context;
import android.content.Intent;

public class ParseLoginBuilder {
    private final Context context;

    public ParseLoginBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, ParseLoginActivity.class);
    }
}
