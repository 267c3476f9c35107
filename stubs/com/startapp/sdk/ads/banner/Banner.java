package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for the StartApp ad SDK's banner (not served here; no ad network): a plain view for the layouts.
public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
