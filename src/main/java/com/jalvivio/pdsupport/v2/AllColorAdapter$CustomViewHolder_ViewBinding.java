/*
 * Butter Knife binding for a color row holder: the constructor finds the required rlBackground
 * RelativeLayout in the row view and stores it in the holder, and unbind() nulls it.
 */
package com.jalvivio.pdsupport.v2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivio.pdsupport.R;

public class AllColorAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private AllColorAdapter.CustomViewHolder target;

  @UiThread
  public AllColorAdapter$CustomViewHolder_ViewBinding(AllColorAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AllColorAdapter.CustomViewHolder target = this.target;
    // A second call finds target already null and throws, so release happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBackground = null;
  }
}
