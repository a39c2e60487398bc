package com.yz.android.wzx.widget.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.Gson;
import com.yz.android.wzx.event.LrcEntryEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtil;
import app.widget.model.EditWordModel;

/**
 * Timed transcript lines (lrc). The line playing (the last one whose time is not after the time
 * given to updateTime) is highlighted and kept in the middle. Dragging scrolls the lines; on
 * release the line in the middle is handed to the play-click listener, which seeks there.
 * <p>
 * Time tags are [mm:ss.xx] or [hh:mm:ss.xx] (the app writes the latter); a line may carry several
 * tags, each followed by its text.
 */
public class LrcView extends View {
    public static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?::(\\d+))?(?:[.:](\\d+))?\\]");
    public final float density = getResources().getDisplayMetrics().density;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int normalColor = Color.parseColor("#999999");
    public final int currentColor = Color.parseColor("#FF6A3C");
    public final float dividerHeight = 16 * density;
    public final int touchSlop;
    public List<EditWordModel> entries = new ArrayList<>();
    public List<StaticLayout> layouts = new ArrayList<>();
    /** Middle of each line, measured from the top of the first line. */
    public float[] centers = new float[0];
    public int currentLine;
    public boolean dragging;
    /** While dragging: the content position shown in the middle of the view. */
    public float offset;
    public float downY, lastY;
    public OnPlayClickListener playClickListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(normalColor);
        linePaint.setStrokeWidth(density);
        linePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Downloads the lrc on a worker thread, then shows it and posts its lines as LrcEntryEvent
     * (JSON list of {time, text}) for the edit list. An empty url clears the view.
     */
    public void loadLrcFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            loadLrc(null);
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                String text = out.toString("UTF-8");
                post(() -> {
                    loadLrc(text);
                    EventBus.getDefault().post(new LrcEntryEvent(new Gson().toJson(entries)));
                });
            } catch (IOException e) {
                e.printStackTrace();
                post(() -> {
                    loadLrc(null);
                    EventBus.getDefault().post(new LrcEntryEvent(new Gson().toJson(entries)));
                });
            }
        }).start();
    }

    /** Shows the lines of the given lrc text, the first one current. */
    public void loadLrc(String lrcText) {
        entries = parseLrc(lrcText);
        currentLine = 0;
        dragging = false;
        buildLayouts();
        invalidate();
    }

    /** Lines of an lrc text with their times in ms, in time order; untimed and empty lines are left out. */
    public static List<EditWordModel> parseLrc(String lrcText) {
        List<EditWordModel> list = new ArrayList<>();
        if (lrcText == null) {
            return list;
        }
        for (String line : lrcText.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(line);
            // Tags directly after each other share the text that follows them.
            List<Long> times = new ArrayList<>();
            int textStart = -1;
            while (matcher.find()) {
                if (textStart >= 0) {
                    addLines(list, times, line.substring(textStart, matcher.start()));
                }
                times.add(toMs(matcher));
                textStart = matcher.end();
            }
            if (textStart >= 0) {
                addLines(list, times, line.substring(textStart));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    private static void addLines(List<EditWordModel> list, List<Long> times, String text) {
        text = text.trim();
        if (text.isEmpty()) {
            return;
        }
        for (long time : times) {
            list.add(new EditWordModel(time, text));
        }
        times.clear();
    }

    private static long toMs(Matcher matcher) {
        long first = Long.parseLong(matcher.group(1));
        long second = Long.parseLong(matcher.group(2));
        long seconds = matcher.group(3) == null ? first * 60 + second
                : (first * 60 + second) * 60 + Long.parseLong(matcher.group(3));
        long ms = 0;
        String fraction = matcher.group(4);
        if (fraction != null) {
            // .x is tenths, .xx hundredths, .xxx thousandths.
            ms = Long.parseLong(fraction.length() > 3 ? fraction.substring(0, 3) : fraction);
            ms = fraction.length() == 1 ? ms * 100 : fraction.length() == 2 ? ms * 10 : ms;
        }
        return seconds * 1000 + ms;
    }

    /** Highlights the line playing at time (ms). */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).time <= time) {
                line = i;
            } else {
                break;
            }
        }
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        playClickListener = listener;
    }

    private void buildLayouts() {
        layouts.clear();
        centers = new float[0];
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        centers = new float[entries.size()];
        float top = 0;
        for (int i = 0; i < entries.size(); i++) {
            StaticLayout layout = new StaticLayout(entries.get(i).text, textPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            layouts.add(layout);
            centers[i] = top + layout.getHeight() / 2f;
            top += layout.getHeight() + dividerHeight;
        }
    }

    /** The line whose middle is nearest to the content position y. */
    private int lineAt(float y) {
        int line = 0;
        for (int i = 1; i < centers.length; i++) {
            if (Math.abs(centers[i] - y) < Math.abs(centers[line] - y)) {
                line = i;
            }
        }
        return line;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildLayouts();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layouts.isEmpty()) {
            return;
        }
        float middle = getHeight() / 2f;
        float shown = dragging ? offset : centers[currentLine];
        for (int i = 0; i < layouts.size(); i++) {
            StaticLayout layout = layouts.get(i);
            float top = middle - shown + centers[i] - layout.getHeight() / 2f;
            if (top > getHeight() || top + layout.getHeight() < 0) {
                continue;
            }
            textPaint.setColor(i == currentLine ? currentColor : normalColor);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            layout.draw(canvas);
            canvas.restore();
        }
        if (dragging) {
            // The middle line and the time a release would seek to.
            String time = AppUtil.formatElapsedMs(entries.get(lineAt(offset)).time);
            canvas.drawText(time, getPaddingLeft(), middle - 4 * density, linePaint);
            canvas.drawLine(getPaddingLeft(), middle, getWidth() - getPaddingRight(), middle, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layouts.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    offset = centers[currentLine];
                }
                if (dragging) {
                    offset = Math.max(centers[0], Math.min(offset - (y - lastY), centers[centers.length - 1]));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int line = lineAt(offset);
                    // The listener returns true when it has seeked; that line is then current.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && playClickListener != null
                            && playClickListener.onPlayClick(entries.get(line).time)) {
                        currentLine = line;
                    }
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnPlayClickListener {
        /** time: the chosen line's time in ms; returns whether playback moved there. */
        boolean onPlayClick(long time);
    }
}
