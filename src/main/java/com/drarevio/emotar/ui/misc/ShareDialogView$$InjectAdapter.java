/*
 * Dagger members-injection binding that fills ShareDialogView's Picasso and SharePresenter fields.
 * attach must run first, because it asks the linker for both bindings. getDependencies then
 * reports them as members-injection dependencies, and injectMembers copies each binding's current
 * value into the view's fields.
 */
package com.drarevio.emotar.ui.misc;

import com.drarevio.emotar.ui.screen.SharePresenter;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector}
 */
public final class ShareDialogView$$InjectAdapter extends Binding<ShareDialogView>
        implements MembersInjector<ShareDialogView> {
    private Binding<Picasso> mPicasso;
    private Binding<SharePresenter> mPresenter;

    public ShareDialogView$$InjectAdapter() {
        // The members/ key with a null provide key means this binding only injects fields into an
        // existing instance, and the false flag marks it as not a singleton.
        super(null, "members/com.drarevio.emotar.ui.misc.ShareDialogView", false,
                ShareDialogView.class);
    }

    @Override
    public void attach(Linker linker) {
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso",
                ShareDialogView.class, getClass().getClassLoader());
        mPresenter = (Binding<SharePresenter>) linker.requestBinding(
                "com.drarevio.emotar.ui.screen.SharePresenter",
                ShareDialogView.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mPresenter);
    }

    @Override
    public void injectMembers(ShareDialogView object) {
        object.mPicasso = mPicasso.get();
        object.mPresenter = mPresenter.get();
    }
}
