/*
 * Wires the row views of a MenuSettingAdapter.CustomView2Holder to the holder's fields and clears
 * them again later. The constructor looks up each of the five views by id in the inflated row and
 * casts it, failing if one is missing or of another type. unbind nulls the same fields and may run
 * only once.
 */
package com.jalvivio.pdsupport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuSettingAdapter$CustomView2Holder_ViewBinding implements Unbinder {
  private MenuSettingAdapter.CustomView2Holder target;

  public MenuSettingAdapter$CustomView2Holder_ViewBinding(MenuSettingAdapter.CustomView2Holder target,
      View source) {
    this.target = target;

    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tvMenuName, "field 'tvMenuName'", TextView.class);
    target.tvMenuValue = Utils.findRequiredViewAsType(source, R.id.tvMenuValue, "field 'tvMenuValue'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.ivMenuValue = Utils.findRequiredViewAsType(source, R.id.ivMenuValue, "field 'ivMenuValue'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, so the bindings are released at most
    // once.
    MenuSettingAdapter.CustomView2Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenuName = null;
    target.tvMenuValue = null;
    target.tvDes = null;
    target.ivMenuValue = null;
    target.rlBackground = null;
  }
}
