/*
 * Exposes the Android Context from which a presenter looks up the Mortar scope of its view.
 */
package com.drarevio.emotar.ui.android;

import android.content.Context;

public interface ContextHolder {
    Context getMortarContext();
}
