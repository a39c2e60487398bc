package app.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格样式的间隔设置
 * */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 水平间距
     */
    public int horizontalSpacing;
    /**
     * 垂直间距
     */
    public int verticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Insets apply to every item, so adjacent items leave twice the value between them while
        // outer edges get it once; e.g. 8 gives 16 between columns and 8 at the sides.
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }

}
