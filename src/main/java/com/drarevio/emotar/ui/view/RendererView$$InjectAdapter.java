/*
 * Injects the presenter and bitmap store fields of RendererView through Dagger's binding API.
 * attach looks up three bindings by key from the linker, and getDependencies reports them so the
 * graph can link them. injectMembers then copies the provided values into the view's
 * package-private fields and runs GLTextureView's own member injection. attach has to run before
 * the other two methods, because until then the binding fields are null.
 */
package com.drarevio.emotar.ui.view;

import com.drarevio.emotar.ui.screen.RendererPresenter;
import com.drarevio.emotar.util.BitmapStore;
import com.eaglesakura.view.GLTextureView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RendererView$$InjectAdapter
	extends Binding<RendererView>
	implements MembersInjector<RendererView> {
	private Binding<RendererPresenter> mPresenter;
	private Binding<BitmapStore> mBitmapStore;

	private Binding<GLTextureView> glTextureViewBinding;

	public RendererView$$InjectAdapter() {
		// A null provide key with a members key means this binding only fills the fields of an
		// existing RendererView, never builds one, and is not a singleton.
		super (null, "members/com.drarevio.emotar.ui.view.RendererView", false, RendererView.class);
	}

	@Override
	public void attach (Linker linker) {
		mPresenter = (Binding<RendererPresenter>)linker.requestBinding ("com.drarevio.emotar.ui.screen.RendererPresenter", RendererView.class, getClass ().getClassLoader ());
		mBitmapStore = (Binding<BitmapStore>)linker.requestBinding ("com.drarevio.emotar.util.BitmapStore", RendererView.class, getClass ().getClassLoader ());
		// The members/ key asks for GLTextureView's field-injection binding rather than a provider
		// of instances.
		glTextureViewBinding = (Binding<GLTextureView>)linker.requestBinding ("members/com.eaglesakura.view.GLTextureView", RendererView.class, getClass ().getClassLoader (), false, true);
	}

	@Override
	public void getDependencies (Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add (mPresenter);
		injectMembersBindings.add (mBitmapStore);
		injectMembersBindings.add (glTextureViewBinding);
	}

	@Override
	public void injectMembers (RendererView object) {
		object.mPresenter = mPresenter.get ();
		object.mBitmapStore = mBitmapStore.get ();
		glTextureViewBinding.injectMembers (object);
	}

}
