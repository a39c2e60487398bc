package com.yz.android.wzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Live level bars while recording: each byte of the recorder's FFT data is one bar, its
 * magnitude (0..127) drawn as a bar mirrored around the middle line.
 */
public class AudioView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density = getResources().getDisplayMetrics().density;
    public byte[] waveData;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6A3C"));
        paint.setStrokeWidth(density);
    }

    /** Takes the latest data; may be called from the recorder's thread. */
    public void setWaveData(byte[] data) {
        waveData = data;
        postInvalidate();
    }

    /** Clears the bars. */
    public void reset() {
        waveData = null;
        postInvalidate();
    }

    public void stopView() {
        reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY, getWidth(), centerY, paint);
        byte[] data = waveData;
        if (data == null || data.length == 0) {
            return;
        }
        // One slot per value; the bar fills two thirds of its slot.
        float slot = (float) getWidth() / data.length;
        float barWidth = Math.max(1f, slot * 2 / 3);
        for (int i = 0; i < data.length; i++) {
            float half = Math.abs(data[i]) / 128f * centerY;
            float left = i * slot + (slot - barWidth) / 2;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, paint);
        }
    }
}
