/*
 * Binds the four views of a menu row into MenuAdapter's row holder and unbinds them by nulling
 * each field. Lookups search the row view passed in, and a missing id or a wrong class throws
 * before the holder can be used.
 */
package com.jalvivio.pdsupport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.CustomViewHolder target;

  public MenuAdapter$CustomViewHolder_ViewBinding(MenuAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tvMenuName, "field 'tvMenuName'", TextView.class);
    target.tvMenuValue = Utils.findRequiredViewAsType(source, R.id.tvMenuValue, "field 'tvMenuValue'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.ivMenuValue = Utils.findRequiredViewAsType(source, R.id.ivMenuValue, "field 'ivMenuValue'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.CustomViewHolder target = this.target;
    // Only the first unbind succeeds; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenuName = null;
    target.tvMenuValue = null;
    target.tvDes = null;
    target.ivMenuValue = null;
  }
}
