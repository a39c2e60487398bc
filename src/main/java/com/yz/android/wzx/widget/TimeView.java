/*
 * Draws a white ring in a square of side equal to the view height, aligned to the right edge. A
 * red arc over it, starting at twelve o'clock, covers progress × 360 degrees. The ring's square is
 * recomputed on each size change, inset by half the stroke width so the stroke is not clipped.
 */
package com.yz.android.wzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class TimeView extends View {
    public final RectF arcRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float size = 50;
    public OnFinishListener finishListener;
    public float startAngle = 0f;
    public float progress = 0f;
    public CountDownTimer countDownTimer;
    /**
     * Field initializers run before the constructor body, so density is ready for the stroke width
     * set below.
     */
    public final float density = getResources().getDisplayMetrics().density;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStrokeWidth(4f * density);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), arcRect.height() / 2, paint);

        paint.setColor(Color.parseColor("#FF0000"));
        // -90 degrees is the top; a progress of 0.25 sweeps 90 degrees clockwise to three o'clock.
        canvas.drawArc(arcRect, -90, progress * 360, false, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // E.g. w = 200, h = 50, stroke 8 px gives (154, 4, 196, 46): a 42 px square at the right
        // end of the view.
        arcRect.set(
                w - h + paint.getStrokeWidth() / 2,
                paint.getStrokeWidth() / 2,
                w - paint.getStrokeWidth() / 2,
                h - paint.getStrokeWidth() / 2);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
