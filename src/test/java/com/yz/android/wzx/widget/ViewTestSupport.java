/*
 * Test helpers that give a custom view a real size and feed it single touch events. layout must
 * come first, so that the view has its bounds before touch sends events at coordinates inside
 * them.
 */
package com.yz.android.wzx.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Lays a view out at a size in an activity and sends it touches, as the screens that hold it would. */
public final class ViewTestSupport {

    private ViewTestSupport() {
    }

    public static void layout(View view, int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(frame);
        // Idling the main looper runs the work that was posted when the content was set, before
        // the size is forced.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out with EXACTLY specs fixes the view at the requested width and
        // height, whatever the frame would have given it.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same, and meta state 0 means no modifier keys
        // are held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
