/*
 * Feeds a grid of saved works. Each cell loads the image file named by its entity from
 * PDSupport/Works in the app's external files folder, and a tap on the image opens
 * WorkViewActivity for that file. The width and height given to the constructor are not used for
 * thumbnails; they are passed to the viewer, which scales its bitmaps to them.
 */
package com.jalvivio.pdsupport.v2.your_works;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.jalvivio.pdsupport.R;

import java.io.File;
import java.util.List;

public class WorkAdapter extends BaseAdapter {

    private List<WorkEntity> _imgEntities;
    private Context mContext;
    private int width, height;

    public WorkAdapter(Context c, List<WorkEntity> list, int width, int height) {
        this.mContext = c;
        this._imgEntities = list;

        this.width = width;
        this.height = height;
    }

    public int getCount() {
        return _imgEntities.size();
    }

    /**
     * Returns the position rather than the entity, and getItemId returns 0 for every item, so
     * neither value identifies a work.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WorkEntity imgEntity = _imgEntities.get(position);

        // Reuses a recycled cell when one is offered. The click listener below is set again on
        // every bind, so a reused cell opens the file for its current position.
        if (convertView == null) {

            grid = inflater.inflate(R.layout.grid_layout, null);
        } else {
            grid = convertView;
        }

        ImageView imageView = grid
                .findViewById(R.id.grid_item_image);

        final String path =   mContext.getExternalFilesDir(null) + "/PDSupport/Works/" + imgEntity.getImgName();
        // Turning off both memory policies makes Picasso skip reading and writing its memory
        // cache, so every bind decodes the file again.
        Picasso.with(mContext)
                .load(new File(path))
                .placeholder(R.drawable.placeholder)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .fit()
                .centerCrop()
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the full path plus the target size under the keys the viewer reads in
                // onCreate.
                Intent intent = new Intent(mContext
                        , WorkViewActivity.class);
                intent.putExtra("filepath", path);

                intent.putExtra("img_width", width);
                intent.putExtra("img_height", height);

                mContext.startActivity(intent);

            }
        });

        return grid;
    }




}
