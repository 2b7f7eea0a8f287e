/*
 * Keeps back-press listeners on a stack so that only the most recently registered one is asked to
 * handle the back key.
 */
package com.drarevio.emotar.ui.android;

import java.util.ListIterator;
import java.util.Stack;

public class OnBackPressedOwner {
  final Stack<OnBackPressedListener> mListeners = new Stack<>();

  public void register(OnBackPressedListener l) {
    if (l != null) {
      mListeners.push(l);
    }
  }

  public void unregister(OnBackPressedListener l) {
    if (l != null) {
      // Searches from the top, so a listener pushed twice loses only its newest entry.
      ListIterator<OnBackPressedListener> iter = mListeners.listIterator(mListeners.size());
      while (iter.hasPrevious()) {
        OnBackPressedListener listener = iter.previous();
        if (listener.equals(l)) {
          iter.remove();
          return;
        }
      }
    }
  }

  public boolean onBackPressed() {
    // Only the top listener is consulted, and its false result is returned with no fallback to
    // lower ones; an empty stack gives false.
    return !mListeners.isEmpty() && mListeners.peek().onBackPressed();
  }

  public interface OnBackPressedListener {
    boolean onBackPressed();
  }
}
