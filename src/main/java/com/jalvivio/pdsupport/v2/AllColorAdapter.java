/*
 * Shows a list of color integers in a RecyclerView, one inflated item_color row per entry with its
 * background filled in that color, and reports taps on a row through ColorAdapterListener. The
 * list and listener are kept as given, and row count and colors are read from that list each time
 * they are needed.
 */
package com.jalvivio.pdsupport.v2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvivio.pdsupport.R;

import java.util.List;

public class AllColorAdapter extends RecyclerView.Adapter<AllColorAdapter.CustomViewHolder>{

    private List<Integer> _colorEntities;
    private ColorAdapterListener _colorAdapterListener;

    public AllColorAdapter(List<Integer> colorEntities,
                           ColorAdapterListener colorAdapterListener) {
        _colorEntities = colorEntities;
        _colorAdapterListener = colorAdapterListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Each Integer is used as a packed ARGB color int, for example 0xFFFF0000 for opaque red.
        int color = _colorEntities.get(position);
        holder.rlBackground.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return _colorEntities.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlBackground) RelativeLayout rlBackground;

        public CustomViewHolder(View view) {
            super(view);

            // Fills rlBackground from the row view, which must happen before onBindViewHolder uses
            // that field.
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or not yet placed has no adapter position, and
                    // get(-1) would throw, so such taps are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    _colorAdapterListener.ColorOnClick(_colorEntities.get(getAdapterPosition()), getPosition());
                }
            });
        }
    }

    /**
     * Implemented by the host to receive the tapped color; called from the row's click listener.
     */
    public interface ColorAdapterListener {
        void ColorOnClick(Integer color, int position);
    }
}
