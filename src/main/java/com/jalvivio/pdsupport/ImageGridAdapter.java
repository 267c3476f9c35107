/*
 * Supplies grid cells for a list of image entries. Each cell loads its entry's small-image URL
 * with Picasso, and a tap opens ImageViewActivity with the full URL and the source as extras.
 * getView reuses a recycled cell when the grid offers one, so the image and the click listener are
 * set again on every call.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageEntity> _imgEntities;

    public ImageGridAdapter(Context context, List<ImageEntity> _imgEntities) {
        this.mContext = context;
        this._imgEntities = _imgEntities;
    }

    public int getCount() {
        return _imgEntities.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ImageEntity imageEntity = _imgEntities.get(position);
        if (convertView == null) {
            // if it's not recycled, inflate the grid item layout
            convertView = inflater.inflate(R.layout.grid_layout, null);
        }
        // Picasso cancels any earlier load into a reused ImageView, so a recycled cell shows the
        // placeholder and not the previous item's image while this one loads.
        ImageView imageView = convertView.findViewById(R.id.grid_item_image);
        Picasso.with(mContext).load(imageEntity.getUrlSmall())
                .placeholder(R.drawable.placeholder)
                .fit()
                .centerCrop()
                .into(imageView);
        // A new listener replaces the one from the cell's previous position, so a tap opens the
        // entry that is shown now.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read by ImageViewActivity under the keys filepath and source, so
                // the keys must match on both sides.
                Intent intent = new Intent(mContext, ImageViewActivity.class);
                intent.putExtra("filepath", imageEntity.getUrl());
                intent.putExtra("source", imageEntity.getSource());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
