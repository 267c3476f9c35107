/*
 * Assigns the three views of one works row to a Works2Adapter.CustomViewHolder by id and type, and
 * nulls them on unbind. Each lookup requires the view to exist with that class. A second unbind
 * throws, because the first one clears target.
 */
package com.jalvivio.pdsupport.v2.your_works_v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivio.pdsupport.R;

public class Works2Adapter$CustomViewHolder_ViewBinding implements Unbinder {
  private Works2Adapter.CustomViewHolder target;

  /**
   * source is the row's item view, passed in by CustomViewHolder.
   */
  public Works2Adapter$CustomViewHolder_ViewBinding(Works2Adapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.ivRootImg = Utils.findRequiredViewAsType(source, R.id.ivRootImg, "field 'ivRootImg'", ImageView.class);
    target.ivDrawImg = Utils.findRequiredViewAsType(source, R.id.ivDrawImg, "field 'ivDrawImg'", ImageView.class);
    target.rlAddPic = Utils.findRequiredViewAsType(source, R.id.rlAddPic, "field 'rlAddPic'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Works2Adapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRootImg = null;
    target.ivDrawImg = null;
    target.rlAddPic = null;
  }
}
