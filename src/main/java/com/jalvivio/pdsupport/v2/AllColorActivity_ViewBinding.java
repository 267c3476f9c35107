/*
 * Butter Knife binding for AllColorActivity: the constructor finds the color RecyclerView, the
 * Banner ad view and the main RelativeLayout in the source view and assigns them to the activity's
 * fields, and unbind() clears those fields again. Each binding instance can be released only once.
 */
package com.jalvivio.pdsupport.v2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.startapp.sdk.ads.banner.Banner;
import com.jalvivio.pdsupport.R;

public class AllColorActivity_ViewBinding implements Unbinder {
  private AllColorActivity target;

  @UiThread
  public AllColorActivity_ViewBinding(AllColorActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllColorActivity_ViewBinding(AllColorActivity target, View source) {
    this.target = target;

    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rvColors, "field 'rvColors'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", Banner.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AllColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;
    target.adView = null;
    target.rlMain = null;
  }
}
