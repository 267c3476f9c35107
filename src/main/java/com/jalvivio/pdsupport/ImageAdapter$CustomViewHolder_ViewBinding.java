/*
 * Fills the six view fields of an ImageAdapter row holder from its item view and empties them
 * again on unbind. The lookups run in order, and a missing or mistyped view stops the constructor
 * with an exception, leaving the earlier fields already set.
 */
package com.jalvivio.pdsupport;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.CustomViewHolder target;

  public ImageAdapter$CustomViewHolder_ViewBinding(ImageAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // Lookups search only the row's item view, so every id here must exist in that row layout.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvSizeLabel = Utils.findRequiredViewAsType(source, R.id.tvSizeLabel, "field 'tvSizeLabel'", TextView.class);
    target.tvSquareSize = Utils.findRequiredViewAsType(source, R.id.tvSquareSize, "field 'tvSquareSize'", TextView.class);
    target.tvSquareSizeLabel = Utils.findRequiredViewAsType(source, R.id.tvSquareSizeLabel, "field 'tvSquareSizeLabel'", TextView.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ImageAdapter.CustomViewHolder target = this.target;
    // Only the first unbind succeeds, because it clears this binding's own target reference before
    // nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvSize = null;
    target.tvSizeLabel = null;
    target.tvSquareSize = null;
    target.tvSquareSizeLabel = null;
    target.ibDelete = null;
  }
}
