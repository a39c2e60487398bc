/*
 * Draws a horizontal track with evenly spaced tick labels and a draggable thumb whose position is
 * a fractional tick index. Dragging sets the position directly from the finger's x. On release it
 * is truncated to one decimal, and a ValueAnimator slides the thumb there. The listener is
 * notified either when that animation ends or right away if no snap is needed. setScaleList should
 * be called before drawing or touching, because the spacing divides the width by label count minus
 * one.
 */
package com.yz.android.wzx.widget;

import com.yz.android.wzx.R;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 倍度 seekbar
 */
public class SpeedSeekBar extends View {

    /**
     * Labels are placed from the left to the right edge of the padded width, so n labels give n -
     * 1 equal gaps.
     */
    public final List<String> scaleLabels = new ArrayList<>();
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Measured in tick units: 0 is the first label and 1.5 is halfway between the second and
     * third.
     */
    public float position = 1;
    public final RectF trackRect = new RectF();
    public float smallRadius = 6;
    public float radius = 16;
    public float textSize = 13;
    public float labelTextSize = 15;
    /**
     * 拖动条和底部标题间距
     */
    public float labelOffset = 8;
    public SeekListener seekListener;
    public ValueAnimator animator = new ValueAnimator();
    /**
     * Reports the value where the snap animation stopped; Animator.cancel also calls
     * onAnimationEnd, so an interrupted snap reports its current value too.
     */
    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            float val = (Float) animator.getAnimatedValue();

            notifySeek(val);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public SpeedSeekBar(Context context) {
        this(context, null);
    }

    public SpeedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes above are in dp and are scaled to pixels once here.
        float density = getResources().getDisplayMetrics().density;
        smallRadius *= density;
        radius *= density;
        textSize *= density;
        labelTextSize *= density;
        labelOffset *= density;
        trackPaint.setStrokeWidth(2 * density);

        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(animatorListener);

        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setTextAlign(Paint.Align.CENTER);
        trackPaint.setTextSize(textSize);
        thumbPaint.setStyle(Paint.Style.FILL);

        trackPaint.setColor(0xff999999);

        thumbPaint.setColor(getResources().getColor(R.color.speed_seekbar_thumb));
        thumbPaint.setTextSize(labelTextSize);
        thumbPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int getDrawWidth() {
        return getWidth() - getPaddingStart() - getPaddingEnd();
    }

    public void setScaleList(List<String> scaleList) {
        scaleLabels.clear();
        // The elements are copied, so later changes to the caller's list do not reach the bar.
        scaleLabels.addAll(scaleList);
    }

    public void setSeekPosition(float position) {
        // Only redraws; the seek listener is not called for positions set in code.
        this.position = position;
        postInvalidate();
    }

    public void setSeekLsn(SeekListener seekLsn) {
        this.seekListener = seekLsn;
    }

    public final void notifySeek(float val) {
        if (seekListener != null) {
            seekListener.onSeek(val);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 使用 canvas 的变换, 尽量减少手动计算坐标位置
        int paddingTop = getPaddingTop();
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        // The origin moves to the track start, radius / 2 below the top padding, so the whole
        // thumb fits and later x values are plain offsets along the track.
        canvas.translate(paddingStart, paddingTop + radius / 2);
        // 绘制轨道
        canvas.drawLine(0, 0, getWidth() - paddingStart - paddingEnd, 0, trackPaint);

        // 底部刻度
        canvas.save();
        // E.g. 300 px drawable width and 4 labels give 100 px per step.
        float space = getDrawWidth() * 1f / (scaleLabels.size() - 1);
        for (int i = 0; i < scaleLabels.size(); i++) {
            String label = scaleLabels.get(i);
            // The float is compared with the int index, so a label is highlighted only when the
            // position is a whole number; at 1.5 no label is.
            if (i == position) {
                canvas.drawCircle(i * space, 0, radius / 2, thumbPaint);
                // The label baseline sits below the thumb's bottom edge, plus the gap, plus one
                // text height.
                canvas.drawText(label, i * space, radius / 2 + labelOffset + labelTextSize, thumbPaint);
            } else {
                canvas.drawCircle(i * space, 0 , smallRadius / 2, trackPaint);
                canvas.drawText(label, i * space, radius / 2 + labelOffset + labelTextSize, trackPaint);
            }
        }
        canvas.restore();

        // 绘制拖动圆钮
        canvas.translate(space * position, 0);
        canvas.drawCircle(0, 0 , radius / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        float space = getDrawWidth() * 1f / (scaleLabels.size() - 1);
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // The hit area is the padded track width over the view's full height.
                trackRect.set(getPaddingStart(), 0, getPaddingStart() + getDrawWidth(), getHeight());
                if (trackRect.contains(ev.getX(), ev.getY())) {
                    // A running snap is stopped so the finger takes over the thumb.
                    if (animator.isRunning()) animator.cancel();
                } else {
                    return false;
                }
            }
            // ACTION_DOWN has no break and falls through to this case, so a press jumps the thumb
            // to the finger at once.
            case MotionEvent.ACTION_MOVE: {
                position = (ev.getX() - getPaddingStart()) / space;
                // Clamped to [0, label count - 1] so the thumb stays on the track.
                position = Math.max(0, Math.min(position, scaleLabels.size() - 1));
                postInvalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Truncates to one decimal: 2.37 becomes 2.3, diff 0.07, animation 35 ms.
                float finalPosition = (int) (position * 10) / 10f;
                float diff = position - finalPosition;
                // The position is already on a tenth, so there is nothing to animate and the
                // listener is told directly.
                if (diff != 0) {
                    animator.setFloatValues(position, finalPosition);
                    animator.setDuration((long) (Math.abs(diff) * 500));
                    animator.start();
                } else {
                    notifySeek(finalPosition);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Drives the snap animation by writing each animated value into position and redrawing.
     */
    public final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = animation -> {
        position = (Float) animation.getAnimatedValue();
        postInvalidate();
    };

    public interface SeekListener {
        void onSeek(float val);
    }
}
