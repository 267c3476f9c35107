/*
 * Wires three views of an ImageActivity's layout into its fields and clears them again on unbind.
 * The one-argument constructor searches the whole window; the two-argument one searches any root
 * it is given.
 */
package com.jalvivio.pdsupport;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.startapp.sdk.ads.banner.Banner;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    public ImageActivity_ViewBinding(ImageActivity target) {
        // Searches from the decor view, so the activity's content view must already be set, or the
        // required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public ImageActivity_ViewBinding(ImageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, and the quoted
        // field name is put in that error.
        target.gvImage = Utils.findRequiredViewAsType(source, R.id.gvImage, "field 'gvImage'", GridView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", Banner.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvImage = null;
        target.adView = null;
        target.rlMain = null;
    }
}
