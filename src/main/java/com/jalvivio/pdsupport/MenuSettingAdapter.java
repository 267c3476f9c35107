/*
 * Shows the settings menu as a RecyclerView list in which each MenuEntity becomes a row inflated
 * from item_menu_2, showing its name, value and description. Row views are bound into
 * CustomView2Holder. A tap on a row passes the entity at the row's current position to the
 * MenuSettingAdapterListener given to the constructor. Row colours are chosen at bind time from
 * the dark-mode flag in DataStore, so a host that changes the flag must call notifyDataSetChanged
 * before the rows repaint. The list is held by reference, so the host's edits to its entries
 * appear after a refresh.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MenuSettingAdapter extends
        RecyclerView.Adapter<MenuSettingAdapter.CustomView2Holder> {
    /**
     * Shared with the host: the adapter keeps the reference it was given, and getItemCount follows
     * the list's size.
     */
    private List<MenuEntity> _menuEntities;
    private MenuSettingAdapterListener _menuAdapterListener;
    private Context mContext;

    private int _color;

    public int getColor() {
        return _color;
    }

    public void setColor(int color) {
        this._color = color;
    }

    public class CustomView2Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMenuName)
        TextView tvMenuName;
        @BindView(R.id.tvMenuValue)
        TextView tvMenuValue;
        @BindView(R.id.tvDes)
        TextView tvDes;
        @BindView(R.id.ivMenuValue)
        ImageView ivMenuValue;
        @BindView(R.id.rlBackground)
        RelativeLayout rlBackground;

        public CustomView2Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed or is not yet laid out reports NO_POSITION, and
                    // looking up the list with -1 would throw, so the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    _menuAdapterListener.MenuOnClick(
                            _menuEntities.get(getAdapterPosition()),
                            getPosition());
                }
            });
        }
    }

    public MenuSettingAdapter(Context context, List<MenuEntity> menuEntities,
                              MenuSettingAdapterListener listener, int color) {
        _menuEntities = menuEntities;
        _menuAdapterListener = listener;
        _color = color;
        mContext = context;
    }

    @Override
    public MenuSettingAdapter.CustomView2Holder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params,
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_menu_2, parent, false);
        return new MenuSettingAdapter.CustomView2Holder(view);

    }

    @Override
    public void onBindViewHolder(MenuSettingAdapter.CustomView2Holder holder, int position) {
        MenuEntity menuEntity = _menuEntities.get(position);

        holder.tvMenuName.setText(menuEntity.getMenuName());

        holder.tvMenuValue.setText(menuEntity.getMenuValue());

        holder.tvDes.setText(menuEntity.getMenuDes());

        // Dark mode gives white text on black and light mode gives black text on white; tvDes and
        // ivMenuValue keep the colours set in the layout.
        if (DataStore.getDarkmode(mContext)) {
            holder.tvMenuName.setTextColor(mContext.getResources()
                    .getColor(R.color.white));

            holder.tvMenuValue.setTextColor(mContext.getResources()
                    .getColor(R.color.white));

            holder.rlBackground.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.black));
        } else {
            holder.tvMenuName.setTextColor(mContext.getResources()
                    .getColor(R.color.black));

            holder.tvMenuValue.setTextColor(mContext.getResources()
                    .getColor(R.color.black));

            holder.rlBackground.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return _menuEntities.size();
    }

    public interface MenuSettingAdapterListener {
        public void MenuOnClick(MenuEntity menuEntity, int position);
    }
}
