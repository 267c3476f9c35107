package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for the SliderView library's adapter (not served here): the abstract base and its holder only.
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
