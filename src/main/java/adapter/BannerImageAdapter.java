/*
 * Binds banner entries to full-size image pages. onCreateHolder builds a bare ImageView that fills
 * the page and stretches its image. onBindView then has Glide load each entry's image URL into
 * that view.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.BannerResponse;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<BannerResponse, BannerImageAdapter.BannerHolder> {
    /**
     * The raw List is passed to BannerAdapter as the page data, and onBindView treats its items as
     * BannerResponse.
     */
    public BannerImageAdapter(List list) {
        super(list);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindView(BannerHolder holder, BannerResponse data, int position, int size) {
        // Glide falls back to ic_banner_logo when the load fails. RESOURCE caching stores the
        // decoded result on disk rather than the original download.
        Glide.with(holder.imageView)
                .load(data.getBannerImg())
                .error(R.drawable.ic_banner_logo)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.imageView);
    }

    /**
     * The holder keeps the ImageView so binding needs no view lookup.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
