/*
 * Looks up thirty-two views in MainActivity's layout, stores them in the activity's fields, and
 * nulls all of them on unbind. The one-argument form searches the whole window from its decor
 * view. The lookups run in order, and the first missing id or wrong class aborts with an
 * exception, leaving the earlier fields already set.
 */
package com.jalvivio.pdsupport;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.startapp.sdk.ads.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; once it is null, the binding is spent.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the root of the whole window, so a view anywhere in the content layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each typed lookup checks both that the view exists and its class, and the quoted name
        // goes into the exception message to point at the failing field.
        target.ibMenu = Utils.findRequiredViewAsType(source, R.id.ibMenu, "field 'ibMenu'", ImageButton.class);
        target.ibOpen = Utils.findRequiredViewAsType(source, R.id.ibOpen, "field 'ibOpen'", ImageButton.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
        target.cbShowGrid = Utils.findRequiredViewAsType(source, R.id.cbShowGrid, "field 'cbShowGrid'", CheckBox.class);
        target.cbShowDiagonal = Utils.findRequiredViewAsType(source, R.id.cbShowDiagonal, "field 'cbShowDiagonal'", CheckBox.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rvMenu, "field 'rvMenu'", RecyclerView.class);
        target.tvTitleNumber = Utils.findRequiredViewAsType(source, R.id.tvTitleNumber, "field 'tvTitleNumber'", TextView.class);
        // This is a plain View lookup, so no class check applies and any view type under this id
        // is accepted.
        target.lineNumber = Utils.findRequiredView(source, R.id.lineNumber, "field 'lineNumber'");
        target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", SeekBar.class);
        target.btOk = Utils.findRequiredViewAsType(source, R.id.btOk, "field 'btOk'", Button.class);
        target.rlBrightness = Utils.findRequiredViewAsType(source, R.id.rlBrightness, "field 'rlBrightness'", RelativeLayout.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
        // The banner is bound like any other view; nothing here starts loading it.
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", Banner.class);
        target.cbShowNumber = Utils.findRequiredViewAsType(source, R.id.cbShowNumber, "field 'cbShowNumber'", CheckBox.class);
        target.cbLock = Utils.findRequiredViewAsType(source, R.id.cbLock, "field 'cbLock'", CheckBox.class);
        // viBackground, like lineNumber, is an untyped View field, which matches its plain lookup.
        target.viBackground = Utils.findRequiredView(source, R.id.viBackground, "field 'viBackground'");
        target.btRemoveAds = Utils.findRequiredViewAsType(source, R.id.btRemoveAds, "field 'btRemoveAds'", Button.class);
        target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'rlMenu'", RelativeLayout.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.pbHeaderProgress = Utils.findRequiredViewAsType(source, R.id.pbHeaderProgress, "field 'pbHeaderProgress'", ProgressBar.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
        target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancel, "field 'btCancel'", Button.class);
        target.btReset = Utils.findRequiredViewAsType(source, R.id.btReset, "field 'btReset'", Button.class);
        target.rlBG = Utils.findRequiredViewAsType(source, R.id.rlBG, "field 'rlBG'", RelativeLayout.class);
        target.rlBrightnessBG = Utils.findRequiredViewAsType(source, R.id.rlBrightnessBG, "field 'rlBrightnessBG'", RelativeLayout.class);
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
        target.ivOpen = Utils.findRequiredViewAsType(source, R.id.ivOpen, "field 'ivOpen'", ImageView.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
        target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rlOpen, "field 'rlOpen'", RelativeLayout.class);
        target.rlCheckBottom = Utils.findRequiredViewAsType(source, R.id.rlCheckBottom, "field 'rlCheckBottom'", RelativeLayout.class);
        // Any binding added here needs a matching null assignment in unbind, or that field keeps
        // its view after unbind.
        target.cbShowPizza = Utils.findRequiredViewAsType(source, R.id.cbShowPizza, "field 'cbShowPizza'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing, so a repeated teardown call is
        // exposed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means a later call on this binding hits the check above.
        this.target = null;

        // Nulling the fields releases the activity's hold on its view hierarchy, so any code that
        // uses these fields after unbind gets null.
        target.ibMenu = null;
        target.ibOpen = null;
        target.rlTitle = null;
        target.cbShowGrid = null;
        target.cbShowDiagonal = null;
        target.rvMenu = null;
        target.tvTitleNumber = null;
        target.lineNumber = null;
        target.sbValue = null;
        target.btOk = null;
        target.rlBrightness = null;
        target.tvPercent = null;
        target.adView = null;
        target.cbShowNumber = null;
        target.cbLock = null;
        target.viBackground = null;
        target.btRemoveAds = null;
        target.rlMenu = null;
        target.rlMain = null;
        target.pbHeaderProgress = null;
        target.rlLoading = null;
        target.ivImg = null;
        target.btCancel = null;
        target.btReset = null;
        target.rlBG = null;
        target.rlBrightnessBG = null;
        target.ivPreview = null;
        target.ivOpen = null;
        target.tvOpen = null;
        target.rlOpen = null;
        target.rlCheckBottom = null;
        target.cbShowPizza = null;
    }
}
