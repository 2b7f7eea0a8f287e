/*
 * Supplies the @Inject fields of an existing HistoryView through Dagger's member injection. attach
 * resolves one binding per field from the linker by key, and getDependencies reports them as
 * members-injection dependencies. injectMembers then copies each binding's current value into the
 * view. attach must run before injectMembers, because the binding fields are null until then.
 */
package com.drarevio.emotar.ui.view;

import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.screen.HistoryScreen;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HistoryView$$InjectAdapter extends Binding<HistoryView> implements MembersInjector<HistoryView> {
  private Binding<HistoryScreen.Presenter> mPresenter;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<Picasso> mPicasso;
  private Binding<StringLocalSetting> mImportHeadObjectId;

  public HistoryView$$InjectAdapter() {
    // There is no provide key, only a members key, so this binding fills the fields of a
    // HistoryView created elsewhere and never creates one itself. It is not a singleton.
    super(null, "members/com.drarevio.emotar.ui.view.HistoryView", false, HistoryView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<HistoryScreen.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.HistoryScreen$Presenter", HistoryView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", HistoryView.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", HistoryView.class, getClass().getClassLoader());
    // The key carries the HomeImportHead qualifier, so the field gets that qualified setting and
    // not an unqualified StringLocalSetting.
    mImportHeadObjectId = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.emotar.ui.HomeImportHead()/com.drarevio.emotar.data.prefs.StringLocalSetting", HistoryView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    injectMembers.add(mPresenter);
    injectMembers.add(mActivityOwner);
    injectMembers.add(mPicasso);
    injectMembers.add(mImportHeadObjectId);
  }

  /**
   * Each get returns the value the binding holds at injection time. The four fields are assigned
   * in the same order they are requested.
   */
  @Override public void injectMembers(HistoryView object) {
    object.mPresenter = mPresenter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mPicasso = mPicasso.get();
    object.mImportHeadObjectId = mImportHeadObjectId.get();
  }
}
