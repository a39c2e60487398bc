// Stand-in for GalleryFinal (ImageLoader), written from this app's callers; not the library's code.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/** Loads a picture file into a picker image view; the app supplies it through CoreConfig. */
public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
