/*
 * Adapts Glide to the gallery library's ImageLoader interface. displayImage loads a local file
 * path into a GFImageView, and clearMemoryCache empties Glide's memory cache through the
 * application context. The custom ImageViewTarget keeps Glide's Request in the view's tag under a
 * dedicated id, so Glide can find and replace an earlier load when the same view is reused.
 */
package app.widget;

import com.yz.android.wzx.R;
import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.yz.android.wzx.base.BaseApplication;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Both memory and disk caches are bypassed, so the file is decoded afresh on each display;
        // the given drawable shows while loading and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(activity).load("file://" + path).apply(options).into(new ImageViewTarget(imageView) {
            @Override
            public Request getRequest() {
                // A keyed tag keeps the request out of the view's plain tag, which Glide does not
                // allow a target view to use for other data.
                Object tag = imageView.getTag(R.id.glide_tag);
                return (Request) tag;
            }

            @Override
            public void setRequest(Request request) {
                imageView.setTag(R.id.glide_tag, request);
            }

            @Override
            public void setResource(Object resource) {
                imageView.setImageDrawable((Drawable) resource);
            }

        });
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(BaseApplication.appContext).clearMemory();
    }

}
