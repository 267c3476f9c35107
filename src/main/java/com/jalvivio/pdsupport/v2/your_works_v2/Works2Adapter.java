/*
 * Feeds a RecyclerView list of works, one row per ConfigEntity. Each row shows two images named by
 * the entity's image name: the base page from PDSupport and the user's work from PDSupport/Works.
 * When the work file is missing, the add-picture placeholder shows instead. Row taps and
 * add-picture taps go back to the listening activity through WorksAdapterListener, together with
 * the tapped entity.
 */
package com.jalvivio.pdsupport.v2.your_works_v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvivio.pdsupport.ConfigEntity;
import com.jalvivio.pdsupport.R;

import java.io.File;
import java.util.List;

public class Works2Adapter extends RecyclerView.Adapter<Works2Adapter.CustomViewHolder>{
    private List<ConfigEntity> _configEntities;
    private Context _context;
    private WorksAdapterListener _imageAdapterListener;

    public Works2Adapter(Context context, List<ConfigEntity> configEntities, WorksAdapterListener listener) {
        super();
        _context = context;
        // The list is held rather than copied, so a caller that changes it must notify the
        // adapter.
        _configEntities = configEntities;
        _imageAdapterListener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.works_item_2, viewGroup, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int pos) {
        final ConfigEntity entity = _configEntities.get(pos);

        String path = _context.getExternalFilesDir(null) + "/PDSupport/" + entity.getImageName();
        File imgFile = new File(path);
        Glide.with(_context)
                .load(imgFile)
                .fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(customViewHolder.ivRootImg);

        // The work image skips both Glide caches. After a file with the same name is rewritten,
        // rebinding reads it from disk instead of showing the old picture.
        String path2 = _context.getExternalFilesDir(null) + "/PDSupport/Works/" + entity.getImageName();
        File imgFile2 = new File(path2);
        Glide.with(_context)
                .load(imgFile2)
                .fitCenter()
                .placeholder(R.drawable.add_img)
                .error(R.drawable.add_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(customViewHolder.ivDrawImg);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivRootImg)
        ImageView ivRootImg;

        @BindView(R.id.ivDrawImg)
        ImageView ivDrawImg;

        @BindView(R.id.rlAddPic)
        RelativeLayout rlAddPic;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or is not yet laid out has no adapter position,
                    // so the tap is ignored rather than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    _imageAdapterListener.ItemOnClick(
                            _configEntities.get(getAdapterPosition()),
                            getPosition());
                }
            });

            // The add-picture area has its own listener, so a tap on it goes to ImageOnClick
            // instead of ItemOnClick.
            rlAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    _imageAdapterListener.ImageOnClick(
                            _configEntities.get(getAdapterPosition()),
                            getPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; YourWorks2Activity.getImages returns null when its folder
        // is missing or empty.
        return (null != _configEntities ? _configEntities.size() : 0);
    }

    /**
     * get expected size
     */
    private int getHeight(float w, float h, float newWidth) {
        // Scales the height to keep the aspect ratio: w 600, h 800 and newWidth 300 give 400.
        return (int) (newWidth * h / w);
    }

    public interface WorksAdapterListener {
        void ItemOnClick(ConfigEntity entity, int pos);
        void ImageOnClick(ConfigEntity entity, int pos);
        void deleteImage(int pos);
    }
}
