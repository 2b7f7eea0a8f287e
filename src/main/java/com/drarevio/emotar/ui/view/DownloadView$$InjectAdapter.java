/*
 * Supplies Dagger member injection for DownloadView. attach looks up bindings for EventBus,
 * Picasso, ActivityOwner and BDILogs by key name, plus the members binding of BlurRelativeLayout.
 * getDependencies reports all five so they are linked first. injectMembers sets the four fields
 * and then passes the same object to the superclass binding, so fields declared on
 * BlurRelativeLayout are injected as well.
 */
package com.drarevio.emotar.ui.view;

import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.BlurRelativeLayout;
import com.drarevio.emotar.util.BDILogs;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A {@link dagger.MembersInjector} implementation for {@link DownloadView}.
 */
public final class DownloadView$$InjectAdapter extends Binding<DownloadView>
    implements MembersInjector<DownloadView> {
  private Binding<EventBus> mBus;
  private Binding<Picasso> mPicasso;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<BDILogs> mLogger;
  /**
   * Members-injection binding of the superclass, used to fill injected fields inherited by
   * DownloadView.
   */
  private Binding<BlurRelativeLayout> supertype;

  public DownloadView$$InjectAdapter() {
    super(null, "members/com.drarevio.emotar.ui.view.DownloadView", false, DownloadView.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DownloadView.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DownloadView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", DownloadView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", DownloadView.class, getClass().getClassLoader());
    // Requests the superclass's members key rather than a provide key, so it injects an existing
    // object instead of creating one.
    supertype = (Binding<BlurRelativeLayout>) linker.requestBinding("members/com.drarevio.emotar.ui.misc.BlurRelativeLayout", DownloadView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(DownloadView object) {
    object.mBus = mBus.get();
    object.mPicasso = mPicasso.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mLogger = mLogger.get();
    // Superclass fields are filled after this class's own four.
    supertype.injectMembers(object);
  }

}
