/*
 * Feeds a RecyclerView of menu rows, each with a name, a value and a description, and reports row
 * taps to a listener along with the tapped entity. Two rules shape each row: the fourth row's
 * value takes the adapter's color, and the entry with id 7 shows an icon in place of its text
 * value while a stored preference flag is false. Each bind sets both outcomes of these rules, so a
 * recycled row never keeps another row's color or visibility.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.CustomViewHolder> {

    private List<MenuEntity> _menuEntities;
    private MenuAdapterListener _menuAdapterListener;
    /**
     * Text color for the fourth row's value; after setColor, the caller must notify the adapter
     * before visible rows repaint.
     */
    private int _color;
    private Context mContext;

    public int getColor() {
        return _color;
    }

    public void setColor(int mColor) {
        _color = mColor;
    }

    public MenuAdapter(Context context, List<MenuEntity> menuEntities, MenuAdapterListener menuAdapterListener, int color) {
        this._menuEntities = menuEntities;
        this._menuAdapterListener = menuAdapterListener;
        this._color = color;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final MenuEntity menuEntity = _menuEntities.get(position);
        holder.tvMenuName.setText(menuEntity.getMenuName());
        holder.tvMenuValue.setText(menuEntity.getMenuValue());
        holder.tvDes.setText(menuEntity.getMenuDes());
        // Positions start at zero, so 3 is the fourth row; every other row is reset to white so a
        // recycled holder loses the custom color.
        if (position == 3) {
            holder.tvMenuValue.setTextColor(_color);
        } else {
            holder.tvMenuValue.setTextColor(Color.WHITE);
        }

        // The flag is read from preferences on every bind; while it is false, the entry with id 7
        // hides its text and shows the icon.
        if (!Common.getBoolInPref(mContext, "myPref", "nvgh051518") && menuEntity.getId() == 7) {
            holder.tvMenuValue.setVisibility(View.GONE);
            holder.ivMenuValue.setVisibility(View.VISIBLE);
        } else {
            holder.tvMenuValue.setVisibility(View.VISIBLE);
            holder.ivMenuValue.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return _menuEntities.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMenuName)
        TextView tvMenuName;
        @BindView(R.id.tvMenuValue)
        TextView tvMenuValue;
        @BindView(R.id.tvDes)
        TextView tvDes;
        @BindView(R.id.ivMenuValue)
        ImageView ivMenuValue;

        public CustomViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row was removed or the data changed before layout, so
                    // the tap is dropped instead of indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    _menuAdapterListener.MenuOnClick(_menuEntities.get(getAdapterPosition()), getPosition());
                }
            });

        }
    }

    public interface MenuAdapterListener {
        void MenuOnClick(MenuEntity menuEntity, int position);
    }

}
