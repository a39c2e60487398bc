/*
 * Gives a ScrollView a rubber-band effect: when a drag goes past the top or bottom edge, the
 * single child is shifted by half the finger distance, and on release it animates back into place.
 * onLayout records the child's laid-out bounds, which serve as both the base for the shift and the
 * target to restore. dispatchTouchEvent samples the edge flags on down, and keeps rebasing the
 * start point during moves until an edge is reached. Every event is still passed on to ScrollView.
 */
package com.yz.android.wzx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带回弹效果的ScrollView, 默认加入容器View的仅有一个ViewGroup
 */

public class ReboundScrollView extends ScrollView {

    /**
     * Stays null when nothing is inflated as a child; every touch path then skips the rebound
     * logic.
     */
    public View contentView; // 容器View
    /**
     * Bounds of the child as last laid out; the drag offset is added to these and they are
     * restored on release.
     */
    public Rect originalRect = new Rect();
    //是否在最顶
    public boolean atTop = false;
    //是否在最底部
    public boolean atBottom = false;
    //分发事件时，手指落地的Y坐标
    public float touchDownY;
    /**
     * Becomes true only once the child has actually been shifted, so a tap or normal scroll does
     * not trigger the return animation.
     */
    public boolean moved = false;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // ScrollView 中只允许有一个子View
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /**
     * 记录容器View布局后的原始位置
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass can run before any child exists.
        if (contentView == null) {
            return;
        }
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                contentView.getBottom());
    }

    /**
     * 处于顶部或内容高度小于可见底部时返回true
     */
    public final boolean canPullDown() {
        return getScrollY() == 0 || contentView.getHeight() < getScrollY() + getHeight();
    }

    public final boolean canPullUp() {
        // True when scrolled to the end, e.g. content 1000, view 400, scrollY 600 gives 1000 <=
        // 1000; content shorter than the view also counts.
        return contentView.getHeight() <= getScrollY() + getHeight();
    }

    /**
     * 在分发事件前处理回弹的位移, 事件仍交给 ScrollView 继续分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指落地时根据当前内容位置设置是否在顶部/底部的标志
                atTop = canPullDown();
                atBottom = canPullUp();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (atTop || atBottom) {
                    // Distance since the reference point; positive means the finger moved down.
                    int offSetY = (int) (ev.getY() - touchDownY);
                    // 在顶部下拉或在底部上拉时移动contentView
                    if ((atTop && offSetY > 0) || (atBottom && offSetY < 0) || (atBottom && atTop)) {
                        //重新布置contentView的位置
                        contentView.layout(originalRect.left,
                                originalRect.top + (int) (offSetY * .5F),
                                originalRect.right,
                                originalRect.bottom + (int) (offSetY * .5F));
                        // A displacement now exists that ACTION_UP or ACTION_CANCEL must undo.
                        moved = true;
                    }
                } else {
                    // Not at an edge yet, so the reference point follows the finger; once an edge
                    // is reached, the offset counts only from there and the content does not jump.
                    touchDownY = ev.getY();
                    atTop = canPullDown();
                    atBottom = canPullUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (moved) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                            contentView.getTop() - originalRect.top, 0);
                    translateAnimation.setDuration(300);
                    contentView.startAnimation(translateAnimation);
                    // 调整位置到手指落地前的位置
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right
                            , originalRect.bottom);
                    // 初始化标志位
                    atTop = false;
                    atBottom = false;
                    moved = false;
                }
                break;
        }
        // The touch still reaches ScrollView, so normal scrolling and child clicks keep working
        // alongside the shift.
        return super.dispatchTouchEvent(ev);
    }
}
