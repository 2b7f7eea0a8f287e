package com.drarevio.emotar.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

public class EditControlButtonView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drarevio.emotar.ui.view.EditControlButtonView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color_menu_background, "field 'mColorMenu'");
    target.mColorMenu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.face_menu_background, "field 'mFaceMenu'");
    target.mFaceMenu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.hair_menu_background, "field 'mHairMenu'");
    target.mHairMenu = (android.widget.ImageView) view;
    // One lookup serves the field and both listeners of the color button. The face and hair
    // buttons follow the same pattern.
    view = finder.findRequiredView(source, R.id.color_button, "field 'mColorButton', method 'onColorButtonClick', and method 'onColorButtonLongClick'");
    target.mColorButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onColorButtonClick();
        }
      }
    );
    // The handler's result is returned unchanged, so its true consumes the long press.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onColorButtonLongClick(
            p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.face_button, "field 'mFaceButton', method 'onFaceButtonClick', and method 'onFaceButtonLongClick'");
    target.mFaceButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onFaceButtonClick();
        }
      }
    );
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onFaceButtonLongClick(
            p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.hair_button, "field 'mHairButton', method 'onHairButtonClick', and method 'onHairButtonLongClick'");
    target.mHairButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onHairButtonClick();
        }
      }
    );
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onHairButtonLongClick(
            p0
          );
        }
      }
    );
    // Seekbars and the color list get only fields, no listeners. Their listeners are set in
    // onFinishInflate.
    view = finder.findRequiredView(source, R.id.hair_seekbar, "field 'mHairSeekbar'");
    target.mHairSeekbar = (android.widget.SeekBar) view;
    view = finder.findRequiredView(source, R.id.face_seekbar, "field 'mFaceSeekbar'");
    target.mFaceSeekbar = (android.widget.SeekBar) view;
    view = finder.findRequiredView(source, R.id.color_list, "field 'mColorList'");
    target.mColorList = (android.support.v7.widget.RecyclerView) view;
  }

  /**
   * Nulls the view fields only. Listeners already set on the views stay attached.
   */
  public static void reset(com.drarevio.emotar.ui.view.EditControlButtonView target) {
    target.mColorMenu = null;
    target.mFaceMenu = null;
    target.mHairMenu = null;
    target.mColorButton = null;
    target.mFaceButton = null;
    target.mHairButton = null;
    target.mHairSeekbar = null;
    target.mFaceSeekbar = null;
    target.mColorList = null;
  }
}
