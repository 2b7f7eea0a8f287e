/*
 * Presenter for the action bar that holds a Config describing the home and up buttons, title,
 * title colour and menu actions, and pushes it to whatever View is attached. onLoad reapplies the
 * config after a view loads, and each method that reaches the View skips its work when no view is
 * attached. The Mortar scope is looked up from the View's own context.
 */
package com.drarevio.emotar.ui.android;

import android.os.Bundle;
import android.text.Html;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

import rx.functions.Action0;

/**
 * Controls the contents of an Android action bar.
 */
@Singleton
public class ActionBarOwner extends Presenter<ActionBarOwner.View> {
  /**
   * While null, onLoad leaves the view untouched.
   */
  private Config config;

  @Inject
  ActionBarOwner() {
  }

  @Override public void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);

    // Reapplied on every load so a newly attached view receives the current settings.
    if (config != null) update();
  }

  public void hide() {
    View view = getView();
    if (view != null) view.hide();
  }

  @Override protected MortarScope extractScope(View view) {
    // The view must supply a Mortar context, which is why View extends ContextHolder.
    return Mortar.getScope(view.getMortarContext());
  }

  @DebugLog private void update() {
    View view = getView();
    if (view != null) {

      view.setShowHomeEnabled(config.showHomeEnabled);
      view.setUpButtonEnabled(config.upButtonEnabled);

      // Only exactly zero means no colour; opaque black 0xFF000000 is nonzero and is rendered as
      // "#000000".
      if (config.titleColor == 0) {
        view.setTitle(config.title);
      } else {
        // The alpha byte is masked off and six hex digits are kept, so 0xFF336699 becomes
        // "#336699"; Locale.US keeps the digits in ASCII.
        String color =
            String.format(Locale.US, "#%06X", (0xFFFFFF & config.titleColor));

        // The title is wrapped in an HTML font tag and parsed into a styled CharSequence carrying
        // the colour.
        CharSequence sequence = Html.fromHtml("<font color=\"" + color + "\">"
            + config.title + "</font>");
        view.setTitle(sequence);
      }

      view.setMenu(config.actions);
    }
  }

  /**
   * One menu entry: the Action0 to run, plus icon and title held as ints and passed to the view
   * with the rest of the list.
   */
  public static class MenuAction {
    public Action0 action;
    public int icon;
    public int title;
  }

  /**
   * Plain settings holder that update reads field by field; a null title or action list is passed
   * to the view unchanged.
   */
  public static class Config {
    public boolean showHomeEnabled;
    public boolean upButtonEnabled;
    public int titleColor;
    public CharSequence title;
    public List<MenuAction> actions;

    public static final class Builder {

    }

  }

  public interface View extends ContextHolder {
    void setShowHomeEnabled(boolean enabled);
    void setUpButtonEnabled(boolean enabled);

    void setTitle(CharSequence title);

    void setMenu(List<MenuAction> actions);

    void hide();
  }
}
