/*
 * Replacement for the forked Picasso the app calls (see Cache): one image request, built up and
 * then sent into an ImageView.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class RequestCreator {
  private final Picasso picasso;
  final android.net.Uri uri;
  private int placeholderResId;
  private int targetWidth;
  private int targetHeight;
  private boolean centerCrop;

  RequestCreator(Picasso picasso, android.net.Uri uri) {
    this.picasso = picasso;
    this.uri = uri;
  }

  /** Shown in the view until the image arrives. */
  public RequestCreator placeholder(int placeholderResId) {
    this.placeholderResId = placeholderResId;
    return this;
  }

  public RequestCreator resizeDimen(int targetWidthResId, int targetHeightResId) {
    targetWidth = picasso.getContext().getResources().getDimensionPixelSize(targetWidthResId);
    targetHeight = picasso.getContext().getResources().getDimensionPixelSize(targetHeightResId);
    return this;
  }

  /** Scales the image to cover the resize bounds and crops the overflow evenly. */
  public RequestCreator centerCrop() {
    centerCrop = true;
    return this;
  }

  public void into(ImageView target) {
    if (placeholderResId != 0) target.setImageResource(placeholderResId);
    // With a null uri Picasso cancels the view's pending request; here that request still sets its
    // image.
    if (uri != null) picasso.submit(this, target);
  }

  String key() {
    return uri + "|" + targetWidth + "x" + targetHeight + (centerCrop ? "|crop" : "");
  }

  Bitmap transform(Bitmap source) {
    // Picasso throws for centerCrop without a resize; here the image is then kept as it is.
    if (targetWidth == 0 || targetHeight == 0) return source;
    if (!centerCrop) return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
    float scale = Math.max(targetWidth / (float) source.getWidth(), targetHeight / (float) source.getHeight());
    int width = Math.round(targetWidth / scale);
    int height = Math.round(targetHeight / scale);
    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
        (source.getHeight() - height) / 2, width, height);
    return Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true);
  }
}
