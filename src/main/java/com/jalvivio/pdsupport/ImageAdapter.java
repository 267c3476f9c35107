/*
 * Feeds a RecyclerView with one row per saved config, showing a thumbnail of its image file and
 * its size figures, and passes row taps and delete taps to a listener. Each holder binds its views
 * once when it is created, and onBindViewHolder only refills them for the current position. The
 * click handlers read the holder's position when the tap happens, not at bind time.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.CustomViewHolder> {

    /**
     * Held by reference, so binding and click handling both index into the caller's list.
     */
    private List<ConfigEntity> _configEntities;
    private ImageAdapterListener _imageAdapterListener;
    private Context _context;

    public ImageAdapter(Context context, List<ConfigEntity> configEntities, ImageAdapterListener imageAdapterListener) {
        this._context = context;
        this._configEntities = configEntities;
        this._imageAdapterListener = imageAdapterListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final ConfigEntity configEntity = _configEntities.get(position);
        // The image file sits in a PDSupport folder under the app's external files directory; for
        // example, a name of a.png becomes <external dir>/PDSupport/a.png.
        String uri = _context.getExternalFilesDir(null) + "/PDSupport/" + configEntity.getImageName();
        File file = new File(uri);
        // Glide decodes the file at a target of 100x100 pixels and fits it inside the view, which
        // keeps each thumbnail small in memory.
        Glide.with(_context).load(file)
                .fitCenter()
                .override(100, 100)
                .into(holder.ivPic);
        // The int cast drops any fraction, so a width of 210.9 is shown as 210.
        int width = (int) configEntity.getWidth();
        int height = (int) configEntity.getHeight();
        holder.tvSize.setText(String.format("%d mm x %d mm", width, height));
        holder.tvSquareSize.setText(String.format("%d mm", configEntity.getSquareSize()));
    }

    @Override
    public int getItemCount() {
        return _configEntities.size();
    }

    /**
     * Keeps the aspect ratio: a base of 200x100 scaled to a new width of 50 gives a height of
     * 50*100/200 = 25.
     */
    private int getHeight(float baseWidth, float baseHeight, float newWidth) {
        return (int) (newWidth * baseHeight / baseWidth);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.tvSizeLabel)
        TextView tvSizeLabel;
        @BindView(R.id.tvSquareSize)
        TextView tvSquareSize;
        @BindView(R.id.tvSquareSizeLabel)
        TextView tvSquareSizeLabel;

        @BindView(R.id.ibDelete)
        ImageButton ibDelete;

        public CustomViewHolder(View itemView) {
            super(itemView);

            // This has to run before the listeners below are set, because ibDelete stays null
            // until ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entity is picked with getAdapterPosition while getPosition is passed as
                    // the index, and both are read at click time.
                    _imageAdapterListener.ImageOnClick(_configEntities.get(getAdapterPosition()), getPosition());
                }
            });
            ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _imageAdapterListener.deleteImage(getPosition());
                }
            });

        }
    }

    public interface ImageAdapterListener {
        void ImageOnClick(ConfigEntity configEntity, int position);

        void deleteImage(int position);
    }
}
