/*
 * Finds WorkViewActivity's eight views in its view tree and stores them in its fields: two
 * zoomable PhotoViews, a checkbox, two image buttons, two layouts and a title. All of them are set
 * back to null on unbind. findRequiredViewAsType throws if an id is missing or the view has
 * another type, so the layout and these ids must stay in step.
 */
package com.jalvivio.pdsupport.v2.your_works;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalvivio.pdsupport.R;

public class WorkViewActivity_ViewBinding implements Unbinder {
  private WorkViewActivity target;

  @UiThread
  public WorkViewActivity_ViewBinding(WorkViewActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkViewActivity_ViewBinding(WorkViewActivity target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", PhotoView.class);
    target.ivImagePair = Utils.findRequiredViewAsType(source, R.id.ivImagePair, "field 'ivImagePair'", PhotoView.class);
    target.cbShow = Utils.findRequiredViewAsType(source, R.id.cbShow, "field 'cbShow'", CheckBox.class);
    target.ibShared = Utils.findRequiredViewAsType(source, R.id.ibShared, "field 'ibShared'", ImageButton.class);
    target.ibSave = Utils.findRequiredViewAsType(source, R.id.ibSave, "field 'ibSave'", ImageButton.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WorkViewActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its code must not touch them.
    target.ivImage = null;
    target.ivImagePair = null;
    target.cbShow = null;
    target.ibShared = null;
    target.ibSave = null;
    target.rlMain = null;
    target.tvTitle = null;
    target.rlTitle = null;
  }
}
