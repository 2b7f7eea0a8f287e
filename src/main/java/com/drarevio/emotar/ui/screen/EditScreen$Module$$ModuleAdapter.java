/*
 * Registers the three values held by EditScreen.Module with a Dagger object graph under string
 * keys, so classes injected in the edit screen scope can ask for the shot bitmap, the imported
 * avatar and the gender flag. getBindings adds one provider per value, and each provider's get
 * calls straight into the module instance it was built with. Each key string must match, qualifier
 * and type included, the key the presenter's inject adapter requests for these values to reach it.
 */
package com.drarevio.emotar.ui.screen;

import android.graphics.Bitmap;

import com.drarevio.emotar.data.model.ParcelableAvatar;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@link EditScreen.Module}.
 */
public final class EditScreen$Module$$ModuleAdapter extends ModuleAdapter<EditScreen.Module> {
  /**
   * Keys of the member-injection targets this module declares; each "members/" entry names a view
   * class whose fields the scoped graph may inject, the same list as the injects attribute on
   * EditScreen.Module.
   */
  private static final String[] INJECTS = { "members/com.drarevio.emotar.ui.view.EditView", "members/com.drarevio.emotar.ui.view.RendererView", "members/com.drarevio.emotar.ui.view.EditControlButtonView", "members/com.drarevio.emotar.ui.view.DownloadView", "members/com.drarevio.emotar.ui.misc.FaceProgressView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EditScreen$Module$$ModuleAdapter() {
    // The false after STATIC_INJECTIONS marks the module as not overriding others, and the false
    // after INCLUDES matches complete = false on the annotation, so bindings this module lacks are
    // expected from the graph it is added to.
    super(EditScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Contributes the provides bindings of {@link EditScreen.Module}.
   */
  @Override public void getBindings(BindingsGroup bindings, EditScreen.Module module) {
    // Each key pairs a qualifier annotation with a type; the gender key uses the boxed Boolean
    // type even though the module method returns a primitive boolean.
    bindings.contributeProvidesBinding("@com.drarevio.emotar.ui.ShotBitmap()/android.graphics.Bitmap", new ProvideSelectedBitmapProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.drarevio.emotar.ui.EditImportAvatar()/com.drarevio.emotar.data.model.ParcelableAvatar", new ProvideParceableAvatarProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.drarevio.emotar.ui.AvatarGender()/java.lang.Boolean", new ProvideAvatarGenderProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@link dagger.Provides @Provides} method of its Module.
   */
  public static final class ProvideAvatarGenderProvidesAdapter extends ProvidesBinding<Boolean> implements Provider<Boolean> {
    private final EditScreen.Module module;

    public ProvideAvatarGenderProvidesAdapter(EditScreen.Module module) {
      // The false flag marks the binding as not a singleton, so each request calls the module
      // method again; the last two strings name the declaring module and method.
      super("@com.drarevio.emotar.ui.AvatarGender()/java.lang.Boolean", false, "com.drarevio.emotar.ui.screen.EditScreen.Module", "provideAvatarGender");
      this.module = module;
      setLibrary(false);
    }

    @Override public Boolean get() {
      // The module's primitive boolean is autoboxed; its value was fixed when the module was
      // constructed.
      return module.provideAvatarGender();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@link dagger.Provides @Provides} method of its Module.
   */
  public static final class ProvideParceableAvatarProvidesAdapter extends ProvidesBinding<ParcelableAvatar> implements Provider<ParcelableAvatar> {
    private final EditScreen.Module module;

    public ProvideParceableAvatarProvidesAdapter(EditScreen.Module module) {
      // Returns the same ParcelableAvatar reference the module holds, which is null when the
      // screen was opened with no avatar.
      super("@com.drarevio.emotar.ui.EditImportAvatar()/com.drarevio.emotar.data.model.ParcelableAvatar", false, "com.drarevio.emotar.ui.screen.EditScreen.Module", "provideParceableAvatar");
      this.module = module;
      setLibrary(false);
    }

    @Override public ParcelableAvatar get() {
      return module.provideParceableAvatar();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@link dagger.Provides @Provides} method of its Module.
   */
  public static final class ProvideSelectedBitmapProvidesAdapter extends ProvidesBinding<Bitmap> implements Provider<Bitmap> {
    private final EditScreen.Module module;

    public ProvideSelectedBitmapProvidesAdapter(EditScreen.Module module) {
      super("@com.drarevio.emotar.ui.ShotBitmap()/android.graphics.Bitmap", false, "com.drarevio.emotar.ui.screen.EditScreen.Module", "provideSelectedBitmap");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bitmap get() {
      // Hands out the module's bitmap reference on every request.
      return module.provideSelectedBitmap();
    }
  }
}
