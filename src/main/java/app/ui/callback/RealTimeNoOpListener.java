package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import f.l.a.a.b.e.d_2;

/**
 * The activity argument isn't kept, and a(int) ignores its value.
 */
public class RealTimeNoOpListener implements d_2 {
    public RealTimeNoOpListener(RealTimeActivity activity) {
    }

    @Override
    public void a(int i) {

    }
}
