package com.yz.android.wzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.widget.AudioSplitRefresher;

/**
 * The split screen's strip: a start and an end handle bound the range, and the play head between
 * them is the split point. Handles and head are dragged; playback moves the head through
 * positionChanged, and a head that reaches the end handle goes back to the range start.
 * <p>
 * x and ms map as x = ms * pixelsTotal / durationMs + handleWidth (pixelsTotal = width - 2 *
 * handleWidth); the start is read at startRect.right, the end at endRect.left.
 */
public class AudioSplitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final float handleWidth = 12 * density;
    private final float cursorWidth = 2 * density;
    private final RectF startRect = new RectF();
    private final RectF endRect = new RectF();
    private final RectF cursorRect = new RectF();
    private final AudioSplitRefresher refresher = new AudioSplitRefresher(this);
    private float viewWidth, viewHeight, pixelsTotal;
    private int durationMs;
    private OnScrollListener scrollListener;
    /** What the finger moves: 0 nothing, 1 start handle, 2 end handle, 3 head. */
    private int dragTarget;
    private float lastX;
    /** Set when the head reached the end handle, until the refresher has put it back. */
    private boolean endReached;

    public AudioSplitView(Context context) {
        this(context, null);
    }

    public AudioSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int ms) {
        durationMs = ms;
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Playback position in ms. The head stops at the end handle, and the range start is then
     * reported 20 ms later (AudioSplitRefresher) so the player goes back there.
     */
    public void positionChanged(int ms) {
        if (viewWidth == 0) {
            return;
        }
        float x = ms * pixelsTotal / durationMs + handleWidth;
        boolean atEnd = x >= endRect.left;
        setCursor(atEnd ? endRect.left : x);
        invalidate();
        if (atEnd && !endReached) {
            endReached = true;
            postDelayed(refresher, 20L);
        }
    }

    /** Selects the whole audio again with the head at its start, and reports both. */
    public void init() {
        startRect.set(0, 0, handleWidth, viewHeight);
        endRect.set(viewWidth - handleWidth, 0, viewWidth, viewHeight);
        updateLayout();
        if (scrollListener != null) {
            scrollListener.onRangeChanged(getState());
        }
        refresh();
    }

    /** Puts the head back at the range start. */
    public void updateLayout() {
        endReached = false;
        setCursor(startRect.right);
    }

    /** Reports the head position (onScrolled) and redraws. */
    public void refresh() {
        if (scrollListener != null) {
            scrollListener.onScrolled(getState());
        }
        invalidate();
    }

    private ScrollState getState() {
        ScrollState state = new ScrollState();
        state.startMs = toMs(startRect.right);
        state.endMs = toMs(endRect.left);
        state.currentMs = toMs(Math.min(cursorRect.centerX(), endRect.left));
        return state;
    }

    private int toMs(float x) {
        return (int) ((x - handleWidth) * durationMs / pixelsTotal);
    }

    private void setCursor(float x) {
        cursorRect.set(x - cursorWidth / 2, 0, x + cursorWidth / 2, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        pixelsTotal = w - 2 * handleWidth;
        startRect.set(0, 0, handleWidth, h);
        endRect.set(w - handleWidth, 0, w, h);
        setCursor(startRect.right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Within a handle's width of a handle's middle drags that handle; anywhere else the
                // head jumps to the touch and follows it.
                float toStart = Math.abs(x - startRect.centerX());
                float toEnd = Math.abs(x - endRect.centerX());
                if (Math.min(toStart, toEnd) <= handleWidth) {
                    dragTarget = toStart <= toEnd ? 1 : 2;
                } else {
                    dragTarget = 3;
                    moveHead(x);
                }
                lastX = x;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                lastX = x;
                if (dragTarget == 3) {
                    moveHead(x);
                } else if (dragTarget != 0) {
                    if (dragTarget == 1) {
                        float right = Math.max(handleWidth, Math.min(startRect.right + dx, endRect.left));
                        startRect.set(right - handleWidth, 0, right, viewHeight);
                    } else {
                        float left = Math.max(startRect.right, Math.min(endRect.left + dx, viewWidth - handleWidth));
                        endRect.set(left, 0, left + handleWidth, viewHeight);
                    }
                    if (scrollListener != null) {
                        scrollListener.onRangeChanged(getState());
                    }
                    // A head left outside the range moves with the handle.
                    float head = cursorRect.centerX();
                    if (head < startRect.right || head > endRect.left) {
                        moveHead(head);
                    } else {
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTarget = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveHead(float x) {
        setCursor(Math.max(startRect.right, Math.min(x, endRect.left)));
        refresh();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(density);
        canvas.drawLine(startRect.right, viewHeight / 2, endRect.left, viewHeight / 2, paint);
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawRect(0, 0, startRect.left, viewHeight, paint);
        canvas.drawRect(endRect.right, 0, viewWidth, viewHeight, paint);
        paint.setColor(Color.parseColor("#FF6A3C"));
        canvas.drawRect(startRect, paint);
        canvas.drawRect(endRect, paint);
        paint.setColor(Color.parseColor("#333333"));
        canvas.drawRect(cursorRect, paint);
    }

    public interface OnScrollListener {
        void onRangeChanged(ScrollState state);

        void onScrolled(ScrollState state);
    }

    /** Range start, range end and head position, in ms. */
    public static class ScrollState {
        public int startMs;
        public int endMs;
        public int currentMs;
    }
}
