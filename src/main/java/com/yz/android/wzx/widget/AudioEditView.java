package com.yz.android.wzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cut screen's strip: a start handle and an end handle that bound the selection, and a play
 * cursor between them. Handles and cursor are dragged; the parts outside the selection are masked.
 * <p>
 * x and ms map as x = ms * pixelsTotal / durationMs + handleWidth, where pixelsTotal is the width
 * between the two handles at full selection (viewWidth - 2 * handleWidth). The start time is read
 * at startRect.right, the end time at endRect.left, the play position at the cursor's centre.
 * AudioCuttingActivity moves the cursor during playback and resets these fields itself.
 */
public class AudioEditView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density = getResources().getDisplayMetrics().density;
    public float viewWidth, viewHeight;
    public float handleWidth = 12 * density;
    public float cursorWidth = 2 * density;
    public int durationMs;
    public float pixelsTotal;
    public RectF startRect = new RectF();
    public RectF cursorRect = new RectF();
    public RectF endRect = new RectF();
    public RectF leftMaskRect = new RectF();
    public RectF rightMaskRect = new RectF();
    public OnScrollListener scrollListener;
    /** Set while a touch moves the play position, so updateRanges also reports onSeek. */
    public boolean notifySeek;
    /** What the finger moves: 0 nothing, 1 start handle, 2 end handle, 3 cursor. */
    public int dragTarget;
    public float lastX;

    public AudioEditView(Context context) {
        this(context, null);
    }

    public AudioEditView(Context context, AttributeSet attrs) {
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
     * Recomputes the masks from the handles, reports the selection to the listener (onSeek too
     * when notifySeek is set) and redraws.
     */
    public void updateRanges() {
        leftMaskRect.set(0, 0, startRect.left, viewHeight);
        rightMaskRect.set(endRect.right, 0, viewWidth, viewHeight);
        if (scrollListener != null) {
            float cursorX = cursorRect.left + cursorWidth / 2;
            // The cursor never passes the end handle; snapping absorbs float rounding, so a cursor
            // pinned there reads exactly leftEdge.
            if (cursorX > endRect.left - 0.5f) {
                cursorX = endRect.left;
            }
            Selection selection = new Selection();
            selection.start = toMs(startRect.right);
            selection.end = toMs(endRect.left);
            selection.position = toMs(cursorX);
            selection.rightEdge = startRect.right;
            selection.leftEdge = endRect.left;
            selection.cursorX = cursorX;
            scrollListener.onRangeChanged(selection);
            if (notifySeek) {
                scrollListener.onSeek(selection);
            }
        }
        invalidate();
    }

    /** Puts the cursor back at the selection start. */
    public void updateLayout() {
        setCursor(startRect.right);
    }

    /** Reports the current selection and redraws. */
    public void refresh() {
        updateRanges();
    }

    public int toMs(float x) {
        return (int) ((x - handleWidth) * durationMs / pixelsTotal);
    }

    public void setCursor(float x) {
        cursorRect.set(x - cursorWidth / 2, 0, x + cursorWidth / 2, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The whole audio is selected and the cursor sits at its start.
        viewWidth = w;
        viewHeight = h;
        pixelsTotal = w - 2 * handleWidth;
        startRect.set(0, 0, handleWidth, h);
        endRect.set(w - handleWidth, 0, w, h);
        setCursor(startRect.right);
        leftMaskRect.set(0, 0, startRect.left, h);
        rightMaskRect.set(endRect.right, 0, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within a handle's width of its middle drags that handle; anywhere else
                // the cursor jumps to the touch and follows it.
                float toStart = Math.abs(x - startRect.centerX());
                float toEnd = Math.abs(x - endRect.centerX());
                if (Math.min(toStart, toEnd) <= handleWidth) {
                    dragTarget = toStart <= toEnd ? 1 : 2;
                } else {
                    dragTarget = 3;
                    moveCursor(x);
                }
                lastX = x;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                lastX = x;
                if (dragTarget == 1) {
                    float right = Math.max(handleWidth, Math.min(startRect.right + dx, endRect.left));
                    startRect.set(right - handleWidth, 0, right, viewHeight);
                    // A cursor left behind the start handle moves with it and the player follows.
                    if (cursorRect.centerX() < right) {
                        setCursor(right);
                        notifySeek = true;
                    }
                    updateRanges();
                } else if (dragTarget == 2) {
                    float left = Math.max(startRect.right, Math.min(endRect.left + dx, viewWidth - handleWidth));
                    endRect.set(left, 0, left + handleWidth, viewHeight);
                    if (cursorRect.centerX() > left) {
                        setCursor(left);
                        notifySeek = true;
                    }
                    updateRanges();
                } else if (dragTarget == 3) {
                    moveCursor(x);
                }
                notifySeek = false;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTarget = 0;
                notifySeek = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void moveCursor(float x) {
        setCursor(Math.max(startRect.right, Math.min(x, endRect.left)));
        notifySeek = true;
        updateRanges();
        notifySeek = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(density);
        canvas.drawLine(startRect.right, viewHeight / 2, endRect.left, viewHeight / 2, paint);
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawRect(leftMaskRect, paint);
        canvas.drawRect(rightMaskRect, paint);
        paint.setColor(Color.parseColor("#FF6A3C"));
        canvas.drawRect(startRect, paint);
        canvas.drawRect(endRect, paint);
        paint.setColor(Color.parseColor("#333333"));
        canvas.drawRect(cursorRect, paint);
    }

    public interface OnScrollListener {
        void onSeek(Selection selection);

        void onRangeChanged(Selection selection);
    }

    /**
     * start, end and position in ms; rightEdge is the start handle's right edge, leftEdge the end
     * handle's left edge, cursorX the cursor's centre, all in px.
     */
    public class Selection {
        public int start;
        public int end;
        public int position;
        public float rightEdge;
        public float leftEdge;
        public float cursorX;
    }
}
