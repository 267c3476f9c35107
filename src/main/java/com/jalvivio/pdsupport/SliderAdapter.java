/*
 * Feeds an auto image slider with one page per ImageEntity. Each page shows the entity's image,
 * loaded from its URL by Glide, with a caption made of a fixed prefix followed by the entity's
 * source. The list is kept by reference, and getCount follows its size.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapter extends
        SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private Context context;
    private List<ImageEntity> _imageEntities;

    public SliderAdapter(Context context, List<ImageEntity> imageEntities) {
        this.context = context;
        this._imageEntities = imageEntities;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout_* attributes on the item's root are not
        // applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        ImageEntity image = _imageEntities.get(position);

        viewHolder.textViewDescription.setText("Nguồn: " + image.getSource());

        Glide.with(context)
                .load(image.getUrl())
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return _imageEntities.size();
    }

    /**
     * Views are looked up once per holder, so binding only sets the caption text and starts an
     * image load.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
