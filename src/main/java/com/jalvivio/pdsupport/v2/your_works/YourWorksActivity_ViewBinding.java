/*
 * Connects YourWorksActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks up
 * each id in source, checks the view's type and assigns the field, failing when a view is missing
 * or has another class. unbind nulls every field.
 */
package com.jalvivio.pdsupport.v2.your_works;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.startapp.sdk.ads.banner.Banner;
import com.jalvivio.pdsupport.R;

public class YourWorksActivity_ViewBinding implements Unbinder {
  private YourWorksActivity target;

  public YourWorksActivity_ViewBinding(YourWorksActivity target) {
    // The decor view holds the whole inflated content, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public YourWorksActivity_ViewBinding(YourWorksActivity target, View source) {
    this.target = target;

    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ibTakePhoto = Utils.findRequiredViewAsType(source, R.id.ibTakePhoto, "field 'ibTakePhoto'", ImageButton.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gvImage, "field 'gvImage'", GridView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", Banner.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    YourWorksActivity target = this.target;
    // unbind may be called only once: a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.tvTitle = null;
    target.ibTakePhoto = null;
    target.rlTitle = null;
    target.gvImage = null;
    target.adView = null;
    target.rlMain = null;
  }
}
