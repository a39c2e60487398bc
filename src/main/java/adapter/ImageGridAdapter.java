/*
 * Shows a grid of picked image paths followed by an upload tile. getCount adds the tile while
 * fewer than three images exist. getView shows each path with a clear button, or the upload icon
 * for the extra slot, and clearing removes that path from imagePaths and refreshes the grid.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yz.android.wzx.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ImageGridAdapter extends BaseAdapter {
    public Context context;
    public List<String> imagePaths;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    /**
     * With a null list or 0 images this gives 1, the upload tile only. With 2 images it gives 3.
     * With 3 images count is 4, so 3 is returned and the upload tile disappears. With 5 images it
     * gives 5.
     */
    @Override
    public int getCount() {
        int count = 1;
        if (imagePaths != null) {
            count += imagePaths.size();
        }
        if (count > 3) {
            return imagePaths.size();
        } else {
            return count;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_create_img, null);
        ImageView imageView = convertView.findViewById(R.id.iv_upload);
        ImageView clearImg = convertView.findViewById(R.id.iv_clear);
        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        // Tiles are square, each a third of the screen width minus 30dp. For example, 1080px at
        // density 3 gives (1080 − 90) / 3 = 330px.
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels; // 得到屏幕的宽度
        windowWidth = windowWidth - AutoSizeUtils.dp2px(context, 30);
        int height = windowWidth / 3;
        para.width = height;
        para.height = height;
        imageView.setLayoutParams(para);
        // Any position at or past imagePaths.size() is the upload slot.
        if (imagePaths != null && position < imagePaths.size()) {
            Glide.with(context).load(imagePaths.get(position)).into(imageView);
            clearImg.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(R.drawable.icon_upload_img).into(imageView);
            clearImg.setVisibility(View.GONE);
        }
        // The lambda captures the position this view was built for, so removal targets that index.
        // notifyDataSetChanged then rebuilds every view with fresh positions.
        clearImg.setOnClickListener(v -> {
            imagePaths.remove(position);
            notifyDataSetChanged();
        });
        return convertView;
    }
}
